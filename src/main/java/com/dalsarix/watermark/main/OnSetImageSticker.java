/*
 * Single no-argument callback, ongetSticker, for listeners reacting to a sticker event.
 */
package com.dalsarix.watermark.main;

public interface OnSetImageSticker {

    void ongetSticker();

}
