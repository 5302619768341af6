/*
 * Stand-in for the ffmpeg library's exception (see FFmpeg): ffmpeg can't run on this device.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
