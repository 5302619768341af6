package com.dalsarix.watermark.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Grid of image or video Uris. For videos it shows the duration and dims items longer than 30
 * seconds unless purchased.
 */
public class ImageVideoAdapter extends ArrayAdapter<Uri> {
    Context context;
    boolean isImages = false;
    boolean isPurchased = false;
    ArrayList valArr;

    public ImageVideoAdapter(Context context, ArrayList valArr, boolean isImages, boolean isPurchased) {
        super(context, 0, valArr);
        this.valArr = valArr;
        this.context = context;
        this.isImages = isImages;
        this.isPurchased = isPurchased;
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns the duration in milliseconds from metadata key 9, which is the duration key. Any
     * failure returns 0, including an absent value, because parseLong throws on null.
     */
    private long getVideoTime(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.context, uri);
            long parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
            return parseLong;
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return 0;
        } finally {
            Constants.release(mediaMetadataRetriever);
        }
    }

    public int getCount() {
        return this.valArr.size();
    }

    /**
     * Every position gives a null item and id 0; getView reads valArr directly.
     */
    public Uri getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageVideoAdapter$ViewHolder viewHolder;
        // Inflates only when no recycled view is given. Recycled rows reuse the holder kept in the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(2131427444, null);
            viewHolder = new ImageVideoAdapter$ViewHolder(this);
            viewHolder.root = (CustomSquareFrameLayout) view.findViewById(2131296848);
            viewHolder.mThumbnail = (ImageView) view.findViewById(2131296942);
            viewHolder.ic_video = (ImageView) view.findViewById(2131296566);
            viewHolder.txt_duration = (TextView) view.findViewById(2131297014);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageVideoAdapter$ViewHolder) view.getTag();
        }
        if (this.isImages) {
            // 8 is View.GONE.
            viewHolder.ic_video.setVisibility(8);
            viewHolder.txt_duration.setVisibility(8);
        }
        Uri uri = (Uri) this.valArr.get(i);
        if (uri != null) {
            Glide.with(this.context).load(uri.getPath()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(2131230979).error(2131231002).into(viewHolder.mThumbnail);
        }
        if (!this.isImages) {
            long videoTime = getVideoTime(uri);
            // Hours are not wrapped. For example, 3,725,000 ms formats as 01:02:05.
            String format = String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(videoTime)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(videoTime) % TimeUnit.HOURS.toMinutes(1)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(videoTime) % TimeUnit.MINUTES.toSeconds(1))});
            viewHolder.txt_duration.setText(format);
            // Truncated to whole seconds, so 30,999 ms counts as 30 and is not dimmed.
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(videoTime);
            // Videos longer than 30 seconds are shown as locked unless purchased
            if (seconds > 30 && !this.isPurchased) {
                viewHolder.ic_video.setBackgroundResource(2131231156);
                viewHolder.mThumbnail.setAlpha(0.3f);
                viewHolder.ic_video.setAlpha(0.3f);
                // -7829368 is opaque gray, 0xFF888888.
                viewHolder.txt_duration.setTextColor(-7829368);
            }
        }
        return view;
    }
}
