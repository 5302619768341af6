package com.fennotro.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import java.util.List;

/**
 * The sticker pack: a grid of the catalogue's stickers, each downloaded or deleted from its cell.
 */
public class StickerGridActivity extends Activity {
    // GridAdapter's error dialog opens on this screen while it is running.
    public static Context mContext;
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(this);
        List<StickerInfo> stickers = dbHandler.getStickerInfoList();
        dbHandler.close();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new GridAdapter(this, stickers));
        setContentView(gridView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }
}
