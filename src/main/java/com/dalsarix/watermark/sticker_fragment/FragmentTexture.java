/*
 * Shows a grid of textures from Constants.Imageid1 and passes a tapped texture to the host
 * activity through OnGetImageOnTouch.ongetPosition. Positions 0 to 11 are always forwarded with
 * "hideVideo". Higher positions are forwarded the same way only when "isAdsDisabled" is true in
 * the default preferences; otherwise a premium dialog opens, and its cancel button leads to a
 * watch-video dialog that forwards the texture with "showVideo". The field pos carries the chosen
 * position from showPremiumDialog to onResume and onUpdateBilling.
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

public class FragmentTexture extends Fragment {

	/**
	 * ttf styles body text and buttons, and ttfHeader styles the video dialog header. Both are
	 * loaded in onCreateView, so the dialogs rely on that having run first.
	 */
	private Typeface ttf, ttfHeader;
	private GridView gridView;
	SharedPreferences.Editor editor;
	SharedPreferences prefs, remove_ad_pref;
	OnGetImageOnTouch getImage;
	/**
	 * The position last passed to showPremiumDialog, reused later by onResume and onUpdateBilling.
	 */
	int pos;
	/**
	 * When true at resume time, the watch-video dialog is reopened for pos and the flag is
	 * cleared, so it reopens only once.
	 */
	boolean reopenVideoDialog = false;

	final void showPremiumDialog(final int pos) {
		this.pos = pos;
		final Dialog pmdialog = new Dialog(getActivity());
		pmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		pmdialog.setContentView(R.layout.purchase_dialog);
		pmdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Back and outside touches do not close the dialog, so it closes only through one of its
		// buttons.
		pmdialog.setCancelable(false);

		// This local shadows the field of the same name but reads the same default preferences, so
		// the dialog also works before onCreateView has set the field.
		SharedPreferences remove_ad_pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		TextView title = (TextView) pmdialog.findViewById(R.id.title);
		title.setTypeface(ttf);

		TextView price1 = (TextView) pmdialog.findViewById(R.id.price1);
		price1.setTypeface(ttf, Typeface.BOLD);

		TextView priceAfter = (TextView) pmdialog.findViewById(R.id.price_after);
		priceAfter.setTypeface(ttf, Typeface.BOLD);

    	 // A stored intro price replaces the regular price only when it is non-empty; for example,
    	 // with PMS_introprice unset and PMS_price unset, "$2.99" is shown.
    	 if (remove_ad_pref.getString("PMS_introprice", "")
                 .equals("")) {
                 ((TextView) pmdialog.findViewById(R.id.pms1)).setText(remove_ad_pref
                         .getString("PMS_price", "$2.99"));
             } else {
                 ((TextView) pmdialog.findViewById(R.id.pms1)).setText(remove_ad_pref
                         .getString("PMS_introprice", "$1.99"));
             }
             ((TextView) pmdialog.findViewById(R.id.pms1)).setTypeface(ttf);
             if (remove_ad_pref.getString("PYS_introprice", "")
                 .equals("")) {
		    ((TextView) pmdialog.findViewById(R.id.pys1)).setText(remove_ad_pref
		    	.getString("PYS_price", "$5.99"));
             } else {
             ((TextView) pmdialog.findViewById(R.id.pys1)).setText(remove_ad_pref
                         .getString("PYS_introprice", "$2.99"));
             }
		    ((TextView) pmdialog.findViewById(R.id.pys1)).setTypeface(ttf);

		TextView priceAfterPm = (TextView) pmdialog.findViewById(R.id.price_after_pm);
		priceAfterPm.setText(remove_ad_pref.getString("price", "$7.99"));

		Button btn = (Button) pmdialog.findViewById(R.id.cancel);
		btn.setTypeface(ttf);

		pmdialog.findViewById(R.id.purchase2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pmdialog.dismiss();
			}
		});
		pmdialog.findViewById(R.id.purchase_30).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pmdialog.dismiss();
			}
		});
		pmdialog.findViewById(R.id.purchase_365).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 pmdialog.dismiss();
			}
		});
		// Cancel offers the watch-video route for the same position instead of only closing the
		// dialog.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove_watermark_video_dialog(pos);
				pmdialog.dismiss();
			}

		});
		Window window = pmdialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// The animation style is written into the window attributes before show() so that it
		// applies when the dialog appears.
		wlp.windowAnimations = R.style.AlertDialogAnimstyle;
		pmdialog.show();
		pmdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_fragment, container, false);
		// editor and prefs both point at the "MY_PREFS_NAME" file, while remove_ad_pref is the
		// default preferences file that holds "isAdsDisabled".
		editor = getActivity()
				.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
				.edit();
		prefs = getActivity().getSharedPreferences("MY_PREFS_NAME",
				Context.MODE_PRIVATE);
		remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ttfHeader = Constants.getHeaderTypeface(getActivity());
		ttf = Constants.getTextTypeface(getActivity());
		// The host activity must implement OnGetImageOnTouch; otherwise this cast throws
		// ClassCastException.
		getImage = (OnGetImageOnTouch) getActivity();
		gridView = (GridView) view.findViewById(R.id.grid);

		FrameAdapter adapter = new FrameAdapter(getActivity(),
				Constants.Imageid1,remove_ad_pref ,prefs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Textures after the first twelve need the premium purchase
				if (position > 11) {
					// The flag is read at each tap, so a purchase takes effect without rebuilding
					// the grid; for example, position 12 with the flag false opens the premium
					// dialog.
					if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
					showPremiumDialog(position);
					}else{
					    	 getImage.ongetPosition(
		    						Constants.Imageid1[position], "Texture",
		    						"", null, null, "", 0, "", "hideVideo", false);
					 }
				} else {
					
					getImage.ongetPosition(
							Constants.Imageid1[position], "Texture",
							"", null, null, "", 0, "", "hideVideo", false);
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the grid reference so the destroyed fragment no longer holds its views.
		gridView = null;
		Constants.freeMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Glide requires clearDiskCache to run off the main thread, so it runs on a new
			// thread, while clearMemory stays on the calling thread.
			final Glide glide = Glide.get(getActivity());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						glide.clearDiskCache();
						Thread.sleep(100);
					} catch (InterruptedException e) {
						CrashlyticsTracker.report(e, "Exception");
						e.printStackTrace();
					}
				}
			}).start();
			glide.clearMemory();
		} catch (OutOfMemoryError e) {
			CrashlyticsTracker.report(e, "Exception");
			e.printStackTrace();
		} catch (Exception e) {
			CrashlyticsTracker.report(e, "Exception");
			e.printStackTrace();
		}
		Constants.freeMemory();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (reopenVideoDialog) {
			remove_watermark_video_dialog(pos);
			reopenVideoDialog = false;
		}
	}

	/**
	 * Forwards the texture at pos with the final argument true only if the purchase has already
	 * set "isAdsDisabled"; otherwise it does nothing. It needs onCreateView to have set
	 * remove_ad_pref and getImage.
	 */
	public void onUpdateBilling(String skuname) {

		if (remove_ad_pref.getBoolean("isAdsDisabled",false)) {
			getImage.ongetPosition(Constants.Imageid1[pos],
							"Texture", "", null, null, "", 0, "",
							"hideVideo", true);
		}
	}

	/**
	 * Builds a dialog that offers a video; no button here changes any preference.
	 */
	public void remove_watermark_video_dialog(final int position) {
		final Dialog ratedialog = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		ratedialog.setContentView(R.layout.rate_dialog);

		TextView header = (TextView) ratedialog.findViewById(R.id.header);
		header.setText(getActivity().getResources().getString(
				R.string.txt_remove_watermark));
		header.setTypeface(ttfHeader);

		TextView message = (TextView) ratedialog.findViewById(R.id.text);
		message.setText(getActivity().getResources().getString(
				R.string.txt_watch_video));
		message.setTypeface(ttf);

		Button buttonno = (Button) ratedialog.findViewById(R.id.cancel);
		buttonno.setTypeface(ttf);

		buttonno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ratedialog.dismiss();
			}
		});

		Button buttonshow = (Button) ratedialog.findViewById(R.id.rate);
		buttonshow.setText(getActivity().getResources().getString(
				R.string.btn_watch));
		buttonshow.setTypeface(ttf);

		buttonshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ratedialog.dismiss();
				// Same arguments as a free pick, except "showVideo" replaces "hideVideo" so the
				// host can handle the video case.
				getImage.ongetPosition(
						Constants.Imageid1[position], "Texture",
						"", null, null, "", 0, "", "showVideo", false);
			}
		});

		ratedialog.show();
	}
}
