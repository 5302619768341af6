/*
 * Shows the app's saved watermarked photos or videos from the "Add Watermark" folder under DCIM in
 * a grid, with one tab for each kind. onCreate reads the launch extras, wires the back and tab
 * buttons, and calls refreshView. refreshView rebuilds the images list of file Uris and its
 * adapter for the current forImages value, and installs the tap and long-press handlers. A tap
 * opens the share screen and may show or preload an interstitial ad. A long press opens an options
 * menu that leads to share or to a delete confirmation. Deleting edits the same list the adapter
 * was built from, so the grid and the click positions stay in step.
 */
package com.dalsarix.watermark.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.inhouse.adslibrary.Ads_init;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.ShareImageActivity;

import java.io.File;
import java.util.ArrayList;

public class SavedVideos extends Activity {

    /**
     * Folder name under the public DCIM directory that both file scans read. It is also the
     * substring the MediaStore query matches against stored paths.
     */
    private final String DIR_NAME = "Add Watermark";
    GridView galleryGridView;
    /**
     * Raw list of file Uris for the active tab. The adapter, the click handlers and the delete
     * path all index or edit this one list, so it is replaced only together with the adapter, as
     * refreshView does.
     */
    ArrayList images;
    Typeface ttf;
    ImageButton back;
    TextView header, txt_loading;
    ImageVideoAdapter adapter;
    SharedPreferences remove_ad_pref;
    TextView txt_saved_photo, txt_saved_video;
    /**
     * True shows photos and false shows videos. onCreate overwrites it from the "forImages" extra,
     * which defaults to true there.
     */
    boolean forImages = false;
    RelativeLayout bannerAdContainer;
    /**
     * Ids of the two notifications that are cancelled when the screen is opened with way
     * "notification".
     */
    int notification_id = 119;
    int notification_id_ = 786;
    String comingActivity;

    /**
     * Opens the path with MediaMetadataRetriever and returns true only when the has-video metadata
     * reads "yes". A null value, any other value, or any Error or Exception thrown while reading
     * gives false, and the throwable is reported rather than rethrown. The retriever is passed to
     * Constants.release on every path.
     */
    private boolean checkforValidFiles(String path) {
        boolean result = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);

            String hasVideo = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            Log.i("hasVideo", "" + hasVideo);
            if (hasVideo != null && hasVideo.equals("yes")) {
                result = true;
            }
        } catch (Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        } finally {
            Constants.release(retriever);
        }
        return result;
    }

    /**
     * Returns false when the file is absent or cannot be deleted. The media scan broadcast lets
     * the gallery drop its entry for the path, and the toast appears only when the file was
     * deleted.
     */
    private boolean deleteFile(Uri uri) {
        boolean isDeleted = false;
        File imgFile = new File(uri.getPath());
        if (imgFile.exists()) {
            isDeleted = imgFile.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
            if (isDeleted) {
                Toast.makeText(SavedVideos.this, getResources().getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
            }
        }
        return isDeleted;
    }

    /**
     * Builds file Uris for .png and .jpg files directly inside the folder, skipping
     * subdirectories. It returns an empty list when the folder is missing or cannot be listed. The
     * suffix test is case-sensitive, so "photo.JPG" is skipped.
     */
    private ArrayList getAllImagesThumbnails() {
        ArrayList resultUri = new ArrayList();
        File watermarkDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File directory = new File(watermarkDir, "/" + DIR_NAME);

        if (!directory.exists()) {
            return resultUri;
        }
        File[] files = directory.listFiles();

        if (files != null) {
            // newest files last on disk, so walk backwards
            for (int i = files.length - 1; i >= 0; i--) {
                if (!files[i].isDirectory()) {
                    if (files[i].getName().endsWith(".png")
                            || files[i].getName().endsWith(".jpg")) {
                        resultUri.add(Uri.parse("file://"
                                + files[i].getAbsolutePath()));
                    }
                }
            }
        }
        return resultUri;
    }

    /**
     * Scans the same folder as the photo scan, but for names ending in mp4, m4v or mov. No dot is
     * required, so both "clip.mp4" and "clipmp4" pass. Only files that checkforValidFiles confirms
     * as holding a video track are kept, which costs one metadata read per candidate file.
     */
    private ArrayList getAllVideosThumbnails() {
        ArrayList resultUri = new ArrayList();

        File watermarkDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File directory = new File(watermarkDir, "/" + DIR_NAME);

        if (!directory.exists()) {
            return resultUri;
        }
        File[] files = directory.listFiles();

        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                if (!files[i].isDirectory()) {
                    if (files[i].getName().endsWith("mp4") || files[i].getName().endsWith("m4v") || files[i].getName().endsWith("mov")) {
                        Uri uri = Uri.parse("file://" + files[i].getAbsolutePath());
                        if (checkforValidFiles(uri.getPath())) {
                            resultUri.add(Uri.parse("file://" + files[i].getAbsolutePath()));
                        }
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Asks MediaStore instead of the file system, selecting rows whose DATA path contains the
     * folder name through LIKE "%Add Watermark%", newest modification first. It applies the same
     * suffix and video-track checks. It returns Uris parsed from the raw path, without a file
     * scheme.
     */
    private ArrayList getAllVideosThumbnails(String dirPath) {
        ArrayList resultUri = new ArrayList();
        new File(dirPath + "/" + DIR_NAME);
        Cursor c;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        String[] whereVal = {"%" + DIR_NAME + "%"};
        String where = MediaStore.Video.Media.DATA + " like?";
        c = getApplicationContext().getContentResolver().query(videoUri, projection, where, whereVal, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // When the query returns a null cursor, the result stays empty.
        if (c != null) {
            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            while (c.moveToNext()) {
                String path = c.getString(columnIndex);
                if (path.endsWith("mp4") || path.endsWith("m4v") || path.endsWith("mov")) {
                    if (checkforValidFiles(path)) {
                        resultUri.add(Uri.parse(path));
                    }
                }
            }
        }
        return resultUri;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadingInterstitialAd() {
    }

    /**
     * Rebuilds the grid for the current forImages value and moves the active background to the
     * matching tab. A non-empty list replaces images and the adapter; an empty list hides the grid
     * and shows the tab-specific empty message. The listeners are set again on each call and read
     * the images field when clicked, so they see the list from the latest refresh.
     */
    final void refreshView() {

        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();

        if (forImages) {
            images = getAllImagesThumbnails();
            txt_saved_photo.setBackgroundResource(R.drawable.button_active);
            txt_saved_video.setBackgroundResource(R.drawable.button_non_active);
        } else {
            images = getAllVideosThumbnails();
            txt_saved_photo.setBackgroundResource(R.drawable.button_non_active);
            txt_saved_video.setBackgroundResource(R.drawable.button_active);
        }
        if (images.size() > 0) {
            galleryGridView.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_no_pictures).setVisibility(View.GONE);
            adapter = new ImageVideoAdapter(SavedVideos.this, images, forImages, true);
            galleryGridView.setAdapter(adapter);
        } else {
            findViewById(R.id.txt_no_pictures).setVisibility(View.VISIBLE);
            galleryGridView.setVisibility(View.GONE);
            if (forImages) {
                ((TextView) findViewById(R.id.txt_no_pictures)).setText(getResources().getString(R.string.no_watermark_photos_save_divs));
            } else {
                ((TextView) findViewById(R.id.txt_no_pictures)).setText(getResources().getString(R.string.no_watermark_video_div));
            }
        }
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (forImages) {
                    // The position indexes images directly, which holds because the adapter was
                    // built from this same list.
                    Uri uri = (Uri) images.get(position);
                    Intent it = new Intent(SavedVideos.this, ShareImageActivity.class);
                    // Receivers get a plain file path in the "uri" extra, not a Uri string.
                    it.putExtra("uri", uri.getPath());
                    startActivity(it);
                } else {
                    Uri uri = (Uri) images.get(position);
                    Intent it = new Intent(SavedVideos.this, ShareActivity.class);
                    // Only the video branch adds the "WhichActivity" extra, set to "saved".
                    it.putExtra("WhichActivity", "saved");
                    it.putExtra("uri", uri.getPath());
                    startActivity(it);
                }
                // When the isAdsDisabled preference is not true, an interstitial that is already
                // loaded is shown. Otherwise a new one is loaded, so that a later tap can show it.
                if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                    if (Ads_init.isLoaded()) {
                        Ads_init.showInterstitialAd(getApplicationContext(), getPackageName(), getResources().getString(R.string.inter_id));
                    } else {
                        Ads_init ads = new Ads_init(getApplicationContext(), getPackageName(), getResources().getString(R.string.inter_id));
                        ads.loadInterstitialAds();
                    }
                }
            }
        });
        galleryGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click does not also fire.
                showOptionsDialog((Uri) images.get(position));
                return true;
            }
        });
    }

    /**
     * Asks before deleting. On success the Uri is removed from images and the adapter is notified,
     * then the empty message is shown or hidden according to the remaining count. On failure a
     * toast is shown, and in both cases the dialog closes.
     */
    final void showDeleteConfirmDialog(final Uri uri) {
        final android.app.Dialog dialog = new android.app.Dialog(SavedVideos.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_delete_dialog);

        Button delete = (Button) dialog.findViewById(R.id.btn_delete);
        delete.setTypeface(ttf);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteFile(uri)) {
                    // Removal uses Uri equality. The uri came from images.get, so the matching
                    // entry is found.
                    images.remove(uri);
                    adapter.notifyDataSetChanged();
                    if (images.size() == 0) {
                        findViewById(R.id.txt_no_pictures).setVisibility(View.VISIBLE);
                        if (forImages) {
                            ((TextView) findViewById(R.id.txt_no_pictures)).setText(getResources().getString(R.string.no_watermark_photos_save_divs));
                        } else {
                            ((TextView) findViewById(R.id.txt_no_pictures)).setText(getResources().getString(R.string.no_watermark_video_div));
                        }
                    } else {
                        findViewById(R.id.txt_no_pictures).setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(SavedVideos.this, getResources().getString(R.string.unable_to_save_image), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(ttf);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling closes the dialog without touching the file.
                dialog.cancel();
            }
        });
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Long-press menu for one item. Share repeats the tap behaviour, opening the share screen and
     * applying the interstitial rule. Delete hands the uri to showDeleteConfirmDialog and closes
     * this menu, and cancel only closes it.
     */
    final void showOptionsDialog(final Uri uri) {
        final android.app.Dialog dialog = new android.app.Dialog(this);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_saved_options_layout);

        TextView txt_share = (TextView) dialog.findViewById(R.id.txt_share);
        txt_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (forImages) {
                    Intent it = new Intent(SavedVideos.this, ShareImageActivity.class);
                    it.putExtra("uri", uri.getPath());
                    startActivity(it);
                } else {
                    Intent it = new Intent(SavedVideos.this, ShareActivity.class);
                    it.putExtra("WhichActivity", "saved");
                    it.putExtra("uri", uri.getPath());
                    startActivity(it);
                }
                if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                    if (Ads_init.isLoaded()) {
                        Ads_init.showInterstitialAd(getApplicationContext(), getPackageName(), getResources().getString(R.string.inter_id));
                    } else {
                        Ads_init ads = new Ads_init(getApplicationContext(), getPackageName(), getResources().getString(R.string.inter_id));
                        ads.loadInterstitialAds();
                    }
                }
                dialog.dismiss();
            }
        });
        TextView txt_delete = (TextView) dialog.findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The confirm dialog is built on the activity rather than on this menu, so it
                // still shows after the menu is dismissed.
                showDeleteConfirmDialog(uri);
                dialog.dismiss();
            }
        });
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the exit dialog layout as a one-button notice. The stay button is relabelled OK and
     * only dismisses, and the exit button is hidden. The message is always the fixed low-heap
     * string.
     */
    private void showUnsavedImagesDialog(int unSavedCount){
        final android.app.Dialog dialog = new android.app.Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_exit_dialog);

        ((TextView) dialog.findViewById(R.id.dialog_header)).setTypeface(ttf);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setTypeface(ttf);
        message.setText(getResources().getString(R.string.low_heap_message));

        Button btn_stay = (Button) dialog.findViewById(R.id.btn_stay);
        btn_stay.setTypeface(ttf);
        btn_stay.setText(getResources().getString(R.string.ok));
        btn_stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);
        btn_exit.setTypeface(ttf);
        btn_exit.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Sets up a full-screen window with no title before setContentView, since feature requests
     * must come before content. The launch intent supplies a "way" string that is compared
     * directly, and the value "notification" clears both notification ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saved_activity_layout);

        ttf = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Semibold.ttf");

        back = (ImageButton) findViewById(R.id.btn_back);
        header = (TextView) findViewById(R.id.header_title);
        txt_saved_photo = (TextView) findViewById(R.id.txt_saved_photo);
        txt_saved_video = (TextView) findViewById(R.id.txt_saved_video);
        galleryGridView = (GridView) findViewById(R.id.grid_gallery);
        bannerAdContainer = (RelativeLayout) findViewById(R.id.banner_container);
        txt_loading = (TextView) findViewById(R.id.txt_loading);
        txt_loading.setTypeface(ttf);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        comingActivity = getIntent().getStringExtra("way");
        // Without this extra, the screen opens on the photos tab.
        forImages = getIntent().getBooleanExtra("forImages", true);

        if(comingActivity.equals("notification")){
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notification_id);
            notificationManager.cancel(notification_id_);
        }

        // The banner stays hidden from the start; onResume only ever hides it again.
        bannerAdContainer.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_saved_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forImages = true;
                refreshView();
            }
        });

        txt_saved_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forImages = false;
                refreshView();
            }
        });
        // refreshView must run after the views, preference and tab flag above are set, because it
        // reads all of them.
        refreshView();
        // Only the photos tab checks for the unsaved-images notice. getInt returns 0 when
        // "unSavedCount" is absent, so the dialog appears only when the size-reduced flag is set
        // or at least one image was not saved.
        if (forImages) {
            boolean isActualSizeReduced = getIntent().getBooleanExtra("isActualSizeReduced", false);
            int unSavedCount = getIntent().getExtras().getInt("unSavedCount");
            if (isActualSizeReduced || unSavedCount > 0) {
                showUnsavedImagesDialog(unSavedCount);
            }
        }
    }

    /**
     * Drops the references to the adapter, list and grid, then clears the Glide caches. The disk
     * cache is cleared on a new background thread, since Glide does not allow that on the main
     * thread. The memory cache is cleared on the main thread, where Glide requires it. Failures
     * are reported and not rethrown, and garbage collection is requested last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (images != null) {
            images = null;
        }
        if (galleryGridView != null) {
            galleryGridView = null;
        }
        try {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Glide.get(SavedVideos.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        CrashlyticsTracker.report(e, "Exception");
                        e.printStackTrace();
                    }
                }
            });
            t.start();
            Glide.get(this).clearMemory();
        } catch (final Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Rechecks the ad preference on each return and hides the banner when ads are disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }
}
