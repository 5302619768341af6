package com.dalsarix.watermark.main;

import android.content.Context;
import android.graphics.Rect;

import java.io.InputStream;

public class JniUtils {

    private static native byte[] decryptResByIdJNI(Context context, int resId);
    private static native byte[] decryptResByNameJNI(Context context, String resId);
    private static native String stringFromJNI();
    private static native int[] getNewXYJNI(int sign, int[] a, int[] r , int[] mAngle);
    private static native int getRealRotationJNI(int mAngle);
    private static native int getCurrentGridJNI(int i, int paddingDrawable, int mGap, int numColumns);
    private static native int[] getResizeDimensJNI(float x, float mWidth, float mScale,float mHeight );

    static {
        // This runs once when the class loads, and every native method below depends on it. A
        // missing library makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("imageprocess");
    }

    public static byte[] decryptResourceJni(Context context, int resId) {
        return decryptResByIdJNI(context, resId);
    }

    public static byte[] decryptResourceJni(Context context, String resId) {
        return decryptResByNameJNI(context, resId);
    }
    public static String stringFromJni() {
        return stringFromJNI();
    }
    public static int getRealRotationJni(int mAngle) {
        return getRealRotationJNI(mAngle);
    }

    public static int getCurrentGridJni(int i, int paddingDrawable, int mGap, int numColumns) {
        return getCurrentGridJNI(i, paddingDrawable,mGap,numColumns);
    }

    public static int[] getNewXYJni(int sign, int[] a, int[] r , int[] mAngle) {
        return getNewXYJNI(sign,a,r,mAngle);
    }
    /**
     * The int arguments widen to float for the native call.
     */
    public static int[] getResizeDimensJni(int x, int mWidth, int mScale,int mHeight) {
        return getResizeDimensJNI(x,mWidth,mScale,mHeight);
    }

    /**
     * Sizes the buffer from available() and fills it with a single read(). On any exception it
     * reports and returns the buffer as it stands, which is empty if opening failed.
     */
    public byte[] getBytes(Context context, int resId) {
        byte[] buffer = new byte[0];
        InputStream is;
        try {
            is = context.getResources().openRawResource(resId);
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

    public byte[] getBytes(Context context, String resId) {
        byte[] buffer = new byte[0];
        InputStream is;
        try {
            // getIdentifier returns 0 for an unknown name, so openRawResource throws and the empty
            // array is returned.
            int id= context.getResources().getIdentifier(resId, "raw",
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
     * Returns 1 if the point (mGrid, size) is inside the rect, otherwise 0. Left and top edges
     * count as inside, right and bottom edges do not, and an empty rect contains nothing.
     */
    public int isRectContainsPoint(int left, int mPaddingDrawable, int lhs, int rhs, int mGrid, int size) {
        Rect r = new Rect(left, mPaddingDrawable, lhs, rhs);
        return r.contains(mGrid, size) ? 1 : 0;
    }
}
