/*
 * Reporting hook whose report method takes a throwable and a text note and returns without acting
 * on either.
 */
package com.fennotro.demo;

@SuppressWarnings("UnusedParameters")
public class CrashlyticsTracker {

    public static void report(Throwable throwable, String extrasInfo) {
    }

}
