package com.fennotro.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.demo.R;

/**
 * A sticker on the canvas: shows its image, moves by drag, resizes by the corner handle, turns by
 * the top handle, flips and deletes by the other two, and keeps its ComponentInfo in step.
 */
public class ResizableStickerView extends StickerFrame {

    public interface TouchEventListener extends Callbacks {
        void onEdit(View view, Uri uri);

        byte[] getResBytes(Context context, String id);
    }

    private final ImageView main_iv;
    private ComponentInfo info = new ComponentInfo();
    private TouchEventListener listener;

    public ResizableStickerView(Context context) {
        super(context);
        main_iv = addPart(new ImageView(context), LayoutParams.MATCH_PARENT);
        main_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addControls();
        addControl(R.drawable.sticker_flip, ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                main_iv.setRotationY(main_iv.getRotationY() == 0 ? 180 : 0);
            }
        });
    }

    /**
     * Fits the handles to the screen: one fifteenth of its shorter side.
     */
    public void optimizeScreen(float screenWidth, float screenHeight) {
        handleSize = (int) (Math.min(screenWidth, screenHeight) / 15);
        for (View control : controls.subList(1, controls.size())) {
            control.getLayoutParams().width = handleSize;
            control.getLayoutParams().height = handleSize;
        }
        requestLayout();
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        callbacks = listener;
    }

    public void setComponentInfo(ComponentInfo componentInfo) {
        info = new ComponentInfo(componentInfo);
        place(info.getPOS_X(), info.getPOS_Y(), info.getWIDTH(), info.getHEIGHT(), info.getROTATION());
        main_iv.setRotationY(info.getY_ROTATION());
        String path = info.getSTKR_PATH() == null || info.getSTKR_PATH().equals("") ? info.getRES_ID() : info.getSTKR_PATH();
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null && listener != null) {
            byte[] bytes = listener.getResBytes(getContext(), info.getRES_ID());
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        main_iv.setImageBitmap(bitmap);
        main_iv.setAlpha(info.getSTC_OPACITY() / 100f);
        applyColorFilter();
    }

    /**
     * A copy of the info, with the place, size, turn and flip the sticker has now.
     */
    public ComponentInfo getComponentInfo() {
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setWIDTH(getLayoutParams().width);
        info.setHEIGHT(getLayoutParams().height);
        info.setROTATION(getRotation());
        info.setY_ROTATION(main_iv.getRotationY());
        return new ComponentInfo(info);
    }

    public boolean getBorderVisbilty() {
        return getBorderVisibility();
    }

    /**
     * The tint of a "white" sticker; 0 is none.
     */
    public void setColor(int color) {
        info.setSTC_COLOR(color);
        applyColorFilter();
    }

    /**
     * "white" tints the sticker with its colour; "colored" turns its hue.
     */
    public void setColorType(String colorType) {
        info.setCOLORTYPE(colorType);
        applyColorFilter();
    }

    /**
     * The hue bar of 0 to 360: 0 paints the sticker white, 360 black, 1 to 5 leave it as it is.
     */
    public void setHueProg(int hue) {
        info.setSTC_HUE(hue);
        applyColorFilter();
    }

    public void setHueProgW(int hue) {
        setHueProg(hue);
    }

    /**
     * Opacity from 0 (clear) to 100 (solid).
     */
    public void setAlphaProg(int opacity) {
        info.setSTC_OPACITY(opacity);
        main_iv.setAlpha(opacity / 100f);
    }

    public void opecitySticker(int opacity) {
        setAlphaProg(opacity);
    }

    public void incrX() {
        setX(getX() + 1);
    }

    public void decX() {
        setX(getX() - 1);
    }

    public void incrY() {
        setY(getY() + 1);
    }

    public void decY() {
        setY(getY() - 1);
    }

    private void applyColorFilter() {
        ColorFilter filter = null;
        int hue = info.getSTC_HUE();
        if ("white".equals(info.getCOLORTYPE())) {
            if (info.getSTC_COLOR() != 0) filter = new LightingColorFilter(0x000000, info.getSTC_COLOR());
        } else if (hue == 0) {
            filter = new LightingColorFilter(0x000000, 0xffffffff);
        } else if (hue == 360) {
            filter = new LightingColorFilter(0x000000, 0xff000000);
        } else if (hue < 1 || hue > 5) {
            filter = ColorFilterGenerator.adjustHue(hue, "watermark");
        }
        main_iv.setColorFilter(filter);
    }
}
