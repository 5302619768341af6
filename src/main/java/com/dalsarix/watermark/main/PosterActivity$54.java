package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsarix.watermark.R;

/**
 * Saves at a size the user types in. Only whole numbers from 10 to 2048 inclusive are accepted.
 */
class PosterActivity$54 implements View.OnClickListener {
    final PosterActivity this$0;
    final EditText val$editSize;
    final Dialog val$dialog;

    PosterActivity$54(PosterActivity posterActivity, EditText editText, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$editSize = editText;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String height = this.val$editSize.getText().toString();
        try {
            // With empty input nothing happens and the dialog stays open.
            if (!height.equals("")) {
                int sizeOfImage = Integer.parseInt(height);
                // Out-of-range values, including negatives, set an error on the field and keep the
                // dialog open.
                if (sizeOfImage > 2048 || sizeOfImage < 10) {
                    if (sizeOfImage > 2048) {
                        this.val$editSize.setError(this.this$0.getResources().getString(R.string.image_size_error));
                    } else {
                        this.val$editSize.setError(this.this$0.getResources().getString(R.string.image_size_error2));
                    }
                } else {
                    // Clears any earlier error before closing and saving.
                    this.val$editSize.setError(null);
                    this.val$dialog.dismiss();
                    this.this$0.saveImageSize = (float) sizeOfImage;
                    this.this$0.saveUserLogoPicture(this.this$0.imageType, false);
                }
            }
        } catch (NumberFormatException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Toast.makeText(this.this$0, this.this$0.getResources().getString(R.string.image_size_error), 0).show();
        } catch (Resources.NotFoundException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Toast.makeText(this.this$0, this.this$0.getResources().getString(R.string.image_size_error), 0).show();
        }
    }
}
