/*
 * Shows a finished video looping in a player and offers ways to move on from it. Back closes the
 * screen, home returns to MainActivity, and the share button sends the video through a system
 * chooser using a FileProvider content URI. The video location arrives as the "uri" intent extra,
 * which initUI reads; onCreate must run initUI before anything touches the view fields. Three
 * tab-like controls switch between instruction panels using the index-aligned ImageArr, TextArr
 * and LayArr. A "feedBack" flag, written by the rating and feedback buttons, decides whether the
 * feedback prompt or a thank-you panel is shown.
 */
package com.dalsarix.watermark.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;

import java.io.File;
import java.util.List;

public class ShareActivity extends Activity implements View.OnClickListener {

	VideoView videoView;
	/**
	 * Parsed from the "uri" extra and used twice: for playback and, through getPath, as the file
	 * handed to the share intent.
	 */
	Uri videoUri = null;
	String path;
	private MediaController mediaController;
	RelativeLayout bannerAdContainer;
	String whichActivity;
	
	/**
	 * Writes to "MY_PREFS_NAME", the same file prefs reads, so a "feedBack" flag committed here is
	 * seen by initUI the next time the screen is built.
	 */
	SharedPreferences.Editor editor;
    SharedPreferences prefs;
	/**
	 * The default preferences file, read only for the "isAdsDisabled" key; a missing key counts as
	 * false.
	 */
	SharedPreferences remove_ad_pref;
	
	/**
	 * Index 0 is the share tab, 1 help and 2 more apps; all three arrays must keep this order,
	 * because onClick sets images by index while setTextSelected and setLayoutSelected match by
	 * view id.
	 */
	View ImageArr[] = new View[3];
	RelativeLayout LayArr[] = new RelativeLayout[3];
	TextView TextArr[] = new TextView[3];
	
	LinearLayout lay_helpFeedback,lay_instructions;

	/**
	 * Shared by the store-page intent and the email intent, so returning from either one leads to
	 * the same branch in onActivityResult.
	 */
	private static final int OPEN_HELP_ACITIVITY = 2299;

	/**
	 * Returns true only when an active network exists and is connected; a null active network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void loadingInterstitialAd() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_share);
		SharedPreferences preferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		editor = preferences.edit();

		prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		initUI();
		if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
			loadingInterstitialAd();
		}
		// This runs after initUI because bannerAdContainer is only looked up there and would still
		// be null before it.
		bannerAdContainer.setVisibility(View.GONE);
	}
	
	public void initUI(){
		videoView = (VideoView) findViewById(R.id.videoView);
		path = getIntent().getStringExtra("uri");
		// The extra must be present, since the same string fills both path and videoUri.
		videoUri = Uri.parse(getIntent().getStringExtra("uri"));
		whichActivity = getIntent().getStringExtra("WhichActivity");

		videoView.setVideoURI(videoUri);
		// Playback starts only once the player is prepared, and looping makes it repeat until the
		// screen closes.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.setLooping(true);
				videoView.start();
			}
		});
		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);

		findViewById(R.id.imgBackShare).setOnClickListener(this);
		findViewById(R.id.imgHomeShare).setOnClickListener(this);
		findViewById(R.id.imgFacebookShare).setOnClickListener(this);
		findViewById(R.id.layMoreAppShare).setOnClickListener(this);

		bannerAdContainer = (RelativeLayout) findViewById(R.id.banner_container);

		txt_loading = (TextView) findViewById(R.id.txt_loading);
		txt_loading.setTypeface(Constants.getTextTypeface(ShareActivity.this));

		findViewById(R.id.layHelp).setOnClickListener(this);
		findViewById(R.id.layHelpWatermark).setOnClickListener(this);
		findViewById(R.id.layHelpFacebook).setOnClickListener(this);
		findViewById(R.id.layShareHelp).setOnClickListener(this);
		findViewById(R.id.layShareWatermark).setOnClickListener(this);
		findViewById(R.id.layShareFacebook).setOnClickListener(this);

		ImageArr[0] = findViewById(R.id.ImgShare);
		ImageArr[1] = findViewById(R.id.ImgHelp);
		ImageArr[2] = findViewById(R.id.ImgMoreApp);

		TextArr[0] = (TextView) findViewById(R.id.txtInstructionShare);
		TextArr[1] = (TextView) findViewById(R.id.txtInstructionHelp);
		TextArr[2] = (TextView) findViewById(R.id.txtInstructionMoreApp);

		LayArr[0] = (RelativeLayout) findViewById(R.id.ShareInstruction);
		LayArr[1] = (RelativeLayout) findViewById(R.id.HelpInstruction);
		LayArr[2] = (RelativeLayout) findViewById(R.id.MoreAppInstruction);

		LayArr[0].setOnClickListener(this);
		LayArr[1].setOnClickListener(this);
		LayArr[2].setOnClickListener(this);

		lay_helpFeedback = (LinearLayout) findViewById(R.id.lay_helpFeedback);
		lay_instructions = (LinearLayout) findViewById(R.id.lay_instructions);

		// A committed "feedBack" flag swaps the feedback prompt for the thank-you panel from the
		// first frame.
		if (prefs.getBoolean("feedBack", false) == true) {
			lay_helpFeedback.setVisibility(View.GONE);
			findViewById(R.id.lay_thank_feedback).setVisibility(View.VISIBLE);
		} else {
			lay_helpFeedback.setVisibility(View.VISIBLE);
			findViewById(R.id.lay_thank_feedback).setVisibility(View.GONE);
		}

		// All three buttons set the "feedBack" flag before leaving the app, so the prompt stays
		// hidden on later visits.
		findViewById(R.id.layLeaveComment).setOnClickListener(this);
		findViewById(R.id.layRateFive).setOnClickListener(this);
		findViewById(R.id.layHelpNow).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so coming back from the store page or the email app by any
		// route shows the thank-you panel.
		if (requestCode == OPEN_HELP_ACITIVITY) {
			lay_helpFeedback.setVisibility(View.GONE);
			findViewById(R.id.lay_thank_feedback).setVisibility(View.VISIBLE);
		}
	}

	TextView txt_loading;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBackShare:
				finish();
				break;

			// Help tab: hides the general instruction list, highlights image 1 and shows only the
			// help text and panel.
			case R.id.layHelp:
			case R.id.layShareHelp:

				lay_instructions.setVisibility(View.GONE);

				ImageArr[0].setBackgroundResource(R.drawable.share_unselected);
				ImageArr[1].setBackgroundResource(R.drawable.help_selected);
				ImageArr[2].setBackgroundResource(R.drawable.moreapp_unselected);

				setTextSelected(R.id.txtInstructionHelp);
				setLayoutSelected(R.id.HelpInstruction);
				break;

			case R.id.layMoreAppShare:
				// Opens the developer's Google Play listing, with the developer name taken from a
				// string resource.
				String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.play_store_developer_name);
				Intent iMoreApp = new Intent(Intent.ACTION_VIEW);
				iMoreApp.setData(Uri.parse(url));
				startActivity(iMoreApp);
				break;

			case R.id.layHelpNow:
				// commit writes the flag synchronously before the store page opens, so the flag is
				// already saved if this activity is destroyed while the user is away.
				editor.putBoolean("feedBack", true);
				editor.commit();
				String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
				Intent storeIntent = new Intent(Intent.ACTION_VIEW);
				storeIntent.setData(Uri.parse(storeUrl));
				startActivityForResult(storeIntent, OPEN_HELP_ACITIVITY);
				break;

			case R.id.layRateFive:
				editor.putBoolean("feedBack", true);
				editor.commit();
				sendEmail();
				break;

			case R.id.layLeaveComment:
				editor.putBoolean("feedBack", true);
				editor.commit();
				sendEmail();
				break;

			case R.id.layHelpWatermark:
			case R.id.layShareWatermark:

				lay_instructions.setVisibility(View.GONE);

				ImageArr[0].setBackgroundResource(R.drawable.share_selected);
				ImageArr[1].setBackgroundResource(R.drawable.help_unselected);
				ImageArr[2].setBackgroundResource(R.drawable.moreapp_unselected);

				setTextSelected(R.id.txtInstructionShare);
				setLayoutSelected(R.id.ShareInstruction);
				break;

			case R.id.layHelpFacebook:
			case R.id.layShareFacebook:

				lay_instructions.setVisibility(View.GONE);

				ImageArr[0].setBackgroundResource(R.drawable.share_unselected);
				ImageArr[1].setBackgroundResource(R.drawable.help_unselected);
				ImageArr[2].setBackgroundResource(R.drawable.moreapp_selected);

				setTextSelected(R.id.txtInstructionMoreApp);
				setLayoutSelected(R.id.MoreAppInstruction);
				break;

			// With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is reused and
			// the activities above it are removed; finish also closes this one.
			case R.id.imgHomeShare:
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;

			case R.id.imgFacebookShare:

				// The non-cancelable dialog blocks input while the share intent is built on a
				// background thread; the thread dismisses the dialog at the end.
				final ProgressDialog progressDialog = ProgressDialog.show(ShareActivity.this, "", getString(R.string.loading), true);
				progressDialog.setCancelable(false);

				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						// getPath drops the scheme, so a file URI or a plain path such as
						// /storage/out.mp4 both give the same File.
						File media = new File(videoUri.getPath());
						shareIntent.setType("video/*");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String sAux = getResources().getString(R.string.share_more_apps_discription) + " " + getResources().getString(R.string.app_name) + ". "
								+ getResources().getString(R.string.share_more_apps_discription_part2) + "\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
						shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);

						// The authority is the package name plus ".provider"; getUriForFile throws
						// IllegalArgumentException for a file outside that provider's configured
						// paths.
						Uri contentUri = FileProvider.getUriForFile(
								getApplicationContext(),
								getApplicationContext().getPackageName() + ".provider", media);
						// Every app that can take the share gets read access to the video file
						List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
						for (ResolveInfo resolveInfo : resInfoList) {
							String packageName = resolveInfo.activityInfo.packageName;
							grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}

						shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

						String title = getString(R.string.share_app_share_intent_text).toString();
						// The chooser is always shown, even when only one app can take the video.
						Intent chooser = Intent.createChooser(shareIntent, title);
						startActivity(chooser);
						if (!ShareActivity.this.remove_ad_pref.getBoolean("isAdsDisabled", false)) {
							loadingInterstitialAd();
						}
						progressDialog.dismiss();
					}
				}).start();
				break;

			default:
				break;
			}
	}

	/**
	 * Shows the one panel whose id matches and removes the others from layout with GONE; an id
	 * that matches none hides all three.
	 */
	public void setLayoutSelected(int id) {
		for (int i = 0; i < LayArr.length; i++) {
			if (LayArr[i].getId() == id) {
				LayArr[i].setVisibility(View.VISIBLE);
			} else {
				LayArr[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a mailto URI whose subject and body are Uri-encoded, so spaces and ampersands cannot
	 * break the query; if no app handles it, the exception is reported and a toast is shown.
	 */
	private void sendEmail() {
		String emailURL;
		String message = getResources().getString(R.string.email_feedback);
		emailURL = "mailto:" + "feedback@mail.example" + "?cc=" + "" + "&subject=" + Uri.encode(getResources().getString(R.string.app_name) + " V1.3 5") + "&body=" + Uri.encode(message);

		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse(emailURL));
		try {
			startActivityForResult(emailIntent, OPEN_HELP_ACITIVITY);
		} catch (ActivityNotFoundException e) {
			CrashlyticsTracker.report(e, "Exception");
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.no_email_client_install), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Colors the matching instruction text main_blue and the rest black, the same id-matching rule
	 * that setLayoutSelected uses.
	 */
	public void setTextSelected(int id) {
		for (int i = 0; i < TextArr.length; i++) {
			if (TextArr[i].getId() == id) {
				TextArr[i].setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.main_blue));
			} else {
				TextArr[i].setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.Black));
			}
		}
	}

}
