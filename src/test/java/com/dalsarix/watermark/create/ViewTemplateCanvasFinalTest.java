/*
 * Writes a template with a text and a sticker through DatabaseHandler, reads the rows back by the
 * template's id, and checks the pixels ViewTemplateCanvasFinal.getTemplateBitmap draws for a plain
 * colour and a linear gradient, plus a null result when the photo file is absent. Native graphics
 * mode makes the drawn pixels real for these checks.
 */
package com.dalsarix.watermark.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.dalsarix.watermark.main.Constants;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.textmodule.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTemplateCanvasFinalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores a 1:1 SAVEPICTURE template with no frame or overlay name, varying only profile,
     * colour string and photo path, and returns the new row's id.
     */
    private int store(String profile, String color, String path) {
        TemplateInfo template = new TemplateInfo();
        template.setFRAME_NAME("");
        template.setTEMP_PATH(path);
        template.setRATIO("1:1");
        template.setPROFILE_TYPE(profile);
        template.setSEEK_VALUE("40");
        template.setTYPE("SAVEPICTURE");
        template.setTEMPCOLOR(color);
        template.setOVERLAY_NAME("");
        template.setOVERLAY_BLUR(255);
        DatabaseHandler db = DatabaseHandler.getDbHandler(context);
        int id = (int) db.insertTemplateRow(template);
        db.close();
        return id;
    }

    private Bitmap draw(int id) {
        // The checks below show this yields a 200 by 200 bitmap at the density passed last.
        return new ViewTemplateCanvasFinal(context, 100, 100, 200, 200, null, false, DisplayMetrics.DENSITY_HIGH)
                .getTemplateBitmap(id);
    }

    @Test
    public void storesReadsBackAndDrawsColourTextAndSticker() {
        int id = store("Color", "#ff0000", "");
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The sticker is saved as a real file so the renderer can load it by path.
        String stickerPath = new File(context.getCacheDir(), "stickers/1.png").getPath();
        assertTrue(Constants.saveBitmapObject(context, blue, stickerPath));
        ComponentInfo sticker = new ComponentInfo();
        sticker.setTEMPLATE_ID(id);
        sticker.setPOS_X(10);
        sticker.setPOS_Y(10);
        sticker.setWIDTH(30);
        sticker.setHEIGHT(30);
        sticker.setSTKR_PATH(stickerPath);
        sticker.setTYPE("STICKER");
        sticker.setORDER(1);
        TextInfo text = new TextInfo();
        text.setTEMPLATE_ID(id);
        text.setTEXT("Logo");
        text.setTEXT_COLOR(Color.GREEN);
        text.setPOS_X(50);
        text.setPOS_Y(60);
        text.setWIDTH(40);
        text.setHEIGHT(20);
        text.setORDER(0);
        DatabaseHandler db = DatabaseHandler.getDbHandler(context);
        // The text and sticker carry the template id, which is how the lists below find them.
        db.insertComponentInfoRow(sticker);
        db.insertTextRow(text);

        TemplateInfo template = db.getTemplateByID(id);
        ArrayList<TextInfo> texts = db.getTextInfoList(id);
        ArrayList<ComponentInfo> stickers = db.getComponentInfoList(id, "STICKER");
        // The sticker list filters by type, so the same template has no SHAPE rows.
        assertEquals(0, db.getComponentInfoList(id, "SHAPE").size());
        db.close();
        assertEquals(id, template.getTEMPLATE_ID());
        assertEquals("Color", template.getPROFILE_TYPE());
        assertEquals("#ff0000", template.getTEMPCOLOR());
        // SEEK_VALUE round-trips as a string.
        assertEquals(40, Integer.parseInt(template.getSEEK_VALUE()));
        assertEquals(255, template.getOVERLAY_BLUR());
        assertEquals("Logo", texts.get(0).getTEXT());
        assertEquals(Color.GREEN, texts.get(0).getTEXT_COLOR());
        assertEquals(60, texts.get(0).getPOS_Y(), 0);
        assertEquals(stickerPath, stickers.get(0).getSTKR_PATH());
        assertEquals(30, stickers.get(0).getWIDTH());
        assertEquals(1, stickers.get(0).getORDER());

        Bitmap bitmap = draw(id);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        assertEquals(DisplayMetrics.DENSITY_HIGH, bitmap.getDensity());
        // Pixel (1, 1) lies outside sticker and text, so it shows the red ground; (50, 50) falls
        // in the blue sticker and (90, 50) back on red.
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(90, 50));
    }

    @Test
    public void drawsGradientColoursAtItsEnds() {
        // Colours go into the gradient JSON as signed ints, red on the left and blue on the right.
        Bitmap bitmap = draw(store("Gradient", "{\"Type\":\"Linear\",\"Orient\":\"LEFT_RIGHT\",\"Color1\":" + Color.RED
                + ",\"Color2\":" + Color.BLUE + ",\"Prog_radius\":0}", ""));
        // A tolerance of 15 allows for interpolation not being exact at the edge pixels.
        assertTrue(Color.red(bitmap.getPixel(0, 100)) > 240 && Color.blue(bitmap.getPixel(0, 100)) < 15);
        assertTrue(Color.blue(bitmap.getPixel(199, 100)) > 240 && Color.red(bitmap.getPixel(199, 100)) < 15);
    }

    @Test
    public void missingPhotoGivesNoBitmap() {
        // The path lies in the cache dir but is never written.
        assertNull(draw(store("Image", "", new File(context.getCacheDir(), "gone.png").getPath())));
    }
}
