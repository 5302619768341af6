/*
 * Fills a grid of square thumbnail cells. getView inflates card_view only when no recycled cell is
 * passed in, and keeps the looked-up child views in a ViewHolder stored as the view's tag. Glide
 * then loads the value JniUtils.decryptResourceJni returns for the entry's string. Each cell's
 * padlock depends on its position and on the isAdsDisabled flag in the default preferences.
 */
package com.dalsarix.watermark.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.video.CustomSquareFrameLayout;
import com.dalsarix.watermark.video.CustomSquareImageView;

public class FrameAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater;
    /**
     * Holds one string per cell, and its length is the item count.
     */
    String[] valArr;
    SharedPreferences sharedDefault, sharedUser;

    public FrameAdapter(Context context, String[] mThumbIds, SharedPreferences sharedDefault, SharedPreferences sharedUser) {
        mContext = context;
        this.valArr = mThumbIds;
        this.sharedDefault = sharedDefault;
        this.sharedUser = sharedUser;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return valArr.length;
    }

    /**
     * Every position returns null here and 0 from getItemId, so callers have only the position to
     * work with.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int pos, View v, ViewGroup parent) {

        ViewHolder frameViewHolder;
        // A null v means no cell can be recycled, so the layout is inflated and its views looked
        // up once. Otherwise the holder is read back from the tag.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.card_view, null);
            frameViewHolder = new ViewHolder();
            frameViewHolder.root = (CustomSquareFrameLayout) v.findViewById(R.id.layout_media_content_photo);
            frameViewHolder.mThumbnail = (CustomSquareImageView) v.findViewById(R.id.img_thumbnail);
            frameViewHolder.img_lock = (ImageView) v.findViewById(R.id.image_lock);

            v.setTag(frameViewHolder);
        } else {
            frameViewHolder = (ViewHolder) v.getTag();
        }

        // Shows a tenth-size thumbnail pass first, ic_loader while loading and no_image on
        // failure, cropped to fill the square view.
        Glide.with(mContext)
                .load(JniUtils.decryptResourceJni(mContext, valArr[pos]))
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.ic_loader)
                .error(R.drawable.no_image)
                .into(frameViewHolder.mThumbnail);

        // Positions 0 to 11 never show the lock. From position 12 on, the lock shows while
        // isAdsDisabled reads false, which is also the default when the flag is unset.
        if (pos <= 11) {
            frameViewHolder.img_lock.setVisibility(View.GONE);
        } else {
            if (!sharedDefault.getBoolean("isAdsDisabled", false)) {
                frameViewHolder.img_lock.setVisibility(View.VISIBLE);
            } else {
                frameViewHolder.img_lock.setVisibility(View.GONE);
            }
        }
        return v;
    }

    public class ViewHolder {
        ImageView img_lock;
        CustomSquareImageView mThumbnail;
        CustomSquareFrameLayout root;
    }

}
