/*
 * Lets the user place a watermark image over a frame taken from a video, then hands that placement
 * to VideoEncodeService to burn the watermark into the video. init grabs a frame about a third of
 * the way in. CreateWaterMarkAsync scales it to the screen, and SaveTemplateAsync renders the
 * watermark to a PNG and adds it as one ResizableStickerView over the preview. On done,
 * createResizeWatermark maps the sticker's rotated bounds from preview pixels to video pixels, and
 * executeAddWmCommand bakes the chosen colour into the PNG and starts the service.
 * myBroadcast_watermark then tracks progress until the share screen opens. Shared state lives in
 * fields: the preview and video sizes, outputBitmap and watermarkPath from the template save, and
 * the isLocked and isStickerLayVisible flags that the touch and button handlers flip.
 */
package com.dalsarix.watermark.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.fennotro.demo.view.ColorFilterGenerator;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.fennotro.textmodule.AutofitTextRel;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.GuidelineImageView;
import com.dalsarix.watermark.create.RepeatListener;
import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.NativeAdsHelper;
import com.dalsarix.watermark.main.PickColorImageActivity;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.video_service.VideoEncodeService;
import com.dalsarix.watermark.video_service.VideoProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as listener for the sticker's touch callbacks, both seek bars and the tab and colour
 * buttons, so most UI events come back into this one object and change the shared fields below.
 */
public class AddWatermarkVideo extends Activity implements ResizableStickerView.TouchEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Request code that ties the startActivityForResult call in onClick to the colour-picker
     * branch of onActivityResult.
     */
    private static final int PICKCOLOR_ACTIVITY = 989;
    /**
     * Whole seconds, truncated from the millisecond duration; it sets the thumbnail time and the
     * total duration sent to the service.
     */
    private long videoLengthInSec;
    RelativeLayout sourceFrame;
    /**
     * Working area the thumbnail is fitted into: the screen width, and the screen height less 106
     * dp.
     */
    private int width, height;
    int centerRelWidth, centerRelHeight;
    Bitmap bitmap;
    RelativeLayout relativeLayout;
    ImageView imageView;
    SeekBar transparency_seekbar, hue_seekbar;
    RelativeLayout color_controller;
    Button controlls;
    GuidelineImageView guideline;
    private FFmpeg ffmpeg;
    private ImageButton done, back;
    private RelativeLayout tab_cntrl_stkr, tab_clrs_stkr, cntrls_stkr_lay, cntrls_stkrclr_lay;
    private TextView contrl_txt, clr_opacity_txt;
    private Typeface ttf;
    RelativeLayout txt_icon_rel;
    private ImageView btn_left, btn_right, btn_top, btn_down;
    private String filePath;
    /**
     * Id of the encode notification, cancelled when a failure dialog closes or encoding completes.
     */
    int notification_id = 119;
    Dialog videoProcessdialog;
    private File dest;
    private TextView duration;
    /**
     * Size of the unscaled thumbnail (org_) and of its on-screen copy (sc_); their ratios turn
     * preview pixels into video pixels in createResizeWatermark, e.g. a 1920-wide frame shown 1080
     * wide gives a factor of about 1.78.
     */
    float org_VW, sc_VW, sc_VH, org_VH;
    SharedPreferences remove_ad_pref;
    Uri selectedVideoUri;
    int templateId;
    /**
     * A data URI passed by the caller selects the image branch of SaveTemplateAsync; null selects
     * rendering the template with templateId.
     */
    Uri templatePath = null;
    private int brightnes_prog;
    private int saturation_prog;
    TextView process_txt;
    ProgressBar progressBar;
    FrameLayout nativeFrameLayout;
    private List videoPropertyList;
    /**
     * Sticker geometry in preview pixels copied from its ComponentInfo: org_WW/org_WH hold the
     * watermark PNG's native size, width_WN/height_WN the size it is fitted to inside the sticker
     * box, and transparency_prog the opacity as a 0 to 1 fraction.
     */
    private float pos_X, pos_Y, width_W, height_W, rotation, rotationY, transparency_prog, org_WW, org_WH, width_WN, height_WN;
    private String videopath;
    private LineColorPicker horizontalPickerColor;
    /**
     * Axis-aligned bounds of the rotated watermark in video pixels, passed to the encoder.
     */
    private float nw_X, nw_WW, nw_Y, nw_WH;
    /**
     * Output folder under public DCIM; deleteFile refuses any path outside it.
     */
    private final String DIR_NAME = "Add Watermark";
    private int hue_prog;
    private float margin;
    /**
     * Thumbnail scaled into the working area; it is the preview image, and its size places the
     * first sticker.
     */
    Bitmap watermarkBit;
    /**
     * watermarkPath is overwritten by each saveImage call that gets past the folder check, so it
     * names the latest PNG written to the .temp folder.
     */
    private String watermarkName, watermarkPath = "";
    SaveTemplateAsync saveTemplateAsync = null;
    /**
     * Target size for template rendering; init replaces 512 with the screen width and each failed
     * save shrinks it to 80%.
     */
    float saveImageSize = 512f;
    /**
     * Count of shrink-and-retry rounds made by SaveTemplateAsync; a failure once it reaches 4
     * shows the error dialog instead of retrying.
     */
    int countSize = 0;
    /**
     * isStickerLayVisible tracks whether the colour panel is meant to be open; isLocked is set
     * when every sticker is deselected, so the next controls tap reselects instead of toggling.
     */
    boolean isStickerLayVisible = true, isLocked = false;
    private float lastSpeed = 0;
    /**
     * Template bitmap set by SaveTemplateAsync; executeAddWmCommand redraws it through the colour
     * filter on export.
     */
    Bitmap outputBitmap = null;
    /**
     * Colours offered by the line colour picker, parsed with Color.parseColor in init.
     */
    String[] pallete = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b", "#b8860b",
            "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
            "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Current tint colour; 0 means none, which setColorFilterInPaint treats as no filter for the
     * white colour type.
     */
    int stkrColorSet = 0;


    /**
     * Done: deselect the sticker and hide the guide, register for progress broadcasts, then
     * compute the placement and start encoding.
     */
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeImageViewControll();
            guideline.setVisibility(View.GONE);
            // The receiver is registered only when no encode is running; if one is,
            // executeAddWmCommand shows the busy dialog and this screen gets no progress.
            // Registering on the application context with Constants.PROGRESS_PERMISSION limits
            // delivery to senders holding that permission, and onDestroy unregisters it.
            if (!isMyServiceRunning(VideoEncodeService.class)) {
                getApplicationContext().registerReceiver(myBroadcast_watermark,
                        new IntentFilter("myBroadcastWatermark"), Constants.PROGRESS_PERMISSION, null);
            }
            // createResizeWatermark casts child 0 of txt_icon_rel, which getChildAt returns as
            // null before the sticker exists; the resulting exception lands in the catch below and
            // shows the error dialog.
            try {
                createResizeWatermark();
                if (selectedVideoUri != null) {
                    executeAddWmCommand();
                } else {
                    showErrorDialog();
                }
            } catch (Exception e) {
                showErrorDialog();
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }
        }
    };

    /**
     * Controls button: when locked (nothing selected) it reselects the sticker and opens the
     * panel; otherwise it toggles the colour panel and swaps the button background to match.
     */
    View.OnClickListener controlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLocked) {
                showLayoutWithBorder();
            } else {
                if (isStickerLayVisible) {
                    controlls.setBackgroundResource(R.drawable.btn_controlls_press);
                    color_controller.setVisibility(View.GONE);
                    isStickerLayVisible = false;
                } else {
                    controlls.setBackgroundResource(R.drawable.btn_controlls);
                    color_controller.setVisibility(View.VISIBLE);
                    isStickerLayVisible = true;
                }
            }
        }
    };


    /**
     * Adds the watermark sticker once the template PNG is saved; the child-count guard makes
     * repeat calls do nothing, so txt_icon_rel holds at most one ResizableStickerView and the rest
     * of the class can address it as child 0.
     */
    final void addSticker(String stkrImagePath) {
        if (txt_icon_rel.getChildCount() == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false decodes at the file's own pixel size with no density scaling, so
            // org_WW/org_WH are the PNG's real dimensions, which createResizeWatermark needs to
            // fit the watermark inside the sticker box.
            options.inScaled = false;
            Bitmap waterorigbmp = BitmapFactory.decodeFile(stkrImagePath, options);
            org_WW = waterorigbmp.getWidth();
            org_WH = waterorigbmp.getHeight();
            ComponentInfo componentInfo = new ComponentInfo();
            // Places a 140 dp square centred on the scaled preview: half the preview size minus 70
            // dp. Example: a 1080x607 preview at 3 px per dp gives 540 - 210 = 330 and 303 - 210 =
            // 93, with integer halving.
            componentInfo.setPOS_X((watermarkBit.getWidth() / 2) - ImageUtils.dpToPx(this, 70));
            componentInfo.setPOS_Y((watermarkBit.getHeight() / 2) - ImageUtils.dpToPx(this, 70));
            componentInfo.setWIDTH(ImageUtils.dpToPx(this, 140));
            componentInfo.setHEIGHT(ImageUtils.dpToPx(this, 140));
            componentInfo.setROTATION(0);
            componentInfo.setRES_ID(stkrImagePath);
            componentInfo.setTYPE("WATERMARK");
            componentInfo.setCOLORTYPE("colored");
            componentInfo.setSTC_OPACITY(100);
            componentInfo.setSTC_COLOR(0);
            // Records the hue slider value as it was before the two resets below.
            componentInfo.setSTC_HUE(hue_seekbar.getProgress());
            componentInfo.setFIELD_TWO("0,0");
            componentInfo.setXRotateProg(45);
            componentInfo.setYRotateProg(45);
            componentInfo.setZRotateProg(180);
            componentInfo.setScaleProg(10);
            componentInfo.setSTKR_PATH(watermarkPath);
            // These resets fire onProgressChanged, but the sticker has not been added yet, so the
            // listener's loop finds no child to change.
            hue_seekbar.setProgress(1);
            transparency_seekbar.setProgress(100);
            ResizableStickerView r1 = new ResizableStickerView(AddWatermarkVideo.this);
            r1.setMainLayoutWH(txt_icon_rel.getWidth(), txt_icon_rel.getHeight());
            r1.setComponentInfo(componentInfo);
            r1.setBorderVisibility(true);
            txt_icon_rel.addView(r1);
            r1.setOnTouchCallbackListener(AddWatermarkVideo.this);
            // The native-size bitmap was needed only for its size and is freed at once.
            if (waterorigbmp != null) {
                waterorigbmp.recycle();
            }
        }
    }


    /**
     * Converts the sticker's on-screen box into the watermark rectangle in video pixels, plus the
     * colour and opacity values the encoder needs; it must run after CreateWaterMarkAsync has set
     * the org_ and sc_ sizes and after addSticker has recorded org_WW/org_WH.
     */
    final void createResizeWatermark() {
        ResizableStickerView r1 = (ResizableStickerView) txt_icon_rel.getChildAt(0);
        ComponentInfo componentInfo = r1.getComponentInfo();
        // With margin 0 the box equals the sticker's own; a positive margin would trim it equally
        // on every side.
        margin = 0;
        pos_X = componentInfo.getPOS_X() + margin;
        pos_Y = componentInfo.getPOS_Y() + margin;
        width_W = componentInfo.getWIDTH() - 2 * margin;
        height_W = componentInfo.getHEIGHT() - 2 * margin;
        rotation = componentInfo.getROTATION();
        rotationY = componentInfo.getY_ROTATION();
        // getOptimizedDimen gives the size the native watermark takes inside the sticker box, and
        // the leftover width and height are split evenly on both sides. Example: a 420x420 box
        // with a fitted size of 420x210 leaves diff_y 210, so top moves down by 105.
        float[] optimizedDim = ImageUtils.getOptimizedDimen(org_WW, org_WH, width_W, height_W);
        width_WN = optimizedDim[0];
        height_WN = optimizedDim[1];
        float diff_x, diff_y;
        diff_x = width_W - width_WN;
        diff_y = height_W - height_WN;
        // Center the fitted watermark inside the sticker bounds
        float left = pos_X + diff_x / 2;
        float top = pos_Y + diff_y / 2;
        Log.i("textingvideo", org_VW + ".." + sc_VW + ".." + org_VH + ".." + sc_VH);
        Log.i("textingwm", org_WW + ".." + width_W + ".." + org_WH + ".." + height_W);
        Log.i("textingwm", width_WN + ".." + height_WN);
        // Rotating the fitted rectangle about its own centre and mapping it gives the axis-aligned
        // box that encloses the rotated watermark; a 400x100 rectangle at 90 degrees maps to a
        // 100x400 box with the same centre.
        Matrix matrix = new Matrix();
        RectF rect = new RectF(left, top, left + width_WN, top + height_WN);
        matrix.postRotate(rotation, left + width_WN / 2, top + height_WN / 2);
        matrix.mapRect(rect);
        Log.i("textingrect", rect.top + ".." + rect.left + ".." + rect.right + ".." + rect.bottom);
        // t1 to t4 take the extreme edges so the widths and heights below come out non-negative.
        float t1 = Math.min(rect.left, rect.right);
        float t2 = Math.max(rect.left, rect.right);
        float t3 = Math.min(rect.top, rect.bottom);
        float t4 = Math.max(rect.top, rect.bottom);
        // Scale the rotated bounds from screen size to the original video size
        nw_WW = (t2 - t1) * (org_VW / sc_VW);
        nw_WH = (t4 - t3) * (org_VH / sc_VH);
        nw_X = t1 * (org_VW / sc_VW);
        nw_Y = t3 * (org_VH / sc_VH);
        hue_prog = hue_seekbar.getProgress();
        int progresst = transparency_seekbar.getProgress();
        // Opacity as a fraction, e.g. slider 75 becomes 0.75.
        transparency_prog = progresst / 100.0f;

        // Hue 0 and 360 are the white and black ends, the same ends setColorFilterInPaint treats
        // specially; for them the encoder gets brightness 10 or -10 with saturation 0, and for any
        // other hue brightness 0 with saturation 1.
        if (hue_prog == 0) {
            brightnes_prog = 10;
            saturation_prog = 0;
        } else if (hue_prog == 360) {
            brightnes_prog = -10;
            saturation_prog = 0;
        } else {
            brightnes_prog = 0;
            saturation_prog = 1;
        }
        Log.i("textingnewwh", nw_WW + ".." + nw_WH);
        Log.i("textingnewxy", nw_X + ".." + nw_Y);
        Log.i("textingprogress", hue_prog + "");
        Log.i("textingprogresst", progresst + "");
        Log.i("textingprogresst1", transparency_prog + "");
        Log.i("textingrotationY", rotationY + "");
    }


    /**
     * Reads the duration, shows it as HH:MM:SS and returns a frame about a third of the way in;
     * the retriever goes to Constants.release in finally whether or not this throws.
     */
    private Bitmap createThumbnailAtTime(String filePath) {
        //Create MediaMetadataRetriever object
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //Use one of the overloaded setDataSource() functions to set your data source
            retriever.setDataSource(filePath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or non-numeric duration makes parseLong throw; init catches that and
            // closes the screen.
            long timeinmillisec = Long.parseLong(time);
            videoLengthInSec = TimeUnit.MILLISECONDS.toSeconds(timeinmillisec);
            // A whole-second third of the length; clips shorter than 3 s give 0, the start of the
            // video.
            long frameTime = (videoLengthInSec / 3);
            Log.i("getFrameTime", frameTime + "");
            // Builds HH:MM:SS by subtracting the larger units from each part; 95,400 ms gives
            // 00:01:35.
            String p1 = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeinmillisec),
                    TimeUnit.MILLISECONDS.toMinutes(timeinmillisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeinmillisec)),
                    TimeUnit.MILLISECONDS.toSeconds(timeinmillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeinmillisec))
            );
            duration.setText(p1 + "");
            // getFrameAtTime takes microseconds, hence the factor of one million; for a 95 s clip
            // it asks for 31,000,000 µs, and CLOSEST_SYNC returns the sync frame nearest that
            // time.
            return retriever.getFrameAtTime(frameTime * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            Constants.release(retriever);
        }
    }

    /**
     * Scales the thumbnail into the working area and stores it in watermarkBit on
     * CreateWaterMarkAsync's worker thread. Failures, OutOfMemoryError included, are reported and
     * swallowed, leaving watermarkBit as it was (null on a first run), so the task's onPostExecute
     * closes the screen.
     */
    final void decodeBitmap() {
        try {
            Log.i("texting", centerRelWidth + " " + centerRelHeight + " Working Area  " + width + " " + height);
            float[] optimizedDim = ImageUtils.getOptimizedDimen(bitmap.getWidth(), bitmap.getHeight(), width, height);
            watermarkBit = Bitmap.createScaledBitmap(bitmap, (int) optimizedDim[0], (int) optimizedDim[1], true);
            Log.i("texting", bitmap.getWidth() + " " + bitmap.getHeight() + " Resizing Image  " + watermarkBit.getWidth() + " " + watermarkBit.getHeight());
        } catch (OutOfMemoryError | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }


    /**
     * Deletes a failed output file only when its canonical path lies inside the output folder; a
     * null path or any file outside returns false without touching the file.
     */
    private boolean deleteFile(Uri fileName) {
        boolean isSuccess = false;
        String path = fileName.getPath();
        if (path == null) {
            return false;
        }
        File dest = new File(path);
        if (!isInOutputFolder(dest)) {
            return false;
        }
        if (dest.exists()) {
            isSuccess = dest.delete();
            // The scan request lets the media store update its entry for the removed file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        }
        return isSuccess;
    }

    /**
     * Canonical paths resolve .. segments and links before comparing, and the trailing separator
     * stops a sibling folder whose name merely begins with the same text from matching. An
     * IOException while resolving counts as outside.
     */
    private boolean isInOutputFolder(File file) {
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), DIR_NAME);
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Picks a free output name, bakes the sticker's colour into the watermark PNG, packs the
     * placement into a VideoProperty and starts VideoEncodeService. It needs createResizeWatermark
     * to have run and outputBitmap to be set.
     */
    final void executeAddWmCommand() {
        {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File folder = new File(file, DIR_NAME);
            if (!folder.exists()) {
                // A failed mkdirs only shows a toast; the steps below still run.
                if (!folder.mkdirs()) {
                    Log.d("", getResources().getString(R.string.unable_create_dir));
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_create_dir), Toast.LENGTH_LONG).show();
                }
            }
            String videoSource = selectedVideoUri.getPath();
            // Takes the first free name: video_watermark.mp4, then video_watermark1.mp4,
            // video_watermark2.mp4 and so on.
            dest = new File(folder, "video_watermark" + ".mp4");
            int i = 0;
            while (dest.exists()) {
                i++;
                dest = new File(folder, "video_watermark" + i + ".mp4");
            }
            ResizableStickerView r1 = (ResizableStickerView) txt_icon_rel.getChildAt(0);
            ComponentInfo componentInfo = r1.getComponentInfo();
            // Drawing the template through a paint that carries the sticker's colour filter bakes
            // the user's tint into the pixels the encoder receives.
            Bitmap combinedBitmap = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), outputBitmap.getConfig());
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.setDensity(outputBitmap.getDensity());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            setColorFilterInPaint(paint, componentInfo.getCOLORTYPE(), componentInfo.getSTC_COLOR(),
                    componentInfo.getSTC_HUE());
            canvas.drawBitmap(outputBitmap, 0, 0, paint);
            // Overwrites .temp/watermark.png and resets watermarkPath, which is what the service
            // is given below.
            saveImage(this, combinedBitmap, true);
            combinedBitmap.recycle();
            combinedBitmap = null;
            String watermark_path = watermarkPath;
            Log.d(TAG, "startTrim: src: " + watermark_path);
            Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
            Log.d(TAG, "startTrim: dest: " + videoSource);
            filePath = dest.getAbsolutePath();
            // Duration in whole seconds, narrowed to int for the service.
            int aDurInt = (int) videoLengthInSec;
            VideoProperty videoProperty = new VideoProperty();
            videoProperty.setSource_Path(videoSource);
            videoProperty.setWatermark_path(watermark_path);
            videoProperty.setDest_path(filePath);
            videoProperty.setPos_x(nw_X);
            videoProperty.setPos_y(nw_Y);
            videoProperty.setWidth(nw_WW);
            videoProperty.setHeight(nw_WH);
            videoProperty.setRotation(rotation);
            videoProperty.setRotation_y(rotationY);
            videoProperty.setHue(hue_prog);
            videoProperty.setSaturation_prog(saturation_prog);
            videoProperty.setBrightnes_prog(brightnes_prog);
            videoProperty.setTransparency(transparency_prog);
            videoProperty.setTotal_duration(aDurInt);
            videoProperty.setAction(Constants.STARTFOREGROUND_ACTION);
            videoPropertyList.add(videoProperty);
            // Only one encode at a time: while the service runs, a new request gets the busy
            // dialog and is not started.
            if (!isMyServiceRunning(VideoEncodeService.class)) {
                Intent intent = new Intent(AddWatermarkVideo.this, VideoEncodeService.class);
                intent.putExtra("videoProperty", videoProperty);
                startService(intent);
                // The progress dialog built here holds the views myBroadcast_watermark updates.
                processvideoWithService();
            } else {
                showProcessRunningDialog();
            }
        }
    }


    /**
     * Reads the launch extras, binds views, sets up the palette and listeners, then grabs the
     * thumbnail; on success it starts CreateWaterMarkAsync, which leads to SaveTemplateAsync and
     * then addSticker.
     */
    private void init() {
        ttf = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Semibold.ttf");
        videoPropertyList = new ArrayList();
        videopath = getIntent().getStringExtra("videoPath");
        templateId = getIntent().getIntExtra("templateId", 0);
        templatePath = getIntent().getData();
        selectedVideoUri = Uri.parse(videopath);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sourceFrame = (RelativeLayout) findViewById(R.id.sourceFrame);
        relativeLayout = (RelativeLayout) findViewById(R.id.parentlayout);
        imageView = (ImageView) findViewById(R.id.iv_overlay1);
        back = (ImageButton) findViewById(R.id.back_btn);
        done = (ImageButton) findViewById(R.id.done_btn);
        txt_icon_rel = (RelativeLayout) findViewById(R.id.txt_icon_rel);
        duration = (TextView) findViewById(R.id.duration);
        hue_seekbar = (SeekBar) findViewById(R.id.hue_seekbar);
        transparency_seekbar = (SeekBar) findViewById(R.id.transparency_seekbar);
        color_controller = (RelativeLayout) findViewById(R.id.color_controller);
        controlls = (Button) findViewById(R.id.controlls);
        tab_cntrl_stkr = (RelativeLayout) findViewById(R.id.tab_cntrls_stkr);
        tab_clrs_stkr = (RelativeLayout) findViewById(R.id.tab_clrs_stkr_op);
        contrl_txt = (TextView) findViewById(R.id.contrl_txt);
        clr_opacity_txt = (TextView) findViewById(R.id.clr_opacity_txt);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_top = (ImageView) findViewById(R.id.btn_top);
        btn_right = (ImageView) findViewById(R.id.btn_right);
        btn_down = (ImageView) findViewById(R.id.btn_down);
        cntrls_stkr_lay = (RelativeLayout) findViewById(R.id.cntrls_stkr_lay);
        cntrls_stkrclr_lay = (RelativeLayout) findViewById(R.id.cntrls_stkrclrop_lay);
        guideline = (GuidelineImageView) findViewById(R.id.guideline);
        horizontalPickerColor = (LineColorPicker) findViewById(R.id.picker);
        int[] colorsRange = new int[pallete.length];
        for (int i = 0; i < colorsRange.length; i++) {
            colorsRange[i] = Color.parseColor(pallete[i]);
        }
        horizontalPickerColor.setColors(colorsRange);
        // A palette pick applies only while the sticker is selected. The hue slider reset must
        // come first, because its listener switches the sticker to colored with colour 0; setting
        // white and the colour afterwards makes the pick stick.
        horizontalPickerColor.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                View v = txt_icon_rel.getChildAt(0);
                if (v instanceof ResizableStickerView) {
                    ResizableStickerView r1 = (ResizableStickerView) v;
                    boolean t = r1.getBorderVisbilty();
                    if (t) {
                        r1.setHueProg(1);
                        hue_seekbar.setProgress(1);
                        r1.setColorType("white");
                        stkrColorSet = color;
                        r1.setColor(stkrColorSet);
                    }
                }
            }
        });
        // nativeFrameLayout exists only when ads are on, and backShowDialog adds it to the exit
        // dialog under the same check.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            nativeFrameLayout = new FrameLayout(getApplicationContext());
        }
        hue_seekbar.setProgress(1);
        hue_seekbar.setOnSeekBarChangeListener(this);
        transparency_seekbar.setProgress(100);
        transparency_seekbar.setOnSeekBarChangeListener(this);
        boolean isgood = true;
        try {
            // Any exception or error while reading the video closes the screen with a toast.
            bitmap = createThumbnailAtTime(videopath);
        } catch (Exception | Error a) {
            CrashlyticsTracker.report(a, "Exception");
            a.printStackTrace();
            isgood = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_error_reaidng_video), Toast.LENGTH_SHORT).show();
            finish();
        }
        if (isgood) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            centerRelWidth = displayMetrics.widthPixels;
            centerRelHeight = displayMetrics.heightPixels;
            width = centerRelWidth;
            // Preview height is the screen height less 106 dp.
            height = centerRelHeight - ImageUtils.dpToPx(this, 150 - 44);
            // Templates render at screen width on the first attempt.
            saveImageSize = centerRelWidth;
            tab_cntrl_stkr.setOnClickListener(AddWatermarkVideo.this);
            tab_clrs_stkr.setOnClickListener(AddWatermarkVideo.this);
            done.setOnClickListener(doneClickListener);
            controlls.setOnClickListener(controlsClickListener);
            // Touching the preview or the frame around it deselects the sticker; returning false
            // lets the touch go on to other handlers.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    removeImageViewControll();
                    return false;
                }
            });
            sourceFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    removeImageViewControll();
                    return false;
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Arrow buttons nudge the selected sticker: left sends decX, right incrX, top decY and
            // down incrY.
            btn_left.setOnTouchListener(new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePositionSticker("decX");
                }
            }));
            btn_right.setOnTouchListener(new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePositionSticker("incrX");
                }
            }));
            btn_top.setOnTouchListener(new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePositionSticker("decY");
                }
            }));
            btn_down.setOnTouchListener(new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePositionSticker("incrY");
                }
            }));
            // A click listener makes these panels clickable, so taps on empty panel space are
            // taken here rather than reaching views beneath.
            cntrls_stkr_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            cntrls_stkrclr_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // bitmap is null when no frame could be read; getFrameAtTime can return null without
            // throwing.
            if (bitmap != null) {
                new CreateWaterMarkAsync().execute();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_error_reaidng_video), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Shows the non-cancellable progress dialog. Its progressBar and process_txt are the views the
     * receiver writes to; they exist before any broadcast arrives because this runs in the same
     * main-thread click that registered the receiver.
     */
    private void processvideoWithService() {
        videoProcessdialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        videoProcessdialog.setContentView(R.layout.pg_dialog_new);
        videoProcessdialog.setCancelable(false);
        TextView p2 = (TextView) videoProcessdialog.findViewById(R.id.promp_msg);
        p2.setTypeface(ttf);
        process_txt = (TextView) videoProcessdialog.findViewById(R.id.process_txt);
        process_txt.setTypeface(ttf);
        progressBar = (ProgressBar) videoProcessdialog.findViewById(R.id.progressbar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        Button btn_ok = (Button) videoProcessdialog.findViewById(R.id.btn_home);
        btn_ok.setTypeface(ttf);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoProcessdialog.dismiss();
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and closes the
                // screens above it rather than stacking a new one.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        videoProcessdialog.show();
    }


    /**
     * Starts a new SaveTemplateAsync at the current saveImageSize; an AsyncTask can execute only
     * once, so each retry needs a new instance.
     */
    final void saveTemplate() {
        saveTemplateAsync = new SaveTemplateAsync(templateId);
        saveTemplateAsync.execute();
    }

    /**
     * Writes bmp to DCIM/Add Watermark/.temp as watermark.png, or as watermark.jpg over white when
     * transparent is false, and returns whether compression succeeded. It is called from the
     * worker thread and the main thread alike and reuses the same name, so each call replaces the
     * last file.
     */
    final boolean saveImage(Activity activity, Bitmap bmp, boolean transparent) {
        try {
            boolean isSuccess = false;
            File file = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            File file_dir = new File(file, "/Add Watermark/.temp");
            if (!file_dir.exists()) {
                if (!file_dir.mkdirs()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_create_dir), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            String fileName;
            if (transparent) fileName = "watermark" + ".png";
            else fileName = "watermark" + ".jpg";
            String filePathWithName = file_dir.getPath() + File.separator + fileName;
            File dest = new File(filePathWithName);
            // watermarkPath is set before writing, so it names this file even when the write
            // fails.
            watermarkPath = dest.getPath();
            if (dest.exists()) {
                dest.delete();
            }
            // try-with-resources closes the stream even if compress throws; a null bmp throws here
            // and is caught below, giving false.
            try (FileOutputStream out = new FileOutputStream(dest)) {
                if (transparent) {
                    isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // JPEG has no alpha channel, so the image is first drawn over a white
                    // background.
                    Bitmap bmWhiteBG = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                    Canvas canvasTemp = new Canvas(bmWhiteBG);
                    canvasTemp.drawColor(Color.WHITE);
                    canvasTemp.drawBitmap(bmp, 0, 0, null);
                    isSuccess = bmWhiteBG.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    bmWhiteBG.recycle();
                    bmWhiteBG = null;
                }
                out.flush();
                out.close();
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
            } catch (Exception e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
            return false;
        }
    }

    /**
     * Chooses the filter the export draws with. For the white type a non-zero colour replaces
     * every pixel's RGB (multiply 0, add the colour) while alpha keeps the shape, so an opaque
     * grey pixel with colour 0xFFFF0000 becomes pure red; 0 adds no filter. For colored, hue 0
     * paints white, 360 black, 1 to 5 leaves the image unchanged, and any other hue goes to
     * ColorFilterGenerator.adjustHue.
     */
    private void setColorFilterInPaint(Paint mBitmapPaint, String colorType, int colored, int hueP) {
        ColorFilter c1 = null;
        if (colorType.equals("white")) {
            if (colored != 0) {
                c1 = new LightingColorFilter(0, colored);
            }
        } else {
            if (hueP == 0) {
                c1 = new LightingColorFilter(0, 0xFFFFFFFF);
            } else if (hueP == 360) {
                c1 = new LightingColorFilter(0, 0xFF000000);
            } else if (hueP >= 1 && hueP <= 5) {
            } else {
                c1 = ColorFilterGenerator.adjustHue(hueP, "watermark");
            }
        }
        if (c1 != null) {
            mBitmapPaint.setColorFilter(c1);
        }
    }

    /**
     * Shown when the service reports FailedDevice; Close cancels the encode notification and
     * closes this screen.
     */
    final void showDeviceNotSupportedDialog() {
        final Dialog d = new Dialog(AddWatermarkVideo.this, android.R.style.Theme_DeviceDefault_Dialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        d.setContentView(R.layout.pg_dailog);
        TextView p2 = (TextView) d.findViewById(R.id.promp_msg);
        p2.setText(ImageUtils.getSpannableString(this, ttf, getResources().getString(R.string.device_not_supported)));
        p2.setTypeface(ttf);
        TextView p3 = (TextView) d.findViewById(R.id.promp_desc);
        p3.setText(ImageUtils.getSpannableString(this, ttf, getResources().getString(R.string.error_device_description)));
        p3.setTypeface(ttf);
        Button okTxt = (Button) d.findViewById(R.id.btn_ok);
        okTxt.setTypeface(ttf);
        okTxt.setText(getResources().getString(R.string.string_close));
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                try {
                    ((NotificationManager) getApplicationContext().getSystemService(
                            Context.NOTIFICATION_SERVICE)).cancel(notification_id);
                    finish();
                } catch (Exception e) {
                    CrashlyticsTracker.report(e, "Exception");
                    e.printStackTrace();
                }
            }
        });
        Button cancelTxt = (Button) d.findViewById(R.id.btn_cancel);
        cancelTxt.setTypeface(ttf);
        cancelTxt.setVisibility(View.GONE);
        d.show();
    }

    /**
     * Non-cancellable; its only exit is OK, which closes the screen.
     */
    final void showErrorDialog() {
        final Dialog d = new Dialog(AddWatermarkVideo.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.setContentView(R.layout.error_dailog);
        d.setCancelable(false);
        TextView p2 = (TextView) d.findViewById(R.id.promp_msg);
        p2.setTypeface(ttf);
        TextView p3 = (TextView) d.findViewById(R.id.promp_desc);
        p3.setTypeface(ttf);
        Button okTxt = (Button) d.findViewById(R.id.btn_ok);
        okTxt.setTypeface(ttf);
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Reselects the sticker and reopens the colour panel, clearing the locked state set by
     * removeImageViewControll; child 0 must be the sticker.
     */
    final void showLayoutWithBorder() {
        ResizableStickerView r1 = (ResizableStickerView) txt_icon_rel.getChildAt(0);
        r1.setBorderVisibility(true);
        controlls.setBackgroundResource(R.drawable.btn_controlls);
        color_controller.setVisibility(View.VISIBLE);
        isStickerLayVisible = true;
        isLocked = false;
    }

    /**
     * Shown when an encode is already running; OK only dismisses it.
     */
    private void showProcessRunningDialog() {
        Dialog d = new Dialog(AddWatermarkVideo.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.setContentView(R.layout.process_running_dailog);
        d.setCancelable(false);
        TextView p2 = (TextView) d.findViewById(R.id.promp_msg);
        p2.setTypeface(ttf);
        TextView p3 = (TextView) d.findViewById(R.id.promp_desc);
        p3.setTypeface(ttf);
        Button okTxt = (Button) d.findViewById(R.id.btn_ok);
        okTxt.setTypeface(ttf);
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Shown when the service reports Failed; Close ends the screen and cancels the encode
     * notification.
     */
    final void showerrorVideo() {
        Dialog d = new Dialog(AddWatermarkVideo.this, android.R.style.Theme_DeviceDefault_Dialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        d.setContentView(R.layout.pg_dailog);
        TextView p2 = (TextView) d.findViewById(R.id.promp_msg);
        p2.setTypeface(ttf);
        TextView p3 = (TextView) d.findViewById(R.id.promp_desc);
        p3.setTypeface(ttf);
        p3.setText(getResources().getString(R.string.toast_error_reaidng_video));
        Button okTxt = (Button) d.findViewById(R.id.btn_ok);
        okTxt.setTypeface(ttf);
        okTxt.setText(getResources().getString(R.string.string_close));
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ((NotificationManager) getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(notification_id);
            }
        });
        Button cancelTxt = (Button) d.findViewById(R.id.btn_cancel);
        cancelTxt.setTypeface(ttf);
        cancelTxt.setVisibility(View.GONE);
        d.show();
    }

    /**
     * Moves each selected sticker one step in the named direction; any other string moves nothing.
     * Then each child's centre is compared with relativeLayout's centre, and the last child
     * decides the guides. Example: in a 1080-wide layout the centre is 540, so a 200-wide child at
     * x 440 has centre 540, inside the open range 539 to 541, and shows the vertical guide; at x
     * 442 its centre is 542 and it does not.
     */
    final void updatePositionSticker(String position) {
        int count = txt_icon_rel.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = txt_icon_rel.getChildAt(i);
            if (childView instanceof ResizableStickerView) {
                ResizableStickerView r1 = (ResizableStickerView) childView;
                boolean t = r1.getBorderVisbilty();
                if (t) {
                    if (position.equals("incrX")) {
                        r1.incrX();
                    }
                    if (position.equals("decX")) {
                        r1.decX();
                    }
                    if (position.equals("incrY")) {
                        r1.incrY();
                    }
                    if (position.equals("decY")) {
                        r1.decY();
                    }
                }
            }
            boolean isVisbilityX = false;
            boolean isVisbilityY = false;
            float xRel = relativeLayout.getWidth();
            float yRel = relativeLayout.getHeight();
            int wI = childView.getWidth();
            int hI = childView.getHeight();
            int xI = (int) (childView.getX() + wI / 2);
            int yI = (int) (childView.getY() + hI / 2);
            float variance = 1;
            if (xI > (xRel / 2) - variance && xI < (xRel / 2) + variance) {
                isVisbilityX = true;
            }
            if (yI > (yRel / 2) - variance && yI < (yRel / 2) + variance) {
                isVisbilityY = true;
            }
            if (isVisbilityX && isVisbilityY) {
                guideline.setCenterValues(true, true);
            } else if (isVisbilityX) {
                guideline.setCenterValues(true, false);
            } else if (isVisbilityY) {
                guideline.setCenterValues(false, true);
            } else {
                guideline.setCenterValues(false, false);
            }
        }
    }

    /**
     * Snapshots view into an ARGB_8888 bitmap at 4 bytes per pixel; if that fails,
     * OutOfMemoryError included, it retries at ARGB_4444 with 2 bytes per pixel, and a second
     * failure propagates.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception | Error e) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Exit confirmation: No dismisses the dialog and Quit closes the screen.
     */
    public void backShowDialog() {
        final Dialog dailg = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dailg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailg.setCancelable(true);
        dailg.setContentView(R.layout.dialog);
        try {
            if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                FrameLayout adsDialog = (FrameLayout) dailg.findViewById(R.id.dialog_ads);
                adsDialog.addView(nativeFrameLayout);
            }
        } catch (Exception ee) {
            CrashlyticsTracker.report(ee, "Exception");
            ee.printStackTrace();
        }
        TextView p2 = (TextView) dailg.findViewById(R.id.promp_msg);
        p2.setTypeface(ttf);
        TextView p3 = (TextView) dailg.findViewById(R.id.prom_desc);
        p3.setTypeface(ttf);
        Button okTxt = (Button) dailg.findViewById(R.id.btn_no);
        okTxt.setTypeface(ttf);
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailg.dismiss();
            }
        });
        Button cancelTxt = (Button) dailg.findViewById(R.id.btn_quit);
        cancelTxt.setTypeface(ttf);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dailg.dismiss();
            }
        });
        // The animation is set before show so it applies to the opening.
        dailg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
        dailg.show();
        // A view can have only one parent, and the old ad frame remains in the dismissed dialog's
        // layout, so each dismissal makes a new FrameLayout and loads a fresh ad into it for the
        // next time.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            dailg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    nativeFrameLayout = new FrameLayout(AddWatermarkVideo.this);
                    new NativeAdsHelper().loadNativeAd(AddWatermarkVideo.this, nativeFrameLayout, true);
                }
            });
        }
    }

    /**
     * Index of the last child whose border is visible, text or sticker; 0 when none is.
     */
    public int getRemoveBoderPosition() {
        int count = txt_icon_rel.getChildCount();
        int removeBoderPosition = 0;
        for (int k = 0; k < count; k++) {
            View childView = txt_icon_rel.getChildAt(k);
            if (childView instanceof AutofitTextRel) {
                AutofitTextRel r = (AutofitTextRel) childView;
                boolean t = r.getBorderVisibility();
                if (t) {
                    removeBoderPosition = k;
                }
            }
            if (childView instanceof ResizableStickerView) {
                ResizableStickerView r1 = (ResizableStickerView) childView;
                boolean t = r1.getBorderVisbilty();
                if (t) {
                    removeBoderPosition = k;
                }
            }
        }
        return removeBoderPosition;
    }

    @Override
    public byte[] getResBytes(Context context, String fileName) {
        return new byte[0];
    }

    /**
     * Compares serviceClass's name with the class name of each running service that
     * ActivityManager reports.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a colour picked from the image screen: reselects the sticker and resets hue to 1
     * first, since that slider's listener sets colored and colour 0, then switches it to white
     * with the returned colour; a missing extra gives 0, meaning no tint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICKCOLOR_ACTIVITY: {
                    View v = txt_icon_rel.getChildAt(0);
                    if (v instanceof ResizableStickerView) {
                        ResizableStickerView r1 = (ResizableStickerView) v;
                        r1.setBorderVisibility(true);
                        r1.setHueProg(1);
                        hue_seekbar.setProgress(1);
                        r1.setColorType("white");
                        stkrColorSet = data.getIntExtra("color", 0);
                        r1.setColor(stkrColorSet);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit confirmation instead of closing at once.
        backShowDialog();
    }

    /**
     * The sticker reports which centre lines it sits on, and each of these callbacks sets the
     * guides to match.
     */
    @Override
    public void onCenterX(View v) {
        guideline.setCenterValues(true, false);
    }

    @Override
    public void onCenterXY(View v) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onCenterY(View v) {
        guideline.setCenterValues(false, true);
    }

    /**
     * Handles the colour-picker buttons, the opacity reset and the two tabs by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.select_icon_color:
                // The selected index must be read before removeImageViewControll clears every
                // border, since getRemoveBoderPosition finds the child by its border flag.
                int position = getRemoveBoderPosition();
                removeImageViewControll();
                // A static field carries the snapshot to PickColorImageActivity; a null snapshot
                // skips the launch.
                PickColorImageActivity.bitmapImage = viewToBitmap(relativeLayout);
                if (PickColorImageActivity.bitmapImage != null) {
                    Intent intent = new Intent(this, PickColorImageActivity.class);
                    intent.putExtra("way", "stkr");
                    intent.putExtra("visiPosition", position);
                    intent.putExtra("color", stkrColorSet);
                    startActivityForResult(intent, PICKCOLOR_ACTIVITY);
                }
                break;
            case R.id.btn_opct_reset:
                // Reset opacity, hue and tint. The slider resets fire onProgressChanged (alpha
                // 100, and colored with colour 0 if hue moved), after which the sticker is set
                // back to white with colour 0, which the export treats as no filter.
                View v = txt_icon_rel.getChildAt(0);
                if (v instanceof ResizableStickerView) {
                    ResizableStickerView r1 = (ResizableStickerView) v;
                    boolean t = r1.getBorderVisbilty();
                    if (t) {
                        r1.setAlphaProg(100);
                        r1.setHueProg(1);
                        hue_seekbar.setProgress(1);
                        transparency_seekbar.setProgress(100);
                        r1.setColorType("white");
                        stkrColorSet = 0;
                        r1.setColor(stkrColorSet);
                        horizontalPickerColor.setSelectedColor(stkrColorSet);
                    }
                }
                break;
            case R.id.tab_clrs_stkr_op:
                // Colours tab: show the colour panel, hide the controls panel and reselect the
                // sticker.
                tab_cntrl_stkr.setBackgroundResource(R.drawable.tab_bg2);
                tab_clrs_stkr.setBackgroundResource(R.drawable.tab_bg1);
                contrl_txt.setTextColor(getResources().getColor(R.color.white));
                clr_opacity_txt.setTextColor(getResources().getColor(R.color.white));
                cntrls_stkr_lay.setVisibility(View.GONE);
                cntrls_stkrclr_lay.setVisibility(View.VISIBLE);
                showLayoutWithBorder();
                break;
            case R.id.select_icon_colorN:
                // Full colour dialog opened at the current tint; OK applies the colour the same
                // way the palette does, only to a selected sticker.
                new AmbilWarnaDialog(this, stkrColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        View childView = txt_icon_rel.getChildAt(0);
                        if (childView instanceof ResizableStickerView) {
                            ResizableStickerView r1 = (ResizableStickerView) childView;
                            boolean t = r1.getBorderVisbilty();
                            if (t) {
                                r1.setHueProg(1);
                                hue_seekbar.setProgress(1);
                                r1.setColorType("white");
                                stkrColorSet = color;
                                r1.setColor(stkrColorSet);
                            }
                        }
                    }
                }).show();
                break;
            case R.id.tab_cntrls_stkr:
                // Controls tab: show the controls panel, hide the colour panel and reselect the
                // sticker.
                tab_cntrl_stkr.setBackgroundResource(R.drawable.tab_bg1);
                tab_clrs_stkr.setBackgroundResource(R.drawable.tab_bg2);
                contrl_txt.setTextColor(getResources().getColor(R.color.white));
                clr_opacity_txt.setTextColor(getResources().getColor(R.color.white));
                cntrls_stkr_lay.setVisibility(View.VISIBLE);
                cntrls_stkrclr_lay.setVisibility(View.GONE);
                showLayoutWithBorder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_sticker_video_new);
        init();
    }

    @Override
    public void onDelete() {
        // Clears the watermark name when the sticker reports a delete.
        if (watermarkName != null) {
            watermarkName = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws IllegalArgumentException when the receiver was never registered, as
        // when done was not pressed or a service was already running; that case is reported and
        // ignored.
        try {
            getApplicationContext().unregisterReceiver(myBroadcast_watermark);
        } catch (IllegalArgumentException e) {
            CrashlyticsTracker.report(e, "Exception");
        }
        // A save still pending or running is cancelled so it does not finish against a destroyed
        // screen.
        if (saveTemplateAsync != null) {
            if (saveTemplateAsync.getStatus() == AsyncTask.Status.PENDING) {
                saveTemplateAsync.cancel(true);
            }
            if (saveTemplateAsync.getStatus() == AsyncTask.Status.RUNNING) {
                saveTemplateAsync.cancel(true);
            }
        }
        try {
            // Glide clears its disk cache only off the main thread and its memory cache only on
            // it, hence the worker thread for one and the direct call for the other.
            Thread clearCache = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(AddWatermarkVideo.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        CrashlyticsTracker.report(e, "Exception");
                        e.printStackTrace();
                    }
                }
            });
            clearCache.start();
            Glide.get(this).clearMemory();
        } catch (Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
        Constants.freeMemory();
    }

    @Override
    public void onEdit(View v, Uri uri) {

    }

    @Override
    public void onOtherXY(View v) {
        guideline.setCenterValues(false, false);
    }

    /**
     * Fires for user drags and for setProgress calls that change the value. Hue: each selected
     * sticker goes back to colored, its tint and palette choice are cleared to 0, and the new hue
     * is applied. Transparency: the value becomes each selected sticker's alpha.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        switch (id) {
            case R.id.hue_seekbar:
                int k = txt_icon_rel.getChildCount();
                for (int i = 0; i < k; i++) {
                    View v = txt_icon_rel.getChildAt(i);
                    if (v instanceof ResizableStickerView) {
                        ResizableStickerView r1 = (ResizableStickerView) v;
                        boolean t = r1.getBorderVisbilty();
                        if (t) {
                            r1.setColorType("colored");
                            stkrColorSet = 0;
                            r1.setColor(stkrColorSet);
                            horizontalPickerColor.setSelectedColor(stkrColorSet);
                            r1.setHueProgW(progress);
                        }
                    }
                }
                break;
            case R.id.transparency_seekbar: {
                int k1 = txt_icon_rel.getChildCount();
                for (int i = 0; i < k1; i++) {
                    View v = txt_icon_rel.getChildAt(i);
                    if (v instanceof ResizableStickerView) {
                        ResizableStickerView r1 = (ResizableStickerView) v;
                        boolean t = r1.getBorderVisbilty();
                        if (t) {
                            r1.setAlphaProg(progress);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View v) {

    }

    @Override
    public void onRotateMove(View v) {

    }

    @Override
    public void onRotateUp(View v) {

    }

    @Override
    public void onScaleDown(View v) {

    }

    @Override
    public void onScaleMove(View v) {

    }

    @Override
    public void onScaleUp(View v) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onTouchDown(View v) {
        // Touching the sticker clears the locked state and shows the guide; the colour panel hides
        // during the drag if it was open.
        isLocked = false;
        if (guideline.getVisibility() == View.GONE) {
            guideline.setVisibility(View.VISIBLE);
        }
        if (isStickerLayVisible) {
            color_controller.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchMove(View v) {
        if (isStickerLayVisible) {
            color_controller.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchUp(View v) {
        // Lifting hides the guide and reopens the colour panel only if it was open before the
        // drag.
        if (guideline.getVisibility() == View.VISIBLE) {
            guideline.setVisibility(View.GONE);
        }
        if (isStickerLayVisible) {
            color_controller.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deselects every sticker, hides the guide and colour panel, and sets isLocked so the controls
     * button reselects rather than toggles.
     */
    public void removeImageViewControll() {
        int k = txt_icon_rel.getChildCount();
        for (int i = 0; i < k; i++) {
            View v = txt_icon_rel.getChildAt(i);
            if (v instanceof ResizableStickerView) {
                ResizableStickerView r1 = (ResizableStickerView) v;
                r1.setBorderVisibility(false);
            }
        }
        if (guideline.getVisibility() == View.VISIBLE) {
            guideline.setVisibility(View.GONE);
        }
        controlls.setBackgroundResource(R.drawable.btn_controlls_press);
        color_controller.setVisibility(View.GONE);
        isStickerLayVisible = false;
        isLocked = true;
    }

    /**
     * Scales the thumbnail off the main thread behind a spinner, then sizes the preview to it and
     * starts saving the template.
     */
    class CreateWaterMarkAsync extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog ringProgressDialog;

        @Override
        protected Bitmap doInBackground(String... params) {
            decodeBitmap();
            return watermarkBit;
        }

        @Override
        protected void onPostExecute(final Bitmap bm) {
            super.onPostExecute(bm);
            ringProgressDialog.dismiss();
            // The nested post calls run the layout change in later main-thread messages; the size
            // fields they set are read only when done is pressed.
            sourceFrame.post(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bm != null) {
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bm.getWidth(), bm.getHeight());
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                lp.addRule(RelativeLayout.BELOW, R.id.topbar);
                                relativeLayout.setLayoutParams(lp);
                                imageView.setImageBitmap(bm);
                                // org_ sizes come from the unscaled thumbnail and sc_ sizes from
                                // its on-screen copy.
                                org_VW = bitmap.getWidth();
                                org_VH = bitmap.getHeight();
                                sc_VW = bm.getWidth();
                                sc_VH = bm.getHeight();
                            }
                        }
                    });
                }
            });
            // The save starts at once, not after the posted layout work.
            if (bm != null) {
                saveTemplateAsync = new SaveTemplateAsync(templateId);
                saveTemplateAsync.execute();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_error_reaidng_video), Toast.LENGTH_SHORT).show();
                finish();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = new ProgressDialog(AddWatermarkVideo.this, R.style.DialogTheme);
            ringProgressDialog.setMessage(getResources().getString(R.string.server_connect_text));
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.setIndeterminate(true);
            ringProgressDialog.show();
        }
    }


    /**
     * Produces the watermark PNG on a worker thread: it renders the template by id when no image
     * URI was passed, otherwise it loads the image bounded by the screen size, then saves it.
     * Success adds the sticker; failure retries at a smaller size.
     */
    class SaveTemplateAsync extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialogIs;
        int template_id;

        public SaveTemplateAsync(int template_id) {

            this.template_id = template_id;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            try {
                // Only this template branch uses saveImageSize, so the shrinking retries change
                // its output alone.
                if (templatePath == null) {
                    ViewTemplateCanvasFinal templateCanvas = new ViewTemplateCanvasFinal(AddWatermarkVideo.this, centerRelWidth, centerRelWidth,
                            saveImageSize, saveImageSize, null, false, 160);
                    outputBitmap = templateCanvas.getTemplateBitmap(template_id);
                    if (outputBitmap != null) {
                        outputBitmap = ImageUtils.cropBitmapTransparency(outputBitmap);
                    }
                    // A null bitmap makes compress throw inside saveImage's own catch, giving
                    // false and a retry.
                    isSuccess = saveImage(AddWatermarkVideo.this, outputBitmap, true);
                } else {
                    outputBitmap = ImageUtils.getBitmapFromUri(AddWatermarkVideo.this, templatePath,
                            centerRelWidth, centerRelHeight);
                    isSuccess = saveImage(AddWatermarkVideo.this, outputBitmap, true);
                }
            } catch (OutOfMemoryError o) {
                CrashlyticsTracker.report(o, "Exception");
                o.printStackTrace();
            } catch (Exception s) {
                CrashlyticsTracker.report(s, "Exception");
                s.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialogIs.dismiss();
            Constants.freeMemory();
            if (result) {
                addSticker(watermarkPath);
            } else {
                // Retry with a smaller template, up to a few times
                if (countSize != 0) {
                    // Trace from width 1080: failures shrink the size to 864, 691.2, 552.96 and
                    // 442.37; a failure at that last size, with countSize at 4, shows the error
                    // dialog, so five attempts are made in all.
                    if (countSize < 4) {
                        countSize++;
                        saveImageSize = saveImageSize * 80 / 100;
                        saveTemplate();
                    } else {
                        showErrorDialog();
                    }
                } else {
                    countSize++;
                    saveImageSize = saveImageSize * 80 / 100;
                    saveTemplate();
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogIs = new ProgressDialog(AddWatermarkVideo.this, R.style.DialogTheme);
            dialogIs.setMessage(getResources().getString(R.string.processing_text));
            dialogIs.setCancelable(false);
            dialogIs.show();
        }
    }

    /**
     * Log tag for the encode request details.
     */
    private static final String TAG = "video";

    /* ...................................................Receiver Function................................................... */
    BroadcastReceiver myBroadcast_watermark = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread for each progress broadcast from the service; the bundle
            // carries progress, a status string under "time" and the output path under
            // "pathVideo".
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int progress = bundle.getInt("progress");
                String status = bundle.getString("time");
                String videoPath = bundle.getString("pathVideo");
                progressBar.setProgress(progress);
                // Both failure statuses close the progress dialog and delete the partial output,
                // which deleteFile limits to the output folder.
                if (status.equals("Failed")) {
                    videoProcessdialog.dismiss();
                    if (videoPath != null) {
                        deleteFile(Uri.parse(videoPath));
                    }
                    showerrorVideo();
                } else if (status.equals("FailedDevice")) {
                    videoProcessdialog.dismiss();
                    if (videoPath != null) {
                        deleteFile(Uri.parse(videoPath));
                    }
                    showDeviceNotSupportedDialog();
                } else {
                    String monit = status + " :  " + progress + "/100";
                    process_txt.setText(status);
                    // Completion needs both the service's "complete" text and progress 100.
                    if (status.equals(getResources().getString(R.string.complete)) && progress == 100) {
                        // On completion the notification is cancelled and the share screen opens
                        // with the output path; this screen is not finished and stays beneath it.
                        Intent shareIntent = null;
                        process_txt.setText(getResources().getString(R.string.completed));
                        videoProcessdialog.dismiss();
                        ((NotificationManager) getApplicationContext().getSystemService(
                                Context.NOTIFICATION_SERVICE)).cancel(notification_id);
                        shareIntent = new Intent(AddWatermarkVideo.this, ShareActivity.class);
                        shareIntent.putExtra("WhichActivity", "watermark");
                        shareIntent.putExtra("uri", videoPath);
                        startActivity(shareIntent);
                    }
                }
            }
        }
    };

}
