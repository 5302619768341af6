/*
 * Carries one canvas item's state between the sticker view and its callers: ResizableStickerView
 * copies it in through the copy constructor, takes the image source, colour and opacity from it,
 * and hands back a fresh copy with its current place and turn. Parcel reading and writing use one
 * fixed field order, so a field added to one must be added to the other at the same spot, and to
 * the copy constructor.
 */
package com.fennotro.demo.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker or watermark placed on the canvas: where it stands, its size, turn, flip, colour, hue
 * and opacity, and the image it shows.
 */
public class ComponentInfo implements Parcelable {
    private int TEMPLATE_ID;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    /**
     * The flip about the vertical axis, copied from the image's rotationY; the flip handle sets
     * that to 0 or 180.
     */
    private float Y_ROTATION;
    /**
     * The image source: a non-empty STKR_PATH is decoded as a file; otherwise RES_ID is tried as a
     * file path and then handed to the listener's getResBytes.
     */
    private String RES_ID = "";
    private String STKR_PATH = "";
    private String TYPE = "";
    private int ORDER;
    /**
     * "white" tints with STC_COLOR, where 0 means no tint; any other value, this default included,
     * turns the hue by STC_HUE.
     */
    private String COLORTYPE = "colored";
    private int STC_COLOR;
    /**
     * Default 1 lies in the 1 to 5 band the view leaves untouched, so a new item shows its own
     * colours; 0 and 360 paint it white and black.
     */
    private int STC_HUE = 1;
    /**
     * Percent: the view sets alpha to STC_OPACITY / 100, so 100 is solid and 50 gives 0.5.
     */
    private int STC_OPACITY = 100;
    private String FIELD_TWO = "";
    private int XRotateProg;
    private int YRotateProg;
    private int ZRotateProg;
    private int ScaleProg;

    public ComponentInfo() {
    }

    /**
     * Copies the given info; a null one gives the defaults.
     */
    public ComponentInfo(ComponentInfo info) {
        if (info == null) return;
        TEMPLATE_ID = info.TEMPLATE_ID;
        POS_X = info.POS_X;
        POS_Y = info.POS_Y;
        WIDTH = info.WIDTH;
        HEIGHT = info.HEIGHT;
        ROTATION = info.ROTATION;
        Y_ROTATION = info.Y_ROTATION;
        // Strings are immutable, so sharing them keeps the copy independent of the source.
        RES_ID = info.RES_ID;
        STKR_PATH = info.STKR_PATH;
        TYPE = info.TYPE;
        ORDER = info.ORDER;
        COLORTYPE = info.COLORTYPE;
        STC_COLOR = info.STC_COLOR;
        STC_HUE = info.STC_HUE;
        STC_OPACITY = info.STC_OPACITY;
        FIELD_TWO = info.FIELD_TWO;
        XRotateProg = info.XRotateProg;
        YRotateProg = info.YRotateProg;
        ZRotateProg = info.ZRotateProg;
        ScaleProg = info.ScaleProg;
    }

    protected ComponentInfo(Parcel in) {
        TEMPLATE_ID = in.readInt();
        POS_X = in.readFloat();
        POS_Y = in.readFloat();
        WIDTH = in.readInt();
        HEIGHT = in.readInt();
        ROTATION = in.readFloat();
        Y_ROTATION = in.readFloat();
        // readString returns null if null was written, so these can come back null despite the
        // empty-string defaults; the view treats a null STKR_PATH like an empty one.
        RES_ID = in.readString();
        STKR_PATH = in.readString();
        TYPE = in.readString();
        ORDER = in.readInt();
        COLORTYPE = in.readString();
        STC_COLOR = in.readInt();
        STC_HUE = in.readInt();
        STC_OPACITY = in.readInt();
        FIELD_TWO = in.readString();
        XRotateProg = in.readInt();
        YRotateProg = in.readInt();
        ZRotateProg = in.readInt();
        ScaleProg = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in exactly the order the Parcel constructor reads; a mismatch would shift every
        // later value into the wrong field.
        dest.writeInt(TEMPLATE_ID);
        dest.writeFloat(POS_X);
        dest.writeFloat(POS_Y);
        dest.writeInt(WIDTH);
        dest.writeInt(HEIGHT);
        dest.writeFloat(ROTATION);
        dest.writeFloat(Y_ROTATION);
        dest.writeString(RES_ID);
        dest.writeString(STKR_PATH);
        dest.writeString(TYPE);
        dest.writeInt(ORDER);
        dest.writeString(COLORTYPE);
        dest.writeInt(STC_COLOR);
        dest.writeInt(STC_HUE);
        dest.writeInt(STC_OPACITY);
        dest.writeString(FIELD_TWO);
        dest.writeInt(XRotateProg);
        dest.writeInt(YRotateProg);
        dest.writeInt(ZRotateProg);
        dest.writeInt(ScaleProg);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel,
     * such as one carried in an Intent or Bundle.
     */
    public static final Creator<ComponentInfo> CREATOR = new Creator<ComponentInfo>() {
        @Override
        public ComponentInfo createFromParcel(Parcel in) {
            return new ComponentInfo(in);
        }

        @Override
        public ComponentInfo[] newArray(int size) {
            return new ComponentInfo[size];
        }
    };

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    /**
     * The place is kept as a float; it is read in whole pixels, since one caller stores it in an int.
     */
    public int getPOS_X() {
        // Truncates toward zero: 12.9 reads as 12 and -3.6 as -3, so reading and writing back can
        // move the item by under one pixel.
        return (int) POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public int getPOS_Y() {
        return (int) POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    /**
     * Taken from the view's layout params in getComponentInfo and passed to place with the
     * position.
     */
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

    /**
     * Degrees of the whole view's turn, from getRotation.
     */
    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public int getXRotateProg() {
        return XRotateProg;
    }

    public void setXRotateProg(int XRotateProg) {
        this.XRotateProg = XRotateProg;
    }

    public int getYRotateProg() {
        return YRotateProg;
    }

    public void setYRotateProg(int YRotateProg) {
        this.YRotateProg = YRotateProg;
    }

    public int getZRotateProg() {
        return ZRotateProg;
    }

    public void setZRotateProg(int ZRotateProg) {
        this.ZRotateProg = ZRotateProg;
    }

    /**
     * Copied and parcelled along with the three rotate progress values; the sticker view sets
     * nothing from them.
     */
    public int getScaleProg() {
        return ScaleProg;
    }

    public void setScaleProg(int ScaleProg) {
        this.ScaleProg = ScaleProg;
    }
}
