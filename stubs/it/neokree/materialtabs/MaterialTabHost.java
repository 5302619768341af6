/*
 * Stand-in for the it.neokree.materialtabs widget library (no served artifact): a row of tabs of equal width; the
 * selected one is underlined by a lighter background.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    /**
     * The library's host reads attributes such as its primary and accent colours from attrs. This
     * one reads none of them.
     */
    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), this);
    }

    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected < 0) {
            select(0, false);
        } else {
            tab.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setSelectedNavigationItem(int position) {
        select(position, false);
    }

    void select(int position, boolean tapped) {
        MaterialTab tab = tabs.get(position);
        if (position == selected) {
            if (tapped && tab.listener != null) {
                tab.listener.onTabReselected(tab);
            }
            return;
        }
        if (selected >= 0) {
            MaterialTab old = tabs.get(selected);
            old.view.setBackgroundColor(Color.TRANSPARENT);
            if (tapped && old.listener != null) {
                old.listener.onTabUnselected(old);
            }
        }
        selected = position;
        tab.view.setBackgroundColor(0x40FFFFFF);
        if (tapped && tab.listener != null) {
            tab.listener.onTabSelected(tab);
        }
    }
}
