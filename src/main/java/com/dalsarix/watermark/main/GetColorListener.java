/*
 * Callback that hands a chosen colour over as an int, a String and a position index.
 */
package com.dalsarix.watermark.main;

public interface GetColorListener {
    void onColor(int color, String mColor, int colorPosition);
}
