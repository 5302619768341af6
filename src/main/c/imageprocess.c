/*
 * libimageprocess: the native methods of com.dalsarix.watermark.main.JniUtils.
 * The geometry follows the Java callers (AddWatermarkActivity and WatermarkProcessingService).
 */
#include <jni.h>

/* The resources stay hidden: nothing is decoded, and the callers get null. */
JNIEXPORT jbyteArray JNICALL
Java_com_dalsarix_watermark_main_JniUtils_decryptResByIdJNI(JNIEnv *env, jclass cls, jobject context, jint resId)
{
    return NULL;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dalsarix_watermark_main_JniUtils_decryptResByNameJNI(JNIEnv *env, jclass cls, jobject context, jstring resName)
{
    return NULL;
}

/* Rotation seekbar progress to canvas degrees: 180 is upright, the tile default 135 gives -45. */
JNIEXPORT jint JNICALL
Java_com_dalsarix_watermark_main_JniUtils_getRealRotationJNI(JNIEnv *env, jclass cls, jint progress)
{
    return progress - 180;
}

/* Like RectF.contains: an empty rect holds nothing, left and top edges are inside, right and bottom are not. */
static int contains(float left, float top, float right, float bottom, float x, float y)
{
    return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
}

/*
 * The 3x3 cell (1..9, row by row from the top left) of the point (x, y) in a width x height picture,
 * as AddWatermarkActivity.getCurrentGrid. The outer cells reach 10000 past the picture; a point
 * further out falls back to 1.
 */
JNIEXPORT jint JNICALL
Java_com_dalsarix_watermark_main_JniUtils_getCurrentGridJNI(JNIEnv *env, jclass cls, jint x, jint y, jint width, jint height)
{
    float w = width / 3.0f;
    float h = height / 3.0f;
    float left[3] = { -10000.0f, w, 2 * w };
    float right[3] = { w, 2 * w, 3 * w + 10000.0f };
    float top[3] = { -10000.0f, h, 2 * h };
    float bottom[3] = { h, 2 * h, 3 * h + 10000.0f };
    int grid;
    for (grid = 0; grid < 9; grid++) {
        if (contains(left[grid % 3], top[grid / 3], right[grid % 3], bottom[grid / 3], (float) x, (float) y))
            return grid + 1;
    }
    return 1;
}

/*
 * The reference frame (refWidth x refHeight) fitted into the picture (width x height), keeping its
 * aspect ratio: {fitted width, fitted height}. A 1000x500 frame in a 500x500 picture gives 500x250.
 */
JNIEXPORT jintArray JNICALL
Java_com_dalsarix_watermark_main_JniUtils_getResizeDimensJNI(JNIEnv *env, jclass cls, jfloat refWidth, jfloat refHeight, jfloat width, jfloat height)
{
    jint dimens[2];
    if ((double) width * refHeight <= (double) height * refWidth) {
        dimens[0] = (jint) width;
        dimens[1] = (jint) ((double) refHeight * width / refWidth + 0.5);
    } else {
        dimens[0] = (jint) ((double) refWidth * height / refHeight + 0.5);
        dimens[1] = (jint) height;
    }
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL)
        (*env)->SetIntArrayRegion(env, result, 0, 2, dimens);
    return result;
}

/*
 * The position xy, scaled into the fitted frame (getResizeDimensJNI) that sits at the picture's top
 * left, moved so the watermark keeps its grid cell's anchor in the whole picture (size wh): a left or
 * top cell keeps its distance to that edge, a middle one is shifted by half the spare room, a right
 * or bottom one by all of it. Returns {x, y}.
 */
JNIEXPORT jintArray JNICALL
Java_com_dalsarix_watermark_main_JniUtils_getNewXYJNI(JNIEnv *env, jclass cls, jint grid, jintArray xy, jintArray wh, jintArray fitted)
{
    jint pos[2], size[2], frame[2];
    (*env)->GetIntArrayRegion(env, xy, 0, 2, pos);
    (*env)->GetIntArrayRegion(env, wh, 0, 2, size);
    (*env)->GetIntArrayRegion(env, fitted, 0, 2, frame);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    int column = (grid - 1) % 3;
    int row = (grid - 1) / 3;
    pos[0] += (size[0] - frame[0]) * column / 2;
    pos[1] += (size[1] - frame[1]) * row / 2;
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL)
        (*env)->SetIntArrayRegion(env, result, 0, 2, pos);
    return result;
}
