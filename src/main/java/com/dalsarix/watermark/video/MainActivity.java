/*
 * Runs the watermark app's home screen. It wires the main buttons, asks for storage and camera
 * permissions, shows the premium, exit and error dialogs, and mirrors the progress of two
 * background processing services. onCreate loads the views and preferences, starts native ad
 * loading unless the isAdsDisabled preference is set, and requests the three permissions. onResume
 * checks which service is running and registers the shared progress receiver for each one found.
 * That receiver updates the bar and text, and when a job finishes it turns the cancel button into
 * a link to the saved results. onDestroy unregisters the receiver and clears cached icons, fonts
 * and image memory.
 */
package com.dalsarix.watermark.video;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.NativeAdsHelper;
import com.dalsarix.watermark.main.PosterActivity;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.video_service.VideoEncodeService;
import com.dalsarix.watermark.video_service.WatermarkProcessingService;

import java.io.File;

public class MainActivity extends Activity {
    /**
     * Request code for the app-details settings screen opened from the permission dialog;
     * onActivityResult rechecks the permissions only when this code comes back.
     */
    private static final int REQUEST_PERMISSION = 101;
    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult ignores
     * answers carrying any other code.
     */
    private static final int PERMISSIONS_REQUEST = 922;


    // Custom Fonts
    Typeface ttf, ttfText;

    //Bottom buttons and layouts containing buttons
    LinearLayout process_video_lay, selcet_img_video_lay;

    /**
     * Its max is pinned to 100 for video jobs, because they report a percentage. For image jobs it
     * takes the max sent in each broadcast.
     */
    ProgressBar progressBar;

    /**
     * The click listener on cancelService is swapped at runtime. While a job runs it stops the
     * service, and once the receiver sees completion it opens SavedVideos instead. onResume puts
     * cancelServiceListener back.
     */
    TextView cancelService, progress_txt;

    private TextView txt_go_premium;

    // Set after a denied request so the dialog also offers to open the app settings
    private boolean isOpenFisrtTime = false;

    SharedPreferences.Editor editor;

    // Primary buttons
    private RelativeLayout select_video_lay, create_wm_lay, select_photos_lay, your_creation_lay;

    private TextView privacy_policy;

    //Checking if ads are disabled or not
    SharedPreferences remove_ad_pref;
    // Dealing with Native Ads
    FrameLayout nativeFrameLayout;
    //Used for notification ids
    int notification_id = 119;
    int notification_id_ = 786;

    /**
     * Holds the latest pathVideo from a video-service broadcast. When the status reports a
     * failure, the file at this path is deleted.
     */
    String savedVideoUri = null;

    /**
     * Must run after setContentView, because each findViewById here resolves against
     * activity_main. The listener fields are already built when the activity object is
     * constructed, so none of them is null when attached here.
     */
    private void init() {
        ttf = Constants.getHeaderTypeface(this);
        ttfText = Constants.getTextTypeface(this);

        //Initializing all the buttons from xml file
        create_wm_lay = findViewById(R.id.create_wm_lay);
        select_photos_lay = findViewById(R.id.select_photos_lay);
        select_video_lay = findViewById(R.id.select_video_lay);
        your_creation_lay = findViewById(R.id.your_creation_lay);
        privacy_policy = findViewById(R.id.privacy_policy);
        txt_go_premium = findViewById(R.id.txt_go_premium);

        //Initializing all of progress layouts from xml file
        process_video_lay = findViewById(R.id.process_video_lay);
        selcet_img_video_lay = findViewById(R.id.selcet_img_video_lay);
        progressBar = findViewById(R.id.progressBar);
        cancelService = findViewById(R.id.cancelService);
        progress_txt = findViewById(R.id.progress_txt);

        // OR-ing the underline flag into the current flags keeps any paint flags already set on
        // the view.
        privacy_policy.setPaintFlags(privacy_policy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Primary button listeners

        create_wm_lay.setOnClickListener(createWMListener);
        select_photos_lay.setOnClickListener(selectPhotosListener);
        select_video_lay.setOnClickListener(videoListener);
        your_creation_lay.setOnClickListener(savedvideoListener);


        privacy_policy.setOnClickListener(privacyListener);
        cancelService.setOnClickListener(cancelServiceListener);

        txt_go_premium.setOnClickListener(go_premiumListener);
    }

    View.OnClickListener go_premiumListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPremiumDialog();
        }
    };

    // when user clicks on "Select Videos" button
    View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                new EverythingUtils().clearImageCache(MainActivity.this, "", "", "");

                Intent intent = new Intent(MainActivity.this, SelectVideo.class);
                startActivity(intent);
            } else {
                new EverythingUtils().clearImageCache(MainActivity.this, "", "", "");
                Intent intent = new Intent(MainActivity.this, SelectVideo.class);
                startActivity(intent);

            }
        }
    };


    //Listener
    View.OnClickListener createWMListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runtime permissions only exist from API 23. On older versions the install-time grant
            // stands, so PosterActivity opens with no check.
            if (Build.VERSION.SDK_INT >= 23) {
                // All three must be granted: write storage, read storage and camera. If any one is
                // missing, the permission dialog opens instead of the editor.
                if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                    permissionDialog();
                } else {
                    // This text reaches PosterActivity as its "ratio" extra through callActivity.
                    callActivity("CREATE YOUR WATERMARK LOGO");
                }
            } else {
                callActivity("CREATE YOUR WATERMARK LOGO");
            }

        }
    };

    /**
     * Same three-permission gate as the watermark button, but when it passes it only shows a
     * Coming Soon toast.
     */
    View.OnClickListener selectPhotosListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                    permissionDialog();
                } else {
                    Toast.makeText(MainActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }

        }
    };

    View.OnClickListener savedvideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentSavedVideos = new Intent(MainActivity.this, SavedVideos.class);
            intentSavedVideos.putExtra("way", "notification");
            // Passes forImages false, whereas the image-service completion path in the receiver
            // passes true.
            intentSavedVideos.putExtra("forImages", false);
            startActivity(intentSavedVideos);
        }
    };

    // permission request

    public void permissionDialog() {
        // The dialog is not cancelable, so back or an outside touch leaves it open. It closes only
        // through skip or, once isOpenFisrtTime is set, through the settings button.
        final Dialog permissionDialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        permissionDialog.setContentView(R.layout.permission_dialog_layout);
        permissionDialog.setTitle(getResources().getString(R.string.permission_dialog_title).toString());
        permissionDialog.setCancelable(false);
        Button skip = permissionDialog.findViewById(R.id.skip);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });

        // The settings button is made visible and wired only after a denial has set
        // isOpenFisrtTime. Otherwise it keeps whatever visibility the layout gives it.
        if (isOpenFisrtTime) {
            Button next = permissionDialog.findViewById(R.id.open_permission);
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    permissionDialog.dismiss();
                    // A package: URI for this app's own name opens its details page in system
                    // settings. Coming back triggers onActivityResult with REQUEST_PERMISSION.
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(i, REQUEST_PERMISSION);
                }
            });
        }
        permissionDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On return from settings, the dialog reappears while any of the three permissions is
        // still missing. The user loops until all are granted or skip is pressed.
        if (requestCode == REQUEST_PERMISSION) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionDialog();
                }
            }

        }
    }


    View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "https://privacy.example/policy";
            // ACTION_VIEW with the policy URL hands the page to whichever installed app handles
            // that link.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    };

    View.OnClickListener cancelServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i;
            // Only one service is stopped: the encoder if it is running, otherwise the watermark
            // processing service. Calling stopService for a service that is not running has no
            // effect.
            if (isMyServiceRunning(VideoEncodeService.class)) {
                i = new Intent(MainActivity.this, VideoEncodeService.class);
            } else {
                i = new Intent(MainActivity.this, WatermarkProcessingService.class);
            }
            stopService(i);
        }
    };


    /**
     * Opens PosterActivity with fixed extras: the given text as ratio, "no" for profile and hex,
     * and true for loadUserFrame and fromMainActivity.
     */
    final void callActivity(String txt) {
        Intent i = new Intent(MainActivity.this, PosterActivity.class);
        i.putExtra("ratio", txt);
        i.putExtra("profile", "no");
        i.putExtra("hex", "no");
        i.putExtra("loadUserFrame", true);
        i.putExtra("fromMainActivity", true);
        startActivity(i);
    }


    // Exit Alert Dialog here
    public void exitAlertDialog() {
        // A new dialog is built on every back press. Because it is cancelable, back or an outside
        // touch closes it the same way no_exit does.
        Dialog exitDialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        exitDialog.setContentView(R.layout.exit_dialog_layout);
        exitDialog.setCancelable(true);
        try {
            // The ad view loaded earlier is moved into this dialog's ad_layout. addView throws if
            // that view still has a parent, which is why a fresh nativeFrameLayout is made
            // whenever the dialog is dismissed. Any exception here is reported and the dialog
            // opens without the ad.
            if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                if (nativeFrameLayout != null) {
                    FrameLayout adsView = exitDialog.findViewById(R.id.ad_layout);
                    adsView.addView(nativeFrameLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashlyticsTracker.report(e, "Exception");
        }


        TextView header = exitDialog.findViewById(R.id.header);
        header.setTypeface(ttf);
        TextView exit_dialog_subtext = exitDialog.findViewById(R.id.exit_dialog_subtext);
        exit_dialog_subtext.setTypeface(ttfText);

        Button yes = exitDialog.findViewById(R.id.yes_exit);
        Button no = exitDialog.findViewById(R.id.no_exit);
        yes.setTypeface(ttfText);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first. The dismiss that follows still fires the dismiss listener
                // set below, so an ad reload can start while the activity is finishing.
                finish();
                exitDialog.dismiss();
            }
        });
        no.setTypeface(ttfText);
        // yes_exit finishes the activity; no_exit only closes the dialog.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

            }
        });


        exitDialog.show();

        // The listener is attached after show() but still applies to the later dismissal. Each
        // dismissal replaces nativeFrameLayout with a new frame and starts a new ad load, because
        // the old frame stays attached to the closed dialog.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    nativeFrameLayout = new FrameLayout(MainActivity.this);
                    new NativeAdsHelper().loadNativeAd(MainActivity.this, nativeFrameLayout, true);

                }
            });

        }
    }

    // Video services
    BroadcastReceiver myBroadcast_watermark = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Two message shapes share this receiver. Image-service broadcasts carry
            // fromImageService true with progress and max, while video-service broadcasts carry a
            // percentage and a status string under the "time" key.
            String status, pathVideo;
            Bundle bundle_ = intent.getExtras();
            // A broadcast with no extras is ignored and changes nothing on screen.
            if (bundle_ != null) {
                if (bundle_.getBoolean("fromImageService", false)) {
                    int progress = bundle_.getInt("progress");
                    final int max = bundle_.getInt("max");
                    pathVideo = bundle_.getString("pathVideo");

                    progressBar.setMax(max);
                    progressBar.setProgress(progress);

                    String prog = getResources().getString(R.string.processing);
                    // For example, progress 3 with max 10 shows the processing string followed by
                    // " 3/10".
                    String progress_str1 = prog + " " + progress + "/" + max;
                    progress_txt.setText(progress_str1);
                    // The job counts as finished when progress equals max. The button's new
                    // listener captures bundle_, so isActualSizeReduced and unSavedCount come from
                    // this final broadcast.
                    if (progress == max) {

                        cancelService.setText(getResources().getString(R.string.save_images_frames));
                        progress_txt.setText(getResources().getString(R.string.finished_process));
                        cancelService.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentSavedVideos = new Intent(MainActivity.this, SavedVideos.class);
                                intentSavedVideos.putExtra("way", "notification");
                                intentSavedVideos.putExtra("forImages", true);
                                intentSavedVideos.putExtra("isActualSizeReduced", bundle_.getBoolean("isActualSizeReduced", false));
                                intentSavedVideos.putExtra("unSavedCount", bundle_.getInt("unSavedCount"));
                                startActivity(intentSavedVideos);
                            }
                        });
                    }


                } else {

                    int progress = bundle_.getInt("progress");
                    status = bundle_.getString("time");
                    savedVideoUri = bundle_.getString("pathVideo");

                    // Video progress is a percentage, so the max is fixed at 100; a progress of 45
                    // fills the bar to 45 percent.
                    progressBar.setMax(100);
                    progressBar.setProgress(progress);


                    // "Failed" and "FailedDevice" are the status values the receiver treats as
                    // failures. In both cases the output file at pathVideo is deleted before the
                    // matching dialog appears. Any other status is shown as text.
                    if (status.equals("Failed")) {
                        if (savedVideoUri != null) {
                            deleteFile(Uri.parse(savedVideoUri));
                        }
                        showerrorVideo();
                    } else if (status.equals("FailedDevice")) {
                        if (savedVideoUri != null) {
                            deleteFile(Uri.parse(savedVideoUri));
                        }
                        showDeviceNotSupportedDialog();
                    } else {
                        progress_txt.setText(status);
                        // Completion needs both the localized complete string and progress 100.
                        // Either one alone leaves the button as a cancel button.
                        if (status.equals(getResources().getString(R.string.complete)) && progress == 100) {

                            cancelService.setText(getResources().getString(R.string.save_images_frames));
                            progress_txt.setText(getResources().getString(R.string.finished_process));
                            cancelService.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentSavedVideos = new Intent(MainActivity.this, SavedVideos.class);
                                    intentSavedVideos.putExtra("way", "notification");
                                    intentSavedVideos.putExtra("forImages", false);
                                    startActivity(intentSavedVideos);
                                }
                            });


                        }
                    }

                }
            }
        }
    };


    private boolean deleteFile(Uri videoUri) {
        // Only the URI's path is used, so this works only for file-path URIs. It returns false
        // when nothing exists there. After deleting, the media-scan broadcast for that path lets
        // the media store drop its entry.
        File file = new File(videoUri.getPath());
        if (file.exists()) {
            boolean d = file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return d;
        }
        return false;
    }


    //Dialog shown when the device cannot process the video

    final void showDeviceNotSupportedDialog() {
        // The title and message are set as spannables built by ImageUtils with the header
        // typeface. The cancel button is hidden, so OK is the only button.
        final Dialog deviceSupportedDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        deviceSupportedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceSupportedDialog.setCancelable(true);
        deviceSupportedDialog.setContentView(R.layout.alert_dialog_layout);

        TextView dlgTitle = deviceSupportedDialog.findViewById(R.id.alertdialog_title);
        String heading_ = getResources().getString(R.string.sorry);
        dlgTitle.setText(ImageUtils.getSpannableString(this, ttf, heading_));
        dlgTitle.setTypeface(ttf);

        TextView dlgMessage = deviceSupportedDialog.findViewById(R.id.alertdialog_message);
        String message_ = getResources().getString(R.string.str_not_supported);
        dlgMessage.setText(ImageUtils.getSpannableString(this, ttf, message_));
        dlgMessage.setTypeface(ttf);


        Button dlgOk = deviceSupportedDialog.findViewById(R.id.alertdialog_ok_btn);
        dlgOk.setTypeface(ttf);
        dlgOk.setText(getResources().getString(R.string.ok));
        dlgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSupportedDialog.dismiss();
            }
        });

        Button dlgCancel = deviceSupportedDialog.findViewById(R.id.alertdialog_cancel_btn);
        dlgCancel.setTypeface(ttf);
        dlgCancel.setVisibility(View.GONE);


        deviceSupportedDialog.show();
    }

    final void showPleaseWaitDialog() {
        // The dialog is not cancelable, so the OK button is its only way to close.
        final Dialog pleaseWaitDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        pleaseWaitDialog.setContentView(R.layout.please_wait_dialog_layout);
        pleaseWaitDialog.setCancelable(false);
        TextView alertdialog_title = pleaseWaitDialog.findViewById(R.id.alertdialog_title);
        alertdialog_title.setText(getResources().getString(R.string.please_wait));
        TextView alertdialog_message = pleaseWaitDialog.findViewById(R.id.alertdialog_message);
        String watermark_msg = getResources().getString(R.string.wait_exiting_now);
        alertdialog_message.setText(watermark_msg);
        Button alertdialog_ok_btn = pleaseWaitDialog.findViewById(R.id.alertdialog_ok_btn);
        alertdialog_ok_btn.setTypeface(ttf);

        alertdialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pleaseWaitDialog.dismiss();
            }
        });

        pleaseWaitDialog.show();
    }


    final void showPremiumDialog() {
        /*this method just creates the dialog window which contains prices*/

        final Dialog premiumDialog = new Dialog(MainActivity.this);

        // The title feature has to be removed before setContentView. The window is then stretched
        // to full width with its height wrapped to the content.
        premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premiumDialog.setContentView(R.layout.premium_activity);

        final Window window = premiumDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.setCancelable(false);


        SharedPreferences prefsPrice = PreferenceManager.getDefaultSharedPreferences(this);
        /*Checking if intro offer is available or not
         * If yes, then it displays the cached intro price.
         * If not, then just displays the regular price as it is on the cache.
         * */
        if (prefsPrice.getString("PMS_introprice", "").equals("")) {
            TextView price__ = premiumDialog.findViewById(R.id.monthly_btn);
            price__.setText(prefsPrice.getString("PMS_price", "$2.99"));
        } else {
            TextView price_ = premiumDialog.findViewById(R.id.monthly_btn);
            price_.setText(prefsPrice.getString("PMS_introprice", "$1.99"));
        }
        if (prefsPrice.getString("PYS_introprice", "").equals("")) {
            TextView price__ = premiumDialog.findViewById(R.id.yearly_btn);
            price__.setText(prefsPrice.getString("PYS_price", "$5.99"));
        } else {
            TextView price_ = premiumDialog.findViewById(R.id.yearly_btn);
            price_.setText(prefsPrice.getString("PYS_introprice", "$2.99"));
        }

        // The lifetime price has no intro variant and is read from the plain "price" key, falling
        // back to the built-in default when nothing is cached.
        TextView price_ = premiumDialog.findViewById(R.id.lifetime_btn);
        price_.setText(prefsPrice.getString("price", "$7.99"));

        //Following code handles the use of buttons inside the premium dialog


        RelativeLayout monthlyPremium_btn = premiumDialog.findViewById(R.id.monthly_purchase_btn);
        monthlyPremium_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                premiumDialog.dismiss();
            }
        });

        RelativeLayout lifeTimePremium_btn = premiumDialog.findViewById(R.id.lifetime_purchase_btn);
        lifeTimePremium_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                premiumDialog.dismiss();
            }
        });

        RelativeLayout yearlyPremium_btn = premiumDialog.findViewById(R.id.yearly_purchase_btn);
        yearlyPremium_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                premiumDialog.dismiss();
            }
        });

        View cancel_txt = premiumDialog.findViewById(R.id.cancel_premium);
        // The dialog is not cancelable, so this and the three purchase buttons above are its only
        // ways to close.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                premiumDialog.dismiss();
            }
        });

        // The animation style is set on the window attributes before show(), so it applies when
        // the window is added.
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        premiumDialog.show();

        premiumDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    final void showerrorVideo() {
        final Dialog errorDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(true);
        errorDialog.setContentView(R.layout.alert_dialog_layout);

        // Unlike the device dialog, the title keeps its layout text and only gets the typeface.
        // Only the message text is replaced.
        TextView dlgTitle = errorDialog.findViewById(R.id.alertdialog_title);
        dlgTitle.setTypeface(ttf);

        TextView dlgMessage = errorDialog.findViewById(R.id.alertdialog_message);
        dlgMessage.setTypeface(ttf);
        dlgMessage.setText(getResources().getString(R.string.error_video));

        Button dlgOk = errorDialog.findViewById(R.id.alertdialog_ok_btn);
        dlgOk.setTypeface(ttf);
        dlgOk.setText(getResources().getString(R.string.ok));
        dlgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        Button dlgCancel = errorDialog.findViewById(R.id.alertdialog_cancel_btn);
        dlgCancel.setTypeface(ttf);
        dlgCancel.setVisibility(View.GONE);

        errorDialog.show();
    }


    // Checks whether a service of the given class is running
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        // Compares the fully qualified class name against each running service the system reports,
        // and returns on the first match. On recent Android versions the list holds only the
        // caller's own services, which still covers both services checked here.
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever the first grant result is, the three permissions are rechecked. If any is still
        // missing, isOpenFisrtTime is set so the reopened dialog also offers the settings button.
        if (requestCode == PERMISSIONS_REQUEST) {
            // Index 0 is write storage, the first permission in the array passed to
            // requestPermissions in onCreate.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        isOpenFisrtTime = true;
                        permissionDialog();
                    }
                }

            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        isOpenFisrtTime = true;
                        permissionDialog();
                    }
                }

            }
        }
    }


    public void onUpdateBilling(String msg) {

        // Once the ads-disabled preference is true, the top banner and the premium link are both
        // hidden.
        if (remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            findViewById(R.id.top_banner).setVisibility(View.GONE);
            txt_go_premium.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        //Managing broadcast receiver over here ------------------------------------------------------------------------------------------
        boolean imageServiceRunning = isMyServiceRunning(WatermarkProcessingService.class);
        // Checked on every resume, so coming back to this screen shows whether a job started,
        // finished or was stopped in the meantime.
        boolean videoServiceRunning = isMyServiceRunning(VideoEncodeService.class);


        // With no job running, the selection buttons show and the progress panel hides; otherwise
        // the reverse.
        if (!imageServiceRunning && !videoServiceRunning) {

            cancelService.setText(getResources().getString(R.string.cancel));
            progress_txt.setText(getResources().getString(R.string.empty_progress_msg));
            selcet_img_video_lay.setVisibility(View.VISIBLE);
            process_video_lay.setVisibility(View.GONE);

        } else {
            if (imageServiceRunning) {
                // Image progress arrives on the watermarkImageProgress action and video progress
                // on myBroadcastWatermark. Both go to the same receiver, which tells them apart by
                // the fromImageService extra.
                registerProgressReceiver(new IntentFilter("watermarkImageProgress"));
            }

            if (videoServiceRunning) {
                progressBar.setMax(100);
                registerProgressReceiver(new IntentFilter("myBroadcastWatermark"));
            }
            cancelService.setText(getResources().getString(R.string.cancel));
            selcet_img_video_lay.setVisibility(View.GONE);
            process_video_lay.setVisibility(View.VISIBLE);
            // Restores the stop behaviour in case an earlier completion left the button opening
            // SavedVideos.
            cancelService.setOnClickListener(cancelServiceListener);
        }


        if (remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            findViewById(R.id.top_banner).setVisibility(View.GONE);
            txt_go_premium.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getResources().getString(R.string.facebook_app_id);


        setContentView(R.layout.activity_main);
        init();


        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        remove_ad_pref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // The exit dialog's ad is preloaded here into a frame that is not on screen yet. The top
        // banner loads only when a network connection is present as well.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            nativeFrameLayout = new FrameLayout(getApplicationContext());
            new NativeAdsHelper().loadNativeAd(MainActivity.this, nativeFrameLayout, true);
            txt_go_premium.setVisibility(View.VISIBLE);
        }

        if ((isNetworkAvailable()) && !remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            new NativeAdsHelper().loadNativeAd(MainActivity.this, (FrameLayout) findViewById(R.id.top_banner), false);

        }

        //Checking permissions not granted or not here

        if (Build.VERSION.SDK_INT >= 23) {
            // On launch the dialog shows without its settings button, because isOpenFisrtTime is
            // still false, and the three permissions are asked for; the answer comes back in
            // onRequestPermissionsResult.
            if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                permissionDialog();
                // The custom dialog and the system permission prompt appear together, and the
                // answer is handled in onRequestPermissionsResult with PERMISSIONS_REQUEST.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
            }
        }

    }

    // Progress updates come only from this app's own services
    private void registerProgressReceiver(IntentFilter filter) {
        // From API 33 the receiver is registered as not exported. Earlier versions instead require
        // senders to hold Constants.PROGRESS_PERMISSION. Registration uses the application
        // context, so it must be undone on that same context, as onDestroy does.
        if (Build.VERSION.SDK_INT >= 33) {
            getApplicationContext().registerReceiver(myBroadcast_watermark, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(myBroadcast_watermark, filter, Constants.PROGRESS_PERMISSION, null);
        }
    }

    private boolean isNetworkAvailable() {

        // Uses the older NetworkInfo API. A null active network, or one that is not connected,
        // counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly. It opens the exit dialog, whose yes button
        // calls finish.
        exitAlertDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        try {
            // Unregistering throws IllegalArgumentException when no service was running at resume,
            // so the receiver was never registered. That case is reported and then ignored.
            getApplicationContext().unregisterReceiver(myBroadcast_watermark);
        } catch (IllegalArgumentException e) {
            CrashlyticsTracker.report(e, "Exception");
        }

        try {

            // Stored icons and fonts are deleted on a separate thread so onDestroy does not wait
            // on storage. Glide's memory cache, which has to be cleared on the main thread, is
            // cleared right after the thread starts.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // a potentially time consuming task
                    new EverythingUtils().clearIconsOnStorage(MainActivity.this);
                    new EverythingUtils().clearFontsOnStorage(MainActivity.this);
                }
            });
            t.start();

            Glide.get(MainActivity.this).clearMemory();

        } catch (Error | Exception e) {
            e.printStackTrace();
            CrashlyticsTracker.report(e, "Exception");

        }


    }


}
