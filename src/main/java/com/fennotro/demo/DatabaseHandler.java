/*
 * Keeps the sticker catalogue in SQLite: onCreate builds the table and fills it from the asset,
 * getStickerInfoList reads every row back as StickerInfo with the server address joined on, and
 * updateStickerImagePath records a download. Each getDbHandler call opens a fresh helper, so
 * callers close it when done, as the grid screen does after reading the list.
 */
package com.fennotro.demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker table, seeded from the catalogue asset (name, thumbnail path and sticker path on the server). The
 * server paths are joined to the server address, the preference "sticker_server_url" or else the string of that
 * name, when the stickers are read.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stickers.db";
    private static final String CATALOGUE = "stickers.csv";
    private static final String TABLE_STICKERS = "STICKERS";
    private Context context;

    public DatabaseHandler(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only when the database file is first
        // made, so later edits to the catalogue asset reach only a newly created database.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    public static DatabaseHandler getDbHandler(Context context) {
        return new DatabaseHandler(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getStickerInfoList reads by index, 0 STICKER_ID through 5
        // IS_DOWNLOADED.
        db.execSQL("CREATE TABLE " + TABLE_STICKERS + " (STICKER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "STICKER_NAME TEXT, THUMB_PATH TEXT, SERVER_PATH TEXT, IMAGE_PATH TEXT, IS_DOWNLOADED TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CATALOGUE)));
            // The first line names the columns.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // A plain comma split, so no field may hold a comma; a line with fewer than three
                // fields throws, and the catch ends seeding, keeping the rows already inserted.
                String[] fields = line.split(",");
                ContentValues values = new ContentValues();
                values.put("STICKER_NAME", fields[0]);
                values.put("THUMB_PATH", fields[1]);
                values.put("SERVER_PATH", fields[2]);
                values.put("IMAGE_PATH", "");
                values.put("IS_DOWNLOADED", "false");
                db.insert(TABLE_STICKERS, null, values);
            }
            reader.close();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<StickerInfo> getStickerInfoList() {
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("sticker_server_url", context.getString(R.string.sticker_server_url));
        List<StickerInfo> stickers = new ArrayList<>();
        // Null columns return all six in table order, which the index reads below rely on;
        // ordering by STICKER_ID keeps the catalogue's line order.
        Cursor cursor = getReadableDatabase().query(TABLE_STICKERS, null, null, null, null, null, "STICKER_ID");
        while (cursor.moveToNext()) {
            // The server is joined with no separator: server "S/" and thumb "a.png" give
            // "S/a.png". Column 2 goes in both bare and joined, while SERVER_PATH (column 3)
            // becomes the image address.
            stickers.add(new StickerInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    server + cursor.getString(2), cursor.getString(4), server + cursor.getString(3),
                    cursor.getString(5)));
        }
        cursor.close();
        return stickers;
    }

    public void updateStickerImagePath(int stickerId, String imagePath, boolean isDownloaded) {
        ContentValues values = new ContentValues();
        values.put("IMAGE_PATH", imagePath);
        // Stored as the text "true" or "false", as seeded; an id with no row updates nothing.
        values.put("IS_DOWNLOADED", String.valueOf(isDownloaded));
        getWritableDatabase().update(TABLE_STICKERS, values, "STICKER_ID = ?", new String[]{String.valueOf(stickerId)});
    }
}
