/*
 * Static error-report hook taking a throwable and message; the shown body takes no action.
 */
package com.dalsarix.watermark.main;

public class CrashlyticsTracker {

    public static void report(Throwable throwable, String message) {
    }

}
