/*
 * Draws two full-length centre lines over whatever image the view shows, each coloured by its own
 * flag. Callers set both flags together through setCenterValues, which triggers a redraw. Lines
 * are two density-independent pixels wide, which is 4 pixels on a density-2 screen.
 */
package com.dalsarix.watermark.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsarix.watermark.R;

/**
 * Draws the vertical and horizontal centre lines over the editing area; a line the sticker's
 * centre stands on is drawn in the highlight colour.
 */
public class GuidelineImageView extends ImageView {
    private final Paint paint = new Paint();
    /**
     * True colours the vertical line at width / 2; centerY does the same for the horizontal line
     * at height / 2.
     */
    private boolean centerX;
    private boolean centerY;

    public GuidelineImageView(Context context) {
        super(context);
    }

    public GuidelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterValues(boolean centerX, boolean centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the lines sit on top of it.
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(centerX ? R.color.guideline_center : R.color.guideline_off));
        canvas.drawLine(width / 2, 0, width / 2, height, paint);
        paint.setColor(getResources().getColor(centerY ? R.color.guideline_center : R.color.guideline_off));
        canvas.drawLine(0, height / 2, width, height / 2, paint);
    }
}
