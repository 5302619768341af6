/*
 * Keeps its own copy of the chosen photo Uris and binds each one to a row inflated from
 * selected_photo_item, with a Glide thumbnail loaded from the Uri's path. A tap on a row's remove
 * view passes that row's Uri to the listener set through setAdapterListener. The adapter never
 * drops the item itself, so the strip changes only when the caller pushes a new list through
 * updateItems.
 */
package com.dalsarix.watermark.gallery;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;

import java.util.ArrayList;

/**
 * The strip of chosen photos in the picker. Each photo has a remove button that hands its Uri to
 * the listener.
 */
public class Adapter_SelectedItems extends RecyclerView.Adapter<Adapter_SelectedItems.ViewHolder> {

    public interface AdapterListener {
        void removeImage(Uri uri);
    }

    private final Context context;
    /**
     * Filled by copying in updateItems, so later changes to the caller's list don't show until
     * updateItems runs again.
     */
    private final ArrayList<Uri> items = new ArrayList<>();
    private AdapterListener adapterListener;

    public Adapter_SelectedItems(Context context) {
        this.context = context;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void updateItems(ArrayList<Uri> uris) {
        // Clears and then copies, so an empty list empties the strip. notifyDataSetChanged then
        // rebinds every row, because no finer change is worked out.
        items.clear();
        items.addAll(uris);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.selected_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener reports the Uri this row showed when it was
        // bound. A recycled row is bound again with a new listener.
        final Uri uri = items.get(position);
        Glide.with(context).load(uri.getPath()).centerCrop().into(holder.thumbnail);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (adapterListener != null)
                    adapterListener.removeImage(uri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View remove;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            remove = itemView.findViewById(R.id.btn_remove);
        }
    }
}
