/*
 * Callback that reports, as one boolean, whether an FFmpeg step succeeded.
 */
package com.dalsarix.watermark.video_service;

public interface GetResponseFFmpegInterface {
    void ongetResponse(boolean isSuccess);
}
