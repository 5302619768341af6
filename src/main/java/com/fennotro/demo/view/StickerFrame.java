/*
 * Base for the movable boxes on the canvas. A subclass adds its content with addPart, then calls
 * addControls so the border and handles lie above it. It must set callbacks before any touch,
 * because every gesture and the delete handle call it without a null check. Dragging the box runs
 * through onTouchEvent, which moves it by the finger's screen travel and snaps it to the centre
 * lines of the size given to setMainLayoutWH; the rotate and scale handles run through
 * handleListener, which works round the box's centre. Both paths share the down fields, and a
 * subclass learns of resizing through onResized.
 */
package com.fennotro.demo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennotro.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What stickers and texts share: a box on the canvas that moves by drag, resizes by its corner
 * handle, turns by its top handle, deletes by its other one, and shows a border with the handles
 * while selected.
 */
public abstract class StickerFrame extends RelativeLayout {

    /**
     * The calls a sticker or text makes to its host.
     */
    public interface Callbacks {
        /**
         * The touch calls follow dragging of the box itself; onTouchUp also ends every handle
         * gesture, after onScaleUp or onRotateUp.
         */
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        /**
         * Comes after the box has already taken itself out of its parent.
         */
        void onDelete();

        /**
         * On every drag move exactly one of these four reports which centre lines the box was
         * snapped to, onOtherXY meaning neither.
         */
        void onCenterX(View view);

        void onCenterY(View view);

        void onCenterXY(View view);

        void onOtherXY(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);
    }

    protected Callbacks callbacks;
    /**
     * 25 dp in pixels, e.g. 75 at density 3; it sizes every handle, pads subclass content and
     * bounds the smallest scale.
     */
    protected int handleSize;
    /**
     * Border first, then the handles; getBorderVisibility reads index 0, so addControls must have
     * run.
     */
    protected final List<View> controls = new ArrayList<>();
    /**
     * Lets the shared handleListener tell the scale handle from the rotate handle.
     */
    private ImageView scale_iv;
    /**
     * Zero until setMainLayoutWH is called, so snapping then aims at the parent's top-left corner.
     */
    private int mainWidth;
    private int mainHeight;
    private float downRawX, downRawY, downX, downY, downWidth, downHeight, downRotation, centerRawX, centerRawY;

    public StickerFrame(Context context) {
        super(context);
        handleSize = (int) (25 * getResources().getDisplayMetrics().density);
    }

    /**
     * The one size applies to width and height alike, so MATCH_PARENT fills the box; later
     * children draw above earlier ones, which is why controls come after content.
     */
    protected <T extends View> T addPart(T part, int size, int... rules) {
        LayoutParams params = new LayoutParams(size, size);
        for (int rule : rules) params.addRule(rule);
        addView(part, params);
        return part;
    }

    protected ImageView addControl(int drawable, int... rules) {
        ImageView control = addPart(new ImageView(getContext()), handleSize, rules);
        control.setImageResource(drawable);
        controls.add(control);
        return control;
    }

    /**
     * Adds the border and the delete, turn and scale handles above the content.
     */
    protected void addControls() {
        View border = addPart(new View(getContext()), LayoutParams.MATCH_PARENT);
        border.setBackgroundResource(R.drawable.sticker_border);
        controls.add(border);
        addControl(R.drawable.sticker_delete, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerFrame.this);
                callbacks.onDelete();
            }
        });
        addControl(R.drawable.sticker_rotate, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP).setOnTouchListener(handleListener);
        scale_iv = addControl(R.drawable.sticker_scale, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM);
        scale_iv.setOnTouchListener(handleListener);
    }

    /**
     * The size of the layout the box moves in, whose centre the guidelines mark.
     */
    public void setMainLayoutWH(int width, int height) {
        mainWidth = width;
        mainHeight = height;
    }

    /**
     * Places and sizes the box, in its parent's pixels.
     */
    protected void place(float x, float y, int width, int height, float rotation) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // An unattached box has no params yet; once attached, the parent's own params object is
        // kept and only its size changes.
        if (params == null) params = new LayoutParams(width, height);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setX(x);
        setY(y);
        setRotation(rotation);
    }

    /**
     * Called as the corner handle changes the box's size.
     */
    protected void onResized(int width, int height) {
    }

    public void setBorderVisibility(boolean visible) {
        for (View control : controls) {
            control.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getBorderVisibility() {
        return controls.get(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Reports whether the box's centre stands on the main layout's centre lines, setting it on
     * them when it is within a few pixels.
     */
    private void checkCenter() {
        float variance = 5 * getResources().getDisplayMetrics().density;
        // Distance from the main layout's centre to the box's: with mainWidth 1000, x 445 and
        // width 100, dx is 5, which at density 2 (variance 10) snaps x to 450.
        float dx = mainWidth / 2f - (getX() + getWidth() / 2f);
        float dy = mainHeight / 2f - (getY() + getHeight() / 2f);
        boolean centerX = Math.abs(dx) < variance;
        boolean centerY = Math.abs(dy) < variance;
        if (centerX) setX(getX() + dx);
        if (centerY) setY(getY() + dy);
        if (centerX && centerY) callbacks.onCenterXY(this);
        else if (centerX) callbacks.onCenterX(this);
        else if (centerY) callbacks.onCenterY(this);
        else callbacks.onOtherXY(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction, not getActionMasked, so second-finger events carry index bits, match no case
        // and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBorderVisibility(true);
                // Raw screen coordinates, unlike the event's view-relative ones, do not shift as
                // the box moves under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                callbacks.onTouchDown(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Position is the down position plus finger travel: down at x 100 and raw 300, a
                // move to raw 340 gives x 140.
                setX(downX + event.getRawX() - downRawX);
                setY(downY + event.getRawY() - downRawY);
                checkCenter();
                callbacks.onTouchMove(this);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callbacks.onTouchUp(this);
                return true;
        }
        return false;
    }

    /**
     * The corner handle scales the box about its centre, by the finger's distance from the
     * centre; the top handle turns it by the finger's angle round the centre.
     */
    private final OnTouchListener handleListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View handle, MotionEvent event) {
            boolean scale = handle == scale_iv;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    // Parent's screen origin plus the box's place and half its size; rotation
                    // turns about the default centre pivot, so this centre holds.
                    centerRawX = location[0] + getX() + getWidth() / 2f;
                    centerRawY = location[1] + getY() + getHeight() / 2f;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downWidth = getWidth();
                    downHeight = getHeight();
                    downRotation = getRotation();
                    if (scale) callbacks.onScaleDown(StickerFrame.this);
                    else callbacks.onRotateDown(StickerFrame.this);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX() - centerRawX;
                    float y = event.getRawY() - centerRawY;
                    float startX = downRawX - centerRawX;
                    float startY = downRawY - centerRawY;
                    if (scale) {
                        // Ratio of the finger's distance from the centre now to at down: 100 px
                        // then 150 px gives 1.5, so a 200 by 100 box becomes 300 by 150.
                        float factor = (float) (Math.hypot(x, y) / Math.hypot(startX, startY));
                        // The floor keeps the smaller side at least two handles wide: with
                        // handleSize 50, a 400 by 200 box goes no smaller than 200 by 100.
                        factor = Math.max(factor, 2f * handleSize / Math.min(downWidth, downHeight));
                        int width = (int) (downWidth * factor);
                        int height = (int) (downHeight * factor);
                        // Layout params hold the size set by the previous move before a layout
                        // pass updates getWidth, so the centre stays put across quick moves.
                        float centerX = getX() + getLayoutParams().width / 2f;
                        float centerY = getY() + getLayoutParams().height / 2f;
                        place(centerX - width / 2f, centerY - height / 2f, width, height, getRotation());
                        onResized(width, height);
                        callbacks.onScaleMove(StickerFrame.this);
                    } else {
                        // Angle now minus angle at down; screen y grows downward, so going from
                        // right of the centre to below it is +90, clockwise.
                        double turn = Math.atan2(y, x) - Math.atan2(startY, startX);
                        // Java's remainder keeps the sign, so the result lies between -360 and
                        // 360.
                        setRotation((float) (downRotation + Math.toDegrees(turn)) % 360);
                        callbacks.onRotateMove(StickerFrame.this);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (scale) callbacks.onScaleUp(StickerFrame.this);
                    else callbacks.onRotateUp(StickerFrame.this);
                    callbacks.onTouchUp(StickerFrame.this);
                    return true;
            }
            return false;
        }
    };
}
