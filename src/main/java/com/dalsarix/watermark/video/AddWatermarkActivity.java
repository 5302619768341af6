/*
 * Lets the user place a watermark on each image of a list in one of three modes: a draggable
 * sticker, a repeated tile pattern, or a centred mark joined to the image edges by four lines in a
 * cross or plus layout. Slider and colour handlers update the tile_* and cross_* fields and redraw
 * the preview in wm_image. Once isWmApplied is set, they also copy the same values into the
 * WatermarkInfo at currentIndex in wmInfoList, which stays matched to uriArrayList by index. OK
 * registers a progress receiver, sends the list to WatermarkProcessingService and shows a progress
 * dialog. onDestroy unregisters the receiver and clears temporary files.
 */
package com.dalsarix.watermark.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennotro.demo.view.ColorFilterGenerator;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.GuidelineImageView;
import com.dalsarix.watermark.gallery.ParcelableUri;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.main.PickColorImageActivity;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.utility.WatermarkInfo;
import com.dalsarix.watermark.video_service.WatermarkProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Handles clicks for every button registered with it and the sticker view's touch callbacks. Of
 * those callbacks, only touch down, touch up and the four centring callbacks act; getResBytes
 * returns a value and the rest are empty.
 */
public class AddWatermarkActivity extends Activity
        implements View.OnClickListener, ResizableStickerView.TouchEventListener {

    /**
     * Request code for PickColorImageActivity. onActivityResult ignores results that carry any
     * other code or a non-OK result.
     */
    private static final int PICKCOLOR_ACTIVITY = 889;
    /**
     * Folder under the public DCIM directory. saveImage writes into its .temp subfolder, and
     * onDestroy empties that subfolder.
     */
    private final String DIR_NAME = "Add Watermark";
    /**
     * Images to watermark, taken from the ParcelableUri extra in onCreate and left null when that
     * extra is missing. Its size bounds currentIndex and sets the progress dialog's maximum.
     */
    ArrayList<Uri> uriArrayList = null;
    /**
     * One WatermarkInfo per image, matched to uriArrayList by index. Every writer replaces or
     * edits the entry at currentIndex, so an entry must already exist there. onTouchUp skips its
     * write while the list is still null.
     */
    ArrayList<WatermarkInfo> wmInfoList = null;
    ImageView image;
    /**
     * Template id and URI from the launching intent. Each saved WatermarkInfo carries the id and
     * the URI resolved to a file path through ImageUtils.getRealPathFromURI, or null when no URI
     * came in.
     */
    int templateId = 0;
    Uri templatePath = null;
    /**
     * Index of the image on screen. The prev and next handlers keep it between 0 and
     * uriArrayList.size() - 1.
     */
    int currentIndex = 0;
    float screenWidth = 0;
    float screenHeight = 0;
    SharedPreferences preferences;
    RelativeLayout main_rel;
    private RelativeLayout wm_control_lay;
    ImageView wm_image;
    ImageButton btn_next, btn_prev;
    private RelativeLayout parent_rel;
    RelativeLayout txt_stkr_rel;
    /**
     * Path of the PNG last written by saveImage. addSticker stores it in each new sticker's
     * ComponentInfo.
     */
    String watermarkPath = null;
    /**
     * wmModeName starts as "FREESTYLE" and is set to "CROSS" or "TILE" by the switch methods.
     * crossModeName is set to "CROSS" or "PLUS" and picks which line layout the cross panel draws.
     */
    String wmModeName = "FREESTYLE", crossModeName = "CROSS";
    /**
     * Gate on most writes into wmInfoList. While it is false, slider, colour and reset edits
     * change only the on-screen preview.
     */
    boolean isWmApplied = false;
    /**
     * Replaced by the screen width in onCreate.
     */
    float saveImageSize = 512f;
    LineColorPicker horizontalPickerColor;
    int countSize = 0;
    /**
     * Current tile and cross settings, shared by the slider handlers, the colour handlers and the
     * drawing methods. Sizes are percentages of the image's shorter side. Transparencies are
     * fractions from 0 to 1 (slider value / 100). The tile margin is the tile's scale inside its
     * cell in tenths. Rotations are slider values passed through JniUtils.getRealRotationJni
     * before drawing.
     */
    float tile_size_prog = 50,
            tile_rotation_prog = 135, tile_margin_prog = 5,
            tile_transparency_prog = 0.5f, cross_size_prog = 50,
            cross_rotation_prog = 180, cross_transparency_prog = 0.5f;
    /**
     * Either "colored" or "white". With "white", setColorFilterInPaint paints the mark in one flat
     * colour taken from tile_color or cross_color, and the hue is not read.
     */
    String tile_colorType = "colored", cross_colorType = "colored";
    /**
     * Hue codes read by setColorFilterInPaint: 0 gives white, 360 gives black, 1 to 5 keeps the
     * mark's own colours, and any other value goes to ColorFilterGenerator.adjustHue. A colour of
     * 0 means no flat colour.
     */
    int tile_hue = 1, cross_hue = 1, tile_color = 0, cross_color = 0;
    private Button control_btn_stkr;
    /**
     * Buttons for the two cross layouts. Whichever layout is active gets the selected background
     * and the other gets the unselected one.
     */
    Button cross_style, plus_style;
    private SeekBar tile_seekbar;
    private SeekBar tile_rotation, tile_margin_seekbar, tile_transparency,
            cross_size_seekbar, cross_rotation_seekbar,
            cross_transparency_seekbar;
    SeekBar tile_hue_seekbar, cross_hue_seekbar;
    /**
     * Both views are looked up in the progress dialog each time processvideoWithService builds it.
     */
    ProgressBar progressBar;
    TextView process_txt;
    private LineColorPicker horizontalPickerColor_tile,
            horizontalPickerColor_cross;
    LinearLayout free_layout, tile_layout, cross_layout, lay_freestyle, lay_tile, lay_cross;
    SeekBar seek_hue, seek_opacity;
    /**
     * Centring guide, visible only while a sticker is being dragged.
     */
    private GuidelineImageView guideline;
    /**
     * Holds the last image-loading task started by onCreate or switchToFreeMode.
     */
    private AddWatermarkActivity$LoadImageUriWithWatermark imageAsync = null;
    /**
     * imageBitmap is the current photo and sets the size of every preview and of each stored
     * WatermarkInfo. res_uri_bitmap is the watermark source. Every drawing method reads both, so
     * none of them may run before both hold bitmaps.
     */
    Bitmap imageBitmap = null;
    Bitmap res_uri_bitmap = null;
    /**
     * Read from preferences in onCreate. When true and more than one image is queued, the proceed
     * button first shows the instruction dialog.
     */
    boolean showIntructionDialog = true;
    /**
     * Created in onCreate only when ads are not disabled. backShowDialog reads it under the same
     * preference check, so the two checks must stay in step.
     */
    FrameLayout nativeFrameLayout;
    SharedPreferences remove_ad_pref;
    /**
     * Played on btn_prev the first time the user moves forward, guarded by isLeftAnimDone.
     */
    Animation shake;
    int notification_id = 786;
    /**
     * Progress dialog built by processvideoWithService. myBroadcast_watermark dismisses it or
     * updates its text and bar.
     */
    Dialog videoProcessdialog;
    boolean isLeftAnimDone = false;
    /**
     * Set when the user hides the control panel with its toggle. While it is set, dragging a
     * sticker no longer hides and reopens the panel.
     */
    boolean isControlLayLocked = false;
    /**
     * Hex colour strings, parsed with Color.parseColor in onCreate and shared by all three line
     * colour pickers.
     */
    String[] pallete = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333",
            "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#b8860b",
            "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32",
            "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666",
            "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033",
            "#cc0033"};

    /**
     * Last flat colour chosen for the sticker, reset to 0 by the sticker reset while the list
     * exists. It is sent to PickColorImageActivity and is the starting colour of all three
     * AmbilWarna dialogs.
     */
    int stkrColorSet = 0;

    final void addSticker(String img) {
        // At most one sticker is added. Once a list exists, the sticker is also stored for the
        // current image.
        if (txt_stkr_rel.getChildCount() == 0) {
            ComponentInfo component_info = new ComponentInfo();

            // The sticker is a square of 140dp, capped by the image height, and centred on the
            // image. For a 1080x720 image where 140dp is 420px, the bound stays 420, so x = 540 -
            // 210 = 330 and y = 360 - 210 = 150 are the top-left corner.
            int defaultBoundX = ImageUtils.dpToPx(this, 140);
            if (defaultBoundX > imageBitmap.getHeight())
                defaultBoundX = imageBitmap.getHeight();
            int defaultBoundY = defaultBoundX;

            int xPos = (imageBitmap.getWidth() / 2) - (defaultBoundX / 2);
            int yPos = (imageBitmap.getHeight() / 2) - (defaultBoundY / 2);

            component_info.setPOS_X(xPos);
            component_info.setPOS_Y(yPos);
            component_info.setWIDTH(defaultBoundX);
            component_info.setHEIGHT(defaultBoundY);
            component_info.setROTATION(0);
            component_info.setRES_ID(img);
            component_info.setTYPE("WATERMARK");
            component_info.setCOLORTYPE("colored");
            component_info.setSTC_OPACITY(100);
            component_info.setSTC_COLOR(0);
            // The sticker starts with whatever hue the freestyle slider currently shows; colour
            // starts at 0 and opacity at 100.
            component_info.setSTC_HUE(seek_hue.getProgress());
            component_info.setFIELD_TWO("0,0");
            component_info.setXRotateProg(45);
            component_info.setYRotateProg(45);
            component_info.setZRotateProg(180);
            component_info.setScaleProg(10);
            component_info.setSTKR_PATH(watermarkPath);

            ResizableStickerView drawableStickerView = new ResizableStickerView(this);
            // Limits the sticker's movement and size to the image dimensions rather than to the
            // view's.
            drawableStickerView.setMainLayoutWH(imageBitmap.getWidth(), imageBitmap.getHeight());
            drawableStickerView.setComponentInfo(component_info);
            drawableStickerView.setBorderVisibility(true);
            showControlLayout(true);
            txt_stkr_rel.addView(drawableStickerView);
            // The touch listener is attached after addView. Its onTouchUp records the sticker's
            // placement into wmInfoList.
            drawableStickerView.setOnTouchCallbackListener(this);
        }

        if (isWmApplied) {
            // post queues the selection on the UI thread, so it runs after this call returns and
            // the new child is already in txt_stkr_rel.
            txt_stkr_rel.post(new SelectFirstStickerRunnable(this));
        }
    }

    // Plus style
    final Bitmap createPlusBitmaponCanvas(Bitmap dst, Bitmap src, float dstWidth,
                                          float angle, float opaValue, int hue, int mainColor,
                                          String colorType) {
        // Returns a new bitmap with dst copied in, src drawn centred over it, and a line from the
        // middle of each image edge to the middle of the matching side of the mark. src is first
        // resized to a square whose side is dst's shorter side, so dstWidth works as a percentage
        // of that side.
        int dSize = 0;
        if (dst.getWidth() < dst.getHeight())
            dSize = dst.getWidth();
        else
            dSize = dst.getHeight();
        src = ImageUtils.resizeBitmap(src, dSize, dSize);

        Matrix transform = new Matrix();
        int dWidth = dst.getWidth();
        int dHeight = dst.getHeight();
        int sWidth = src.getWidth();
        int sHeight = src.getHeight();
        // These halves use integer division before widening to float, so odd sizes round down: a
        // width of 601 gives 300.
        float dx = dWidth / 2;
        float dy = dHeight / 2;
        float sx = sWidth / 2;
        float sy = sHeight / 2;
        float widthRatio = dstWidth / 100;
        float realAngle = angle;

        realAngle = JniUtils.getRealRotationJni((int) angle);

        // Rotate about the mark's centre, scale about the same point, then move that centre onto
        // dst's centre. For a 600x800 dst, src becomes 600x600 (sx = sy = 300), dx = 300 and dy =
        // 400. At size 50 the scale is 0.5 and the translation is (0, 100), which gives a 300x300
        // mark centred at (300, 400).
        transform.preRotate(realAngle, sx, sy);
        transform.postScale(widthRatio, widthRatio, sx, sy);
        transform.postTranslate(dx - sx, dy - sy);

        // Setup paint
        Paint linePaint = new Paint();
        // The lines use the bg_lite_color resource and a 5dp stroke. Only the mark's paint gets
        // the opacity and colour filter; the lines are drawn without them.
        linePaint.setColor(getResources().getColor(R.color.bg_lite_color));
        ImageUtils imgUtils = new ImageUtils();
        linePaint.setStrokeWidth(imgUtils.dpToPx(getApplicationContext(), 5));
        linePaint.setAntiAlias(true);

        Paint paint = new Paint();
        // An opacity of 0.5 gives alpha (int) 127.5 = 127. The filter then follows the colorType
        // and hue rules of setColorFilterInPaint.
        paint.setAlpha((int) (255 * opaValue));
        paint.setFilterBitmap(true);
        setColorFilterInPaint(paint, colorType, mainColor, hue);
        // Create a new image with the same size
        Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);

        // Draw background image
        mCanvas.drawBitmap(dst, 0, 0, null);

        // Draw scaled bitmap with related scales and rotation
        mCanvas.drawBitmap(src, transform, paint);

        // Draw lines from the edge midpoints to the watermark
        float totWidth = sWidth * widthRatio;
        // The line ends use the scaled mark's unrotated square, so at any rotation they meet where
        // its sides would lie before rotating. In the 600x800 example the square is 300x300 with
        // its top-left corner at (150, 250).
        float totHeight = sHeight * widthRatio;

        float mx = totWidth / 2;
        float my = totHeight / 2;

        float topLeftxL = dx - mx;
        float topLeftyL = dy - my;

        // In the example the top line runs from (300, 0) to (300, 250). The following calls join
        // the right, bottom and left edge midpoints to (450, 400), (300, 550) and (150, 400).
        mCanvas.drawLine(dx, 0, topLeftxL + mx, topLeftyL, linePaint);

        mCanvas.drawLine(dWidth, dy, topLeftxL + totWidth, topLeftyL + my,
                linePaint);

        mCanvas.drawLine(dx, dHeight, topLeftxL + mx, topLeftyL + totHeight,
                linePaint);

        mCanvas.drawLine(0, dy, topLeftxL, topLeftyL + my, linePaint);

        return result;
    }

    /**
     * Uses the same resizing, transform, paints and background copy as createPlusBitmaponCanvas.
     * The four lines, however, run from the image corners to the corners of the scaled mark's
     * unrotated square.
     */
    final Bitmap createcrossBitmaponCanvas(Bitmap dst, Bitmap src, float dstWidth,
                                           float angle, float opaValue, int hue, int mainColor,
                                           String colorType) {
        int dSize = 0;
        if (dst.getWidth() < dst.getHeight())
            dSize = dst.getWidth();
        else
            dSize = dst.getHeight();
        // The mark is sized from dst's shorter side, so a 50% cross takes half that side on both
        // portrait and landscape images.
        src = ImageUtils.resizeBitmap(src, dSize, dSize);

        Matrix transform = new Matrix();
        int dWidth = dst.getWidth();
        int dHeight = dst.getHeight();
        int sWidth = src.getWidth();
        int sHeight = src.getHeight();
        float dx = dWidth / 2;
        float dy = dHeight / 2;
        float sx = sWidth / 2;
        float sy = sHeight / 2;
        float widthRatio = dstWidth / 100;

        float realAngle = angle;

        realAngle = JniUtils.getRealRotationJni((int) angle);

        transform.preRotate(realAngle, sx, sy);
        transform.postScale(widthRatio, widthRatio, sx, sy);
        transform.postTranslate(dx - sx, dy - sy);

        // Setup paint
        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.bg_lite_color));
        ImageUtils imgUtils = new ImageUtils();
        linePaint.setStrokeWidth(imgUtils.dpToPx(getApplicationContext(), 5));
        linePaint.setAntiAlias(true);

        Paint paint = new Paint();
        paint.setAlpha((int) (255 * opaValue));
        paint.setFilterBitmap(true);
        setColorFilterInPaint(paint, colorType, mainColor, hue);
        // Create a new image with the same size
        Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);

        // Draw background image
        mCanvas.drawBitmap(dst, 0, 0, null);

        // Draw scaled bitmap with related scales and rotation
        mCanvas.drawBitmap(src, transform, paint);

        // Draw lines from the image corners to the watermark corners
        float totWidth = sWidth * widthRatio;
        float totHeight = sHeight * widthRatio;

        // For the 600x800, size 50 example the square's top-left corner is (150, 250). The lines
        // then run (0,0)-(150,250), (600,0)-(450,250), (600,800)-(450,550) and (0,800)-(150,550).
        float topLeftx = dx - totWidth / 2;
        float topLefty = dy - totHeight / 2;

        mCanvas.drawLine(0, 0, topLeftx, topLefty, linePaint);

        mCanvas.drawLine(dWidth, 0, topLeftx + totWidth, topLefty, linePaint);

        mCanvas.drawLine(dWidth, dHeight, topLeftx + totWidth,
                topLefty + totHeight, linePaint);

        mCanvas.drawLine(0, dHeight, topLeftx, topLefty + totHeight, linePaint);

        return result;
    }

    private int getCurrentGrid(int lastPosX, int lastPosY, int mainWidth,
                               int mainHeight) {

        int grid = 1;
        float widthBound = mainWidth / 3f;
        float heightBound = mainHeight / 3f;

        RectF rect1 = new RectF(-10000, -10000, widthBound, heightBound);
        if (rect1.contains(lastPosX, lastPosY)) {
            grid = 1;
            return grid;
        }

        RectF rect2 = new RectF(widthBound, -10000, 2 * widthBound,
                heightBound);
        if (rect2.contains(lastPosX, lastPosY)) {
            grid = 2;
            return grid;
        }

        RectF rect3 = new RectF(2 * widthBound, -10000, 3 * widthBound
                + 10000, heightBound);
        if (rect3.contains(lastPosX, lastPosY)) {
            grid = 3;
            return grid;
        }

        RectF rect4 = new RectF(-10000, heightBound, widthBound,
                2 * heightBound);
        if (rect4.contains(lastPosX, lastPosY)) {
            grid = 4;
            return grid;
        }

        RectF rect5 = new RectF(widthBound, heightBound, 2 * widthBound,
                2 * heightBound);
        if (rect5.contains(lastPosX, lastPosY)) {
            grid = 5;
            return grid;
        }

        RectF rect6 = new RectF(2 * widthBound, heightBound, 3 * widthBound
                + 10000, 2 * heightBound);
        if (rect6.contains(lastPosX, lastPosY)) {
            grid = 6;
            return grid;
        }

        RectF rect7 = new RectF(-10000, 2 * heightBound, widthBound,
                3 * heightBound + 10000);
        if (rect7.contains(lastPosX, lastPosY)) {
            grid = 7;
            return grid;
        }

        RectF rect8 = new RectF(widthBound, 2 * heightBound, 2 * widthBound,
                3 * heightBound + 10000);
        if (rect8.contains(lastPosX, lastPosY)) {
            grid = 8;
            return grid;
        }

        RectF rect9 = new RectF(2 * widthBound, 2 * heightBound, 3
                * widthBound + 10000, 3 * heightBound + 10000);
        if (rect9.contains(lastPosX, lastPosY)) {
            grid = 9;
            return grid;
        }
        return grid;
    }

    /**
     * Returns a new bitmap of the image's size that is transparent except for a rotated, repeated
     * pattern of tile. bitmap supplies only the size and is not drawn into the result. widthRatio
     * is the tile's side as a percentage of bitmap's shorter side.
     */
    final Bitmap getTiledBitmap(Bitmap bitmap, Bitmap tile,
                                float widthRatio, float margin, float angle, float opaValue, int hue, int mainColor,
                                String colorType) {

        int dSize = 0;
        if (bitmap.getWidth() < bitmap.getHeight())
            dSize = bitmap.getWidth();
        else
            dSize = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The tile texture is drawn into a square whose side is the image diagonal, centred on the
        // image, so that the texture still covers every corner after the canvas is rotated by any
        // angle. For a 600x800 image the diagonal is 1000, padVertical is (1000-800)/2 = 100 and
        // padHorizontal is (1000-600)/2 = 200. That gives the rect (-200, -100, 800, 900), a
        // 1000x1000 square around the image.
        int diagonal = (int) Math.sqrt((bitmap.getWidth() * bitmap
                .getWidth())
                + (bitmap.getHeight() * bitmap.getHeight()));

        int scalePercent = 100;
        int padVertical = (diagonal - bitmap.getHeight()) / 2;
        int padHorizontal = (diagonal - bitmap.getWidth()) / 2;

        // Covers the whole image even when the canvas is rotated
        Rect rect = new Rect(-padHorizontal, -padVertical, bitmap.getWidth() + padHorizontal,
                bitmap.getHeight() + padVertical);

        Paint paintTex = new Paint();
        Paint tilePaint = new Paint();
        tilePaint.setFilterBitmap(true);
        setColorFilterInPaint(tilePaint, colorType, mainColor, hue);

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inScaled = false;

        // For a 600x800 image at size 50: dSize is 600, so the tile is resized to 300x300 and each
        // cell of the pattern is 300 pixels wide.
        int changeDim = (int) ((widthRatio / scalePercent) * dSize);

        tile = ImageUtils.resizeBitmap(tile, changeDim, changeDim);

        Bitmap tileCell = Bitmap.createBitmap(
                tile.getWidth(),
                tile.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tileCanvas = new Canvas(tileCell);
        Log.d("tile", " make bitmap   " + margin);
        // The tile is drawn into its cell scaled by margin / 10 about the cell centre. Margin 5
        // gives scale 0.5: a 150x150 mark in a 300x300 cell, with 75 transparent pixels on each
        // side that become the gap between repeats. At 10 the mark fills the cell, above 10 its
        // edges are cut off, and at 0 the cell stays empty.
        float scale = margin / 10f;
        matrix.postScale(scale, scale,
                tileCell.getWidth() / 2, tileCell.getHeight() / 2);
        tileCanvas.drawBitmap(tile, matrix, tilePaint);

        // REPEAT in both directions makes the cell repeat across the whole area that drawRect
        // covers, measured in the rotated canvas coordinates.
        BitmapShader shader = new BitmapShader(tileCell,
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        paintTex.setShader(shader);
        paintTex.setFilterBitmap(true);

        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(finalBitmap);

        // Draw the repeated tile texture rotated around the image center
        float realAngle = 0;

        realAngle = JniUtils.getRealRotationJni((int) angle);

        // Rotating the canvas before drawing turns the whole pattern about the image centre, while
        // the padded square still reaches every corner of the result.
        tempCanvas.rotate(realAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        tempCanvas.drawRect(rect, paintTex);
        return finalBitmap;
    }

    /**
     * Builds and shows the progress dialog after the service has been started. Back presses and
     * outside taps cannot dismiss it. The bar's maximum is the image count, so progress values
     * count images.
     */
    private void processvideoWithService() {
        videoProcessdialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        videoProcessdialog.setContentView(R.layout.videoprocess_dialog);
        videoProcessdialog.setCancelable(false);
        process_txt = (TextView) videoProcessdialog.findViewById(R.id.videoprocesstxt);
        progressBar = (ProgressBar) videoProcessdialog.findViewById(R.id.progressbar);
        progressBar.setProgress(0);
        progressBar.setMax(uriArrayList.size());
        Button video_cancel_progressbtn = (Button) videoProcessdialog.findViewById(R.id.video_cancel_progressbtn);
        // Cancel closes the dialog, and stops WatermarkProcessingService only when the
        // running-service check finds it.
        video_cancel_progressbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoProcessdialog.dismiss();
                if (isMyServiceRunning(WatermarkProcessingService.class)) {
                    stopService(new Intent(getApplicationContext(), WatermarkProcessingService.class));
                    Log.e("Service", "Stopped");
                } else {
                    Log.i("Service", "Not running");
                }
            }
        });
        videoProcessdialog.findViewById(R.id.btn_home).setOnClickListener(new GoHomeClickListener(this));
        videoProcessdialog.show();
    }

    /**
     * Registered on the application context when OK starts the service, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver exportProgressReceiver = new ExportProgressReceiver(this);

    private BroadcastReceiver myBroadcast_watermark = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The last image ends the run. Otherwise the extras drive the progress, falling back
            // to 1 of uriArrayList.size() when they are absent.
            if (intent.getIntExtra("progress", 1) == intent.getIntExtra("max", uriArrayList.size())) {
                if (videoProcessdialog.isShowing())
                    videoProcessdialog.dismiss();
            } else {

                int value = intent.getIntExtra("progress", 1);
                int totalVideos = intent.getIntExtra("max",
                        uriArrayList.size());
                // With progress 3 and max 10, the text reads "Please wait...3/10" and the bar
                // stands at 3.
                process_txt.setText("Please wait..." + value + "/"
                        + totalVideos);
                progressBar.setProgress(value);
            }

        }
    };


    /**
     * Scans the running-service list for an entry whose class name equals serviceClass's name, and
     * returns false when none matches.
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
     * Writes bitmap as a PNG to DCIM/Add Watermark/.temp/video_watermark.png, replacing the
     * previous file, and returns whether compression succeeded. If the folder cannot be created,
     * it shows a toast and returns false. Any exception is reported and also yields false.
     */
    final boolean saveImage(Activity context, Bitmap bitmap) {
        try {
            File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File myDir = new File(file1, "/" + DIR_NAME + "/.temp");

            if (!myDir.exists()) {
                boolean success = myDir.mkdirs();
                if (!success) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.unable_to_create_folder),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            // The file name is fixed, so each call overwrites the previous watermark image.
            String fname = "video_watermark" + ".png";

            String imagePath = myDir.getPath() + File.separator + fname;
            File file = new File(imagePath);

            // watermarkPath is set before writing, so it points at this file even when the write
            // then fails.
            watermarkPath = file.getPath();
            if (file.exists())
                file.delete();

            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality value 100. The later close from
                // try-with-resources does nothing on a stream that is already closed.
                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // updating the media gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return success;

            } catch (Exception e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }

        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns an empty array for every id.
     */
    @Override
    public byte[] getResBytes(Context context, String id) {
        return new byte[0];
    }

    /**
     * Chooses a colour filter for paint from colorType, color and hue, and leaves paint without a
     * filter when no rule applies.
     */
    private void setColorFilterInPaint(Paint paint, String colorType,
                                       int color, int hue) {

        ColorFilter filter = null;
        // With "white" and a non-zero colour, LightingColorFilter multiplies every colour channel
        // by 0 and adds color. Each pixel takes that one colour while its alpha is left alone, so
        // the mark keeps its shape. A colour of 0 leaves the mark unchanged.
        if (colorType.equals("white")) {
            if (color != 0)
                filter = new LightingColorFilter(0x000000, color);
        } else {

            // Any other colorType uses the hue code. Hue 0 adds full white and 360 adds nothing
            // after zeroing, giving a white or black silhouette. Hues 1 to 5 get no filter, and
            // any other value, negatives included, goes to ColorFilterGenerator.adjustHue.
            if (hue == 0)
                filter = new LightingColorFilter(0x000000, 0xffffffff);
            else if (hue == 360) {
                filter = new LightingColorFilter(0x000000, 0xff000000);
            } else if (hue < 1 || hue > 5) {
                filter = ColorFilterGenerator.adjustHue(hue,
                        "watermark");
            }
        }
        if (filter != null)
            paint.setColorFilter(filter);

    }

    /**
     * Hides all three panels and clears all three tab backgrounds, then shows and highlights the
     * one matching id and switches the preview into that mode. Any other id leaves every panel
     * hidden.
     */
    private void setFooterTabSelected(int id) {
        free_layout.setVisibility(View.GONE);
        tile_layout.setVisibility(View.GONE);
        cross_layout.setVisibility(View.GONE);

        lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
        lay_tile.setBackgroundColor(Color.TRANSPARENT);
        lay_cross.setBackgroundColor(Color.TRANSPARENT);
        switch (id) {
            case R.id.tile_lay:
                tile_layout.setVisibility(View.VISIBLE);
                lay_tile.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_select_tab_color));
                // Only the tile and cross tabs reopen the control panel; the freestyle tab leaves
                // its visibility as it was.
                switchToTileMode();
                showControlLayout(true);
                break;

            case R.id.cross_lay:
                switchToCrossMode();
                cross_layout.setVisibility(View.VISIBLE);
                lay_cross.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_select_tab_color));
                showControlLayout(true);
                break;
            case R.id.freestyle_lay:
                free_layout.setVisibility(View.VISIBLE);
                lay_freestyle.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_select_tab_color));
                switchToFreeMode();
                break;

            default:
                break;
        }

    }

    /**
     * Shows or hides the settings panel and swaps the toggle button's arrow icon to match.
     */
    final void showControlLayout(boolean status) {
        if (status) {
            wm_control_lay.setVisibility(View.VISIBLE);
            control_btn_stkr.setBackgroundResource(R.drawable.layer_up_arrow_icon);
        } else {
            wm_control_lay.setVisibility(View.GONE);
            control_btn_stkr.setBackgroundResource(R.drawable.layer_arrow_down_icon);
        }
    }

    /**
     * Shows a dialog that back presses and outside taps cannot close. Its OK button is handled by
     * an ErrorFinishClickListener that is given the dialog.
     */
    final void showErrorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.image_not_proper_dialog);
        dialog.setCancelable(false);
        Button ok = (Button) dialog.findViewById(R.id.okdialog);
        ok.setOnClickListener(new ErrorFinishClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Reached only from the proceed button, when the preference allows it and more than one image
     * is queued. The checkbox uses the app's text typeface.
     */
    private void showInstructionDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.instructions_dialog_two);
        final CheckBox chkbox_show = (CheckBox) dialog.findViewById(R.id.showagain_chkbox);
        chkbox_show.setTypeface(Constants.getTextTypeface(this));

        Button ok = (Button) dialog.findViewById(R.id.okdialog);
        // The checkbox means "don't show again". The list is built right after, whatever the
        // choice.
        ok.setOnClickListener(new InstructionClickListener(this, dialog, chkbox_show));

        dialog.show();
    }

    /**
     * Redraws the preview in the current cross layout and records cross as the mode. Any
     * crossModeName other than "CROSS" draws the plus layout, and the two style buttons are
     * highlighted to match.
     */
    final void switchToCrossMode() {
        if (!"CROSS".equals(crossModeName)) {
            Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap,
                    res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                    cross_transparency_prog, cross_hue, cross_color,
                    cross_colorType);
            if (stickerMap != null) {
                // Removing the sticker views leaves only the cross preview on screen. The preview
                // bitmap already carries its opacity, so the view alpha goes back to 1.
                txt_stkr_rel.removeAllViews();
                wm_image.setImageBitmap(stickerMap);
                wm_image.setAlpha(1f);
                cross_style.setBackgroundResource(R.drawable.cross_style_not_selected_btn);
                plus_style.setBackgroundResource(R.drawable.plus_style_selected_btn);
                // The sliders are set from the stored values, so the tab shows the settings last
                // used. A transparency of 0.5 shows as 50.
                cross_size_seekbar.setProgress((int) cross_size_prog);
                cross_transparency_seekbar
                        .setProgress((int) (cross_transparency_prog * 100));
                cross_rotation_seekbar.setProgress((int) cross_rotation_prog);
            }
        } else {

            Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                    res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                    cross_transparency_prog, cross_hue, cross_color,
                    cross_colorType);
            if (stickerMap != null) {
                txt_stkr_rel.removeAllViews();
                wm_image.setImageBitmap(stickerMap);
                wm_image.setAlpha(1f);
                cross_style.setBackgroundResource(R.drawable.cross_style_selected_btn);
                plus_style.setBackgroundResource(R.drawable.plus_style_not_selected_btn);
                cross_size_seekbar.setProgress((int) cross_size_prog);
                cross_transparency_seekbar
                        .setProgress((int) (cross_transparency_prog * 100));
                cross_rotation_seekbar.setProgress((int) cross_rotation_prog);
            }
        }
        // Set after drawing, then written into the current entry by updateWatermarkInfo when
        // isWmApplied is true.
        wmModeName = "CROSS";
        updateWatermarkInfo();
    }

    // Freestyle mode
    private void switchToFreeMode() {
        // Reloads the current image through a new AddWatermarkActivity$LoadImageUriWithWatermark
        // task, replacing the reference in imageAsync.
        imageAsync = new AddWatermarkActivity$LoadImageUriWithWatermark(this);
        imageAsync.execute();
    }

    // Tile style
    final void switchToTileMode() {
        // Draws the tile pattern for the current settings. Only when a bitmap is produced does it
        // clear the stickers, record "TILE" and sync the sliders. Tile transparency is applied as
        // wm_image's alpha, so 0.5 makes the whole pattern half transparent.
        Bitmap stickerBitmap = getTiledBitmap(imageBitmap, res_uri_bitmap,
                tile_size_prog, tile_margin_prog, tile_rotation_prog,
                tile_transparency_prog, tile_hue, tile_color, tile_colorType);
        if (stickerBitmap != null) {
            txt_stkr_rel.removeAllViews();
            wm_image.setImageBitmap(stickerBitmap);
            wmModeName = "TILE";
            wm_image.setAlpha(tile_transparency_prog);
            tile_seekbar.setProgress((int) tile_size_prog);
            tile_rotation.setProgress((int) tile_rotation_prog);
            tile_margin_seekbar.setProgress((int) (tile_margin_prog));
            tile_transparency.setProgress((int) (tile_transparency_prog * 100));
        }
        // Runs even when no bitmap was produced, and then stores whichever mode was current.
        updateWatermarkInfo();

    }

    /**
     * Replaces the entry at currentIndex with a WatermarkInfo holding every tile and cross
     * setting, grid 1 and no sticker ComponentInfo. It runs only once isWmApplied is set. It needs
     * an entry at currentIndex, since ArrayList.set throws IndexOutOfBoundsException otherwise.
     */
    private void updateWatermarkInfo() {
        if (isWmApplied) {
            int mainWidth = imageBitmap.getWidth();
            int mainHeight = imageBitmap.getHeight();
            String realPath = null;
            if (templatePath != null)
                realPath = ImageUtils.getRealPathFromURI(templatePath, this);

            WatermarkInfo watermarkInfo = (new WatermarkInfo(templateId,
                    mainWidth, mainHeight, 1, uriArrayList.get(currentIndex), realPath, null,
                    wmModeName, crossModeName, tile_size_prog,
                    tile_rotation_prog, tile_margin_prog, tile_transparency_prog,
                    tile_hue, cross_size_prog, cross_rotation_prog, cross_transparency_prog,
                    cross_hue, tile_color, cross_color, tile_colorType, cross_colorType));
            wmInfoList.set(currentIndex, watermarkInfo);
        }
    }

    /**
     * Renders view into a bitmap of its current size. If the ARGB_8888 attempt (4 bytes per pixel)
     * throws anything, including OutOfMemoryError, it retries with ARGB_4444 (2 bytes per pixel).
     * An exception from the retry is not caught, so a view with zero width or height, which makes
     * createBitmap throw IllegalArgumentException both times, reaches the caller.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap;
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
     * While a sticker is pressed, the panel is hidden unless the user locked it, and the centring
     * guideline appears.
     */
    @Override
    public void onTouchDown(View view) {
        if (view instanceof ResizableStickerView) {
            if (!isControlLayLocked)
                showControlLayout(false);
            guideline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {
        // Reverses onTouchDown, then records the sticker's final placement for the current image.
        if (view instanceof ResizableStickerView) {
            if (!isControlLayLocked)
                showControlLayout(true);
            guideline.setVisibility(View.GONE);
        }

        if ((view instanceof ResizableStickerView) && wmInfoList != null) {
            int mainWidth = imageBitmap.getWidth();
            int mainHeight = imageBitmap.getHeight();
            ComponentInfo compInfo = ((ResizableStickerView) view).getComponentInfo();
            int drawableWidth = compInfo.getWIDTH();
            int drawableHeight = compInfo.getHEIGHT();
            // The grid cell comes from the sticker's centre, its top-left corner plus half its
            // size. A 140x140 sticker at (100, 200) gives the point (170, 270).
            int grid_id = JniUtils.getCurrentGridJni(
                    (int) (compInfo.getPOS_X() + (drawableWidth / 2)),
                    (int) (compInfo.getPOS_Y() + (drawableHeight / 2)), mainWidth, mainHeight);
            String realPath = null;
            if (templatePath != null)
                realPath = ImageUtils.getRealPathFromURI(templatePath, this);

            // Unlike updateWatermarkInfo, this entry keeps the sticker's ComponentInfo and the
            // computed grid along with all tile and cross settings. It is written without checking
            // isWmApplied.
            WatermarkInfo watermarkInfo = new WatermarkInfo(templateId, mainWidth, mainHeight,
                    grid_id, uriArrayList.get(currentIndex), realPath,
                    compInfo, wmModeName, crossModeName, tile_size_prog, tile_rotation_prog, tile_margin_prog,
                    tile_transparency_prog, tile_hue, cross_size_prog, cross_rotation_prog,
                    cross_transparency_prog, cross_hue, tile_color, cross_color,
                    tile_colorType, cross_colorType);
            wmInfoList.set(currentIndex, watermarkInfo);
        }

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onEdit(View view, Uri imageUri) {
    }

    /**
     * The centring callbacks tell the guideline whether the sticker is centred horizontally and
     * vertically; onOtherXY clears both.
     */
    @Override
    public void onCenterXY(View view) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onCenterX(View view) {
        guideline.setCenterValues(true, false);
    }

    @Override
    public void onCenterY(View view) {
        guideline.setCenterValues(false, true);
    }

    @Override
    public void onOtherXY(View view) {
        guideline.setCenterValues(false, false);
    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    /**
     * Applies a colour chosen in PickColorImageActivity. The returned "visiPosition" extra says
     * which mode it belongs to: 0 for the sticker, 1 for the tile and 2 for the cross. The "color"
     * extra holds the colour, and 0 is used when it is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == PICKCOLOR_ACTIVITY) {
            // The sticker takes the flat colour with its hue set to 1, and the hue slider moves to
            // 1 to match.
            if (data.getIntExtra("visiPosition", 0) == 0) {
                View child = txt_stkr_rel.getChildAt(0);
                if (child instanceof ResizableStickerView) {
                    ResizableStickerView tv = (ResizableStickerView) child;
                    tv.setBorderVisibility(true);
                    showControlLayout(true);
                    tv.setHueProg(1);
                    seek_hue.setProgress(1);
                    tv.setColorType("white");
                    stkrColorSet = data.getIntExtra("color", 0);
                    tv.setColor(stkrColorSet);
                }
                if (isWmApplied) {
                    // A new ComponentInfo is built from the stored one, changed, and set back on
                    // the entry at currentIndex.
                    ComponentInfo componentInfo = new ComponentInfo(
                            wmInfoList.get(currentIndex).getComponentInfo());
                    componentInfo.setSTC_HUE(1);
                    componentInfo.setCOLORTYPE("white");
                    stkrColorSet = data.getIntExtra("color", 0);
                    componentInfo.setSTC_COLOR(stkrColorSet);
                    wmInfoList.get(currentIndex)
                            .setComponentInfo(componentInfo);
                }
            } else if (data.getIntExtra("visiPosition", 0) == 1) {
                tile_hue = 1;
                tile_color = data.getIntExtra("color", 0);
                tile_colorType = "white";
                // The tile pattern is redrawn at once with the new flat colour.
                Bitmap map = getTiledBitmap(imageBitmap, res_uri_bitmap,
                        tile_size_prog, tile_margin_prog, tile_rotation_prog,
                        tile_transparency_prog, tile_hue, tile_color, tile_colorType);
                wm_image.setImageBitmap(map);

                if (isWmApplied) {
                    wmInfoList.get(currentIndex)
                            .setTile_color(tile_color);
                    wmInfoList.get(currentIndex)
                            .setTile_colorType(tile_colorType);
                    wmInfoList.get(currentIndex)
                            .setTile_hue(tile_hue);
                }

                tile_hue_seekbar.setProgress(1);
            } else if (data.getIntExtra("visiPosition", 0) == 2) {
                cross_hue = 1;
                cross_colorType = "white";
                cross_color = data.getIntExtra("color", 0);
                // As in switchToCrossMode, any crossModeName other than "CROSS" redraws the plus
                // layout.
                if (!"CROSS".equals(crossModeName)) {
                    Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap,
                            res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                            cross_transparency_prog, cross_hue, cross_color,
                            cross_colorType);
                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                } else {
                    Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                            res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                            cross_transparency_prog, cross_hue, cross_color,
                            cross_colorType);
                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                }
                if (isWmApplied) {
                    wmInfoList.get(currentIndex)
                            .setCross_hue(cross_hue);
                    wmInfoList.get(currentIndex)
                            .setCross_colorType(cross_colorType);
                    wmInfoList.get(currentIndex)
                            .setCross_color(cross_color);
                }
                cross_hue_seekbar.setProgress(cross_hue);
            }

        }
    }

    /**
     * Back asks for confirmation through backShowDialog instead of closing the screen, while the
     * header back button closes it directly.
     */
    @Override
    public void onBackPressed() {
        backShowDialog();
    }

    /**
     * Dispatches every registered button by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back_btn:
                finish();
                break;

            case R.id.header_proceed_btn:
                // The instruction dialog appears only when the preference allows it and more than
                // one image is queued. Otherwise the info list is built at once through an
                // AddWatermarkActivity$CreateInfoList task.
                if (showIntructionDialog) {
                    if (uriArrayList.size() > 1)
                        showInstructionDialog();
                    else
                        new AddWatermarkActivity$CreateInfoList(this).execute();
                } else
                    new AddWatermarkActivity$CreateInfoList(this).execute();
                break;
            // Steps back one image, hides btn_prev on reaching the first, and reloads that image
            // through a new AddWatermarkActivity$RefreshImageWithWatermark task.
            case R.id.btn_prev:
                if (currentIndex <= 0)
                    return;
                currentIndex--;
                btn_prev.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                if (currentIndex <= 0) {
                    btn_prev.setVisibility(View.GONE);
                }
                new AddWatermarkActivity$RefreshImageWithWatermark(this).execute();

                break;

            case R.id.btn_next:
                // With 3 images and currentIndex 1, next moves to 2 and, because 2 + 1 >= 3, hides
                // btn_next. The first forward move also shakes btn_prev once.
                if (currentIndex + 1 >= uriArrayList.size())
                    return;
                currentIndex++;
                btn_prev.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                if (currentIndex + 1 >= uriArrayList.size())
                    btn_next.setVisibility(View.GONE);
                if (!isLeftAnimDone) {
                    btn_prev.startAnimation(shake);
                    isLeftAnimDone = true;
                }
                new AddWatermarkActivity$RefreshImageWithWatermark(this).execute();
                break;

            case R.id.ok_btn:
                // While the service still runs, a press does nothing. Otherwise the receiver is
                // registered before the service starts, so progress broadcasts have a listener
                // from the first one. Only senders holding Constants.PROGRESS_PERMISSION reach it.
                // All per-image settings travel to the service as one WatermarkInfo extra, and
                // then the dialog opens.
                if (!isMyServiceRunning(WatermarkProcessingService.class)) {
                    getApplicationContext().registerReceiver(exportProgressReceiver,
                            new IntentFilter("watermarkImageProgress"), Constants.PROGRESS_PERMISSION, null);
                    WatermarkInfo watermarkInfo = new WatermarkInfo();

                    watermarkInfo.setWmInfoList(wmInfoList);

                    Intent intent = new Intent(AddWatermarkActivity.this, WatermarkProcessingService.class);
                    intent.putExtra("watermarkInfo", watermarkInfo);
                    startService(intent);
                    processvideoWithService();
                }
                break;

            case R.id.control_btn_stkr:
                // Hiding the panel by hand locks it, so dragging a sticker no longer toggles it;
                // showing it again unlocks it.
                if (wm_control_lay.getVisibility() == View.VISIBLE) {
                    showControlLayout(false);
                    isControlLayLocked = true;
                } else {
                    showControlLayout(true);
                    isControlLayLocked = false;
                }
                break;

            // The sticker border and the panel are hidden before main_rel is captured, so neither
            // appears in the captured image. The capture is passed in the static
            // PickColorImageActivity.bitmapImage rather than through the intent.
            case R.id.ic_film1_stkr:
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0))
                        .setBorderVisibility(false);
                showControlLayout(false);
                PickColorImageActivity.bitmapImage = viewToBitmap(main_rel);
                if (PickColorImageActivity.bitmapImage != null) {
                    Intent intent = new Intent(this,
                            PickColorImageActivity.class);
                    intent.putExtra("way", "stkr");
                    intent.putExtra("visiPosition", 0);
                    intent.putExtra("color", stkrColorSet);
                    startActivityForResult(intent, PICKCOLOR_ACTIVITY);
                }
                break;
            // Tile and cross send the same kind of capture with their own visiPosition and current
            // colour. The sticker border is not touched here, since those modes clear the sticker
            // views when they draw.
            case R.id.ic_film1_tile:
                PickColorImageActivity.bitmapImage = viewToBitmap(main_rel);
                if (PickColorImageActivity.bitmapImage != null) {
                    Intent intent = new Intent(this,
                            PickColorImageActivity.class);
                    intent.putExtra("way", "stkr");
                    intent.putExtra("visiPosition", 1);
                    intent.putExtra("color", tile_color);
                    startActivityForResult(intent, PICKCOLOR_ACTIVITY);
                }
                break;
            case R.id.ic_film1_cross:
                PickColorImageActivity.bitmapImage = viewToBitmap(main_rel);
                if (PickColorImageActivity.bitmapImage != null) {
                    Intent intent = new Intent(this,
                            PickColorImageActivity.class);
                    intent.putExtra("way", "stkr");
                    intent.putExtra("visiPosition", 2);
                    intent.putExtra("color", cross_color);
                    startActivityForResult(intent, PICKCOLOR_ACTIVITY);
                }
                break;

            case R.id.freestyle_lay:
            case R.id.tile_lay:
            case R.id.cross_lay:
                setFooterTabSelected(view.getId());
                break;
            // All three colour dialogs start from stkrColorSet, and each has its own listener for
            // the mode it changes.
            case R.id.vscroll_singlecolor:
                new AmbilWarnaDialog(this, stkrColorSet, new StickerColorDialogListener(this)).show();
                break;

            case R.id.lay_singlecolor_tile:
                new AmbilWarnaDialog(this, stkrColorSet, new TileColorDialogListener(this)).show();
                break;

            case R.id.lay_singlecolor_cross:
                new AmbilWarnaDialog(this, stkrColorSet, new AmbilWarnaListener(this)).show();
                break;

            // Resets the sticker to its own colours, hue 1 and full opacity, along with the
            // matching sliders. While the list exists, the stored component is reset the same way
            // and stkrColorSet returns to 0.
            case R.id.resetbtn_stkr:
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColor(0);
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColorType("colored");
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setHueProg(1);
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).opecitySticker(100);
                horizontalPickerColor.setSelectedColor(0);
                seek_hue.setProgress(1);
                seek_opacity.setProgress(100);

                if (isWmApplied) {
                    ComponentInfo componentInfo = new ComponentInfo(
                            wmInfoList.get(currentIndex)
                                    .getComponentInfo());
                    componentInfo.setCOLORTYPE("colored");
                    stkrColorSet = 0;
                    componentInfo.setSTC_COLOR(stkrColorSet);
                    componentInfo.setSTC_HUE(1);
                    componentInfo.setSTC_OPACITY(100);
                    wmInfoList.get(currentIndex)
                            .setComponentInfo(componentInfo);
                }
                break;
            // Resets the tile colour and hue, sets the transparency to 1 and redraws the pattern
            // with those values.
            case R.id.resetbtn_tile:
                tile_colorType = "colored";
                tile_color = 0;
                tile_hue = 1;
                tile_transparency_prog = 1f;
                tile_hue_seekbar.setProgress(1);
                tile_transparency.setProgress(100);

                Bitmap map = getTiledBitmap(
                        imageBitmap,
                        res_uri_bitmap,
                        tile_size_prog,
                        tile_margin_prog,
                        tile_rotation_prog,
                        tile_transparency_prog,
                        tile_hue,
                        tile_color,
                        tile_colorType
                );
                wm_image.setImageBitmap(map);

                if (isWmApplied) {
                    wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                    wmInfoList.get(currentIndex).setTile_colorType("colored");
                    wmInfoList.get(currentIndex).setTile_color(0);
                }
                break;
            // Resets the cross colour and hue and redraws in whichever layout crossModeName
            // selects. A transparency of 1 gives the mark full alpha, 255.
            case R.id.resetbtn_cross:
                cross_hue = 1;
                cross_transparency_prog = 1;
                cross_colorType = "colored";
                cross_color = 0;
                cross_hue_seekbar.setProgress(1);
                cross_transparency_seekbar.setProgress(100);

                if (!"CROSS".equals(crossModeName)) {

                    Bitmap stickerMap = createPlusBitmaponCanvas(
                            imageBitmap, res_uri_bitmap, cross_size_prog,
                            cross_rotation_prog, cross_transparency_prog, cross_hue,
                            cross_color, cross_colorType);

                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                } else {
                    Bitmap stickerMap = createcrossBitmaponCanvas(
                            imageBitmap, res_uri_bitmap, cross_size_prog,
                            cross_rotation_prog, cross_transparency_prog, cross_hue,
                            cross_color, cross_colorType);

                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                }

                if (isWmApplied) {
                    wmInfoList.get(currentIndex)
                            .setCross_hue(cross_hue);
                    wmInfoList.get(currentIndex)
                            .setCross_colorType(cross_colorType);
                    wmInfoList.get(currentIndex)
                            .setCross_color(cross_color);
                }
                break;
            // Selecting a layout stores it in crossModeName and redraws. The stored entry is
            // updated only when a bitmap was produced and the list exists.
            case R.id.cross_btn:
                crossModeName = "CROSS";
                Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                    wm_image.setAlpha(1f);
                    plus_style.setBackgroundResource(R.drawable.plus_style_not_selected_btn);
                    cross_style.setBackgroundResource(R.drawable.cross_style_selected_btn);
                    if (isWmApplied) {
                        wmInfoList.get(currentIndex)
                                .setCrossModeName(crossModeName);
                    }
                }
                break;
            case R.id.plus_btn:
                crossModeName = "PLUS";
                Bitmap stickerMapPlus = createPlusBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                if (stickerMapPlus != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMapPlus);
                    wm_image.setAlpha(1f);
                    cross_style.setBackgroundResource(R.drawable.cross_style_not_selected_btn);
                    plus_style.setBackgroundResource(R.drawable.plus_style_selected_btn);
                    if (isWmApplied) {
                        wmInfoList.get(currentIndex)
                                .setCrossModeName(crossModeName);
                    }
                }
                break;
        }

    }

    /**
     * Sets up the screen in this order: measure the display, read preferences and intent extras,
     * bind views, attach slider and colour-picker listeners, then start loading the first image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editscreennew);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // heightPixels and widthPixels give the display size in the current orientation.
        int width = displaymetrics.widthPixels;

        screenWidth = width;
        // The usable height leaves out 100dp. Each photo is fitted into screenWidth x screenHeight
        // when it is loaded.
        screenHeight = height - ImageUtils.dpToPx(this, 100);
        saveImageSize = screenWidth;

        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The ad frame exists only when ads are not disabled; backShowDialog repeats the same
        // check before using it.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            nativeFrameLayout = new FrameLayout(getApplicationContext());
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to true when nothing has been saved under that key.
        showIntructionDialog = preferences.getBoolean("showIntructionDialog", true);

        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_anim);

        // A missing "templateId" extra gives 0, a missing data URI gives null, and a missing
        // ParcelableUri leaves uriArrayList null.
        templateId = getIntent().getIntExtra("templateId", 0);
        templatePath = getIntent().getData();
        ParcelableUri parcelableUri = getIntent().getParcelableExtra("ParcelableUri");
        if (parcelableUri != null)
            uriArrayList = parcelableUri.getUris();


        parent_rel = (RelativeLayout) findViewById(R.id.parent_rel);
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        txt_stkr_rel = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        wm_control_lay = (RelativeLayout) findViewById(R.id.wm_control_lay);
        image = (ImageView) findViewById(R.id.image);
        wm_image = (ImageView) findViewById(R.id.wm_image);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        btn_prev = (ImageButton) findViewById(R.id.btn_prev);

        control_btn_stkr = (Button) findViewById(R.id.control_btn_stkr);
        cross_style = (Button) findViewById(R.id.cross_btn);
        plus_style = (Button) findViewById(R.id.plus_btn);

        seek_hue = (SeekBar) findViewById(R.id.seek_hue);
        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);

        free_layout = (LinearLayout) findViewById(R.id.free_layout);
        cross_layout = (LinearLayout) findViewById(R.id.cross_layout);
        tile_layout = (LinearLayout) findViewById(R.id.tile_layout);
        lay_freestyle = (LinearLayout) findViewById(R.id.freestyle_lay);
        lay_tile = (LinearLayout) findViewById(R.id.tile_lay);
        lay_cross = (LinearLayout) findViewById(R.id.cross_lay);


        guideline = (GuidelineImageView) findViewById(R.id.guideline);

        // Seekbar listner for freestyle layout
        seek_hue.setOnSeekBarChangeListener(new HueSeekBarListener(this));
        seek_opacity.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));

        // tile style layout
        tile_seekbar = (SeekBar) findViewById(R.id.tile_seekbar);
        tile_rotation = (SeekBar) findViewById(R.id.tile_rotation);
        tile_margin_seekbar = (SeekBar) findViewById(R.id.tile_margin_seekbar);
        tile_transparency = (SeekBar) findViewById(R.id.tile_transparency);
        tile_hue_seekbar = (SeekBar) findViewById(R.id.tile_hue_seekbar);

        cross_size_seekbar = (SeekBar) findViewById(R.id.cross_seekbar);
        cross_rotation_seekbar = (SeekBar) findViewById(R.id.cross_rotation);
        cross_transparency_seekbar = (SeekBar) findViewById(R.id.cross_transparency);
        cross_hue_seekbar = (SeekBar) findViewById(R.id.cross_hue_seekbar);

        // Listners for tile layout
        tile_seekbar.setOnSeekBarChangeListener(new TileSizeSeekListener(this));
        tile_rotation.setOnSeekBarChangeListener(new TileRotationSeekListener(this));
        tile_margin_seekbar.setOnSeekBarChangeListener(new TileMarginSeekListener(this));
        tile_transparency.setOnSeekBarChangeListener(new TileTransparencySeekListener(this));
        tile_hue_seekbar.setOnSeekBarChangeListener(new TileHueSeekListener(this));

        // Listner for cross layout
        cross_size_seekbar.setOnSeekBarChangeListener(new CrossSizeSeekListener(this));
        cross_rotation_seekbar.setOnSeekBarChangeListener(new CrossRotationSeekListener(this));
        cross_transparency_seekbar.setOnSeekBarChangeListener(new CrossTransparencySeekListener(this));
        cross_hue_seekbar.setOnSeekBarChangeListener(new CrossHueSeekListener(this));

        // Horizontal color pickers for the freestyle, tile and cross layouts
        horizontalPickerColor = (LineColorPicker) findViewById(R.id.horizontal_picker);
        horizontalPickerColor_tile = (LineColorPicker) findViewById(R.id.tile_horizontal_picker);
        horizontalPickerColor_cross = (LineColorPicker) findViewById(R.id.cross_horizontal_picker);

        // Each palette string becomes an int colour, and all three pickers share the same array.
        int[] colors = new int[pallete.length];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.parseColor(pallete[i]);

        horizontalPickerColor.setColors(colors);
        horizontalPickerColor_tile.setColors(colors);
        horizontalPickerColor_cross.setColors(colors);
        OnColorChangedListener listner = new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColor(color);
                ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColorType("white");
                stkrColorSet = color;

            }
        };

        OnColorChangedListener tileColorListner = new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                tile_color = color;
                tile_colorType = "white";
                Bitmap map = getTiledBitmap(imageBitmap,
                        res_uri_bitmap, tile_size_prog, tile_margin_prog,
                        tile_rotation_prog, tile_transparency_prog, tile_hue,
                        tile_color, tile_colorType);
                wm_image.setImageBitmap(map);
            }
        };

        OnColorChangedListener cross_colorListener = new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {

                cross_colorType = "white";
                cross_color = color;
                if ("PLUS".equals(crossModeName)) {
                    Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap,
                            res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                            cross_transparency_prog, cross_hue, cross_color,
                            cross_colorType);
                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                } else {
                    Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                            res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                            cross_transparency_prog, cross_hue, cross_color,
                            cross_colorType);
                    if (stickerMap != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(stickerMap);
                    }
                }
            }
        };

        // The line pickers are wired to StickerColorListener, TileColorListener and
        // ColorChangedListener, each bound to this activity.
        horizontalPickerColor.setOnColorChangedListener(new StickerColorListener(this));
        horizontalPickerColor_tile
                .setOnColorChangedListener(new TileColorListener(this));
        horizontalPickerColor_cross
                .setOnColorChangedListener(new ColorChangedListener(this));
        findViewById(R.id.header_proceed_btn).setOnClickListener(this);
        // Touches on the parent layout go to StickerTouchListener.
        parent_rel.setOnTouchListener(new StickerTouchListener(this));

        // The first image load starts only after every view and listener above is in place.
        imageAsync = new AddWatermarkActivity$LoadImageUriWithWatermark(this);
        imageAsync.execute();
    }

    // freestyle listners
    private SeekBar.OnSeekBarChangeListener free_hueListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).setHueProg(progress);
            int hueVal = progress;
            if (isWmApplied) {
                ComponentInfo componentInfo = new ComponentInfo(
                        wmInfoList.get(currentIndex).getComponentInfo());
                componentInfo.setSTC_HUE(hueVal);
                wmInfoList.get(currentIndex).setComponentInfo(componentInfo);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };

    private SeekBar.OnSeekBarChangeListener free_transListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            ((ResizableStickerView) txt_stkr_rel.getChildAt(0)).opecitySticker(progress);

            if (isWmApplied) {
                ComponentInfo componentInfo = new ComponentInfo(
                        wmInfoList.get(currentIndex).getComponentInfo());
                componentInfo.setSTC_OPACITY(progress);
                wmInfoList.get(currentIndex)
                        .setComponentInfo(componentInfo);
            }
        }
    };

    // tile style listners
    private SeekBar.OnSeekBarChangeListener tile_seekbarListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            tile_size_prog = progress;
            Bitmap map = getTiledBitmap(imageBitmap,
                    res_uri_bitmap, tile_size_prog, tile_margin_prog,
                    tile_rotation_prog, tile_transparency_prog, tile_hue,
                    tile_color, tile_colorType);
            wm_image.setImageBitmap(map);

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_size_prog(tile_size_prog);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener tile_rotationListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            tile_rotation_prog = progress;
            Bitmap map = getTiledBitmap(imageBitmap,
                    res_uri_bitmap, tile_size_prog, tile_margin_prog,
                    tile_rotation_prog, tile_transparency_prog, tile_hue,
                    tile_color, tile_colorType);

            wm_image.setImageBitmap(map);

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_rotation_prog(tile_rotation_prog);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener tile_marginListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            tile_margin_prog = progress;

            Bitmap map = getTiledBitmap(imageBitmap,
                    res_uri_bitmap, tile_size_prog, tile_margin_prog,
                    tile_rotation_prog, tile_transparency_prog, tile_hue,
                    tile_color, tile_colorType);

            wm_image.setImageBitmap(map);

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_margin_prog(tile_margin_prog);
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_transListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            tile_transparency_prog = (float) (progress / 100.0);

            Bitmap map = getTiledBitmap(imageBitmap,
                    res_uri_bitmap, tile_size_prog, tile_margin_prog,
                    tile_rotation_prog, tile_transparency_prog, tile_hue,
                    tile_color, tile_colorType);

            wm_image.setImageBitmap(map);

            if (isWmApplied) {
                wmInfoList.get(currentIndex)
                        .setTile_transparency_prog((float) (progress / 100.0));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_hueListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            tile_hue = progress;
            Bitmap map = getTiledBitmap(imageBitmap,
                    res_uri_bitmap, tile_size_prog, tile_margin_prog,
                    tile_rotation_prog, tile_transparency_prog, tile_hue,
                    tile_color, tile_colorType);
            wm_image.setImageBitmap(map);
            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_hue(tile_hue);
            }
        }
    };

    // cross style listners....
    private SeekBar.OnSeekBarChangeListener cross_sizeListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            cross_size_prog = progress;

            if ("PLUS".equals(crossModeName)) {
                Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap, res_uri_bitmap,
                        cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            } else {
                Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            }

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setCross_size_prog(cross_size_prog);
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_rotationListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            cross_rotation_prog = progress;

            if ("PLUS".equals(crossModeName)) {

                Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            } else {
                Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);

                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            }

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setCross_rotation_prog(cross_rotation_prog);
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_transListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            cross_transparency_prog = (float) (progress / 100.0);

            if ("PLUS".equals(crossModeName)) {
                Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap, res_uri_bitmap,
                        cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            } else {
                Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            }

            if (isWmApplied) {
                wmInfoList.get(currentIndex)
                        .setCross_transparency_prog((float) (progress / 100.0));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_hueListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            cross_hue = progress;

            if ("PLUS".equals(crossModeName)) {
                Bitmap stickerMap = createPlusBitmaponCanvas(imageBitmap, res_uri_bitmap,
                        cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            } else {
                Bitmap stickerMap = createcrossBitmaponCanvas(imageBitmap,
                        res_uri_bitmap, cross_size_prog, cross_rotation_prog,
                        cross_transparency_prog, cross_hue, cross_color,
                        cross_colorType);
                if (stickerMap != null) {
                    txt_stkr_rel.removeAllViews();
                    wm_image.setImageBitmap(stickerMap);
                }
            }

            if (isWmApplied) {
                wmInfoList.get(currentIndex).setCross_hue(cross_hue);
            }
        }
    };

    /**
     * Shows a cancelable confirmation dialog with a native ad when ads are enabled. Its two
     * buttons get a DismissClickListener and a FinishDismissClickListener, each given the dialog.
     */
    public void backShowDialog() {
        // dialog for back button press
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.see_ads_dialog);

        try {

            // A view can have only one parent, so addView throws IllegalStateException if
            // nativeFrameLayout is still attached to an earlier dialog. The catch reports it, and
            // the dialog still opens without the ad.
            if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                FrameLayout adContainer = (FrameLayout) dialog
                        .findViewById(R.id.native_ad_container);
                adContainer.addView(nativeFrameLayout);
            }
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();

        }

        Button no = (Button) dialog.findViewById(R.id.cancel);
        no.setOnClickListener(new DismissClickListener(this, dialog));
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new FinishDismissClickListener(this, dialog));
        // The window animation style is set before show so that it applies when the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        dialog.show();
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            // When the dialog closes, a fresh native ad is loaded for the next time.
            dialog.setOnDismissListener(new NativeAdDismissListener(this));
        }
    }

    /**
     * Unregisters the progress receiver and clears temporary data when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as happens if OK was never pressed. The exception is caught and
            // reported.
            getApplicationContext().unregisterReceiver(exportProgressReceiver);
        } catch (IllegalArgumentException e) {
            CrashlyticsTracker.report(e, "Exception");
        }

        try {
            // File deletion runs on its own thread to keep disk work off the UI thread. Only
            // entries directly in .temp are removed, and File.delete fails on a non-empty
            // subfolder. listFiles returns null when the folder is missing, hence the check.
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // remove the temporary watermark files
                    File tempFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "/" + DIR_NAME + "/.temp");
                    File[] children = tempFolder.listFiles();
                    if (children != null) {
                        for (File child : children)
                            child.delete();
                    }
                }
            });
            th.start();
            // ClearCacheRunnable runs on a second thread. Glide's memory cache is cleared here
            // instead, because Glide requires clearMemory to be called on the main thread.
            new Thread(new ClearCacheRunnable(this)).start();
            Glide.get(this).clearMemory();
        } catch (Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }
}
