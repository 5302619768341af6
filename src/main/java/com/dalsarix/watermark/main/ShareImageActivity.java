package com.dalsarix.watermark.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.gallery.ImagePickerActivity;
import com.dalsarix.watermark.video.MainActivity;
import com.dalsarix.watermark.video.SelectVideo;

import java.io.File;

/**
 * Shows a saved picture and shares it, as ShareActivity does for a video. It expects the file's path in the "uri"
 * extra. A "templateId" of 0 or more is the logo that was just saved: it is then offered for a video and for photos.
 */
public class ShareImageActivity extends Activity implements View.OnClickListener {

	/**
	 * How many photos ImagePickerActivity lets the user pick for the logo; its comments count with 10.
	 */
	private static final int MAX_PHOTOS = 10;

	Uri imageUri;
	int templateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share_image);

		imageUri = Uri.parse(getIntent().getStringExtra("uri"));
		templateId = getIntent().getIntExtra("templateId", -1);
		((ImageView) findViewById(R.id.img_saved)).setImageURI(imageUri);

		findViewById(R.id.imgBackShare).setOnClickListener(this);
		findViewById(R.id.imgHomeShare).setOnClickListener(this);
		findViewById(R.id.imgFacebookShare).setOnClickListener(this);
		findViewById(R.id.layMoreAppShare).setOnClickListener(this);
		findViewById(R.id.lay_logo_video).setOnClickListener(this);
		findViewById(R.id.lay_logo_photos).setOnClickListener(this);
		// Only a saved logo can be stamped on a video or on photos.
		int logoOffers = templateId >= 0 ? View.VISIBLE : View.GONE;
		findViewById(R.id.lay_logo_video).setVisibility(logoOffers);
		findViewById(R.id.lay_logo_photos).setVisibility(logoOffers);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBackShare:
				finish();
				break;

			case R.id.imgHomeShare:
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;

			case R.id.layMoreAppShare:
				String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.play_store_developer_name);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;

			case R.id.imgFacebookShare:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_more_apps_discription) + " "
						+ getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.share_more_apps_discription_part2)
						+ "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
				// The file must sit under a path that the provider exposes (res/xml/provider_paths).
				Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
						getApplicationContext().getPackageName() + ".provider", new File(imageUri.getPath()));
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_share_intent_text)));
				break;

			case R.id.lay_logo_video:
				Intent video = new Intent(this, SelectVideo.class);
				video.putExtra("templateId", templateId);
				startActivity(video);
				break;

			case R.id.lay_logo_photos:
				Intent photos = new Intent(this, ImagePickerActivity.class);
				photos.putExtra("templateId", templateId);
				photos.putExtra("max", MAX_PHOTOS);
				startActivity(photos);
				break;

			default:
				break;
		}
	}
}
