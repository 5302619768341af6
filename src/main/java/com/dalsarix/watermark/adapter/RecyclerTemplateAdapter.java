/*
 * Shows each saved template id as an image item and routes taps on it to one of three screens.
 * Each bind renders the template through ViewTemplateCanvasFinal into a bitmap and installs that
 * position's tap and long-press handlers. A tap sends the id to the video or the photo watermark
 * screen, depending on whether videoPath was given. A long press opens PosterActivity for a result
 * so the caller can refresh. The adapter keeps the list it was given, so the caller must notify it
 * after changing that list.
 */
package com.dalsarix.watermark.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;
import com.dalsarix.watermark.main.PosterActivity;
import com.dalsarix.watermark.main.TemplatesActivity;
import com.dalsarix.watermark.video.AddWatermarkActivity;
import com.dalsarix.watermark.video.AddWatermarkVideo;

import java.util.ArrayList;

/**
 * The saved logo templates, each drawn by ViewTemplateCanvasFinal. A tap opens the video editor with that template
 * for videoPath, or, without one, the photo editor for the photos the screen was opened with; a long press edits it.
 */
public class RecyclerTemplateAdapter extends RecyclerView.Adapter<RecyclerTemplateAdapter.ViewHolder> {
    public static boolean isTemplateLoaded = false;
    private final Activity activity;
    /**
     * Template ids in display order; a position indexes straight into this list, which the adapter
     * reads but never changes.
     */
    private final ArrayList<Integer> templates;
    /**
     * Null selects the photo flow on tap; any non-null value is passed on as the video to
     * watermark.
     */
    private final String videoPath;

    public RecyclerTemplateAdapter(Activity activity, ArrayList<Integer> templates, String videoPath) {
        this.activity = activity;
        this.templates = templates;
        this.videoPath = videoPath;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of template_item must be an ImageView, since onBindViewHolder casts itemView to
        // one.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listeners below capture the id this position had at bind time.
        final int templateId = templates.get(position);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The layout size is the screen width in both directions and the output is half of it, so
        // each thumbnail is a square half the screen wide: on a 1080-pixel screen the template is
        // laid out on 1080 x 1080 and drawn at 540 x 540. When the template is missing the bitmap
        // is null and the item shows no image.
        ViewTemplateCanvasFinal canvas = new ViewTemplateCanvasFinal(activity, width, width, width / 2f, width / 2f,
                null, false, 160);
        ((ImageView) holder.itemView).setImageBitmap(canvas.getTemplateBitmap(templateId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send templateId; the video branch adds the path, and the photo
                // branch forwards the ParcelableUri extra this activity was started with, which
                // may be null.
                if (videoPath != null) {
                    Intent intent = new Intent(activity, AddWatermarkVideo.class);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("videoPath", videoPath);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, AddWatermarkActivity.class);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("ParcelableUri", (Parcelable) activity.getIntent().getParcelableExtra("ParcelableUri"));
                    activity.startActivity(intent);
                }
            }
        });
        // A long press opens the logo in its editor; TemplatesActivity rebuilds its pages when it comes back changed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, PosterActivity.class);
                intent.putExtra("templateId", templateId);
                activity.startActivityForResult(intent, TemplatesActivity.OPEN_UPDATE_ACITIVITY_TEMP);
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}
