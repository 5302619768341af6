/*
 * Shows drawable thumbnails in a RecyclerView with one marked as selected. It uses the same scheme
 * as the colour adapter: rows compare their position with selected_position, taps rebind the
 * previous and new rows, and setSelected rebinds every row. Each entry is a drawable resource id
 * set as the image content rather than as a background.
 */
package com.fennotro.textmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennotro.textmodule.R;

public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {
    int[] imageIds;
    Context mContext;




    public RecyclerImageAdapter(Context context, int[] imageIds) {
        this.mContext = context;
        this.imageIds = imageIds;
    }

    /**
     * Starts at 500, so no row is marked until a tap or setSelected, as long as there are no more
     * than 500 images.
     */
    int selected_position = 500;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // An id that is not a valid drawable makes setImageResource fail for that row.
        viewHolder.imageView.setImageResource(imageIds[position]);
        if (selected_position == position) {
            viewHolder.viewImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewImage.setVisibility(View.INVISIBLE);
        }

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the old position before overwriting it, so both rows redraw: the old
                // one with its marker hidden and the new one with it visible.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps the holder pools separate per row.
        return position;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public void setSelected(int position) {
        // Rebinds all rows because the previously selected position is not notified on its own
        // here.
        this.selected_position=position;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView viewImage;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            viewImage = (ImageView) itemView.findViewById(R.id.view_image);
            layout = (LinearLayout) itemView.findViewById(R.id.lay);

        }


    }
}
