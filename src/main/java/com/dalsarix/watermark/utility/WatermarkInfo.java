/*
 * Holds one set of watermark settings and carries it between Android components as a Parcelable: a
 * template id, reference width and height, a grid number, the source image Uri, a watermark path,
 * a ComponentInfo, mode names, two groups of tile_ and cross_ values, and a nested list of further
 * WatermarkInfo objects. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, and CREATOR sends every unparcel through that constructor, including
 * each element of wmInfoList. The copy constructor builds a new ComponentInfo but leaves
 * wmInfoList at null. The getters and setters check neither ranges nor null.
 */
package com.dalsarix.watermark.utility;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennotro.demo.view.ComponentInfo;

import java.util.ArrayList;

public class WatermarkInfo implements Parcelable {

    private int templateId = 0;
    private int refWidth = 0;
    private int refHeight = 0;
    private int currentGrid = 1;
    private Uri imageUri = null;
    private String watermarkPath = "";
    /**
     * Has no initializer, so it is null after the no-arg constructor; writeParcelable accepts null
     * and the reader then gets null back.
     */
    private ComponentInfo componentInfo;
    private String wmModeName = "FREESTYLE";
    private String crossModeName = "CROSS";
    private float tile_size_prog = 50;
    private float tile_rotation_prog = 135;
    private float tile_margin_prog = 5;
    private float tile_transparency_prog = 0.5f;
    private int tile_hue = 1;
    private float cross_size_prog = 50;
    private float cross_rotation_prog = 180;
    private float cross_transparency_prog = 0.5f;
    private int cross_hue = 1;
    private int tile_color = 0;
    private int cross_color = 0;
    private String tile_colorType = "colored";
    private String cross_colorType = "colored";
    /**
     * Raw list that only the Parcel constructor and setWmInfoList fill. Its elements are read back
     * through WatermarkInfo.CREATOR, so it is meant to hold WatermarkInfo objects.
     */
    private ArrayList wmInfoList = null;

    /**
     * Leaves every field at its initializer, for example tile_rotation_prog 135,
     * cross_rotation_prog 180, both transparencies 0.5f and wmModeName "FREESTYLE", while
     * imageUri, componentInfo and wmInfoList stay null.
     */
    public WatermarkInfo() {
    }

    /**
     * Assigns every field except wmInfoList, which stays null, and stores the arguments as given
     * without validation.
     */
    public WatermarkInfo(int templateId, int refWidth, int refHeight, int currentGrid,
                         Uri imageUri, String watermarkPath, ComponentInfo componentInfo,
                         String wmModeName, String crossModeName,
                         float tile_size_prog, float tile_rotation_prog,
                         float tile_margin_prog, float tile_transparency_prog,
                         int tile_hue, float cross_size_prog, float cross_rotation_prog,
                         float cross_transparency_prog, int cross_hue, int tile_color,
                         int cross_color, String tile_colorType, String cross_colorType) {
        this.templateId = templateId;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
        this.currentGrid = currentGrid;
        this.imageUri = imageUri;
        this.watermarkPath = watermarkPath;
        this.componentInfo = componentInfo;
        this.wmModeName = wmModeName;
        this.crossModeName = crossModeName;
        this.tile_size_prog = tile_size_prog;
        this.tile_rotation_prog = tile_rotation_prog;
        this.tile_margin_prog = tile_margin_prog;
        this.tile_transparency_prog = tile_transparency_prog;
        this.tile_hue = tile_hue;
        this.cross_size_prog = cross_size_prog;
        this.cross_rotation_prog = cross_rotation_prog;
        this.cross_transparency_prog = cross_transparency_prog;
        this.cross_hue = cross_hue;
        this.tile_color = tile_color;
        this.cross_color = cross_color;
        this.tile_colorType = tile_colorType;
        this.cross_colorType = cross_colorType;
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. A field added to only one side,
     * or at a different position, shifts every later read, so a float slot would be read as an int
     * and the strings would misalign. The class loaders let readParcelable find the Uri and
     * ComponentInfo classes.
     */
    protected WatermarkInfo(Parcel in) {
        templateId = in.readInt();
        refWidth = in.readInt();
        refHeight = in.readInt();
        currentGrid = in.readInt();
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        watermarkPath = in.readString();
        componentInfo = in.readParcelable(ComponentInfo.class.getClassLoader());
        wmModeName = in.readString();
        crossModeName = in.readString();
        tile_size_prog = in.readFloat();
        tile_rotation_prog = in.readFloat();
        tile_margin_prog = in.readFloat();
        tile_transparency_prog = in.readFloat();
        tile_hue = in.readInt();
        cross_size_prog = in.readFloat();
        cross_rotation_prog = in.readFloat();
        cross_transparency_prog = in.readFloat();
        cross_hue = in.readInt();
        tile_color = in.readInt();
        cross_color = in.readInt();
        tile_colorType = in.readString();
        cross_colorType = in.readString();
        // Builds each element through CREATOR, so nested lists are read recursively. When
        // writeTypedList was given null, this returns null instead of an empty list.
        wmInfoList = in.createTypedArrayList(WatermarkInfo.CREATOR);
    }

    /**
     * Throws NullPointerException if wmInfo is null. The Uri and String references are shared with
     * the source, while componentInfo becomes a new object built from the source's, so replacing
     * it on one copy does not affect the other. wmInfoList is not copied and stays null.
     */
    public WatermarkInfo(WatermarkInfo wmInfo) {
        this.templateId = wmInfo.getTemplateId();
        this.refWidth = wmInfo.getRefWidth();
        this.refHeight = wmInfo.getRefHeight();
        this.currentGrid = wmInfo.getCurrentGrid();
        this.imageUri = wmInfo.getImageUri();
        this.watermarkPath = wmInfo.getWatermarkPath();
        this.componentInfo = new ComponentInfo(wmInfo.getComponentInfo());
        this.wmModeName = wmInfo.getWmModeName();
        this.crossModeName = wmInfo.getCrossModeName();
        this.tile_size_prog = wmInfo.getTile_size_prog();
        this.tile_rotation_prog = wmInfo.getTile_rotation_prog();
        this.tile_margin_prog = wmInfo.getTile_margin_prog();
        this.tile_transparency_prog = wmInfo.getTile_transparency_prog();
        this.tile_hue = wmInfo.getTile_hue();
        this.cross_size_prog = wmInfo.getCross_size_prog();
        this.cross_rotation_prog = wmInfo.getCross_rotation_prog();
        this.cross_transparency_prog = wmInfo.getCross_transparency_prog();
        this.cross_hue = wmInfo.getCross_hue();
        this.tile_color = wmInfo.getTile_color();
        this.cross_color = wmInfo.getCross_color();
        this.tile_colorType = wmInfo.getTile_colorType();
        this.cross_colorType = wmInfo.getCross_colorType();
    }

    /**
     * Parcel needs this static field to rebuild instances from a Parcel, and createTypedArrayList
     * in the Parcel constructor depends on it for nested elements.
     */
    public static final Creator<WatermarkInfo> CREATOR = new Creator<WatermarkInfo>() {
        @Override
        public WatermarkInfo createFromParcel(Parcel in) {
            return new WatermarkInfo(in);
        }

        @Override
        public WatermarkInfo[] newArray(int size) {
            return new WatermarkInfo[size];
        }
    };

    public ComponentInfo getComponentInfo() {
        return componentInfo;
    }

    public String getCrossModeName() {
        return crossModeName;
    }

    public int getCross_color() {
        return cross_color;
    }

    public String getCross_colorType() {
        return cross_colorType;
    }

    public int getCross_hue() {
        return cross_hue;
    }

    public float getCross_rotation_prog() {
        return cross_rotation_prog;
    }

    public float getCross_size_prog() {
        return cross_size_prog;
    }

    public float getCross_transparency_prog() {
        return cross_transparency_prog;
    }

    public int getCurrentGrid() {
        return currentGrid;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getRefHeight() {
        return refHeight;
    }

    public int getRefWidth() {
        return refWidth;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getTile_color() {
        return tile_color;
    }

    public String getTile_colorType() {
        return tile_colorType;
    }

    public int getTile_hue() {
        return tile_hue;
    }

    public float getTile_margin_prog() {
        return tile_margin_prog;
    }

    public float getTile_rotation_prog() {
        return tile_rotation_prog;
    }

    public float getTile_size_prog() {
        return tile_size_prog;
    }

    public float getTile_transparency_prog() {
        return tile_transparency_prog;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen here and are written by
     * the next writeToParcel.
     */
    public ArrayList getWmInfoList() {
        return wmInfoList;
    }

    public String getWmModeName() {
        return wmModeName;
    }

    /**
     * Stores the given reference as is, unlike the copy constructor, which builds a new
     * ComponentInfo.
     */
    public void setComponentInfo(ComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
    }

    public void setCrossModeName(String crossModeName) {
        this.crossModeName = crossModeName;
    }

    public void setCross_color(int cross_color) {
        this.cross_color = cross_color;
    }

    public void setCross_colorType(String cross_colorType) {
        this.cross_colorType = cross_colorType;
    }

    public void setCross_hue(int cross_hue) {
        this.cross_hue = cross_hue;
    }

    public void setCross_rotation_prog(float cross_rotation_prog) {
        this.cross_rotation_prog = cross_rotation_prog;
    }

    public void setCross_size_prog(float cross_size_prog) {
        this.cross_size_prog = cross_size_prog;
    }

    public void setCross_transparency_prog(float cross_transparency_prog) {
        this.cross_transparency_prog = cross_transparency_prog;
    }

    public void setCurrentGrid(int currentGrid) {
        this.currentGrid = currentGrid;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setRefHeight(int refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(int refWidth) {
        this.refWidth = refWidth;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTile_color(int tile_color) {
        this.tile_color = tile_color;
    }

    public void setTile_colorType(String tile_colorType) {
        this.tile_colorType = tile_colorType;
    }

    public void setTile_hue(int tile_hue) {
        this.tile_hue = tile_hue;
    }

    public void setTile_margin_prog(float tile_margin_prog) {
        this.tile_margin_prog = tile_margin_prog;
    }

    public void setTile_rotation_prog(float tile_rotation_prog) {
        this.tile_rotation_prog = tile_rotation_prog;
    }

    public void setTile_size_prog(float tile_size_prog) {
        this.tile_size_prog = tile_size_prog;
    }

    public void setTile_transparency_prog(float tile_transparency_prog) {
        this.tile_transparency_prog = tile_transparency_prog;
    }

    public void setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
    }

    /**
     * writeTypedList requires every element to be Parcelable, and reading treats each one as a
     * WatermarkInfo, so elements of another Parcelable type would come back misread.
     */
    public void setWmInfoList(ArrayList wmInfoList) {
        this.wmInfoList = wmInfoList;
    }

    public void setWmModeName(String wmModeName) {
        this.wmModeName = wmModeName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
        dest.writeInt(refWidth);
        dest.writeInt(refHeight);
        dest.writeInt(currentGrid);
        // writeParcelable records the object's class before its content, so readParcelable can
        // choose the right creator. A null value writes only a marker.
        dest.writeParcelable(imageUri, flags);
        dest.writeString(watermarkPath);
        dest.writeParcelable(componentInfo, flags);
        dest.writeString(wmModeName);
        dest.writeString(crossModeName);
        dest.writeFloat(tile_size_prog);
        dest.writeFloat(tile_rotation_prog);
        dest.writeFloat(tile_margin_prog);
        dest.writeFloat(tile_transparency_prog);
        dest.writeInt(tile_hue);
        dest.writeFloat(cross_size_prog);
        dest.writeFloat(cross_rotation_prog);
        dest.writeFloat(cross_transparency_prog);
        dest.writeInt(cross_hue);
        dest.writeInt(tile_color);
        dest.writeInt(cross_color);
        dest.writeString(tile_colorType);
        dest.writeString(cross_colorType);
        // Each element is written with its own writeToParcel, so nested wmInfoList values are
        // written recursively. A null list writes -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(wmInfoList);
    }
}
