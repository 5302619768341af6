/*
 * Lets the user build a list of image Uris from a gallery fragment and then hands that list on to
 * the next screen. The selection lives in the static mSelectedImages list. The public methods
 * containsImage, addImage and removeUri change it, and each keeps the horizontal strip, the
 * empty-state views and the "n/max" counter in step. The selection is capped at the "max" extra.
 * While the "isAdsDisabled" preference is false, it is also held to freeCount, and the premium
 * dialog is shown instead. The Done view wraps the list in a ParcelableUri and opens either the
 * template chooser or the watermark editor, depending on templateId.
 */
package com.dalsarix.watermark.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennotro.demo.ImageUtils;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.TemplatesActivity;
import com.dalsarix.watermark.video.AddWatermarkActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

    /**
     * Static list of the selected Uris. onCreate replaces it with an empty list, so each new
     * instance starts with nothing selected. contains and remove match entries by Uri equality.
     */
    public static ArrayList mSelectedImages;

    private TextView txtCount, mSelectedImageEmptyMessage;
    private RecyclerView rc_selected_photos;
    private Adapter_SelectedItems adapter_selectedPhoto;
    /**
     * Upper bound on the selection, read from the "max" extra. updateCount shows it after the
     * slash.
     */
    private int max = 1;
    ParcelableUri parcelableUri;
    /**
     * A negative value means no template was passed, which sends Done to TemplatesActivity rather
     * than AddWatermarkActivity.
     */
    int templateId = -1;
    RelativeLayout bannerAdContainer;

    TextView txt_loading;
    ImageView img, img_lock_done;
    /**
     * Selection limit that applies while ads are enabled. addImage refuses the image that would be
     * the sixth and shows the premium dialog instead.
     */
    int freeCount = 5;
    SharedPreferences remove_ad_pref;

    private GalleryFragment galleryFragment;

    /**
     * Builds the name from the current time in milliseconds followed by the index: time 1000 and
     * index 3 give "Photo_10003".
     */
    private String createFileName(int index) {
        return "Photo_" + System.currentTimeMillis() + index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_chooser);

        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        bannerAdContainer = (RelativeLayout) findViewById(R.id.bannerAdContainer);
        txt_loading = (TextView) findViewById(R.id.manage_txt_loading);
        txt_loading.setTypeface(Constants.getTextTypeface(this));

        templateId = getIntent().getIntExtra("templateId", -1);
        Bundle b = getIntent().getExtras();
        // getInt yields 0 when the key is absent. With max 0, addImage rejects every image,
        // because a size of 0 already equals max.
        max = b.getInt("max");
        b.getString("saveImagePath", null);

        // Must run before updateCount and setSelectedPhotoRecyclerView, since both read this list.
        mSelectedImages = new ArrayList<>();

        mSelectedImageEmptyMessage = (TextView) findViewById(R.id.seLectedImageEmptyMessage);
        img = (ImageView) findViewById(R.id.imagesei_img);
        img_lock_done = (ImageView) findViewById(R.id.done_lock);
        txtCount = (TextView) findViewById(R.id.txt_count);
        updateCount();

        rc_selected_photos = (RecyclerView) findViewById(R.id.rc_selected_photos);
        setSelectedPhotoRecyclerView();


        // The fragment is kept in a field because onBackPressed asks it whether the gallery needs
        // refreshing.
        galleryFragment = new GalleryFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.gallery_fragment, galleryFragment);
        fragmentTransaction.commit();
        findViewById(R.id.done_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedImages.size() > 0) {
                    // With ads enabled, more than freeCount images blocks the hand-off and shows
                    // the dialog. Otherwise the selection is passed on.
                    if (mSelectedImages.size() > freeCount && !remove_ad_pref.getBoolean("isAdsDisabled", false)) {
                        showPremiumDialog();
                    } else {
                        parcelableUri = new ParcelableUri();
                        // The static list itself is stored, not a copy. It is only flattened into
                        // the parcel when the intent is sent.
                        parcelableUri.setUris(mSelectedImages);
                        // No template yet, so the user picks one first. With a template, the
                        // editor opens directly with loadUserFrame set to false.
                        if (templateId < 0) {
                            Intent intent = new Intent(ImagePickerActivity.this, TemplatesActivity.class);
                            intent.putExtra("ParcelableUri", parcelableUri);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ImagePickerActivity.this, AddWatermarkActivity.class);
                            intent.putExtra("templateId", templateId);
                            intent.putExtra("loadUserFrame", false);
                            intent.putExtra("ParcelableUri", parcelableUri);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(ImagePickerActivity.this, getResources().getString(R.string.choose_image_continue_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets up the horizontal strip of chosen images with 5dp spacing. The adapter's remove
     * callback goes through removeUri, so the counter and the gallery stay consistent. The empty
     * message is hidden only if the list already holds images.
     */
    private void setSelectedPhotoRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_selected_photos.setLayoutManager(layoutManager);
        rc_selected_photos.addItemDecoration(new SpacesItemDecoration(ImageUtils.dpToPx(this, 5), 0));
        rc_selected_photos.setHasFixedSize(true);
        adapter_selectedPhoto = new Adapter_SelectedItems(this);
        adapter_selectedPhoto.setAdapterListener(new Adapter_SelectedItems.AdapterListener() {
            @Override
            public void removeImage(Uri uri) {
                removeUri(uri);
            }
        });
        adapter_selectedPhoto.updateItems(mSelectedImages);
        rc_selected_photos.setAdapter(adapter_selectedPhoto);
        if (mSelectedImages.size() >= 1) {
            mSelectedImageEmptyMessage.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable dialog. Tapping any of the three plan rows or the message dismisses
     * it and does nothing else. Each price comes from preferences, and a literal fallback is shown
     * when the key is missing.
     */
    final void showPremiumDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);


        dialog.findViewById(R.id.txt_popular).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.txt_message)).setText(getResources().getString(R.string.unlock_saved_access));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When no intro price is stored, the regular monthly price is shown. The yearly price
        // below follows the same rule.
        if (prefs.getString("PMS_introprice", "").equals("")) {
            ((TextView) dialog.findViewById(R.id.txt_monthly_price)).setText(prefs.getString("PMS_price", "$2.99"));
        } else {
            ((TextView) dialog.findViewById(R.id.txt_monthly_price)).setText(prefs.getString("PMS_introprice", "$1.99"));
        }
        if (prefs.getString("PYS_introprice", "").equals("")) {
            ((TextView) dialog.findViewById(R.id.txt_yearly_price)).setText(prefs.getString("PYS_price", "$5.99"));
        } else {
            ((TextView) dialog.findViewById(R.id.txt_yearly_price)).setText(prefs.getString("PYS_introprice", "$2.99"));
        }
        ((TextView) dialog.findViewById(R.id.txt_lifetime_price)).setText(prefs.getString("price", "$7.99"));
        dialog.findViewById(R.id.ll_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_lifetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txt_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The animation must be set before show(). The dim flag is added afterwards to the live
        // window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void updateCount() {
        // For example, 2 selected with max 10 displays "2/10".
        txtCount.setText("" + mSelectedImages.size() + "/" + max);
    }

    /**
     * Checks for a duplicate and shows a toast when one is found. The result lets the caller skip
     * adding the same Uri twice.
     */
    public boolean containsImage(Uri uri) {
        boolean result = mSelectedImages.contains(uri);
        if (result)
            Toast.makeText(this, getResources().getString(R.string.duplicate_image_msg), Toast.LENGTH_SHORT).show();
        return result;
    }

    /**
     * The max check runs before the free limit. With max 10, ads enabled and 5 selected, the
     * dialog appears and nothing is added. With max 3 and 3 selected, the "3 …" limit toast
     * appears instead.
     */
    public void addImage(Uri uri) {
        if (mSelectedImages.size() == max) {
            Toast.makeText(this, max + " " + getResources().getString(R.string.max_image_msg), Toast.LENGTH_SHORT).show();
        } else {
            if (!remove_ad_pref.getBoolean("isAdsDisabled", false) && mSelectedImages.size() == freeCount) {
                showPremiumDialog();
            } else {
                mSelectedImages.add(uri);
                adapter_selectedPhoto.updateItems(mSelectedImages);
                if (mSelectedImages.size() >= 1) {
                    mSelectedImageEmptyMessage.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                }
                // Scrolls so that the newly added last item is visible.
                rc_selected_photos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);
                updateCount();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void removeUri(Uri uri) {
        // A Uri that is not in the list leaves it unchanged, but the views below are still
        // refreshed.
        mSelectedImages.remove(uri);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }
        // Tells the gallery grid to redraw so its marks reflect the removal.
        GalleryFragment.mGalleryAdapter.notifyDataSetChanged();
        updateCount();
        // Hides the lock on the Done view once the count is back down to the free limit.
        if (mSelectedImages.size() == freeCount) {
            img_lock_done.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the fragment refresh itself when it needs to. The activity only closes
        // when no refresh is pending.
        if (galleryFragment.needRefreshing())
            galleryFragment.refreshGallery();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to views and helpers so they can be collected after destruction.
        rc_selected_photos = null;
        adapter_selectedPhoto = null;
        txtCount = null;
        mSelectedImageEmptyMessage = null;
        img = null;
        galleryFragment = null;
        parcelableUri = null;
        try {
            // Glide requires clearDiskCache to run off the main thread, so it runs on a new
            // thread. clearMemory below runs on the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(ImagePickerActivity.this).clearDiskCache();    // clear cache from glide
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        CrashlyticsTracker.report(e, "Exception");
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(ImagePickerActivity.this).clearMemory();
        } catch (Error | Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            int childCount = bannerAdContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                bannerAdContainer.getChildAt(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With ads enabled, the banner area and its loading text are shown unless there is no
        // active connection. With ads disabled, the banner stays hidden.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            bannerAdContainer.setVisibility(View.VISIBLE);
            txt_loading.setVisibility(View.VISIBLE);
            if (!isNetworkAvailable()) {
                bannerAdContainer.setVisibility(View.GONE);
            }
        } else {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The result string is not read. Once the preference says ads are disabled, it hides the lock
     * and banner and simulates a Done tap. That tap now skips the premium dialog because the ads
     * check fails.
     */
    public void onUpdateBilling(String result) {
        if (remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            img_lock_done.setVisibility(View.GONE);
            bannerAdContainer.setVisibility(View.GONE);
            findViewById(R.id.done_view).performClick();
        }
    }
}
