/*
 * Public static methods pass their arguments unchanged to private native methods of the
 * "imageprocess" library, which is loaded once when the class initialises. Instance helpers read a
 * whole raw resource into a byte array, by resource id or by name. On any exception they report it
 * and return an empty array instead of null. A further helper tests whether a point lies in a rect
 * and returns 1 or 0.
 */
package com.dalsarix.watermark.main;

import android.content.Context;
import android.graphics.Rect;

import java.io.InputStream;

public class JniUtils {

    private static native byte[] decryptResByIdJNI(Context context, int resId);
    private static native byte[] decryptResByNameJNI(Context context, String name);
    private static native String stringFromJNI();
    private static native int[] getNewXYJNI(int grid, int[] xy, int[] pictureSize , int[] fittedSize);
    private static native int getRealRotationJNI(int progress);
    private static native int getCurrentGridJNI(int x, int y, int width, int height);
    private static native int[] getResizeDimensJNI(float refWidth, float refHeight, float width,float height );

    static {
        // Runs before any native method can be called; if the library cannot be found, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("imageprocess");
    }

    public static byte[] decryptResourceJni(Context context, int resId) {
        return decryptResByIdJNI(context, resId);
    }

    public static byte[] decryptResourceJni(Context context, String name) {
        return decryptResByNameJNI(context, name);
    }
    public static String stringFromJni() {
        return stringFromJNI();
    }
    public static int getRealRotationJni(int progress) {
        return getRealRotationJNI(progress);
    }

    public static int getCurrentGridJni(int x, int y, int width, int height) {
        return getCurrentGridJNI(x, y,width,height);
    }

    public static int[] getNewXYJni(int grid, int[] xy, int[] pictureSize , int[] fittedSize) {
        return getNewXYJNI(grid,xy,pictureSize,fittedSize);
    }
    /**
     * The int arguments are widened to float for the native call, so a width of 1080 arrives as
     * 1080.0f.
     */
    public static int[] getResizeDimensJni(int refWidth, int refHeight, int width,int height) {
        return getResizeDimensJNI(refWidth,refHeight,width,height);
    }

    public byte[] getBytes(Context context, int resId) {
        // Starting with a zero-length array means every failure path returns an empty array, never
        // null.
        byte[] buffer = new byte[0];
        InputStream is;
        try {
            is = context.getResources().openRawResource(resId);
            // The buffer size comes from available(), and a single read fills it.
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
        return buffer;
    }

    public byte[] getBytes(Context context, String name) {
        byte[] buffer = new byte[0];
        InputStream is;
        try {
            // getIdentifier returns 0 when no raw resource has this name; openRawResource(0) then
            // throws Resources.NotFoundException, and the catch returns the empty buffer.
            int id= context.getResources().getIdentifier(name, "raw",
                    context.getPackageName());

            is = context.getResources().openRawResource(id);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Returns 1 if the point (x, y) is inside the rect, otherwise 0. Left and top edges
     * count as inside, right and bottom edges do not, and an empty rect contains nothing.
     */
    public int isRectContainsPoint(int left, int top, int right, int bottom, int x, int y) {
        Rect r = new Rect(left, top, right, bottom);
        return r.contains(x, y) ? 1 : 0;
    }
}
