/*
 * Callback contract that reports a chosen filter, or a filter list with position and font.
 */
package com.dalsarix.watermark.sticker_fragment;

public interface GetSnapListener {
    public void onSnapFilter(String filter, String type, String strWaterMarkColor);

    void onSnapFilterPosition(String[] filters, int pos, String fontName);
}
