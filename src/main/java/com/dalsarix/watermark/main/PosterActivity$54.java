/*
 * Reads a pixel size typed into the dialog's text field. A whole number from 10 to 2048 inclusive
 * becomes the activity's save size, the dialog closes and the save starts; any other number marks
 * the field with an error and leaves the dialog open.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsarix.watermark.R;

class PosterActivity$54 implements View.OnClickListener {
    final PosterActivity activity;
    final EditText editSize;
    final Dialog dialog;

    PosterActivity$54(PosterActivity posterActivity, EditText editText, Dialog dialog) {
        this.activity = posterActivity;
        this.editSize = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String sizeText = this.editSize.getText().toString();
        try {
            // Empty text does nothing: no error is shown and the dialog stays open.
            if (!sizeText.equals("")) {
                int sizeOfImage = Integer.parseInt(sizeText);
                // A value that is too large, such as 4096, gets image_size_error; one that is too
                // small, such as 5, gets image_size_error2.
                if (sizeOfImage > 2048 || sizeOfImage < 10) {
                    if (sizeOfImage > 2048) {
                        this.editSize.setError(this.activity.getResources().getString(R.string.image_size_error));
                    } else {
                        this.editSize.setError(this.activity.getResources().getString(R.string.image_size_error2));
                    }
                } else {
                    // Clears any error left from an earlier invalid entry before the dialog
                    // closes.
                    this.editSize.setError(null);
                    this.dialog.dismiss();
                    this.activity.saveImageSize = sizeOfImage;
                    this.activity.saveUserLogoPicture(this.activity.imageType, false);
                }
            }
        } catch (NumberFormatException e) {
            // Text that is not an integer, or one beyond int range such as 99999999999, ends up
            // here and shows a short toast rather than a field error.
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.image_size_error), Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.image_size_error), Toast.LENGTH_SHORT).show();
        }
    }
}
