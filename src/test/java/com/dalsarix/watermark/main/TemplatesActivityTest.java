/*
 * Checks the templates page opened with a video path. A tap on a saved logo opens the video editor
 * with that template, and a long press opens the logo editor for result to edit it. The gallery
 * button picks an image to use instead of a logo. The video path from the intent reaches the video
 * editor in both the logo and the gallery case.
 */
package com.dalsarix.watermark.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.DatabaseHandler;
import com.dalsarix.watermark.create.TemplateInfo;
import com.dalsarix.watermark.video.AddWatermarkVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TemplatesActivityTest {

    @Test
    public void aSavedLogoOrAGalleryImageOpensTheVideoEditorAndALongPressEditsTheLogo() {
        TemplateInfo logo = new TemplateInfo();
        logo.setPROFILE_TYPE("Color");
        logo.setTEMPCOLOR("#ff0000");
        // The template is saved before the page is built, so the list shows it at position 0.
        logo.setOVERLAY_BLUR(255);
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        int templateId = (int) db.insertTemplateRow(logo);
        db.close();
        Intent intent = new Intent().putExtra("videoPath", "/sdcard/DCIM/clip.mp4");
        TemplatesActivity activity = Robolectric.buildActivity(TemplatesActivity.class, intent).setup().get();
        // Idling lets the page load its list from the database before items are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        ((RecyclerView) activity.findViewById(R.id.templates_list)).getChildAt(0).performClick();
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(AddWatermarkVideo.class.getName(), editor.getComponent().getClassName());
        assertEquals(templateId, editor.getIntExtra("templateId", -1));
        assertEquals("/sdcard/DCIM/clip.mp4", editor.getStringExtra("videoPath"));

        ((RecyclerView) activity.findViewById(R.id.templates_list)).getChildAt(0).performLongClick();
        // The long press starts PosterActivity for result, with the update request code and the
        // template id, so the editor opens that logo.
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(PosterActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(TemplatesActivity.OPEN_UPDATE_ACITIVITY_TEMP, edit.requestCode);
        assertEquals(templateId, edit.intent.getIntExtra("templateId", -1));

        activity.findViewById(R.id.pick_gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery pick uses request code 9254, and its result is faked with a media image URI.
        assertEquals(9254, pick.requestCode);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        editor = shadow.getNextStartedActivity();
        assertEquals(AddWatermarkVideo.class.getName(), editor.getComponent().getClassName());
        // The picked image goes as the intent data, and the templateId extra is expected to be 1
        // in this case.
        assertEquals(image, editor.getData());
        assertEquals(1, editor.getIntExtra("templateId", -1));
        assertEquals("/sdcard/DCIM/clip.mp4", editor.getStringExtra("videoPath"));
    }
}
