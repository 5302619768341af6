package com.dalsarix.watermark.gallery;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's photos from MediaStore, newest first. The grid first shows one cell per album
 * (its newest photo and its name); a tap opens the album, and a tap on a photo hands it to the
 * picker. Selected photos carry a mark.
 */
public class GalleryFragment extends Fragment {

    public static ArrayAdapter<Uri> mGalleryAdapter;

    private final ArrayList<Uri> photos = new ArrayList<>();
    private final ArrayList<String> albums = new ArrayList<>();
    /**
     * The cells on screen: the albums' newest photos, or the photos of the open album.
     */
    private final ArrayList<Uri> cells = new ArrayList<>();
    private final ArrayList<String> cellAlbums = new ArrayList<>();
    private String openAlbum = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_gallery, container, false);
        mGalleryAdapter = new ArrayAdapter<Uri>(getActivity(), 0, cells) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_item, parent, false);
                Uri uri = getItem(position);
                Glide.with(getContext()).load(uri.getPath()).centerCrop().into((ImageView) view.findViewById(R.id.thumbnail_image));
                ((TextView) view.findViewById(R.id.txt_album)).setText(openAlbum == null ? cellAlbums.get(position) : "");
                boolean selected = openAlbum != null && ImagePickerActivity.mSelectedImages.contains(uri);
                view.findViewById(R.id.img_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        grid.setAdapter(mGalleryAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openAlbum == null) {
                    showAlbum(cellAlbums.get(position));
                } else {
                    ImagePickerActivity activity = (ImagePickerActivity) getActivity();
                    Uri uri = cells.get(position);
                    if (!activity.containsImage(uri)) {
                        activity.addImage(uri);
                        mGalleryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        refreshGallery();
        return grid;
    }

    /**
     * True while an album is open, so that back returns to the albums.
     */
    public boolean needRefreshing() {
        return openAlbum != null;
    }

    /**
     * Reads the photos again and shows the albums.
     */
    public void refreshGallery() {
        photos.clear();
        albums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cur != null) {
            while (cur.moveToNext()) {
                photos.add(Uri.fromFile(new File(cur.getString(0))));
                albums.add(cur.getString(1) == null ? "" : cur.getString(1));
            }
            cur.close();
        }
        showAlbum(null);
    }

    /**
     * Shows the photos of the given album, or the albums when it is null.
     */
    private void showAlbum(String album) {
        openAlbum = album;
        cells.clear();
        cellAlbums.clear();
        for (int i = 0; i < photos.size(); i++) {
            if (album == null ? !cellAlbums.contains(albums.get(i)) : album.equals(albums.get(i))) {
                cells.add(photos.get(i));
                cellAlbums.add(albums.get(i));
            }
        }
        mGalleryAdapter.notifyDataSetChanged();
    }
}
