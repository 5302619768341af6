/*
 * Lists the device's MP4, M4V and MOV videos in a grid and sends the tapped one on to an editor
 * screen. Each time the screen resumes, LoadVideosTask scans the media store off the UI thread
 * through getAllVideosThumbnails, which keeps only files whose metadata reports a video track, and
 * onPostExecute shows either the grid, through ImageVideoAdapter, or the empty-state text. A tap
 * goes to performClickOperation, which reads the clip's duration and either shows the premium
 * dialog or opens TemplatesActivity or AddWatermarkVideo, depending on templateId. The images list
 * and pos are shared by the background task, the click handler and onUpdateBilling.
 */
package com.dalsarix.watermark.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.TemplatesActivity;
import com.dalsarix.watermark.video_service.VideoEncodeService;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelectVideo extends Activity {

    GridView galleryGridView;
    TextView txt_loading;
    RelativeLayout bannerAdContainer;
    SharedPreferences remove_ad_pref;

    /**
     * Holds file Uris, newest-modified first; performClickOperation reads it with
     * images.get(position), so a grid position picks the same index in this list.
     */
    ArrayList images;
    ImageVideoAdapter adapter;

    /**
     * Last tapped grid position, kept so onUpdateBilling can retry that same clip.
     */
    int pos;

    private Typeface ttf;
    private TextView header;
    private ImageButton back;

    /**
     * Stays -1 when the starting intent has no "templateId" extra; a negative value sends the
     * chosen clip to TemplatesActivity, while zero or more sends it to AddWatermarkVideo with the
     * id attached.
     */
    private int templateId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_video);

        templateId = getIntent().getIntExtra("templateId", -1);

        ttf = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Semibold.ttf");

        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        back = (ImageButton) findViewById(R.id.back);
        header = (TextView) findViewById(R.id.header);
        galleryGridView = (GridView) findViewById(R.id.galleryGridView);
        bannerAdContainer = (RelativeLayout) findViewById(R.id.bannerAdContainer);

        txt_loading = (TextView) findViewById(R.id.txt_loading);
        txt_loading.setTypeface(ttf);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * onPreExecute shows a spinner that the user cannot cancel, doInBackground scans on a worker
     * thread, and onPostExecute, back on the UI thread, dismisses the spinner and fills or hides
     * the grid.
     */
    private class LoadVideosTask extends AsyncTask<String, Void, ArrayList> {

        ProgressDialog pDialog;

        @Override
        protected ArrayList doInBackground(String... params) {
            try {
                // Assigning an empty list first means that, if the scan throws, the task returns
                // that empty list and the screen shows the no-video text.
                images = new ArrayList<Uri>();
                images = getAllVideosThumbnails();
            } catch (Exception e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            // A screen destroyed during the scan has dropped its grid and its dialog's window.
            if (isDestroyed()) {
                return;
            }
            pDialog.dismiss();
            // A null result is handled the same way as an empty list: the grid is hidden and the
            // no-video text is shown.
            if (arrayList != null) {
                if (arrayList.size() > 0) {
                    galleryGridView.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_no_video).setVisibility(View.GONE);
                    // The adapter gets the shared images list and the ad flag as read now;
                    // onUpdateBilling rebuilds it when that flag changes.
                    adapter = new ImageVideoAdapter(SelectVideo.this, images, false, remove_ad_pref.getBoolean("isAdsDisabled", false));
                    galleryGridView.setAdapter(adapter);
                } else {
                    findViewById(R.id.txt_no_video).setVisibility(View.VISIBLE);
                    galleryGridView.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.txt_no_video).setVisibility(View.VISIBLE);
                galleryGridView.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SelectVideo.this, R.style.AppCompatAlertDialogStyle);
            pDialog.setMessage(getResources().getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }
    }

    /**
     * Queries the external video store for file paths only, sorted by DATE_MODIFIED descending so
     * the newest files come first. Each row must pass the extension test and then the metadata
     * check, which opens the file, so the run time grows with the number of matching videos, and
     * this has to run off the UI thread. A null cursor gives an empty list.
     */
    final ArrayList getAllVideosThumbnails() {
        ArrayList videoUris = new ArrayList<Uri>();
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media.DATA };
        ContentResolver cr = getApplicationContext().getContentResolver();
        Cursor cur = cr.query(contentUri, projection, null, null, orderBy);
        if (cur != null) {
            // Video.Thumbnails.DATA names the same "_data" column as the projection's Media.DATA,
            // so this lookup finds the projected column.
            int column_index = cur.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
            while (cur.moveToNext()) {
                String path = cur.getString(column_index);
                // The suffix test ignores case, so "clip.MP4" is listed, but does not check for a
                // dot.
                String lowerCasePath = path.toLowerCase();
                if (lowerCasePath.endsWith("mp4") || lowerCasePath.endsWith("m4v") || lowerCasePath.endsWith("mov")) {
                    boolean isValid = checkforValidFiles(path);
                    if (isValid) {
                        videoUris.add(Uri.fromFile(new File(path)));
                    }
                }
            }
            cur.close();
        }

        return videoUris;
    }

    /**
     * Returns true only when the retriever reports METADATA_KEY_HAS_VIDEO as "yes"; an audio-only
     * file named ".mp4", for example, gives false.
     */
    private boolean checkforValidFiles(String filePath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        boolean isValid = false;
        try {
            metaRetriever.setDataSource(filePath);
            String hasVideo = metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            Log.i("hasVideo", "" + hasVideo);
            if (hasVideo != null && hasVideo.equals("yes")) {
                isValid = true;
            } else {
                isValid = false;
            }

        } catch (Exception | Error e) {
            CrashlyticsTracker.report(e, "Exception");
            return false;
        } finally {
            // Runs on every path, including the early return false, so each retriever is released.
            Constants.release(metaRetriever);
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new scan starts on every resume, so videos recorded while the screen was in the
        // background appear when the user comes back.
        new LoadVideosTask().execute();

        // While the encoding service runs, a blocking dialog is shown whose only button closes
        // this screen.
        if(isMyServiceRunning(VideoEncodeService.class)) {
            showProcessRunningDialog();
        }

        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performClickOperation(position);
            }
        });

        // The banner is shown only when ads are enabled and a connected network exists; in every
        // other case it is gone.
        if(remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            bannerAdContainer.setVisibility(View.GONE);

        } else {
            bannerAdContainer.setVisibility(View.VISIBLE); txt_loading.setVisibility(View.VISIBLE);

            boolean isNetworkAvailable = isNetworkAvailable();
            if(!isNetworkAvailable) {
                bannerAdContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reads the clip's duration in milliseconds from its metadata. A missing duration makes
     * Long.parseLong throw, which is caught here and shown as a toast. The retriever is released
     * in finally, including after the early return for the premium dialog.
     */
    final void performClickOperation(int position) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            pos = position;

            Uri uri = (Uri) images.get(position);
            retriever.setDataSource(SelectVideo.this, uri);

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMilliseconds = Long.parseLong(time);

            // toSeconds truncates, so 30999 ms becomes 30 and passes, while 31000 ms becomes 31
            // and triggers the premium dialog.
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);

            // Videos longer than 30 seconds need premium
            if(seconds > 30 && !remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                showPremiumDialog();
                return;
            }

            if(templateId < 0) {
                Intent intent = new Intent(SelectVideo.this, TemplatesActivity.class);
                // The Uri was made from a plain file path, so getPath hands the editor that
                // path.
                intent.putExtra("videoPath", uri.getPath());
                startActivity(intent);
            } else {
                Intent intent = new Intent(SelectVideo.this, AddWatermarkVideo.class);
                intent.putExtra("templateId", templateId);
                intent.putExtra("videoPath", uri.getPath());
                startActivity(intent);
            }
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            Toast.makeText(SelectVideo.this, getResources().getString(R.string.vide_fetch_error), Toast.LENGTH_SHORT).show();
        } finally {
            Constants.release(retriever);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null) {
            adapter = null;
        }
        if(images != null) {
            images = null;
        }
        if(galleryGridView != null) {
            galleryGridView = null;
        }

        //Clear glide cache
        try {
            // Glide requires clearDiskCache to run on a background thread, so it runs on its own
            // thread here, while clearMemory must run on the main thread and stays inline.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(SelectVideo.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        CrashlyticsTracker.report(e, "Exception");
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(SelectVideo.this).clearMemory();
        } catch (Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }

        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            int adCount = bannerAdContainer.getChildCount();

            for (int i = 0; i < adCount; i++) {
                View nextChild = bannerAdContainer.getChildAt(i);
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Acts only once the "isAdsDisabled" preference is already true. It hides the banner, rebuilds
     * the adapter with ads off and replays the last tapped position, which now passes the
     * 30-second check because the same flag is set.
     */
    public void onUpdateBilling(String productId) {
        if(remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            bannerAdContainer.setVisibility(View.GONE);
            adapter = new ImageVideoAdapter(SelectVideo.this, images, false, true);
            galleryGridView.setAdapter(adapter);
            performClickOperation(pos);
        }
    }

    /**
     * Builds a dialog that the user cannot cancel and that shows three price labels taken from
     * preferences. Each of the three options, and the warning text, only dismisses the dialog.
     */
    private void showPremiumDialog() {
        final Dialog dialog = new Dialog(SelectVideo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium_options);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.non_sub_layout).setVisibility(View.VISIBLE);

        TextView limitationWarningTxt = (TextView) dialog.findViewById(R.id.limitation_warning_txt);
        limitationWarningTxt.setText(getResources().getString(R.string.limitation_warning));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectVideo.this);
        TextView priceViewPMO = (TextView) dialog.findViewById(R.id.price_txt_PMO);
        // An introductory price is shown when one is stored; for example, an empty or missing
        // "PMS_introprice" falls back to "PMS_price", and then to "$2.99" if that key is missing
        // too.
        if(prefs.getString("PMS_introprice", "").equals("")) {
            priceViewPMO.setText(prefs.getString("PMS_price", "$2.99"));
        } else {
            priceViewPMO.setText(prefs.getString("PMS_introprice", "$1.99"));
        }
        TextView priceViewPYO = (TextView) dialog.findViewById(R.id.price_txt_PYO);
        if(prefs.getString("PYS_introprice", "").equals("")) {
            priceViewPYO.setText(prefs.getString("PYS_price", "$5.99"));
        } else {
            priceViewPYO.setText(prefs.getString("PYS_introprice", "$2.99"));
        }
        TextView priceViewEH = (TextView) dialog.findViewById(R.id.price_txt_EH);
        priceViewEH.setText(prefs.getString("price", "$7.99"));

        RelativeLayout optionOne = (RelativeLayout) dialog.findViewById(R.id.option_one);
        optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout optionTwo = (RelativeLayout) dialog.findViewById(R.id.option_two);
        optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout optionThree = (RelativeLayout) dialog.findViewById(R.id.option_three);
        optionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        limitationWarningTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // getAttributes returns the window's own parameters, so setting the animation before show
        // applies it when the dialog window is added.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;

        dialog.show();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Cannot be cancelled: the only way out is the OK button, which also finishes this activity,
     * so no video can be picked while an encode is running.
     */
    private void showProcessRunningDialog() {
        final Dialog dialog = new Dialog(SelectVideo.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_video_sending_message);
        dialog.setCancelable(false);

        TextView headerTxt = (TextView) dialog.findViewById(R.id.process_running_txt);
        headerTxt.setTypeface(ttf);

        TextView noTxt = (TextView) dialog.findViewById(R.id.no_txt);
        noTxt.setTypeface(ttf);

        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        okbtn.setTypeface(ttf);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Matches by fully qualified class name against the list of running services; passing
     * Integer.MAX_VALUE places no limit on how many services are returned.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
