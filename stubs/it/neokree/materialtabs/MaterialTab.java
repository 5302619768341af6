/*
 * Stand-in for the it.neokree.materialtabs widget library (no served artifact): one tab of a MaterialTabHost, a
 * text that reports a tap to its listener.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {

    final TextView view;
    MaterialTabListener listener;
    int position;

    MaterialTab(Context context, final MaterialTabHost host) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.select(position, true);
            }
        });
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }
}
