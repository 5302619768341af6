/*
 * Supplies exactly two pages to a ViewPager, building a new fragment for a page whenever the pager
 * asks for one. Adds and removes are gathered in one shared FragmentTransaction, opened by
 * whichever call comes first. The pager calls instantiateItem and destroyItem before finishUpdate,
 * which commits the batch and runs it at once so the fragments' views exist when isViewFromObject
 * compares them.
 */
package com.dalsarix.watermark.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.FragmentGalleryPick;
import com.dalsarix.watermark.main.FragmentTemplates;

/**
 * The pages of the watermark choice screen, as framework fragments in a support ViewPager: the saved logos, then a
 * pick from the gallery. videoPath is null when the screen was opened for photos.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final String videoPath;
    /**
     * The open batch of adds and removes; null between updates.
     */
    private FragmentTransaction transaction;

    public ViewPagerAdapter(Activity activity, FragmentManager fragmentManager, String videoPath) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.videoPath = videoPath;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the logos title; any other position gets the gallery title.
        return activity.getString(position == 0 ? R.string.my_logos : R.string.gallery);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = position == 0 ? new FragmentTemplates() : new FragmentGalleryPick();
        Bundle args = new Bundle();
        // Both pages receive the same videoPath argument, null for photos.
        args.putString("videoPath", videoPath);
        fragment.setArguments(args);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The fragment goes into the pager itself by its view id, so the ViewPager must have an
        // id.
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss still commits after the activity has saved its state; this
            // change is then lost if that state is restored.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the transaction now attaches the fragment views before the pager checks
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view, which stays null until the transaction has
        // run.
        return ((Fragment) object).getView() == view;
    }
}
