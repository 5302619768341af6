/*
 * Shows the background images from Constants.Imageid0 in a grid and passes a tapped image to the
 * host activity through OnGetImageOnTouch.ongetPosition with the type "Background". Items from
 * index 12 on go straight through only when the default preferences mark ads as disabled;
 * otherwise a purchase dialog opens, and its close button leads to a second dialog whose watch-ad
 * button sends the same image with "showVideo". onUpdateBilling later delivers the image at the
 * remembered position once ads are disabled. When the views go away, Glide's memory and disk
 * caches are cleared.
 */
package com.dalsarix.watermark.sticker_fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.adapter.FrameAdapter;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.OnGetImageOnTouch;

public class FragmentBackgrounds extends Fragment {
	private GridView gridView;
	/**
	 * The host activity must implement OnGetImageOnTouch; otherwise the cast in onCreateView
	 * throws ClassCastException.
	 */
	OnGetImageOnTouch getImage;
	private Typeface ttfHeader, ttf;
	SharedPreferences prefs, remove_ad_pref;
	private SharedPreferences.Editor editor;

	public FragmentBackgrounds() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_footwear_fragment_layout, container, false);

		// editor and prefs share the private "MY_PREFS_NAME" file that TemplatesActivity also
		// reads.
		editor = getActivity().getSharedPreferences("MY_PREFS_NAME",
				Context.MODE_PRIVATE).edit();
		prefs = getActivity().getSharedPreferences("MY_PREFS_NAME",
				Context.MODE_PRIVATE);
		remove_ad_pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		ttfHeader = Constants.getHeaderTypeface(getActivity());
		ttf = Constants.getTextTypeface(getActivity());
		getImage = (OnGetImageOnTouch) getActivity();
		gridView = (GridView) rootView.findViewById(R.id.sticker_gridView);
		FrameAdapter adapter = new FrameAdapter(getActivity(),
				Constants.Imageid0, remove_ad_pref, prefs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Indexes 0 to 11 always pass through. For example, position 12 opens the dialog
				// while "isAdsDisabled" is false, and is delivered directly once it is true.
				if (position > 11) {
					boolean isAdsDisabled = remove_ad_pref.getBoolean(
							"isAdsDisabled", false);
					if (!isAdsDisabled) {
						showPremiumDialog(position);
					} else {
						getImage.ongetPosition(
								Constants.Imageid0[position],
								"Background", "", null, null, "", 0,
								"", "hideVideo", false);
					}
				} else {
					getImage.ongetPosition(Constants.Imageid0[position],
							"Background", "", null, null, "", 0, "",
							"hideVideo", false);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		gridView = null;
		Constants.freeMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Glide's disk cache has to be cleared off the main thread, hence the new thread,
			// while clearMemory runs here on the calling thread.
			final Glide glide = Glide.get(getActivity());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						glide.clearDiskCache();
						Thread.sleep(100);
					} catch (InterruptedException e) {
						CrashlyticsTracker.report(e,"Exception");
						e.printStackTrace();
					}
				}
			}).start();
			glide.clearMemory();


		} catch (OutOfMemoryError ex) {
			CrashlyticsTracker.report(ex,"Exception");
			ex.printStackTrace();
		} catch (Exception e) {
			CrashlyticsTracker.report(e,"Exception");
			e.printStackTrace();
		}
		Constants.freeMemory();
	}

	/**
	 * Position of the last tap that opened the purchase dialog; only showPremiumDialog writes it
	 * and onUpdateBilling reads it, and it stays 0 until a dialog has been shown.
	 */
	int pos;

	/**
	 * The dialog cannot be cancelled, so only its buttons close it: the three plan tiles just
	 * dismiss it, and btn_close opens the watch-ad offer for the same position before dismissing.
	 */
	final void showPremiumDialog(final int position) {

		pos = position;
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pms_purchase_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);

		SharedPreferences priceSettings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setTypeface(ttf);

		TextView pms_text1 = (TextView) dialog.findViewById(R.id.pms_text1);
		pms_text1.setTypeface(ttf, Typeface.BOLD);

		TextView pms_text2 = (TextView) dialog.findViewById(R.id.pms_text2);
		pms_text2.setTypeface(ttf, Typeface.BOLD);

		// An intro price is shown when its preference is not empty; otherwise the regular price
		// preference is used, with the default string from this code.
		if (priceSettings.getString("PMS_introprice", "").equals("")) {
			((TextView) dialog.findViewById(R.id.text_pms_price))
					.setText(priceSettings.getString("PMS_price", "$2.99"));
		} else {
			((TextView) dialog.findViewById(R.id.text_pms_price))
					.setText(priceSettings.getString("PMS_introprice", "$1.99"));
		}
		((TextView) dialog.findViewById(R.id.text_pms_price)).setTypeface(ttf);

		if (priceSettings.getString("PYS_introprice", "").equals("")) {
			((TextView) dialog.findViewById(R.id.text_pys_price))
					.setText(priceSettings.getString("PYS_price", "$5.99"));
		} else {
			((TextView) dialog.findViewById(R.id.text_pys_price))
					.setText(priceSettings.getString("PYS_introprice", "$2.99"));
		}
		((TextView) dialog.findViewById(R.id.text_pys_price)).setTypeface(ttf);

		((TextView) dialog.findViewById(R.id.text_pro_price))
				.setText(priceSettings.getString("price", "$7.99"));
		((Button) dialog.findViewById(R.id.btn_close)).setTypeface(ttf);

		dialog.findViewById(R.id.rl_pro).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.rl_pms).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.rl_pys).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.btn_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						remove_watermark_video_dialog(position);
						dialog.dismiss();

					}
				});
		// The animation style is set before show so it applies when the dialog opens; the dim flag
		// is added after show.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * message is not used; the call delivers an image only when the default preferences now report
	 * ads disabled, and unlike grid taps it passes true as the last argument.
	 */
	public void onUpdateBilling(String message) {

		boolean isAdsDisabled = remove_ad_pref.getBoolean("isAdsDisabled",
				false);
		if (isAdsDisabled) {
			getImage.ongetPosition(Constants.Imageid0[pos],
					"Background", "", null, null, "", 0, "",
					"hideVideo", true);
		}

	}

	/**
	 * Cancel only dismisses. Watch-ad dismisses, then delivers the image at position with
	 * "showVideo" instead of "hideVideo".
	 */
	public void remove_watermark_video_dialog(final int position) {

		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		dialog.setContentView(R.layout.remove_watermark_dialog);

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setText(getActivity().getResources().getString(
				R.string.remove_watermark_video));
		tv_title.setTypeface(ttfHeader);

		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		tv_message.setText(getActivity().getResources().getString(
				R.string.remove_watermark_video_message));
		tv_message.setTypeface(ttf);

		Button btnCancel = (Button) dialog.findViewById(R.id.btn_close);
		btnCancel.setTypeface(ttf);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		Button btnViewAds = (Button) dialog.findViewById(R.id.btn_watch_ad);
		btnViewAds.setText(getActivity().getResources().getString(
				R.string.watch_video_ad));
		btnViewAds.setTypeface(ttf);
		btnViewAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getImage.ongetPosition(Constants.Imageid0[position],
						"Background", "", null, null, "", 0, "",
						"showVideo", false);

			}
		});

		dialog.show();

	}

}
