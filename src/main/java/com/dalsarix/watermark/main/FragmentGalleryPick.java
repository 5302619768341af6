/*
 * Shows one button that fires a system ACTION_PICK for an image from external MediaStore. The pick
 * is started through the host activity rather than the fragment. The result therefore goes to that
 * activity's onActivityResult under the TemplatesActivity.SELECT_PICTURE_FROM_GALLERY request
 * code.
 */
package com.dalsarix.watermark.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarix.watermark.R;

/**
 * The page of TemplatesActivity that takes the watermark from a gallery image; the activity gets the pick.
 */
public class FragmentGalleryPick extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_pick, container, false);
        view.findViewById(R.id.pick_gallery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started on the activity, so the reply is not routed back to this fragment.
                getActivity().startActivityForResult(intent, TemplatesActivity.SELECT_PICTURE_FROM_GALLERY);
            }
        });
        return view;
    }
}
