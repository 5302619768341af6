/*
 * Runs one watermarking job as a foreground service. onStartCommand copies a parcelled
 * VideoProperty into fields and posts a progress notification. executeAddWmCommand then picks a
 * free output file and builds an FFmpeg overlay command, which execFFmpegBinary runs. FFmpeg
 * progress lines are parsed for elapsed time and speed, then passed through publishProgress to
 * both the notification and a "myBroadcastWatermark" broadcast. On success the output is scanned
 * and the notification turns into a completed one that opens SavedVideos. On failure the partial
 * output is deleted, and a "stopMyServices" broadcast cancels the notification and stops the
 * service.
 */
package com.dalsarix.watermark.video_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.video.MainActivity;
import com.dalsarix.watermark.video.SavedVideos;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the FFmpeg response callback so ongetResponse can turn a reported failure into a
 * failed broadcast and cleanup.
 */
public class VideoEncodeService extends Service implements GetResponseFFmpegInterface {
    /**
     * builder, notification and notificationManager are set in onStartCommand; onProgressUpdate
     * and the success callback modify notification.contentView and repost it.
     */
    NotificationCompat.Builder builder;
    Notification notification;
    NotificationManager notificationManager;
    VideoProperty videoProperty;
    /**
     * Overlay position in pixels, inserted unchanged into the overlay filter as x:y.
     */
    private float nw_X;
    private float nw_Y;
    /**
     * Target watermark width and height, inserted unchanged into the scale filter.
     */
    private float nw_WW;
    private float nw_WH;
    /**
     * Rotation in degrees; the filter converts it to radians with *PI/180.
     */
    private float rotation;
    /**
     * Only tested against zero: any nonzero value selects the command variant that mirrors the
     * watermark horizontally.
     */
    private float rotation_y;
    private int hue;
    private int saturation_prog;
    private int brightnes_prog;
    private String realPath;
    private String watermarkPath;
    /**
     * Written as the colorchannelmixer aa factor, so it scales the watermark's alpha channel (1
     * keeps it, 0.5 halves it).
     */
    private float transparency;
    /**
     * Starts as the requested destination, then is replaced in executeAddWmCommand by the first
     * path not yet taken; the callbacks and broadcasts read the replaced value.
     */
    String fileSavePath;
    List<VideoProperty> videoPropertyList;
    /**
     * Length of the source in seconds, the unit the progress math compares with FFmpeg's time=;
     * zero disables every progress update.
     */
    int total_duration;
    private RemoteViews remoteViews;
    private Typeface ttf;
    private static final String TAG = "videoService";
    private final String DIR_NAME = "Add Watermark";
    /**
     * Last speed= multiplier parsed from FFmpeg output, reset in onStart and used as the divisor
     * of the time estimate.
     */
    float lastSpeed = 0;
    /**
     * One id is shared by notify, startForeground and cancel, so every update replaces the same
     * notification.
     */
    int notification_id = 119;
    String CHANNEL_ID = "my_channel_012";
    private FFmpeg ffmpeg;
    private int STARTFOREGROUND_ACTION = 111;
    private int STOPFOREGROUND_ACTION = 112;



    /**
     * Divides remaining media seconds by the encoding speed to get wall-clock seconds, then
     * formats the result via msToString. Example: 90 s remaining at speed 1.5 gives 60 s, then
     * 60000 ms, then "1m 00s". The locally computed minutes and seconds only feed the logs.
     */
    final String calculateTimeEstimation(float remainDuration, float speed) {
        long Seconds, Minutes;
        float duration = remainDuration / speed;
        long totalDur = (long) (duration * 1000);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(totalDur);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(totalDur);
        Seconds = (totalDur / 1000) % 60;
        Minutes = ((totalDur / 1000) / 60);
        Log.i("timeDURATION", remainDuration + ".." + speed + "..." + duration + ".." + totalDur + "....." + Minutes + "..." + Seconds);
        Log.i("timeDURATION1", minutes + ".." + Minutes + "..." + seconds + ".." + Seconds);
        return msToString(totalDur);
    }


    /**
     * Uses only the path part of the uri. Returns false when the file is absent, and in that case
     * sends no scan broadcast.
     */
    final boolean deleteFileUri(Uri uri) {
        File fdelete = new File(uri.getPath());
        boolean isDelete = false;
        if (fdelete.exists()) {
            isDelete = fdelete.delete();
            // Tell the media scanner that the file is gone.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
        }
        return isDelete;
    }

    /**
     * Starts the command asynchronously; the handler callbacks below drive progress, success and
     * failure. If a command is already running, the exception is reported and no callback fires.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("videoService", "FAILED with output : " + s);
                    publishProgress("Failed", 50);
                    if (fileSavePath != null)
                        deleteFileUri(Uri.parse(fileSavePath));
                    stopSelf();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("videoService", "SUCCESS with output : " + s);

                    // Scans the new file so media apps can list it; the completion listener does
                    // nothing.
                    final String[] paths = {fileSavePath};
                    MediaScannerConnection.scanFile(VideoEncodeService.this, paths, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });

                    // Drops foreground state and removes the ongoing notification, so it can be
                    // reposted below under the same id as a dismissible, completed one.
                    stopForeground(true);
                    try {

                        // Extras read by SavedVideos to know it was opened from the notification.
                        Intent myIntent = new Intent(VideoEncodeService.this, SavedVideos.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        myIntent.putExtra("way", "notification");
                        myIntent.putExtra("open", false);
                        myIntent.putExtra("forImages", false);

                        // Builds the back stack from SavedVideos' declared parent so Back leads
                        // there rather than out of the app.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(VideoEncodeService.this);
                        stackBuilder.addParentStack(SavedVideos.class);
                        stackBuilder.addNextIntent(myIntent);

                        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );

                        notification.contentIntent = pendingIntent;
                        // Swaps the progress bar for the completion image and sets a default sound
                        // for this final post.
                        notification.contentView.setTextViewText(R.id.titleMain, getResources().getString(R.string.complete));
                        notification.contentView.setProgressBar(R.id.progressBar, 100, 100, false);
                        notification.contentView.setViewVisibility(R.id.image_progress, View.VISIBLE);
                        notification.contentView.setViewVisibility(R.id.progressBar, View.INVISIBLE);
                        notification.defaults = Notification.DEFAULT_SOUND;
                        notification.contentView.setOnClickPendingIntent(R.id.mainImageSend, pendingIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(notification_id, notification);
                    } catch (Exception e) {
                        CrashlyticsTracker.report(e, "Exception");
                    }
                    // Progress 100 skips the notification update in publishProgress, so the
                    // completed notification above is kept; only the broadcast goes out.
                    publishProgress(getResources().getString(R.string.complete), 100);
                    stopSelf();
                }

                @Override
                public void onProgress(String s) {
                    Log.d("videoService", "Started command : ffmpeg " + command);
                    Log.d("videoService", "progress : " + s);

                    Log.d("videoService", "Started command : ffmpeg " + Arrays.toString(command));
                    Log.d("videoService", "progress : " + s);

                    // Lookbehind patterns pull values out of lines such as "size= 1024kB
                    // time=00:00:05.20 bitrate=... speed=1.3x". Here time gives "00:00:05.20" and
                    // speed gives "1.3". Size matches "1024kB " and is parsed to 1024, which is
                    // only logged.
                    Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    Pattern speedPattern = Pattern.compile("(?<=speed=)[+-]?([0-9]*[.])?[0-9]+");
                    Pattern sizePattern = Pattern.compile("(?<=size=)[(\\w+ ?)_]*[kB](\\s|$)");

                    // A horizon of 0 lets the Scanner search the whole line.
                    String progressTime = new Scanner(s).findWithinHorizon(timePattern, 0);

                    final Matcher matcherSpeed = speedPattern.matcher(s);
                    if (matcherSpeed.find()) {
                        String speed = matcherSpeed.group(0);
                        Log.d("videoService", "=======speed======== " + speed);
                        // Kept in a field because a line without speed= still needs the last known
                        // speed for the estimate.
                        lastSpeed = Float.parseFloat(speed);
                    }

                    final Matcher matcherSize = sizePattern.matcher(s);
                    if (matcherSize.find()) {
                        int size = Integer.parseInt(matcherSize.group(0).replaceAll("\\s", "").replaceAll("kB", ""));
                        Log.d("videoService", "=======size======== " + size);
                    }
                    if (progressTime != null) {
                        // Splits hh:mm:ss.xx into three parts. Example: "00:00:05.20" gives 0*3600
                        // + 0*60 + 5.2 = 5.2 s; with total_duration 20 that is 26%.
                        String progress[] = progressTime.split(":");
                        if (total_duration != 0) {
                            float progressPer = ((Integer.parseInt(progress[0]) * 3600) + ((Integer.parseInt(progress[1]) * 60) + Float.parseFloat(progress[2]))) / total_duration * 100f;

                            float progressReal = (Integer.parseInt(progress[0]) * 3600) + ((Integer.parseInt(progress[1]) * 60) + Float.parseFloat(progress[2]));
                            // Elapsed seconds subtracted from the total give the media time still
                            // to encode.
                            float remainDuration = total_duration - progressReal;

                            Log.d("videoService", "=======PROGRESS======== " + progressReal);
                            Log.d("videoService", "=======PROGRESS======== " + total_duration);
                            Log.d("videoService", "=======PROGRESS1======== " + progressPer);
                            Log.d("videoService", "=======Estimated Time======== " + remainDuration);
                            // Math.abs keeps the estimate non-negative when the reported time
                            // passes total_duration.
                            String est_time = calculateTimeEstimation(Math.abs(remainDuration), lastSpeed);
                            String final_time;
                            if (est_time.equals("00:00:00"))
                                final_time = getResources().getString(R.string.please_wait);
                            else
                                final_time = getResources().getString(R.string.Remaining_Time) + " - " + est_time;
                            Log.d("videoService", "=======Estimated Time1======== " + final_time);
                            // The cast truncates the percentage, e.g. 26.9 becomes 26.
                            publishProgress(final_time, (int) progressPer);
                        }
                    }
                }

                @Override
                public void onStart() {
                    // Resets the speed so an estimate never reuses a value from an earlier
                    // command.
                    Log.d("videoService", "Started command : ffmpeg " + command);
                    lastSpeed = 0;
                }

                @Override
                public void onFinish() {
                    Log.d("videoService", "Finished command : ffmpeg " + command);
                    // FFmpeg calls onFinish after either success or failure, so the service also
                    // stops here.
                    stopSelf();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    /**
     * Ensures the DCIM "Add Watermark" folder exists; if it cannot be created, the user only sees
     * a toast and the command still runs.
     */
    private void executeAddWmCommand() {
        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), DIR_NAME);

        if (!direct.exists()) {
            if (!direct.mkdirs()) {
                Log.d("", getResources().getString(R.string.failed_create_path));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_create_path), Toast.LENGTH_LONG).show();
            }
        }
        // Keeps the requested destination if it is free. Otherwise it tries video_watermark1.mp4,
        // video_watermark2.mp4 and so on inside the folder. Example: if the destination and
        // video_watermark1.mp4 both exist, the output becomes video_watermark2.mp4.
        File file = new File(fileSavePath);

        // Pick a file name that is not taken yet
        int count_file = 0;
        while (file.exists()) {
            count_file++;
            file = new File(direct, "video_watermark" + count_file + ".mp4");
        }
        fileSavePath = file.getPath();

        // Input 0 is the video and input 1 the watermark. The watermark is given square pixels,
        // converted to bgra so it has alpha, and faded by transparency. It is rotated with a
        // transparent fill into a frame enlarged by rotw/roth, scaled to nw_WW:nw_WH, then
        // overlaid at nw_X:nw_Y. Audio is copied without re-encoding, and the ultrafast preset is
        // used. Floats print in Java form, e.g. rotation 45 gives "rotate=45.0*PI/180".
        final String[] command;
        Log.d("video", "startTrim: src: " + realPath);
        Log.d("video", "startTrim: dest: " + fileSavePath);
        Log.d("video", "startTrim: watermark: " + watermarkPath);
        if (rotation_y == 0) {
            command = new String[]{"-i", realPath, "-i", watermarkPath, "-filter_complex", "[1]setsar=1" + ",format=bgra, colorchannelmixer=aa=" + transparency + ",rotate=" + rotation + "*PI/180:c=none:ow=rotw(" + rotation + "*PI/180):oh=roth(" + rotation + "*PI/180),scale= " + nw_WW + ":" + nw_WH + " [scale]; [0][scale]overlay=" + nw_X + ":" + nw_Y, "-c:a", "copy", "-preset", "ultrafast", file.getPath()};
        } else {
            // Same chain as above, with hflip before rotate so the watermark is mirrored first.
            command = new String[]{"-i", realPath, "-i", watermarkPath, "-filter_complex", "[1]setsar=1" + ",format=bgra, colorchannelmixer=aa=" + transparency + ",hflip, rotate=" + rotation + "*PI/180:c=none:ow=rotw(" + rotation + "*PI/180):oh=roth(" + rotation + "*PI/180),scale= " + nw_WW + ":" + nw_WH + " [scale]; [0][scale]overlay=" + nw_X + ":" + nw_Y, "-c:a", "copy", "-preset", "ultrafast", file.getPath()};

        }

        execFFmpegBinary(command);
    }

    /**
     * Gets the FFmpeg instance only if none is held yet, then loads the binary; a load failure or
     * an unsupported device shows the warning dialog.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d("video", "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d("video", "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            CrashlyticsTracker.report(e, "Exception");
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            Log.d("video", "Exception no controlada : " + e);
        }
    }

    /**
     * Minutes and seconds are zero-padded, hours are not, and minutes are printed unpadded when
     * there are no hours. Examples: 3725000 ms gives "1h 02m 05s", 65000 gives "1m 05s", 5000
     * gives "05s", and 0 gives "00s".
     */
    public static String msToString(long ms) {
        long totalSecs = ms / 1000;
        long hours = (totalSecs / 3600);
        long mins = (totalSecs / 60) % 60;
        long secs = totalSecs % 60;
        String minsString = (mins == 0)
                ? "00"
                : ((mins < 10)
                ? "0" + mins
                : "" + mins);
        String secsString = (secs == 0)
                ? "00"
                : ((secs < 10)
                ? "0" + secs
                : "" + secs);
        return (hours > 0) ? hours + "h " + minsString + "m " + secsString + "s" : (mins > 0) ? (mins + "m " + secsString + "s") : (secsString + "s");
    }

    /**
     * Updates the notification only below 100. It always broadcasts progress, a fixed max of 100,
     * the time text and the current output path for any registered receiver.
     */
    final void publishProgress(String time, int progress) {
        Log.d("videoService", "=======progress Estimated Time1======== " + progress);

        if (progress < 100) {
            onProgressUpdate(time, progress);
        }
        try {
            Intent intent = new Intent();
            intent.setAction("myBroadcastWatermark");
            intent.putExtra("progress", progress);
            intent.putExtra("max", 100);
            intent.putExtra("time", time);
            intent.putExtra("pathVideo", fileSavePath);

            getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    /**
     * The dialog cannot be dismissed except through OK, which stops the service.
     */
    final void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_trimmer)
                .setTitle(ImageUtils.getSpannableString(this, ttf, getResources().getString(R.string.warning)))
                .setMessage(ImageUtils.getSpannableString(this, ttf, getResources().getString(R.string.deviceNotSupport)))
                .setCancelable(false)
                .setPositiveButton(ImageUtils.getSpannableString(this, ttf, getResources().getString(R.string.ok)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopSelf();
                    }
                })
                .create()
                .show();
    }

    /**
     * Only requests finalization and garbage collection; the runtime is free to ignore both
     * requests.
     */
    public void freeMemory() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The font is used only to style the dialog text.
        ttf = Typeface.createFromAsset(getApplicationContext().getResources().getAssets(), "OpenSans-Semibold.ttf");
        videoPropertyList = new ArrayList<>();
        ffmpeg = ImageUtils.loadFFMpegBinary(this, ffmpeg);
        // Registered on the application context, so onDestroy must unregister it on that same
        // context.
        getApplicationContext().registerReceiver(myBroadcast_stop, new IntentFilter("stopMyServices"));

    }

    @Override
    public void onDestroy() {
        // The kill happens inside this log call, so removing the log line would also stop running
        // FFmpeg processes from being killed.
        Log.d("ffmpeg", "is running : " + ffmpeg.isFFmpegCommandRunning());
        Log.d("ffmpeg", "is killed : " + ffmpeg.killRunningProcesses());
        Log.d("ffmpeg", "is running : " + ffmpeg.isFFmpegCommandRunning());
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and reported here.
        try {
            getApplicationContext().unregisterReceiver(myBroadcast_stop);
        } catch (IllegalArgumentException e) {
            CrashlyticsTracker.report(e, "Exception");
        }
        super.onDestroy();
    }

    /**
     * Repoints the notification tap at MainActivity with progress=true, then reposts it under the
     * same id with the new text and bar value.
     */
    protected void onProgressUpdate(String time, int progress) {
        try {

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("progress", true);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on every update.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            notification.contentIntent = pendingIntent;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView.setImageViewResource(R.id.imageView, R.drawable.icon_trimmer);
            notification.contentView.setTextViewText(R.id.titleMain, time);
            notification.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            notification.contentView.setOnClickPendingIntent(R.id.mainImageSend, pendingIntent);
            notificationManager.notify(notification_id, notification);
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    private BroadcastReceiver myBroadcast_stop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancels the notification before leaving foreground so nothing stays on screen after
            // a user-requested stop.
            notificationManager.cancel(notification_id);
            stopForeground(true);
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every job parameter is copied into fields here, before executeAddWmCommand builds the
        // command from them.
        videoProperty = intent.getParcelableExtra("videoProperty");
        videoPropertyList = videoProperty.getVideoProperty();
        realPath = videoProperty.getSource_Path();
        watermarkPath = videoProperty.getWatermark_path();
        fileSavePath = videoProperty.getDest_path();
        nw_X = videoProperty.getPos_x();
        nw_Y = videoProperty.getPos_y();
        nw_WW = videoProperty.getWidth();
        nw_WH = videoProperty.getHeight();
        rotation = videoProperty.getRotation();
        rotation_y = videoProperty.getRotation_y();
        hue = videoProperty.getHue();
        saturation_prog = videoProperty.getSaturation_prog();
        brightnes_prog = videoProperty.getBrightnes_prog();
        transparency = videoProperty.getTransparency();
        total_duration = videoProperty.getTotal_duration();

        // This view is only handed to the builder; it is replaced below by a fresh contentView of
        // the same layout, and that one receives all updates.
        remoteViews = new RemoteViews(getPackageName(), R.layout.image_cropper_notify);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a channel is required. This one turns off sound and vibration so
        // frequent progress posts stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "VIDEO_WATERMARK";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_trimmer)
                    .setTicker(getString(R.string.notification))
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSound(null)
                    .setContent(remoteViews);
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon_trimmer)
                    .setTicker(getString(R.string.notification))
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSound(null)
                    .setContent(remoteViews);
        }

        try {
            notification = builder.build();
            // Later updates edit this contentView in place and repost it, so it must be set before
            // the first notify.
            notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.image_cropper_notify);

            String waitMessage = getResources().getString(R.string.Please_Wait) + "  " + getResources().getString(R.string.while_editing);
            notification.contentView.setImageViewResource(R.id.imageView, R.drawable.icon_trimmer);
            notification.contentView.setTextViewText(R.id.titleMain, waitMessage);
            notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
            notification.contentView.setViewVisibility(R.id.image_progress, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.progressBar, View.VISIBLE);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notification_id, notification);
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
        // Foreground state uses the same id, so the progress notification and the foreground
        // notification are one and the same.
        startForeground(notification_id, notification);

        // FFmpeg runs asynchronously, so this returns at once. START_REDELIVER_INTENT makes the
        // system resend the same intent, and so rerun the job, if the process is killed.
        executeAddWmCommand();
        return START_REDELIVER_INTENT;

    }

    @Override
    public void ongetResponse(boolean isSuccess) {
        // Only a failure is acted on: it broadcasts "FailedDevice", removes any partial output and
        // stops the service.
        if (!isSuccess) {
            publishProgress("FailedDevice", 50);
            if (fileSavePath != null)
                deleteFileUri(Uri.parse(fileSavePath));
            stopSelf();
        }
    }
}
