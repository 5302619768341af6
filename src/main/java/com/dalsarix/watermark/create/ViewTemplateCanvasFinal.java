package com.dalsarix.watermark.create;

import android.content.Context;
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
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.fennotro.demo.view.ColorFilterGenerator;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.textmodule.TextInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Draws a saved template off screen: its background, overlay, texts and stickers, laid out as on
 * the viewWidth x viewHeight editing canvas and scaled to outWidth x outHeight.
 * An OutOfMemoryError reaches the caller, which retries smaller.
 */
public class ViewTemplateCanvasFinal {
    private final Context context;
    private final float scaleX;
    private final float scaleY;
    private final int outWidth;
    private final int outHeight;
    private final int density;
    private Bitmap templateBitmap;

    /**
     * The callers pass null and false for tag and flag; they change nothing.
     */
    public ViewTemplateCanvasFinal(Context context, float viewWidth, float viewHeight, float outWidth, float outHeight,
                                   Object tag, boolean flag, int density) {
        this.context = context;
        this.outWidth = Math.max(1, (int) outWidth);
        this.outHeight = Math.max(1, (int) outHeight);
        this.scaleX = this.outWidth / viewWidth;
        this.scaleY = this.outHeight / viewHeight;
        this.density = density;
    }

    /**
     * The template drawn at the output size and density, or null when it, or the picture its
     * background needs, can't be found.
     */
    public Bitmap getTemplateBitmap(int templateId) {
        DatabaseHandler db = DatabaseHandler.getDbHandler(context);
        TemplateInfo info = db.getTemplateByID(templateId);
        // Items by ORDER; as in the editor, a sticker replaces a text of the same ORDER.
        TreeMap<Integer, Object> items = new TreeMap<Integer, Object>();
        for (TextInfo text : db.getTextInfoList(templateId)) items.put(text.getORDER(), text);
        for (ComponentInfo sticker : db.getComponentInfoList(templateId, "STICKER")) items.put(sticker.getORDER(), sticker);
        db.close();
        if (info == null) return null;

        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(density);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDensity(density);
        if (!drawBackground(canvas, info)) {
            bitmap.recycle();
            return null;
        }
        Bitmap overlay = decodeDrawable(info.getOVERLAY_NAME());
        if (overlay != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(info.getOVERLAY_OPACITY());
            canvas.drawBitmap(overlay, null, new Rect(0, 0, outWidth, outHeight), paint);
        }
        for (Map.Entry<Integer, Object> item : items.entrySet()) {
            if (item.getValue() instanceof TextInfo) drawText(canvas, (TextInfo) item.getValue());
            else drawSticker(canvas, (ComponentInfo) item.getValue());
        }
        templateBitmap = bitmap;
        return bitmap;
    }

    /**
     * The last drawn template with the app's badge at its bottom right corner, in the size it has
     * on the editing canvas.
     */
    public Bitmap getWaterMarkedBitmap(Bitmap logo) {
        if (logo != null && templateBitmap != null) {
            float width = logo.getWidth() * scaleX;
            float height = logo.getHeight() * scaleY;
            new Canvas(templateBitmap).drawBitmap(logo, null,
                    new RectF(outWidth - width, outHeight - height, outWidth, outHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return templateBitmap;
    }

    /**
     * Profiles: "no" (transparent), "Color" (TEMPCOLOR a colour such as "#ff0000"), "Gradient"
     * (TEMPCOLOR the JSON of LoadingTemplateAsync), else a picture at TEMP_PATH (the user's photo, or
     * the cached "Background" or "Texture" FRAME_NAME, a tiled texture). OVERLAY_BLUR is its alpha.
     * False when the picture is missing.
     */
    private boolean drawBackground(Canvas canvas, TemplateInfo info) {
        String profile = info.getPROFILE_TYPE();
        Rect rect = new Rect(0, 0, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if ("no".equals(profile)) return true;
        if ("Color".equals(profile)) {
            paint.setColor(Color.parseColor(info.getTEMPCOLOR()));
            paint.setAlpha(info.getOVERLAY_BLUR());
            canvas.drawRect(rect, paint);
            return true;
        }
        if ("Gradient".equals(profile)) {
            try {
                JSONObject json = new JSONObject(info.getTEMPCOLOR());
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.valueOf(json.getString("Orient")),
                        new int[]{json.getInt("Color1"), json.getInt("Color2")});
                if ("Radial".equalsIgnoreCase(json.getString("Type"))) {
                    gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    gradient.setGradientRadius(Math.max(1, json.getInt("Prog_radius")) * scaleX);
                }
                gradient.setBounds(rect);
                gradient.setAlpha(info.getOVERLAY_BLUR());
                gradient.draw(canvas);
            } catch (JSONException e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }
            return true;
        }
        Bitmap picture = BitmapFactory.decodeFile(info.getTEMP_PATH());
        if (picture == null && ("Background".equals(profile) || "Texture".equals(profile))) {
            picture = decodeDrawable(info.getFRAME_NAME());
        }
        if (picture == null) return false;
        paint.setAlpha(info.getOVERLAY_BLUR());
        if ("Texture".equals(profile)) {
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawBitmap(picture, null, rect, paint);
        }
        return true;
    }

    private Bitmap decodeDrawable(String name) {
        if (name == null || name.equals("")) return null;
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The sticker's picture in its box, flipped and turned about its centre, with the colour and
     * hue rules of the watermark screens and its opacity (0 to 100). A sticker whose file is gone
     * is left out.
     */
    private void drawSticker(Canvas canvas, ComponentInfo info) {
        Bitmap picture = info.getSTKR_PATH().equals("") ? decodeDrawable(info.getRES_ID())
                : BitmapFactory.decodeFile(info.getSTKR_PATH());
        if (picture == null) return;
        float width = info.getWIDTH() * scaleX;
        float height = info.getHEIGHT() * scaleY;
        Matrix matrix = new Matrix();
        matrix.setScale(width / picture.getWidth(), height / picture.getHeight());
        if (info.getY_ROTATION() != 0) matrix.postScale(-1f, 1f, width / 2, height / 2);
        matrix.postRotate(info.getROTATION(), width / 2, height / 2);
        matrix.postTranslate(info.getPOS_X() * scaleX, info.getPOS_Y() * scaleY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(info.getSTC_OPACITY() * 255 / 100);
        ColorFilter filter = null;
        if ("white".equals(info.getCOLORTYPE())) {
            if (info.getSTC_COLOR() != 0) filter = new LightingColorFilter(0, info.getSTC_COLOR());
        } else if (info.getSTC_HUE() == 0) {
            filter = new LightingColorFilter(0, Color.WHITE);
        } else if (info.getSTC_HUE() == 360) {
            filter = new LightingColorFilter(0, Color.BLACK);
        } else if (info.getSTC_HUE() < 1 || info.getSTC_HUE() > 5) {
            filter = ColorFilterGenerator.adjustHue(info.getSTC_HUE(), "watermark");
        }
        paint.setColorFilter(filter);
        canvas.drawBitmap(picture, matrix, paint);
        picture.recycle();
    }

    /**
     * The text fitted to its box, turned about its centre, over its background drawable or colour,
     * in its font, colour, opacity (text and background 0 to 100), shadow and gravity.
     */
    private void drawText(Canvas canvas, TextInfo info) {
        int width = Math.max(1, (int) (info.getWIDTH() * scaleX));
        int height = Math.max(1, (int) (info.getHEIGHT() * scaleY));
        canvas.save();
        canvas.translate(info.getPOS_X() * scaleX, info.getPOS_Y() * scaleY);
        canvas.rotate(info.getROTATION(), width / 2f, height / 2f);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap drawable = "0".equals(info.getBG_DRAWABLE()) ? null : decodeDrawable(info.getBG_DRAWABLE());
        if (drawable != null) {
            background.setAlpha(info.getBG_ALPHA() * 255 / 100);
            canvas.drawBitmap(drawable, null, new Rect(0, 0, width, height), background);
        } else if (info.getBG_COLOR() != 0) {
            background.setColor(info.getBG_COLOR());
            background.setAlpha(info.getBG_ALPHA() * 255 / 100);
            canvas.drawRect(0, 0, width, height, background);
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (!info.getFONT_NAME().equals("")) {
            try {
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), info.getFONT_NAME()));
            } catch (RuntimeException e) {
                CrashlyticsTracker.report(e, "Exception");
            }
        }
        paint.setColor(info.getTEXT_COLOR());
        paint.setAlpha(info.getTEXT_ALPHA() * 255 / 100);
        if (info.getSHADOW_PROG() > 0) paint.setShadowLayer(info.getSHADOW_PROG() * scaleX, 0, 0, info.getSHADOW_COLOR());
        Layout.Alignment alignment = "left".equals(info.getTEXT_GRAVITY()) ? Layout.Alignment.ALIGN_NORMAL
                : "right".equals(info.getTEXT_GRAVITY()) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        // The largest text size whose lines fit the box.
        StaticLayout layout;
        float size = height;
        do {
            paint.setTextSize(size);
            layout = new StaticLayout(info.getTEXT(), paint, width, alignment, 1f, 0f, false);
            size *= 0.9f;
        } while (size > 1 && (layout.getHeight() > height || layout.getLineCount() > Math.max(1, info.getTEXT().split("\n").length)));
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
