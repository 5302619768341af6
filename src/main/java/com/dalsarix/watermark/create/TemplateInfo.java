/*
 * Plain holder for one TEMPLATES row. DatabaseHandler fills it from a cursor and reads it for
 * inserts, and ViewTemplateCanvasFinal reads its background and overlay fields to draw. Fields
 * start as null or 0 until they are set.
 */
package com.dalsarix.watermark.create;

/**
 * A saved watermark logo: its background, overlay and save type. Its texts and stickers are rows
 * of their own with the same TEMPLATE_ID.
 */
public class TemplateInfo {
    /**
     * Filled only when a row is read back; insertTemplateRow ignores it and the database assigns
     * the id.
     */
    private int TEMPLATE_ID;
    private String FRAME_NAME;
    private String SHAP_NAME;
    private String TEMP_PATH;
    private String RATIO;
    /**
     * Background mode read by ViewTemplateCanvasFinal, such as "no", "Color" or "Gradient"; any
     * other value means a picture file at TEMP_PATH.
     */
    private String PROFILE_TYPE;
    private String SEEK_VALUE;
    private String TYPE;
    /**
     * A colour string, or for "Gradient" a JSON object with Orient, Color1, Color2, Type and
     * Prog_radius keys.
     */
    private String TEMPCOLOR;
    private String OVERLAY_NAME;
    /**
     * Alpha of the overlay picture, 0 to 255.
     */
    private int OVERLAY_OPACITY;
    /**
     * Used as the alpha of the background, 0 to 255, not as a blur amount.
     */
    private int OVERLAY_BLUR;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getFRAME_NAME() {
        return FRAME_NAME;
    }

    public void setFRAME_NAME(String FRAME_NAME) {
        this.FRAME_NAME = FRAME_NAME;
    }

    public String getSHAP_NAME() {
        return SHAP_NAME;
    }

    public void setSHAP_NAME(String SHAP_NAME) {
        this.SHAP_NAME = SHAP_NAME;
    }

    public String getTEMP_PATH() {
        return TEMP_PATH;
    }

    public void setTEMP_PATH(String TEMP_PATH) {
        this.TEMP_PATH = TEMP_PATH;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String RATIO) {
        this.RATIO = RATIO;
    }

    public String getPROFILE_TYPE() {
        return PROFILE_TYPE;
    }

    public void setPROFILE_TYPE(String PROFILE_TYPE) {
        this.PROFILE_TYPE = PROFILE_TYPE;
    }

    public String getSEEK_VALUE() {
        return SEEK_VALUE;
    }

    public void setSEEK_VALUE(String SEEK_VALUE) {
        this.SEEK_VALUE = SEEK_VALUE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTEMPCOLOR() {
        return TEMPCOLOR;
    }

    public void setTEMPCOLOR(String TEMPCOLOR) {
        this.TEMPCOLOR = TEMPCOLOR;
    }

    public String getOVERLAY_NAME() {
        return OVERLAY_NAME;
    }

    public void setOVERLAY_NAME(String OVERLAY_NAME) {
        this.OVERLAY_NAME = OVERLAY_NAME;
    }

    public int getOVERLAY_OPACITY() {
        return OVERLAY_OPACITY;
    }

    public void setOVERLAY_OPACITY(int OVERLAY_OPACITY) {
        this.OVERLAY_OPACITY = OVERLAY_OPACITY;
    }

    public int getOVERLAY_BLUR() {
        return OVERLAY_BLUR;
    }

    public void setOVERLAY_BLUR(int OVERLAY_BLUR) {
        this.OVERLAY_BLUR = OVERLAY_BLUR;
    }
}
