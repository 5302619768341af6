package com.dalsarix.watermark.main;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.adapter.RecyclerTemplateAdapter;
import com.dalsarix.watermark.create.DatabaseHandler;
import com.dalsarix.watermark.create.TemplateInfo;

import java.util.ArrayList;

/**
 * The page of saved logo templates on TemplatesActivity.
 */
public class FragmentTemplates extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_templates, container, false);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        DatabaseHandler db = DatabaseHandler.getDbHandler(getActivity());
        ArrayList<TemplateInfo> templates = db.getTemplateList();
        db.close();
        list.setAdapter(new RecyclerTemplateAdapter(getActivity(), templates, getArguments().getString("videoPath")));
        return list;
    }
}
