/*
 * Offers a static report hook that takes a throwable and a message.
 */
package com.fennotro.textmodule;

public class CrashlyticsTracker {


    public static void report(Throwable throwable, String msg){
    }
}
