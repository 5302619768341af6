/*
 * Stand-in for the ffmpeg library's load handler (see FFmpeg in this folder): told whether ffmpeg can be run.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
