/*
 * Shows the template pages in a ViewPager with a tab for each page, and keeps the tabs and pages
 * in step in both directions. Whenever the "isChanged" flag in the "MY_PREFS_NAME" preferences is
 * set, the activity rebuilds the pager adapter, returns to the first page and clears the flag.
 * When a gallery pick comes back, it opens the photo or the video watermark screen, depending on
 * whether a "videoPath" extra arrived with this activity. The banner container is hidden when the
 * default preferences say ads are disabled, or when no network is connected. onCreate reads the
 * path before initUI because the adapter needs it.
 */
package com.dalsarix.watermark.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.adapter.RecyclerTemplateAdapter;
import com.dalsarix.watermark.adapter.ViewPagerAdapter;
import com.dalsarix.watermark.utility.ZoomOutSlideTransformer;
import com.dalsarix.watermark.video.AddWatermarkActivity;
import com.dalsarix.watermark.video.AddWatermarkVideo;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

@SuppressWarnings("deprecation")
public class TemplatesActivity extends Activity implements MaterialTabListener {
	/**
	 * The tab host and the pager mirror each other: onTabSelected moves the pager, and the page
	 * listener in initUI selects the tab.
	 */
	MaterialTabHost tabHost;
	ViewPager pager;
	ViewPagerAdapter adapter;
	/**
	 * Cached copy of the "isChanged" preference, read again in onResume and onActivityResult.
	 */
	boolean isChanged = false;
	SharedPreferences prefs, remove_ad_pref;
	private SharedPreferences.Editor editor;
	public static final int SELECT_PICTURE_FROM_GALLERY = 9254;
	/**
	 * The "videoPath" extra from the launching intent: null means image mode, otherwise gallery
	 * picks go to the video screen; every ViewPagerAdapter also receives it.
	 */
	private String path;
	public static final int OPEN_WATERMARK_ACITIVITY = 1125;
	public static final int OPEN_UPDATE_ACITIVITY_TEMP = 1124;
	RelativeLayout bannerAdContainer;
	private Typeface ttf;
	private Typeface ttfHeader;

	TextView txt_loading;

	@Override
	public void onTabSelected(MaterialTab tab) {
		// onDestroy sets pager to null, so tab callbacks that arrive after that are ignored.
		if (pager != null) {
			pager.setCurrentItem(tab.getPosition(), true);
		}
	}

	/**
	 * Tabs are created only here, from the adapter's count and titles, so a later adapter
	 * replacement does not add or remove tabs.
	 */
	private void initUI() {
		tabHost = (MaterialTabHost) this.findViewById(R.id.materialTabHost);
		// here we get the view pager as usual

		pager = (ViewPager) this.findViewById(R.id.pager);
		adapter = new ViewPagerAdapter(TemplatesActivity.this,
				getFragmentManager(), path);
		adapter.notifyDataSetChanged();
		pager.setAdapter(adapter);
		pager.setPageTransformer(true, new ZoomOutSlideTransformer());

		// when swiping between different sections, select the corresponding
		// tab. We
		// can also use ActionBar.Tab#select() to do this if we have
		// a reference to the
		// Tab

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setSelectedNavigationItem(position);
			}
		});

		// insert all tabs from pagerAdapter data
		for (int i = 0; i < adapter.getCount(); i++) {
			tabHost.addTab(tabHost.newTab()
					.setText(adapter.getPageTitle(i))
					.setTabListener(TemplatesActivity.this)
			);
		}

	}

	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network gives false.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (activeNetwork != null) {
			if (activeNetwork.isConnected()) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			// onActivityResult runs before onResume, so clearing the flag here stops onResume from
			// rebuilding the adapter a second time.
			if (requestCode == OPEN_UPDATE_ACITIVITY_TEMP) {
				isChanged = prefs.getBoolean("isChanged", false);
				if (isChanged == true) {
					adapter = new ViewPagerAdapter(TemplatesActivity.this, getFragmentManager(), path);
					adapter.notifyDataSetChanged();
					pager.setAdapter(adapter);
					pager.setCurrentItem(0, true);
					editor.putBoolean("isChanged", false);
					editor.commit();
				}
			}
			// Sets the static isTemplateLoaded flag, then sends the picked Uri as data, template
			// id 1, the video path and this activity's own "ParcelableUri" extra on to the editor.
			if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
				data.getData();
				RecyclerTemplateAdapter.isTemplateLoaded = true;
				Intent mIntent = new Intent(TemplatesActivity.this,
						AddWatermarkActivity.class);
				// A non-null video path replaces the photo editor intent with the video one.
				if (path != null) {
					mIntent = new Intent(TemplatesActivity.this,
							AddWatermarkVideo.class);
				}
				mIntent.putExtra("templateId", 1);
				mIntent.setData(data.getData());
				mIntent.putExtra("videoPath", path);
				mIntent.putExtra("ParcelableUri", ((Parcelable) getIntent()
						.getParcelableExtra("ParcelableUri")));
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templates);
		ttf = Constants.getTextTypeface(TemplatesActivity.this);
		ttfHeader = Constants.getHeaderTypeface(TemplatesActivity.this);

		// prefs and editor open the same private file, so the flag cleared through editor is seen
		// by later prefs reads.
		prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

		isChanged = prefs.getBoolean("isChanged", false);
		path = getIntent().getStringExtra("videoPath");
		bannerAdContainer = (RelativeLayout) findViewById(R.id.bannerContainer);

		txt_loading = (TextView) findViewById(R.id.txt_loading);
		txt_loading.setTypeface(ttf);

		TextView title = (TextView) this.findViewById(R.id.text_title);
		title.setTypeface(ttfHeader);

		initUI();

		ImageButton back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The default preferences hold "isAdsDisabled"; they are read here, before the first
		// onResume uses them.
		remove_ad_pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tabHost = null;
		pager = null;
		ttf = null;
		ttfHeader = null;
		adapter = null;
		// After the view references are released, Constants.freeMemory is called once the activity
		// is gone.
		Constants.freeMemory();
	}

	@Override
	protected void onPause() {
		boolean isAdsDisabled = remove_ad_pref.getBoolean("isAdsDisabled",
				false);
		if (!isAdsDisabled) {
			int bannerContainer = bannerAdContainer.getChildCount();
			for (int i = 0; i < bannerContainer; i++) {
				bannerAdContainer.getChildAt(i);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Another screen may set the flag while this one is paused; the rebuild selects tab 0 and
		// page 0, then clears the flag.
		isChanged = prefs.getBoolean("isChanged", false);
		if (isChanged == true) {
			tabHost.setSelectedNavigationItem(0);
			adapter = new ViewPagerAdapter(TemplatesActivity.this,
					getFragmentManager(), path);
			adapter.notifyDataSetChanged();
			pager.setAdapter(adapter);
			pager.setCurrentItem(0, true);
			editor.putBoolean("isChanged", false);
			editor.commit();
		}

		// disable ads if purchased
		boolean isAdsDisabled = remove_ad_pref.getBoolean("isAdsDisabled",
				false);
		// With ads disabled the banner is gone; otherwise it shows with the loading text, then
		// hides again if isNetworkAvailable reports offline.
		if (isAdsDisabled) {
			bannerAdContainer.setVisibility(View.GONE);
		} else {
			bannerAdContainer.setVisibility(View.VISIBLE);
			txt_loading.setVisibility(View.VISIBLE);
			// check internet avaialability
			boolean isOnline = isNetworkAvailable();
			if (!isOnline) {
				bannerAdContainer.setVisibility(View.GONE);
			}

		}
	}
}
