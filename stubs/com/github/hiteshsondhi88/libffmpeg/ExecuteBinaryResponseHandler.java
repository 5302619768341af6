/*
 * Stand-in for the ffmpeg library's run handler (see FFmpeg in this folder): told of the start, each printed line,
 * the result with ffmpeg's whole output, and the end of a run.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
