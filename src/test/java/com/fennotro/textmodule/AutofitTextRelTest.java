/*
 * Lays out an AutofitTextRel for a 300×120 TextInfo with the short text "Logo" and reads the text
 * size of its child 1. It then changes the text on the same TextInfo, calls refreshText and
 * expects a smaller size that still stays above 5, because the longer text must fit in the same
 * box.
 */
package com.fennotro.textmodule;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutofitTextRelTest {

    @Test
    public void longerTextGetsSmallerSizeInTheSameBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        AutofitTextRel text = new AutofitTextRel(activity);
        parent.addView(text);
        TextInfo info = new TextInfo();
        info.setWIDTH(300);
        info.setHEIGHT(120);
        info.setTEXT("Logo");
        info.setFONT_NAME("OpenSansBold.ttf");
        text.setTextInfo(info, false);
        float shortSize = ((TextView) text.getChildAt(1)).getTextSize();
        info.setTEXT("A much longer watermark text that has to wrap over several lines");
        text.refreshText();
        float longSize = ((TextView) text.getChildAt(1)).getTextSize();
        assertTrue(shortSize + " > " + longSize, longSize < shortSize && longSize > 5);
    }
}
