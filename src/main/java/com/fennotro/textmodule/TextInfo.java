/*
 * A plain holder with a getter and setter for each field and no checks on them; AutofitTextRel
 * draws from its style fields, and its getTextInfo writes the box's current place, size and turn
 * back into it.
 */
package com.fennotro.textmodule;

import android.graphics.Color;

/**
 * A text placed on the canvas: its words, font (an asset file name, empty for the default),
 * colour and opacity (0 to 100), shadow, background (a drawable name, "0" for none, or a colour),
 * gravity ("left", "center" or "right"), and its place, size and turn.
 */
public class TextInfo {
    /**
     * Links the text to its template row; the database test sets it to the id that storing the
     * template returned.
     */
    private int TEMPLATE_ID;
    /**
     * Empty, not null, by default, so refreshText and the split in onResized work on a fresh
     * instance.
     */
    private String TEXT = "";
    private String FONT_NAME = "";
    /**
     * Only the red, green and blue are drawn; TEXT_ALPHA replaces the alpha, 50 giving 127 of 255.
     */
    private int TEXT_COLOR = Color.BLACK;
    private int TEXT_ALPHA = 100;
    private int SHADOW_COLOR = Color.BLACK;
    /**
     * Used as the shadow's blur radius in pixels; 0 draws no shadow.
     */
    private int SHADOW_PROG;
    /**
     * Looked up as a drawable name; a name with no such resource falls back to BG_COLOR.
     */
    private String BG_DRAWABLE = "0";
    private int BG_COLOR;
    /**
     * View alpha is BG_ALPHA / 100, so at the default 0 the background is not seen.
     */
    private int BG_ALPHA;
    /**
     * Any value other than "left" or "right" centres the text across.
     */
    private String TEXT_GRAVITY = "center";
    /**
     * Parent pixels, applied with setX and setY.
     */
    private float POS_X;
    private float POS_Y;
    /**
     * Pixels; refreshText fits the text to the stored size, which getTextInfo brings up to date.
     */
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private int ORDER;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public String getTEXT_GRAVITY() {
        return TEXT_GRAVITY;
    }

    public void setTEXT_GRAVITY(String TEXT_GRAVITY) {
        this.TEXT_GRAVITY = TEXT_GRAVITY;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }
}
