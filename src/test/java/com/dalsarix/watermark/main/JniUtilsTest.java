package com.dalsarix.watermark.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs in the same Robolectric sandbox as the screens (native graphics): the JVM loads the library
 * into one class loader only, so every test that reaches JniUtils must share that sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JniUtilsTest {

    /** A watermark saved on a 1000x500 picture, put on a 1000x1000 one: the frame fits as 1000x500. */
    @Test
    public void placementKeepsItsGridAnchorWhenTheAspectRatioDiffers() {
        int[] fitted = JniUtils.getResizeDimensJni(1000, 500, 1000, 1000);
        assertArrayEquals(new int[]{1000, 500}, fitted);
        assertArrayEquals(new int[]{400, 200}, JniUtils.getResizeDimensJni(1000, 500, 400, 400));
        int[] picture = {1000, 1000};
        // The watermark sits 100 from each edge it is anchored to.
        assertArrayEquals(new int[]{800, 900}, JniUtils.getNewXYJni(9, new int[]{800, 400}, picture, fitted));
        assertArrayEquals(new int[]{100, 500}, JniUtils.getNewXYJni(4, new int[]{100, 250}, picture, fitted));
        assertArrayEquals(new int[]{450, 450}, JniUtils.getNewXYJni(5, new int[]{450, 200}, picture, fitted));
        // A taller frame in a wider picture moves along x: the top-left corner stays, the top-right follows.
        fitted = JniUtils.getResizeDimensJni(500, 1000, 1000, 1000);
        assertArrayEquals(new int[]{500, 1000}, fitted);
        assertArrayEquals(new int[]{100, 100}, JniUtils.getNewXYJni(1, new int[]{100, 100}, picture, fitted));
        assertArrayEquals(new int[]{800, 100}, JniUtils.getNewXYJni(3, new int[]{300, 100}, picture, fitted));
    }

    @Test
    public void rotationMapsTheTileAndCrossDefaults() {
        assertEquals(-45, JniUtils.getRealRotationJni(135));
        assertEquals(0, JniUtils.getRealRotationJni(180));
    }

    /** On a 900x600 picture the cells are 300 wide and 200 high; a point on a line goes right or down. */
    @Test
    public void gridCellOnTheCellEdges() {
        assertEquals(1, JniUtils.getCurrentGridJni(299, 199, 900, 600));
        assertEquals(2, JniUtils.getCurrentGridJni(300, 0, 900, 600));
        assertEquals(5, JniUtils.getCurrentGridJni(300, 200, 900, 600));
        assertEquals(9, JniUtils.getCurrentGridJni(600, 400, 900, 600));
        assertEquals(9, JniUtils.getCurrentGridJni(950, 700, 900, 600));
        assertEquals(7, JniUtils.getCurrentGridJni(-5, 600, 900, 600));
    }
}
