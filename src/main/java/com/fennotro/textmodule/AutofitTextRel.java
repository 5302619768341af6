package com.fennotro.textmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.demo.view.StickerFrame;

/**
 * A text box on the canvas whose text size fits its box: styled from its TextInfo, it moves by
 * drag, resizes by the corner handle, turns by the top handle and deletes by the other.
 */
public class AutofitTextRel extends StickerFrame {

    public interface TouchEventListener extends Callbacks {
    }

    private final ImageView background_iv;
    private final TextView text_tv;
    private TextInfo info = new TextInfo();

    public AutofitTextRel(Context context) {
        super(context);
        background_iv = addPart(new ImageView(context), LayoutParams.MATCH_PARENT);
        background_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        text_tv = addPart(new TextView(context), LayoutParams.MATCH_PARENT);
        text_tv.setPadding(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addControls();
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        callbacks = listener;
    }

    /**
     * Takes the text's place, size and style; isNew is false when a saved text is restored.
     */
    public void setTextInfo(TextInfo textInfo, boolean isNew) {
        info = textInfo;
        place(info.getPOS_X(), info.getPOS_Y(), info.getWIDTH(), info.getHEIGHT(), info.getROTATION());
        refreshText();
    }

    /**
     * The info, with the place, size and turn the text has now.
     */
    public TextInfo getTextInfo() {
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setWIDTH(getLayoutParams().width);
        info.setHEIGHT(getLayoutParams().height);
        info.setROTATION(getRotation());
        return info;
    }

    /**
     * Shows the info's text in its font, colour, shadow, gravity and background, sized to fit.
     */
    public void refreshText() {
        text_tv.setText(info.getTEXT());
        Typeface typeface = Typeface.DEFAULT;
        if (!info.getFONT_NAME().equals("")) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), info.getFONT_NAME());
            } catch (Exception e) {
                CrashlyticsTracker.report(e, "Exception");
            }
        }
        text_tv.setTypeface(typeface);
        int color = info.getTEXT_COLOR();
        text_tv.setTextColor(Color.argb(info.getTEXT_ALPHA() * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)));
        text_tv.setShadowLayer(info.getSHADOW_PROG(), 0, 0, info.getSHADOW_COLOR());
        String gravity = info.getTEXT_GRAVITY();
        text_tv.setGravity(Gravity.CENTER_VERTICAL | ("left".equals(gravity) ? Gravity.LEFT
                : "right".equals(gravity) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        int drawable = getResources().getIdentifier(info.getBG_DRAWABLE(), "drawable", getContext().getPackageName());
        if (drawable != 0) {
            background_iv.setImageResource(drawable);
            background_iv.setBackgroundColor(Color.TRANSPARENT);
        } else {
            background_iv.setImageDrawable(null);
            background_iv.setBackgroundColor(info.getBG_COLOR());
        }
        background_iv.setAlpha(info.getBG_ALPHA() / 100f);
        onResized(info.getWIDTH(), info.getHEIGHT());
    }

    /**
     * Sets the largest text size whose lines fit the box, each word on one line.
     */
    @Override
    protected void onResized(int width, int height) {
        int textWidth = width - text_tv.getPaddingLeft() - text_tv.getPaddingRight();
        int textHeight = height - text_tv.getPaddingTop() - text_tv.getPaddingBottom();
        if (textWidth <= 0 || textHeight <= 0) return;
        TextPaint paint = new TextPaint(text_tv.getPaint());
        String text = info.getTEXT();
        float low = 1;
        float high = textHeight;
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            boolean fits = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).getHeight() <= textHeight;
            for (String word : text.split("\\s+")) {
                fits &= paint.measureText(word) <= textWidth;
            }
            if (fits) low = size;
            else high = size;
        }
        text_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }
}
