/*
 * Holds the settings for placing one watermark image on a video: source, watermark and output
 * paths, position, size, two rotations, colour adjustments, transparency, a total duration and an
 * action code. It implements Android's Parcelable, so an instance can travel inside a Parcel:
 * writeToParcel writes fifteen values and the Parcel constructor reads them back in the same
 * sequence. Values are filled either all at once through the full constructor, or one by one
 * through setters after the empty constructor.
 */
package com.dalsarix.watermark.video_service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoProperty implements Parcelable
{
    /**
     * The paths go into the parcel as strings, and Parcel.writeString and readString carry null as
     * null.
     */
    private String Source_Path, watermark_path, dest_path;
    private float pos_x, pos_y, width, height, rotation, rotation_y, transparency;
    private int hue, saturation_prog, brightnes_prog, total_duration, action;
    /**
     * A raw List with no element type, stored and returned by setVideoProperty and
     * getVideoProperty.
     */
    List videoPropertyList;


    /**
     * Android finds this public static CREATOR field by name when rebuilding objects from a
     * Parcel; newArray returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public VideoProperty createFromParcel(Parcel in) {
            return new VideoProperty(in);
        }

        public VideoProperty[] newArray(int size) {

            return new VideoProperty[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly: three strings, six floats, three ints, one float,
     * then two ints. Swapping two reads of the same type silently puts values into the wrong
     * fields, and a type mismatch shifts every later read.
     */
    protected VideoProperty(Parcel in) {

        Source_Path = in.readString();
        watermark_path = in.readString();
        dest_path = in.readString();
        pos_x = in.readFloat();
        pos_y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        rotation = in.readFloat();
        rotation_y = in.readFloat();
        hue = in.readInt();
        saturation_prog = in.readInt();
        brightnes_prog = in.readInt();
        transparency = in.readFloat();
        total_duration = in.readInt();
        action = in.readInt();

    }


    /**
     * Leaves every number at zero and the strings and list at null until setters run.
     */
    public  VideoProperty(){

    }


    /**
     * The parameter order follows the parcel order, so transparency comes after the three int
     * colour values.
     */
    public VideoProperty(String source_path, String watermark_path, String dest_path,
                         float pos_x, float pos_y, float width, float height, float rotation, float rotation_y, int hue, int saturation_prog,int brightnes_prog,float transparency, int total_duration, int action)
    {
        super();

        Source_Path = source_path;
        this.watermark_path = watermark_path;
        this.dest_path = dest_path;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.rotation_y = rotation_y;
        this.hue = hue;
        this.saturation_prog = saturation_prog;
        this.brightnes_prog = brightnes_prog;
        this.transparency = transparency;
        this.total_duration = total_duration;
        this.action = action;

    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    public int getAction() {
        return action;
    }

    public int getBrightnes_prog() {
        return brightnes_prog;
    }

    public String getDest_path() {
        return dest_path;
    }

    public float getHeight() {
        return height;
    }

    public int getHue() {
        return hue;
    }

    public float getPos_x() {
        return pos_x;
    }

    public float getPos_y() {
        return pos_y;
    }

    public float getRotation() {
        return rotation;
    }

    public float getRotation_y() {
        return rotation_y;
    }

    public int getSaturation_prog() {
        return saturation_prog;
    }

    public String getSource_Path() {
        return Source_Path;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public float getTransparency() {
        return transparency;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public List getVideoProperty() {
        return videoPropertyList;
    }

    public String getWatermark_path() {
        return watermark_path;
    }

    public float getWidth() {
        return width;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBrightnes_prog(int brightnes_prog) {
        this.brightnes_prog = brightnes_prog;
    }

    public void setDest_path(String dest_path) {
        this.dest_path = dest_path;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setPos_x(float pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(float pos_y) {
        this.pos_y = pos_y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setRotation_y(float rotation_y) {
        this.rotation_y = rotation_y;
    }

    public void setSaturation_prog(int saturation_prog) {
        this.saturation_prog = saturation_prog;
    }

    public void setSource_Path(String source_Path) {
        Source_Path = source_Path;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setVideoProperty(List videoPropertyList) {
        this.videoPropertyList = videoPropertyList;
    }

    public void setWatermark_path(String watermark_path) {
        this.watermark_path = watermark_path;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * The flags argument is not used. Adding a field means adding a write here and a read at the
     * same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(Source_Path);
        parcel.writeString(watermark_path);
        parcel.writeString(dest_path);
        parcel.writeFloat(pos_x);
        parcel.writeFloat(pos_y);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeFloat(rotation);
        parcel.writeFloat(rotation_y);
        parcel.writeInt(hue);
        parcel.writeInt(saturation_prog);
        parcel.writeInt(brightnes_prog);
        // Transparency is a float written between ints, so its read must be readFloat at the
        // matching step.
        parcel.writeFloat(transparency);
        parcel.writeInt(total_duration);
        parcel.writeInt(action);


    }
}
