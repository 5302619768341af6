/*
 * Rebuilds a saved template's text and sticker layers on screen. In the background it reads the
 * template's text records and STICKER component records by template_id, closes the database
 * handler, and merges both lists into txtShapeList keyed by each item's order. On the UI thread it
 * walks the keys in sorted order, adds an AutofitTextRel or ResizableStickerView to txt_stkr_rel
 * for each one, and counts every handled item in sizeFull. The loading dialog dialogIs closes once
 * every item is counted and dialogShow is still true.
 */
package com.dalsarix.watermark.main;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.fennotro.textmodule.AutofitTextRel;
import com.fennotro.textmodule.TextInfo;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.DatabaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class PosterActivity$LoadingStickers extends AsyncTask<String, String, Boolean> {
    final PosterActivity activity;

    PosterActivity$LoadingStickers(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DatabaseHandler dbH = DatabaseHandler.getDbHandler(this.activity);
        dbH.getComponentInfoList(this.activity.template_id, "SHAPE");
        ArrayList<TextInfo> txtList = dbH.getTextInfoList(this.activity.template_id);
        ArrayList<ComponentInfo> sticker_List = dbH.getComponentInfoList(this.activity.template_id, "STICKER");
        dbH.close();
        // A new map replaces any earlier one. Texts go in first and stickers second, so a sticker
        // with the same order value as a text replaces it.
        this.activity.txtShapeList = new HashMap();
        Iterator it = txtList.iterator();
        while (it.hasNext()) {
            TextInfo info = (TextInfo) it.next();
            this.activity.txtShapeList.put(info.getORDER(), info);
        }
        it = sticker_List.iterator();
        while (it.hasNext()) {
            ComponentInfo info = (ComponentInfo) it.next();
            this.activity.txtShapeList.put(info.getORDER(), info);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // With no items there is nothing to build, so the loading dialog closes at once.
        if (this.activity.txtShapeList.size() == 0) {
            this.activity.dialogIs.dismiss();
        }
        List list = new ArrayList(this.activity.txtShapeList.keySet());
        // Views are added in ascending key order, and a ViewGroup draws later children on top, so
        // items with higher order values appear above lower ones.
        Collections.sort(list);
        int l = list.size();
        for (int i = 0; i < l; i++) {
            Object obj = this.activity.txtShapeList.get(list.get(i));
            if (obj instanceof ComponentInfo) {
                ComponentInfo stickerInfo = (ComponentInfo) obj;
                String ST_PATH = stickerInfo.getSTKR_PATH();
                // A sticker with an empty path is built straight away, with no storage checks.
                if (ST_PATH.equals("")) {
                    ResizableStickerView rsv = new ResizableStickerView(this.activity);
                    this.activity.txt_stkr_rel.addView(rsv);
                    rsv.setOnTouchCallbackListener(this.activity);
                    rsv.optimizeScreen(this.activity.screenWidth, this.activity.screenHeight);
                    rsv.setComponentInfo(stickerInfo);
                    rsv.setMainLayoutWH(this.activity.main_rel.getWidth(), this.activity.main_rel.getHeight());
                    rsv.setBorderVisibility(false);
                    // Each item that is built or skipped adds one to sizeFull, and the closing
                    // check at the end needs this count to reach the map size.
                    this.activity.sizeFull = this.activity.sizeFull + 1;
                } else {
                    // Stickers that have a path need the DCIM folder .Add Watermark
                    // Stickers/category1, which is created here if it is absent.
                    File AlbumStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(AlbumStorageDir, ".Add Watermark Stickers/category1");
                    // If the folder cannot be made, a long toast is shown and the sticker is left
                    // out but counted, so the remaining items are built and the dialog closes.
                    if (!file.exists() && !file.mkdirs()) {
                        Log.d("", "Can't create directory to save image.");
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.unable_create_sticker_folder), Toast.LENGTH_LONG).show();
                        this.activity.sizeFull = this.activity.sizeFull + 1;
                        continue;
                    }
                    // The folder is checked again. When it exists, a sticker whose file is present
                    // is built from that file, and a missing file is handled according to its
                    // name.
                    if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Add Watermark Stickers/category1").exists()) {
                        if (new File(ST_PATH).exists()) {
                            ResizableStickerView rsv = new ResizableStickerView(this.activity);
                            this.activity.txt_stkr_rel.addView(rsv);
                            rsv.setOnTouchCallbackListener(this.activity);
                            rsv.optimizeScreen(this.activity.screenWidth, this.activity.screenHeight);
                            rsv.setComponentInfo(stickerInfo);
                            rsv.setMainLayoutWH(this.activity.main_rel.getWidth(), this.activity.main_rel.getHeight());
                            rsv.setBorderVisibility(false);
                            this.activity.sizeFull = this.activity.sizeFull + 1;
                        } else {
                            // The file name without .png decides the case: for ab12.png the name
                            // ab12 has 4 characters, fewer than 7, so SaveStickersAsync fetches
                            // the sticker.
                            String repWord = new File(ST_PATH).getName().replace(".png", "");
                            if (repWord.length() < 7) {
                                // This item is not counted here and dialogShow is cleared, so the
                                // closing check below does not dismiss the dialog.
                                this.activity.dialogShow = false;
                                new SaveStickersAsync(this.activity, obj).execute(repWord);
                            } else {
                                // Names of 7 or more characters are not fetched. OneShow limits
                                // the error dialog to the first such sticker, and the item still
                                // counts.
                                if (this.activity.OneShow) {
                                    this.activity.dialogShow = true;
                                    this.activity.errorDialogTempInfo("Hide", "", "", "");
                                    this.activity.OneShow = false;
                                }
                                this.activity.sizeFull = this.activity.sizeFull + 1;
                            }
                        }
                    } else if (!new File(ST_PATH).exists()) {
                        String repWord = new File(ST_PATH).getName().replace(".png", "");
                        if (repWord.length() < 7) {
                            this.activity.dialogShow = false;
                            new SaveStickersAsync(this.activity, obj).execute(repWord);
                        } else {
                            if (this.activity.OneShow) {
                                this.activity.dialogShow = true;
                                this.activity.errorDialogTempInfo("Hide", "", "", "");
                                this.activity.OneShow = false;
                            }
                            this.activity.sizeFull = this.activity.sizeFull + 1;
                        }
                    } else {
                        ResizableStickerView rsv = new ResizableStickerView(this.activity);
                        this.activity.txt_stkr_rel.addView(rsv);
                        rsv.setOnTouchCallbackListener(this.activity);
                        rsv.optimizeScreen(this.activity.screenWidth, this.activity.screenHeight);
                        rsv.setComponentInfo(stickerInfo);
                        rsv.setMainLayoutWH(this.activity.main_rel.getWidth(), this.activity.main_rel.getHeight());
                        rsv.setBorderVisibility(false);
                        this.activity.sizeFull = this.activity.sizeFull + 1;
                    }
                }
            } else {
                // Any item that is not a ComponentInfo is treated as a TextInfo.
                AutofitTextRel text_rel = new AutofitTextRel(this.activity);
                this.activity.txt_stkr_rel.addView(text_rel);
                TextInfo textInfo = (TextInfo) obj;
                text_rel.setTextInfo(textInfo, false);
                text_rel.setMainLayoutWH(this.activity.main_rel.getWidth(), this.activity.main_rel.getHeight());
                text_rel.setOnTouchCallbackListener(this.activity);
                text_rel.refreshText();
                // Posted, so the border is switched on and then off in a later UI-thread pass,
                // after this loop has added every view.
                text_rel.post(new Runnable() {
                    @Override
                    public void run() {
                        text_rel.setBorderVisibility(true);
                        text_rel.setBorderVisibility(false);
                    }
                });
                // These activity style fields are overwritten by each text item, so after the loop
                // they hold the style of the last text in sorted order.
                this.activity.fontName = textInfo.getFONT_NAME();
                this.activity.tColor = textInfo.getTEXT_COLOR();
                this.activity.shadowColor = textInfo.getSHADOW_COLOR();
                this.activity.shadowProg = textInfo.getSHADOW_PROG();
                this.activity.tAlpha = textInfo.getTEXT_ALPHA();
                this.activity.bgDrawable = textInfo.getBG_DRAWABLE();
                this.activity.bgAlpha = textInfo.getBG_ALPHA();
                this.activity.bgColor = textInfo.getBG_COLOR();
                this.activity.txtGravity = textInfo.getTEXT_GRAVITY();
                this.activity.sizeFull = this.activity.sizeFull + 1;
            }
        }
        // The equality assumes sizeFull was zero when this task began. If any sticker was sent to
        // SaveStickersAsync, dialogShow is false and the dialog stays open here.
        if (this.activity.txtShapeList.size() == this.activity.sizeFull && this.activity.dialogShow) {
            this.activity.removeImageViewControll();
            this.activity.setbottomLayerSelected(R.id.btn_text);
            this.activity.dialogIs.dismiss();
        }
    }
}
