/*
 * Runs a foreground service that takes a list of watermark jobs from its start intent, draws each
 * job's watermark onto its image on an AsyncTask worker thread, and saves each result as a new
 * file under DCIM. onStartCommand depends on onCreate having created the task and registered the
 * stop receiver; it builds the progress notification, enters the foreground and executes the task.
 * The task calls saveInfoDataImage for each entry and then onProgressUpdates, which refreshes the
 * notification and broadcasts the count. saveInfoDataImage decodes the image, builds the watermark
 * bitmap, dispatches by mode name to freestyle placement, getTiledBitmap or the cross and plus
 * drawers, and passes the result to saveImageBitmap. The fields wmInfoList, notification,
 * unSavedCount and isActualSizeReduced carry state between these steps and into the final
 * notification, and a "stopMyServices" broadcast cancels the task and stops the service.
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
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fennotro.demo.view.ColorFilterGenerator;
import com.fennotro.demo.view.ComponentInfo;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.utility.WatermarkInfo;
import com.dalsarix.watermark.video.MainActivity;
import com.dalsarix.watermark.video.SavedVideos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Foreground service that applies watermarks to a list of images one by one
 * and reports its progress through a notification and broadcasts.
 */
public class WatermarkProcessingService extends Service {
    /**
     * Name of the folder created under the public DCIM directory; saveImageBitmap writes every
     * output file there.
     */
    private final String DIR_NAME = "Add Watermark";

    /**
     * Obtained in onStartCommand; onProgressUpdates, onPostExecute and the stop receiver all post
     * or cancel through it, so they rely on onStartCommand having run first.
     */
    NotificationManager notificationManager = null;

    /**
     * Raw list of WatermarkInfo entries, one per image, taken from the start intent; its size is
     * the progress maximum in the notification and in the broadcasts.
     */
    ArrayList wmInfoList = null;

    NotificationCompat.Builder builder;

    /**
     * The one notification object reused for the start, progress and completion states; its
     * contentView is replaced right after build and then changed in place before each notify with
     * notification_id.
     */
    Notification notification;

    private String CHANNEL_ID = "my_channel_011";

    private RemoteViews remoteViews;

    /**
     * Worker task created in onCreate; its status is what onStartCommand checks so that a start
     * arriving during processing does not launch it again.
     */
    CreateInfoList createInfoList;
    /**
     * Shared id so the start, progress and completion updates all replace one notification, and
     * the same one is used for startForeground.
     */
    int notification_id = 786;

    public WatermarkProcessingService() {
        createInfoList = null;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through start intents
        // and broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createInfoList = new CreateInfoList();

        // Registered on the application context and removed in onDestroy; the receiver handles the
        // "stopMyServices" action by cancelling the worker and stopping the service.
        getApplicationContext().registerReceiver(myBroadcast_stop, new IntentFilter("stopMyServices"));
    }

    @Override
    public void onDestroy() {
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so that case is reported instead of ending the destroy path with a
            // crash.
            getApplicationContext().unregisterReceiver(myBroadcast_stop);
        }catch (IllegalArgumentException e){
            CrashlyticsTracker.report(e, "Exception");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start that arrives while the task is not RUNNING reads the intent and launches
        // work; a start during processing changes nothing and just returns the restart mode.
        if (createInfoList.getStatus() != AsyncTask.Status.RUNNING) {
            //Process Info list here
            wmInfoList = ((WatermarkInfo) intent.getParcelableExtra("watermarkInfo")).getWmInfoList();

            //initialize Remoteviews
            remoteViews = new RemoteViews(getPackageName(), R.layout.insta_share_custom_progress_layout);

            //getNotification manager and builder
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Android O and later need a channel; it is created with vibration and sound cleared
            // so the frequent progress updates stay silent.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "VIDEO_WATERMARK", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);

                // Both builders set the same options; only this one passes the channel id, which
                // the older API has no place for.
                builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification_app_icon)
                        .setTicker(getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setSound(null)
                        .setContent(remoteViews);

            } else {
                builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification_app_icon)
                        .setTicker(getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setSound(null)
                        .setContent(remoteViews);
            }


            //set remoteview content
            try{
                // Errors in building or filling the notification are only reported, and processing
                // still goes on below.
                notification = builder.build();

                // Gives the notification a fresh RemoteViews of the progress layout; every later
                // update writes to notification.contentView rather than to the remoteViews field.
                notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.insta_share_custom_progress_layout);
                String content = getResources().getString(R.string.wm_notification_start_title)
                        + "  "
                        + getResources().getString(R.string.wm_notification_in_progress_msg);
                notification.contentView.setImageViewResource(R.id.statusIcon, R.drawable.ic_notification_app_icon);
                notification.contentView.setTextViewText(R.id.notification_description, content);

                // Bar maximum is the number of images, starting at 0, so each saved or skipped
                // image moves it one step.
                notification.contentView.setProgressBar(R.id.notification_progress, wmInfoList.size(), 0, false);

                // At start the content view is hidden and the progress bar shown; onPostExecute
                // swaps the two when the run ends.
                notification.contentView.setViewVisibility(R.id.notification_content,View.INVISIBLE);
                notification.contentView.setViewVisibility(R.id.notification_progress,View.VISIBLE);

                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

                notificationManager.notify(notification_id, notification);
            }catch (Exception e){
                CrashlyticsTracker.report(e, "Exception");
            }


            // Enters the foreground with the same id as the notify above, so only one notification
            // is shown; the task is executed only after this.
            startForeground(notification_id, notification);
            Log.i("wmservicetesting", "onStartCommand start.");
            createInfoList.execute();
        }
        // START_REDELIVER_INTENT asks the system to recreate the service and deliver the last
        // intent again if its process is killed before the service stops itself.
        return START_REDELIVER_INTENT;
    }


    /**
     * Applies the watermark of each info object in the list to its image and saves it,
     * publishing progress after every image.
     ***/

    class CreateInfoList extends AsyncTask<String, Void, Boolean> {


        /**
         * Resets the outer unSavedCount; the task is built once per service instance in onCreate,
         * so the count covers one run.
         */
        public CreateInfoList(){
            super();
            unSavedCount = 0;
            Log.i("wmservicetesting", "CreateInfoList  object created.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread and calls onProgressUpdates directly instead of publishProgress,
         * so notification and broadcast updates go out from this thread. It reports 0 first and
         * then the number of entries handled after each one, whether or not that entry was saved.
         * Cancellation is checked before and after each image, so a cancel is noticed only between
         * images and the interrupted image's progress is not reported.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            //PUBLISH PROGRESS
            onProgressUpdates("", 0);


            int i = 0;
            while (i < wmInfoList.size() && !isCancelled()) {
                WatermarkInfo wminfo = (WatermarkInfo) wmInfoList.get(i);
                // Failures that saveInfoDataImage catches are counted in unSavedCount, so the loop
                // moves on to the next entry.
                saveInfoDataImage(new WatermarkInfo(wminfo));
                if (isCancelled()) {
                    break;
                } else {

                    //PUBLISH PROGRESS
                    onProgressUpdates("", ++i);
                }
            }

            // The result is always false, and onPostExecute does not branch on it.
            return false;
        }

        /**
         * AsyncTask runs this on the main thread only when the task was not cancelled, so a stop
         * broadcast never produces the completion notification.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // stopForeground(true) removes the ongoing notification; the notify below posts it
            // again under the same id as a plain completion notice that no longer keeps the
            // service in the foreground.
            stopForeground(true);
            try{
                // Tapping the completion notice opens SavedVideos and passes it this run's
                // isActualSizeReduced flag and unSavedCount.
                Intent intent = new Intent(WatermarkProcessingService.this, SavedVideos.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("way", "notification");
                intent.putExtra("open", false);
                intent.putExtra("forImages", true);
                intent.putExtra("isActualSizeReduced", isActualSizeReduced);
                intent.putExtra("unSavedCount", unSavedCount);

                // TaskStackBuilder adds the parent activities declared for SavedVideos so back
                // navigation leads to them; FLAG_UPDATE_CURRENT keeps a matching pending intent
                // but replaces its extras with these.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(WatermarkProcessingService.this);
                stackBuilder.addParentStack(SavedVideos.class);
                stackBuilder.addNextIntent(intent);

                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = resultPendingIntent;
                notification.contentView.setTextViewText(R.id.notification_description,getResources().getString(R.string.wm_notification_complete_msg));
                // The bar is set full and then hidden, and the content view with the completion
                // text is shown in its place.
                notification.contentView.setProgressBar(R.id.notification_progress, wmInfoList.size(), wmInfoList.size(), false);
                notification.contentView.setViewVisibility(R.id.notification_content,View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.notification_progress,View.INVISIBLE);
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.contentView.setOnClickPendingIntent(R.id.notification_root,resultPendingIntent);
                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notification_id, notification);
            }catch (Exception e){
                CrashlyticsTracker.report(e, "Exception");
            }

            // The service stops itself only after the final notification is posted.
            stopSelf();
        }
    }


    /**
     * Applies the watermark described by the info object to its image
     * and saves the result to the DCIM directory.***/
    boolean isActualSizeReduced = false;

    /**
     * Runs on the worker thread for one entry: decode the image, derive the watermark box size,
     * build the watermark bitmap, then draw it by mode and save. The decoded bitmap is drawn on in
     * place and handed to saveImageBitmap, which recycles it after writing.
     */
    final void saveInfoDataImage(WatermarkInfo watermarkInfo) {
        int templateId = watermarkInfo.getTemplateId();
        String watermarkImagePath = watermarkInfo.getWatermarkPath();
        Uri imageUri = watermarkInfo.getImageUri();
        String wmModeName = watermarkInfo.getWmModeName();
        ComponentInfo componentInfo = null;
        Bitmap imageBitmap = null;
        int watermarkSide = 0;

        int retryCount = 0;
        float imageResizePercent = 1f;
        // Decodes at a shrinking scale. A null result or an OutOfMemoryError is retried at 10
        // percent less, roughly 1.0, 0.9, down to 0.5, and after five retries the image is counted
        // as unsaved. An IOException counts it as unsaved at once.
        do {
            try {
                if (retryCount > 0) {
                    // Set on any attempt after the first and never cleared, so once one image
                    // needed a smaller decode the flag stays true in later broadcasts and in the
                    // final intent.
                    isActualSizeReduced = true;
                }
                imageBitmap = ImageUtils.getBitmapFromUri(this, imageUri, imageResizePercent);
                // The counter and scale advance even when this call succeeds, but the while
                // condition then sees a non-null bitmap and leaves the loop, so the lowered scale
                // is not used.
                if (retryCount < 5) {
                    retryCount++;
                    imageResizePercent -= 0.1f;
                    continue;
                }
                unSavedCount++;
                return;
            } catch (IOException e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
                unSavedCount++;
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                CrashlyticsTracker.report(e, "Exception");
                retryCount++;
                imageResizePercent -= 0.1f;
            }
        } while (imageBitmap == null);

        Bitmap watermarkBitmap = null;

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int displayHeigth = dm.heightPixels;
        int displayWidth = dm.widthPixels;
        Bitmap mCurrentBitmap = imageBitmap;
        // Default watermark box is the shorter side of the decoded image, e.g. 4000x3000 gives
        // 3000; only freestyle mode replaces it.
        watermarkSide = (mCurrentBitmap.getWidth() > mCurrentBitmap.getHeight()) ? mCurrentBitmap.getHeight() : mCurrentBitmap.getWidth();
        int[] dimen = null;
        float width_ratio = 1.0f;
        float height_ratio = 1.0f;
        // These reference sizes and the two ratios above are used only in the freestyle branch,
        // which overwrites the sizes from the entry.
        int imgref_Width = 1080;
        int imgref_Height = 1080;

        if ("FREESTYLE".equals(wmModeName)) {
            ComponentInfo component = watermarkInfo.getComponentInfo();
            componentInfo = new ComponentInfo(component);
            float POS_X, POS_Y;
            int WIDTH, HEIGHT;
            POS_X = componentInfo.getPOS_X();
            POS_Y = componentInfo.getPOS_Y();
            WIDTH = componentInfo.getWIDTH();
            HEIGHT = componentInfo.getHEIGHT();
            int scaledHeight = 0;
            int side = 0;
            // make the component square, keeping it centered
            if (WIDTH > HEIGHT) {
                // Example: a 200x100 component at x=10 becomes a 100x100 square at x=60, the
                // middle of the old box.
                POS_X += (WIDTH - HEIGHT) / 2.0f;
                side = HEIGHT;
            } else if (HEIGHT > WIDTH) {
                POS_Y += (HEIGHT - WIDTH) / 2.0f;
                side = WIDTH;
            } else {
                side = WIDTH;
            }
            componentInfo.setPOS_X(POS_X);
            componentInfo.setPOS_Y(POS_Y);
            componentInfo.setWIDTH(side);
            componentInfo.setHEIGHT(side);

            imgref_Width = watermarkInfo.getRefWidth();
            imgref_Height = watermarkInfo.getRefHeight();
            // getResizeDimensJni returns two values used as the target width and height for the
            // reference size, and the ratios map reference coordinates onto the decoded image.
            // Example: if it returns 2160 and 1620 for a 1080x1080 reference, the ratios are 2.0
            // and 1.5.
            dimen = JniUtils.getResizeDimensJni(imgref_Width, imgref_Height, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
            width_ratio = ((float) dimen[0]) / imgref_Width;
            height_ratio = ((float) dimen[1]) / imgref_Height;
            side = (int) (componentInfo.getWIDTH() * width_ratio);
            scaledHeight = (int) (componentInfo.getHEIGHT() * height_ratio);
            // The larger scaled side is kept, so with ratios 2.0 and 1.5 a side of 100 becomes
            // 200, not 150, and this becomes the watermark box for both template rendering and
            // placement.
            if (side < scaledHeight) side = scaledHeight;
            watermarkSide = side;

        }
        // Densities are tried in falling order: an OutOfMemoryError while rendering the template
        // moves on to the next lower one, and the first call that does not throw ends the loop.
        // The density reached stays in defaultDensity and is later set on the freestyle canvas; if
        // all five throw, the watermark stays null.
        int[] defDensitySet = {DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_DEFAULT, DisplayMetrics.DENSITY_LOW};
        // set bitmaps from layout, custom Watermark, design&save mode
        int defaultDensity = DisplayMetrics.DENSITY_DEFAULT;
        // A null path means a built-in template chosen by templateId; otherwise the watermark is a
        // user image file.
        if (watermarkImagePath == null) {
            for (int k = 0; k < defDensitySet.length; k++) {
                try {
                    defaultDensity = defDensitySet[k];
                    watermarkBitmap = new ViewTemplateCanvasFinal(this, displayWidth, displayWidth, watermarkSide, watermarkSide, null, false, defaultDensity ).getTemplateBitmap(templateId);
                    break;
                } catch (OutOfMemoryError failedUseThisOne) {
                    failedUseThisOne.printStackTrace();
                    CrashlyticsTracker.report(failedUseThisOne, "Exception");
                }
            }
        } else {
            try {
                // The custom watermark file is decoded with watermarkSide as the third argument
                // and then fitted into a watermarkSide square; any exception or error leaves
                // watermarkBitmap null.
                Bitmap mWatermarkBitmap = ImageUtils.getBitmapFromUri(this, Uri.parse("file://" + watermarkImagePath), watermarkSide);
                watermarkBitmap = ImageUtils.resizeBitmap(mWatermarkBitmap, watermarkSide, watermarkSide);

            } catch (Exception | Error e) {
                e.printStackTrace();
                CrashlyticsTracker.report(e, "Exception");
            }
        }
        // Without a watermark the image is counted as unsaved and its decoded bitmap is freed
        // before returning to the next entry.
        if (watermarkBitmap == null) {
            unSavedCount++;
            if (mCurrentBitmap != null) {
                mCurrentBitmap.recycle();
            }
            return;
        }


        try {

            if ("FREESTYLE".equals(wmModeName)) {
                int currentGrid = watermarkInfo.getCurrentGrid();
                // The square's position is scaled by the same ratios as its size, then getNewXYJni
                // maps it, with the grid value and the image and resized dimensions, to the final
                // top-left corner on the decoded image.
                int offsets[] = {(int) (componentInfo.getPOS_X() * width_ratio), (int) (componentInfo.getPOS_Y() * height_ratio)};
                int widthAndHeight[] = {mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight()};
                int[] newOffsets = JniUtils.getNewXYJni(currentGrid, offsets, widthAndHeight, dimen);

                // The watermark's aspect ratio decides which side fills the box: with a 200 box, a
                // 400x200 watermark (ratio 2) draws at 200x100 moved down 50, and a 100x200 one
                // (ratio 0.5) draws at 100x200 moved right 50.
                float imgRatio = (float) watermarkBitmap.getWidth() / watermarkBitmap.getHeight();
                float drawImgWidth_ref = watermarkSide;
                float drawImgHeight_ref = drawImgWidth_ref / imgRatio;
                float drawImgX_ref = newOffsets[0];
                float drawImgY_ref = newOffsets[1];

                float final_DrawImgWidth = drawImgWidth_ref;
                float final_DrawImgHeight = drawImgHeight_ref;
                float final_DrawImgX_moveBy = drawImgX_ref;
                float final_DrawImgY_moveBy = drawImgY_ref;
                // fit the watermark into the square box and center it
                if (drawImgHeight_ref <= drawImgWidth_ref) {
                    float extraSpaceY = (drawImgWidth_ref - drawImgHeight_ref);
                    float marginFactor = extraSpaceY / 2;
                    final_DrawImgY_moveBy += marginFactor;
                } else if (imgRatio * drawImgWidth_ref <= drawImgWidth_ref) {
                    final_DrawImgWidth = imgRatio * drawImgWidth_ref;
                    final_DrawImgHeight = drawImgWidth_ref;
                    //Now Find X coordinates.
                    float extraSpaceX = (drawImgWidth_ref - final_DrawImgWidth);
                    float marginFactor = extraSpaceX / 2;
                    final_DrawImgX_moveBy += marginFactor;
                } else {
                    final_DrawImgHeight = drawImgWidth_ref;
                }

                // A zero or negative size would make createScaledBitmap throw, so drawing and
                // saving this image are skipped.
                if (final_DrawImgWidth <= 0 || final_DrawImgHeight <= 0) {
                    Log.e("Less then 0", final_DrawImgWidth + " " + final_DrawImgHeight);
                    return;
                }
                Bitmap scaledImg = Bitmap.createScaledBitmap(watermarkBitmap, (int) final_DrawImgWidth, (int) final_DrawImgHeight, false);
                Paint paint = new Paint();
                // STC_OPACITY is a percentage: 50 gives alpha 127 after truncating 127.5.
                paint.setAlpha((int) (componentInfo.getSTC_OPACITY() * 255f / 100f));
                paint.setFilterBitmap(true);
                setColorFilterInPaint(paint, componentInfo.getCOLORTYPE(), componentInfo.getSTC_COLOR(), componentInfo.getSTC_HUE());


                Canvas canvas = new Canvas(mCurrentBitmap);
                canvas.setDensity(defaultDensity);
                float px = scaledImg.getWidth() / 2;
                float py = scaledImg.getHeight() / 2;
                // The matrix acts on points in reverse order of the pre calls: the optional flip
                // mirrors the watermark about its center first, then it is rotated about that same
                // center, and the post translation finally moves its top-left to the computed
                // offset.
                Matrix matrix = new Matrix();
                matrix.preRotate(componentInfo.getROTATION(), px, py);
                if (componentInfo.getY_ROTATION() != 0) {
                    matrix.preScale(-1.0f, 1.0f, px, py);//fLip
                }
                matrix.postTranslate(final_DrawImgX_moveBy, final_DrawImgY_moveBy);
                canvas.drawBitmap(scaledImg, matrix, paint);

                scaledImg.recycle();
                // saveImageBitmap writes the drawn image and then recycles it.
                saveImageBitmap(mCurrentBitmap, imageUri);


            } else if ("TILE".equals(wmModeName)) {
                // Tile settings: size is a percent of the shorter image side, margin is divided by
                // ten into a scale, transparency is used as a 0 to 1 alpha fraction, and rotation
                // goes through getRealRotationJni.
                float template_tile_size_progress = watermarkInfo.getTile_size_prog();
                //get prog
                float rot_progress = watermarkInfo.getTile_rotation_prog();
                //get prog
                float tile_margin_progress = watermarkInfo.getTile_margin_prog();
                //get prog
                float Opacity_progress = watermarkInfo.getTile_transparency_prog();
                int mytilehue = watermarkInfo.getTile_hue();
                int mytilecolor = watermarkInfo.getTile_color();
                String mytileColorType = watermarkInfo.getTile_colorType();
                int scaleCount = 0;
                // getTiledBitmap returns null on OutOfMemoryError, and the image is then shrunk to
                // 90 percent and retried. Example: 4000x3000 goes to 3600x2700, then 3240x2430;
                // after five shrinks a sixth failure ends the loop and the image counts as
                // unsaved. The watermark is recycled only after a successful draw, so it can still
                // be used on a retry.
                while (true) {
                    imageBitmap = getTiledBitmap(mCurrentBitmap,watermarkBitmap,template_tile_size_progress,tile_margin_progress,rot_progress,Opacity_progress,mytilehue,mytilecolor,mytileColorType);
                    if (imageBitmap == null) {
                        if (++scaleCount <= 5) {
                            mCurrentBitmap = Bitmap.createScaledBitmap(mCurrentBitmap, (int) (mCurrentBitmap.getWidth() * 0.90f), (int) (mCurrentBitmap.getHeight() * 0.90f), true);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (imageBitmap != null) {
                    saveImageBitmap(imageBitmap, imageUri);
                } else {
                    unSavedCount++;
                }
            }else if ("CROSS".equals(wmModeName)) {

                // The cross mode name picks the layout: "CROSS" joins the image corners to the
                // watermark, and any other value draws the plus layout from the edge midpoints.
                String mCrossModeName = watermarkInfo.getCrossModeName();
                float cross_size_progress = watermarkInfo.getCross_size_prog();
                float cross_rot_progress = watermarkInfo.getCross_rotation_prog();
                float cross_transparency_progress =  watermarkInfo.getCross_transparency_prog();
                int mycrosshue = watermarkInfo.getCross_hue();
                int mycrosscolor = watermarkInfo.getCross_color();
                String mycrossColorType =watermarkInfo.getCross_colorType();

                int scaleCount = 0;
                if("CROSS".equals(mCrossModeName)) {
                    while (true) {
                        imageBitmap = createcrossBitmaponCanvas(mCurrentBitmap, watermarkBitmap, cross_size_progress, cross_rot_progress, cross_transparency_progress, mycrosshue, mycrosscolor, mycrossColorType);
                        if (imageBitmap == null) {
                            if (++scaleCount <= 5) {
                                // Scale down the canvas to fit the bitmap
                                mCurrentBitmap = Bitmap.createScaledBitmap(mCurrentBitmap, (int) (mCurrentBitmap.getWidth() * 0.90f), (int) (mCurrentBitmap.getHeight() * 0.90f), true);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    if (imageBitmap != null) {
                        saveImageBitmap(imageBitmap, imageUri);
                    } else {
                        unSavedCount++;
                    }
                }else {
                    // Same shrink-and-retry as the cross layout, with its own scaleCount, for the
                    // plus drawer.
                    while (true) {
                        imageBitmap = createPlusBitmaponCanvas(mCurrentBitmap, watermarkBitmap, cross_size_progress, cross_rot_progress, cross_transparency_progress,mycrosshue, mycrosscolor, mycrossColorType);
                        if (imageBitmap == null) {
                            if (++scaleCount <= 5) {
                                mCurrentBitmap = Bitmap.createScaledBitmap(mCurrentBitmap, (int) (mCurrentBitmap.getWidth() * 0.90f), (int) (mCurrentBitmap.getHeight() * 0.90f), true);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (imageBitmap != null) {
                        saveImageBitmap(imageBitmap, imageUri);
                    } else {
                        unSavedCount++;
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // An OutOfMemoryError from any drawing step, including the shrinking
            // createScaledBitmap calls, lands here and counts the image as unsaved.
            error.printStackTrace();
            unSavedCount++;
        }
    }

    /**
     * Chooses a filter from the color type and values: "white" tints with the given color; any
     * other type maps hue 0 to white, 360 to black, 1 through 5 to no change and other hues to
     * ColorFilterGenerator.adjustHue. When no filter results, the paint keeps the filter it
     * already had, which for the new paints passed here is none.
     */
    private void setColorFilterInPaint(Paint mPaint, String colorType, int color, int hue) {
        ColorFilter filter = null;
        if (colorType.equals("white")) {
            if (color != 0) {
                // A LightingColorFilter with a zero multiplier and the color as the addend
                // replaces each pixel's RGB with that color and leaves alpha alone, so the
                // watermark's shape keeps its transparency; a color of 0 means no tint.
                filter = new LightingColorFilter(0x00000000, color);
            } else {
                filter = null;
            }
        } else {
            if (hue == 0) {//white
                filter = new LightingColorFilter(0x00000000, 0xFFFFFFFF);
            } else if (hue == 360) {//black
                filter = new LightingColorFilter(0x00000000, 0xFF000000);
            } else if (hue >= 1 && hue <= 5) {
                filter = null;
            } else {
                filter = ColorFilterGenerator.adjustHue(hue, "watermark");
            }
        }
        if (filter != null) {
            mPaint.setColorFilter(filter);
        }
    }

    /**
     * Draws a rotated, repeating pattern of the watermark over baseBitmap in place and returns
     * that same bitmap, or null on OutOfMemoryError; source_bitmap is recycled only on success.
     */
    private Bitmap getTiledBitmap(Bitmap baseBitmap,Bitmap source_bitmap,float template_tile_size_progress,float tile_margin_progress,float rot_progress,float Opacity_progress,int mytilehue,int mytilecolor,String mytileColorType){

        try{
        Matrix repeatMatrix = new Matrix();
        // the rotated tile area has to cover the whole image, so use its diagonal
        int diagonal = (int) Math.sqrt((baseBitmap.getWidth() * baseBitmap.getWidth()) + (baseBitmap.getHeight() * baseBitmap.getHeight()));
        // Example: a 300x400 image has a 500 diagonal, so the margins are 100 wide and 50 high and
        // the rectangle spans -100,-50 to 400,450, a 500 square centered on the image that still
        // covers it after any rotation about the center.
        int heightMargin = (diagonal - baseBitmap.getHeight()) / 2;
        int widthMargin = (diagonal - baseBitmap.getWidth()) / 2;
        Rect rect = new Rect(-widthMargin, -heightMargin, baseBitmap.getWidth() + widthMargin, baseBitmap.getHeight() + heightMargin);
        Paint shaderPaint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Paint mTilePaint = new Paint();
        mTilePaint.setFilterBitmap(true);
        setColorFilterInPaint(mTilePaint, mytileColorType, mytilecolor, mytilehue);
        options.inScaled = false;
        // Tile size is a percent of the shorter side: 20 on a 300x400 image fits the watermark
        // into a 60 square.
        int watermark_max_Dimen = (baseBitmap.getWidth() < baseBitmap.getHeight()) ? baseBitmap.getWidth() : baseBitmap.getHeight();
        watermark_max_Dimen = (int) (watermark_max_Dimen * (template_tile_size_progress / 100f));
        Bitmap eachImage = ImageUtils.resizeBitmap(source_bitmap, watermark_max_Dimen, watermark_max_Dimen);
        // The cell bitmap has exactly the tile's size, so the margin scale below sets the spacing:
        // a margin under ten shrinks the tile inside its cell and leaves a transparent gap, e.g. 5
        // draws it at half size in the middle, while a margin over ten enlarges it and crops it at
        // the cell edges.
        Bitmap temp_bitmap = Bitmap.createBitmap(eachImage.getWidth(), eachImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp_canvas = new Canvas(temp_bitmap);
        Log.d("tile", " make bitmap   " + tile_margin_progress);
        float margin_progress = tile_margin_progress / 10f;
        repeatMatrix.postScale(margin_progress, margin_progress, temp_bitmap.getWidth() / 2, temp_bitmap.getHeight() / 2);
        temp_canvas.drawBitmap(eachImage, repeatMatrix, mTilePaint);
        shaderPaint.setShader(new BitmapShader(temp_bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Opacity_progress is a 0 to 1 fraction here, unlike the freestyle percentage: 0.5 gives
        // alpha 127.
        shaderPaint.setAlpha((int) (255f * Opacity_progress));
        shaderPaint.setFilterBitmap(true);
        /** Main Tile Canvas operations begin from here**/
        Canvas tile_canvas = new Canvas(baseBitmap);
        // Rotating the canvas about the image center and then filling the oversized rectangle
        // tilts the whole pattern while leaving no corner uncovered.
        tile_canvas.rotate(JniUtils.getRealRotationJni((int) rot_progress), baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2);
        tile_canvas.drawRect(rect, shaderPaint);
        source_bitmap.recycle();
        return baseBitmap;
    }catch (OutOfMemoryError e){
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Draws the watermark scaled and rotated at the center of baseBitmap, then lines from each
     * image corner to the matching corner of the scaled box; it changes and returns baseBitmap, or
     * returns null on OutOfMemoryError.
     */
    private Bitmap createcrossBitmaponCanvas(Bitmap baseBitmap,Bitmap source_bitmap,float cross_size_progress,float cross_rot_progress,float cross_transparency_progress,int mycrosshue,int mycrosscolor,String mycrossColorType){
        try {

            // The watermark is first fitted into a square the size of the shorter image side.
            int width = (baseBitmap.getWidth() < baseBitmap.getHeight()) ? baseBitmap.getWidth() : baseBitmap.getHeight();
            Bitmap temp_bitmap = ImageUtils.resizeBitmap(source_bitmap, width, width);
            Matrix temp_matrix = new Matrix();
            int canvasWidth = baseBitmap.getWidth();
            int canvasHeight = baseBitmap.getHeight();
            int bitmapWidth = temp_bitmap.getWidth();
            int bitmapHeight = temp_bitmap.getHeight();
            float centerCanvas_X = (canvasWidth / 2);
            float centerCanvas_Y = (canvasHeight / 2);
            float centerBitmap_X = (bitmapWidth / 2);
            float centerBitmap_Y = (bitmapHeight / 2);

            float progress = cross_size_progress / 100f;
            float OFFSET_X = centerCanvas_X - centerBitmap_X;
            float OFFSET_Y = centerCanvas_Y - centerBitmap_Y;

            // Points are rotated about the watermark's center, scaled by the size percent about
            // that same center, then moved so that center lands on the image center.
            temp_matrix.preRotate(JniUtils.getRealRotationJni((int) cross_rot_progress), centerBitmap_X, centerBitmap_Y);
            temp_matrix.postScale(progress, progress, centerBitmap_X, centerBitmap_Y);
            temp_matrix.postTranslate(OFFSET_X, OFFSET_Y);

            // paint for the lines from the corners to the watermark
            Paint linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.overlay_bg));
            linePaint.setStrokeWidth(ImageUtils.dpToPx(getApplicationContext(), 5));
            linePaint.setAntiAlias(true);
            Paint watermarkPaint = new Paint();
            watermarkPaint.setAlpha((int) (255f * cross_transparency_progress));
            watermarkPaint.setFilterBitmap(true);
            setColorFilterInPaint(watermarkPaint, mycrossColorType, mycrosscolor, mycrosshue);
            Canvas dynamiccanvas = new Canvas(baseBitmap);
            dynamiccanvas.drawBitmap(baseBitmap, 0f, 0f, null);
            dynamiccanvas.drawBitmap(temp_bitmap, temp_matrix, watermarkPaint);
            temp_bitmap.recycle();

            // Line endpoints use the scaled but unrotated box, so with a rotation they may not
            // meet the watermark's corners. Example: a 1000x800 image with the watermark fitted to
            // 800x800 at size 50 gives a 400 box from 300,200 to 700,600, and the lines run from
            // 0,0 to 300,200, from 1000,0 to 700,200, and so on.
            float  sizex_scalefactor = bitmapWidth * progress;
            float sizey_scalefactor = bitmapHeight * progress;

            float square_small_x = (sizex_scalefactor/2.0f);
            float square_small_y = (sizey_scalefactor/2.0f);




            float line_x_s = centerCanvas_X - square_small_x;
            float line_y_s = centerCanvas_Y - square_small_y;

            float line_x_l = line_x_s + sizex_scalefactor;
            float line_y_l = line_y_s + sizey_scalefactor;

            dynamiccanvas.drawLine(0f, 0f, line_x_s, line_y_s, linePaint);
            dynamiccanvas.drawLine(canvasWidth, 0f, line_x_l, line_y_s, linePaint);
            dynamiccanvas.drawLine(0f, canvasHeight, line_x_s, line_y_l, linePaint);
            dynamiccanvas.drawLine(canvasWidth, canvasHeight, line_x_l, line_y_l, linePaint);
            return baseBitmap;
        }catch (OutOfMemoryError e){
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Same centered watermark as the cross layout, but the four lines run from the midpoint of
     * each image edge to the midpoint of the matching side of the scaled box.
     */
    private Bitmap createPlusBitmaponCanvas(Bitmap baseBitmap,Bitmap source_bitmap,float cross_size_progress,float cross_rot_progress,float cross_transparency_progress,int mycrosshue,int mycrosscolor,String mycrossColorType){
       try
        {
            int width = baseBitmap.getWidth()<baseBitmap.getHeight()? baseBitmap.getWidth():baseBitmap.getHeight();
            Bitmap temp_bitmap = ImageUtils.resizeBitmap(source_bitmap,width,width);
            Matrix temp_matrix = new Matrix();
            int canvasWidth = baseBitmap.getWidth();
            int canvasHeight = baseBitmap.getHeight();
            int bitmapWidth = temp_bitmap.getWidth();
            int bitmapHeight = temp_bitmap.getHeight();
            float centerCanvas_X = (canvasWidth/2);
            float centerCanvas_Y = (canvasHeight/2);
            float centerBitmap_X = (bitmapWidth/2);
            float centerBitmap_Y = (bitmapHeight/2);

            float progress = cross_size_progress/100f;
            float OFFSET_X = centerCanvas_X - centerBitmap_X;
            float OFFSET_Y = centerCanvas_Y - centerBitmap_Y;
            temp_matrix.preRotate(JniUtils.getRealRotationJni((int)cross_rot_progress),centerBitmap_X,centerBitmap_Y);
            temp_matrix.postScale(progress,progress,centerBitmap_X,centerBitmap_Y);
            temp_matrix.postTranslate(OFFSET_X,OFFSET_Y);
            // paint for the lines from the edge midpoints to the watermark
            Paint linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.overlay_bg));
            linePaint.setStrokeWidth(ImageUtils.dpToPx(getApplicationContext(), 5));
            linePaint.setAntiAlias(true);
            Paint watermarkPaint = new Paint();
            watermarkPaint.setAlpha((int)(255f*cross_transparency_progress));
            watermarkPaint.setFilterBitmap(true);
            setColorFilterInPaint(watermarkPaint,mycrossColorType,mycrosscolor,mycrosshue);
            Canvas dynamiccanvas = new Canvas(baseBitmap);
            dynamiccanvas.drawBitmap(baseBitmap,0f,0f,null);
            dynamiccanvas.drawBitmap(temp_bitmap,temp_matrix,watermarkPaint);
            temp_bitmap.recycle();
            float sizex_scalefactor = (bitmapWidth*progress);
            float sizey_scalefactor = (bitmapHeight*progress);

            float small_x = (sizex_scalefactor/2.0f);
            float small_y = (sizey_scalefactor/2.0f);

            float line_x_s = (centerCanvas_X - small_x);
            float line_y_s = (centerCanvas_Y - small_y);

            // line_x_m and line_y_m equal the image center coordinates. Example: with the 1000x800
            // image and a 400 box, lines go from 500,0 to 500,200, from 1000,400 to 700,400, from
            // 500,800 to 500,600, and from 0,400 to 300,400.
            float line_x_m = (small_x + line_x_s);
            float line_y_m = (small_y + line_y_s);

            dynamiccanvas.drawLine(centerCanvas_X, 0f, line_x_m, line_y_s, linePaint);
            dynamiccanvas.drawLine(canvasWidth, centerCanvas_Y, line_x_s + sizex_scalefactor, line_y_m, linePaint);
            dynamiccanvas.drawLine(centerCanvas_X, canvasHeight, line_x_m, line_y_s + sizey_scalefactor, linePaint);
            dynamiccanvas.drawLine(0f, centerCanvas_Y, line_x_s, line_y_m, linePaint);

            return baseBitmap;
        } catch (OutOfMemoryError e){
           CrashlyticsTracker.report(e, "Exception");
           e.printStackTrace();return null;
       }
    }



    /**
     * Writes the finished bitmap as a new file in the DCIM folder, keeping PNG for sources whose
     * last path segment ends in png or PNG and using JPEG otherwise, then recycles the bitmap and
     * asks the media scanner to index the file; exceptions increment unSavedCount.
     */
    private void saveImageBitmap(Bitmap source_bitmap,Uri sourceImgUri){
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            file = new File(file, "/" + DIR_NAME);
            // If the folder is missing and cannot be created, a toast is shown and this image is
            // not written.
            if (!file.exists() && !file.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_msg_create_project_save_storage_problem), Toast.LENGTH_LONG).show();
                return;
            }
            boolean isPng = false;
            if (sourceImgUri.getLastPathSegment().endsWith("png") || sourceImgUri.getLastPathSegment().endsWith("PNG")) {
                isPng = true;
            }
            // Names use the current time in milliseconds, giving Photo_ followed by the millis and
            // the chosen extension.
            String fileName = "Photo_" + System.currentTimeMillis();
            if (isPng) {
                fileName = fileName + ".png";
            } else {
                fileName = fileName + ".jpg";
            }
            String filePath = file.getPath() + File.separator + fileName;

            File imageFile = new File(filePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            OutputStream fout = new FileOutputStream(imageFile);
            if (isPng) {
                // Quality 100 is the highest JPEG quality; PNG is lossless and ignores the value.
                source_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            } else {
                source_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            }
            fout.close();
            if (source_bitmap != null) {
                source_bitmap.recycle();
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the new file so
                // gallery apps can list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            }
        } catch (Exception e){
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            unSavedCount++;
        }

    }


    /**
     * Called from the worker thread with the number of entries handled so far. It points the
     * notification tap at MainActivity with a progress flag, sets the text to the handled count
     * over the total, e.g. 3/10, and moves the bar; it then sends a "watermarkImageProgress"
     * broadcast carrying progress, max, unSavedCount and isActualSizeReduced.
     */
    public void onProgressUpdates(String ProgressMsg, int progress) {
        try{
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("progress", true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = resultPendingIntent;
        String content = getResources().getString(R.string.txt_notification_processing) + " " + progress + "/" + wmInfoList.size();
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        notification.contentView.setImageViewResource(R.id.statusIcon, R.drawable.ic_notification_app_icon);
        notification.contentView.setTextViewText(R.id.notification_description, content);
        notification.contentView.setProgressBar(R.id.notification_progress, wmInfoList.size(), progress, false);
        notification.contentView.setOnClickPendingIntent(R.id.notification_root, resultPendingIntent);
        notificationManager.notify(notification_id, notification);}
        catch (Exception e){
            CrashlyticsTracker.report(e, "Exception");
        }
        // The broadcast has its own try block, so a failing notification update does not keep
        // listeners from getting the count.
        try{
        Intent broadcastIntent = new Intent("watermarkImageProgress");
        broadcastIntent.putExtra("progress", progress);
        broadcastIntent.putExtra("max", wmInfoList.size());
        broadcastIntent.putExtra("time", ProgressMsg);
        broadcastIntent.putExtra("fromImageService", true);
        broadcastIntent.putExtra("isActualSizeReduced", isActualSizeReduced);
        broadcastIntent.putExtra("unSavedCount", unSavedCount);
        getApplicationContext().sendBroadcast(broadcastIntent);
        }catch (Exception e){
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    /**
     * Counts entries not saved in this run: it is incremented on the failure paths in
     * saveInfoDataImage and saveImageBitmap, reset when the task is built, and sent with every
     * progress broadcast and with the final intent.
     */
    int unSavedCount = 0;
    /**
     * Handles the "stopMyServices" broadcast: removes the notification, leaves the foreground,
     * cancels the task if it is running and stops the service. A cancelled task skips
     * onPostExecute, so no completion notice appears.
     */
    private BroadcastReceiver myBroadcast_stop = new  BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            notificationManager.cancel(notification_id);
            stopForeground(true);
            try {
                if(createInfoList.getStatus() == AsyncTask.Status.RUNNING){
                    // cancel(true) also interrupts the worker thread; the loop in doInBackground
                    // stops at its next isCancelled check.
                    createInfoList.cancel(true);
                }
            }catch (Exception e){
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }
            stopSelf();
        }

    };



}
