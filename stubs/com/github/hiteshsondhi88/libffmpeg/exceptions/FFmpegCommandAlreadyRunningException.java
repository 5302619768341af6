/*
 * Stand-in for the ffmpeg library's exception (see FFmpeg): a run was asked for while one is going.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
