/*
 * Adapter that fills a grid of square cells from a list of Uris. getView reuses recycled rows
 * through a ViewHolder kept in the view tag and loads each thumbnail with Glide. In video mode it
 * reads each clip's duration with MediaMetadataRetriever on the calling thread, shows it as
 * hh:mm:ss, and dims clips over 30 seconds when the purchase flag is false. In image mode the
 * video icon and duration are hidden.
 */
package com.dalsarix.watermark.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageVideoAdapter extends ArrayAdapter<Uri> {
    Context context;
    boolean isImages = false;
    boolean isPurchased = false;
    /**
     * Holds Uris, read by position in getView and cast there; getCount uses its size.
     */
    ArrayList valArr;

    public ImageVideoAdapter(Context context, ArrayList valArr, boolean isImages, boolean isPurchased) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, valArr);
        this.valArr = valArr;
        this.context = context;
        this.isImages = isImages;
        this.isPurchased = isPurchased;
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes the whole bitmap in memory as JPEG at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns the duration in milliseconds. Any failure returns 0, including an absent value,
     * because parseLong throws on null.
     */
    private long getVideoTime(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.context, uri);
            return Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on both the success and the failure return, so the retriever is always handed
            // to the release helper.
            Constants.release(mediaMetadataRetriever);
        }
    }

    public int getCount() {
        return this.valArr.size();
    }

    public Uri getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.image_video_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.root = (CustomSquareFrameLayout) view.findViewById(R.id.root);
            viewHolder.mThumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            viewHolder.ic_video = (ImageView) view.findViewById(R.id.ic_video);
            viewHolder.txt_duration = (TextView) view.findViewById(R.id.txt_duration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (this.isImages) {
            viewHolder.ic_video.setVisibility(View.GONE);
            viewHolder.txt_duration.setVisibility(View.GONE);
        }
        // Items are read directly from the list; getView does not go through getItem.
        Uri uri = (Uri) this.valArr.get(position);
        if (uri != null) {
            // Glide loads the path string, shows a 10% size preview first, a placeholder while
            // loading and a fallback image on error.
            Glide.with(this.context).load(uri.getPath()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.img_placeholder).error(R.drawable.no_image).into(viewHolder.mThumbnail);
        }
        if (!this.isImages) {
            long videoTime = getVideoTime(uri);
            // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
            // shown as "01:02:05"; hours are not wrapped.
            String format = String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(videoTime)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(videoTime) % TimeUnit.HOURS.toMinutes(1)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(videoTime) % TimeUnit.MINUTES.toSeconds(1))});
            viewHolder.txt_duration.setText(format);
            // Truncated to whole seconds, so 30,999 ms counts as 30 and is not dimmed, while
            // 31,000 ms is.
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(videoTime);
            // Videos longer than 30 seconds are shown as locked unless purchased
            if (seconds > 30 && !this.isPurchased) {
                viewHolder.ic_video.setBackgroundResource(R.drawable.video_thumb);
                viewHolder.mThumbnail.setAlpha(0.3f);
                viewHolder.ic_video.setAlpha(0.3f);
                viewHolder.txt_duration.setTextColor(Color.GRAY);
            }
        }
        return view;
    }

    public static class ViewHolder {
        ImageView ic_video;
        ImageView mThumbnail;
        CustomSquareFrameLayout root;
        TextView txt_duration;
        final ImageVideoAdapter adapter;

        public ViewHolder(ImageVideoAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
