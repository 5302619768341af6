package com.dalsarix.watermark.create;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.textmodule.TextInfo;

import java.util.ArrayList;

/**
 * The saved templates: one TEMPLATES row each, and a TEXT_INFO or COMPONENT_INFO row (type STICKER
 * or SHAPE) for each of its texts and stickers, whose ORDER is their stacking order.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "templates.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A handler of its own for each caller (they run on several threads); the caller closes it.
     */
    public static DatabaseHandler getDbHandler(Context context) {
        return new DatabaseHandler(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TEMPLATES (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, FRAME_NAME TEXT,"
                + " SHAP_NAME TEXT, TEMP_PATH TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT,"
                + " TEMPCOLOR TEXT, OVERLAY_NAME TEXT, OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER)");
        db.execSQL("CREATE TABLE TEXT_INFO (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER, TEXT TEXT,"
                + " FONT_NAME TEXT, TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER,"
                + " BG_DRAWABLE TEXT, BG_COLOR INTEGER, BG_ALPHA INTEGER, TEXT_GRAVITY TEXT, POS_X REAL, POS_Y REAL,"
                + " WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, ORDER_ INTEGER)");
        db.execSQL("CREATE TABLE COMPONENT_INFO (COMP_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER,"
                + " POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, Y_ROTATION REAL, RES_ID TEXT,"
                + " STKR_PATH TEXT, TYPE TEXT, ORDER_ INTEGER, COLORTYPE TEXT, STC_COLOR INTEGER, STC_HUE INTEGER,"
                + " STC_OPACITY INTEGER, FIELD_TWO TEXT, XRotateProg INTEGER, YRotateProg INTEGER, ZRotateProg INTEGER,"
                + " ScaleProg INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the template and gives its new TEMPLATE_ID (-1 if it could not be stored).
     */
    public long insertTemplateRow(TemplateInfo info) {
        ContentValues values = new ContentValues();
        values.put("FRAME_NAME", info.getFRAME_NAME());
        values.put("SHAP_NAME", info.getSHAP_NAME());
        values.put("TEMP_PATH", info.getTEMP_PATH());
        values.put("RATIO", info.getRATIO());
        values.put("PROFILE_TYPE", info.getPROFILE_TYPE());
        values.put("SEEK_VALUE", info.getSEEK_VALUE());
        values.put("TYPE", info.getTYPE());
        values.put("TEMPCOLOR", info.getTEMPCOLOR());
        values.put("OVERLAY_NAME", info.getOVERLAY_NAME());
        values.put("OVERLAY_OPACITY", info.getOVERLAY_OPACITY());
        values.put("OVERLAY_BLUR", info.getOVERLAY_BLUR());
        return getWritableDatabase().insert("TEMPLATES", null, values);
    }

    public void insertTextRow(TextInfo info) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        values.put("TEXT", info.getTEXT());
        values.put("FONT_NAME", info.getFONT_NAME());
        values.put("TEXT_COLOR", info.getTEXT_COLOR());
        values.put("TEXT_ALPHA", info.getTEXT_ALPHA());
        values.put("SHADOW_COLOR", info.getSHADOW_COLOR());
        values.put("SHADOW_PROG", info.getSHADOW_PROG());
        values.put("BG_DRAWABLE", info.getBG_DRAWABLE());
        values.put("BG_COLOR", info.getBG_COLOR());
        values.put("BG_ALPHA", info.getBG_ALPHA());
        values.put("TEXT_GRAVITY", info.getTEXT_GRAVITY());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("ORDER_", info.getORDER());
        getWritableDatabase().insert("TEXT_INFO", null, values);
    }

    public void insertComponentInfoRow(ComponentInfo info) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("Y_ROTATION", info.getY_ROTATION());
        values.put("RES_ID", info.getRES_ID());
        values.put("STKR_PATH", info.getSTKR_PATH());
        values.put("TYPE", info.getTYPE());
        values.put("ORDER_", info.getORDER());
        values.put("COLORTYPE", info.getCOLORTYPE());
        values.put("STC_COLOR", info.getSTC_COLOR());
        values.put("STC_HUE", info.getSTC_HUE());
        values.put("STC_OPACITY", info.getSTC_OPACITY());
        values.put("FIELD_TWO", info.getFIELD_TWO());
        values.put("XRotateProg", info.getXRotateProg());
        values.put("YRotateProg", info.getYRotateProg());
        values.put("ZRotateProg", info.getZRotateProg());
        values.put("ScaleProg", info.getScaleProg());
        getWritableDatabase().insert("COMPONENT_INFO", null, values);
    }

    /**
     * The template of that id, or null when there is none.
     */
    public TemplateInfo getTemplateByID(int templateId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM TEMPLATES WHERE TEMPLATE_ID = ?",
                new String[]{String.valueOf(templateId)});
        try {
            if (!c.moveToFirst()) return null;
            TemplateInfo info = new TemplateInfo();
            info.setTEMPLATE_ID(c.getInt(c.getColumnIndex("TEMPLATE_ID")));
            info.setFRAME_NAME(c.getString(c.getColumnIndex("FRAME_NAME")));
            info.setSHAP_NAME(c.getString(c.getColumnIndex("SHAP_NAME")));
            info.setTEMP_PATH(c.getString(c.getColumnIndex("TEMP_PATH")));
            info.setRATIO(c.getString(c.getColumnIndex("RATIO")));
            info.setPROFILE_TYPE(c.getString(c.getColumnIndex("PROFILE_TYPE")));
            info.setSEEK_VALUE(c.getString(c.getColumnIndex("SEEK_VALUE")));
            info.setTYPE(c.getString(c.getColumnIndex("TYPE")));
            info.setTEMPCOLOR(c.getString(c.getColumnIndex("TEMPCOLOR")));
            info.setOVERLAY_NAME(c.getString(c.getColumnIndex("OVERLAY_NAME")));
            info.setOVERLAY_OPACITY(c.getInt(c.getColumnIndex("OVERLAY_OPACITY")));
            info.setOVERLAY_BLUR(c.getInt(c.getColumnIndex("OVERLAY_BLUR")));
            return info;
        } finally {
            c.close();
        }
    }

    /**
     * The texts of the template, in ORDER.
     */
    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<TextInfo>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID = ? ORDER BY ORDER_",
                new String[]{String.valueOf(templateId)});
        try {
            while (c.moveToNext()) {
                TextInfo info = new TextInfo();
                info.setTEMPLATE_ID(c.getInt(c.getColumnIndex("TEMPLATE_ID")));
                info.setTEXT(c.getString(c.getColumnIndex("TEXT")));
                info.setFONT_NAME(c.getString(c.getColumnIndex("FONT_NAME")));
                info.setTEXT_COLOR(c.getInt(c.getColumnIndex("TEXT_COLOR")));
                info.setTEXT_ALPHA(c.getInt(c.getColumnIndex("TEXT_ALPHA")));
                info.setSHADOW_COLOR(c.getInt(c.getColumnIndex("SHADOW_COLOR")));
                info.setSHADOW_PROG(c.getInt(c.getColumnIndex("SHADOW_PROG")));
                info.setBG_DRAWABLE(c.getString(c.getColumnIndex("BG_DRAWABLE")));
                info.setBG_COLOR(c.getInt(c.getColumnIndex("BG_COLOR")));
                info.setBG_ALPHA(c.getInt(c.getColumnIndex("BG_ALPHA")));
                info.setTEXT_GRAVITY(c.getString(c.getColumnIndex("TEXT_GRAVITY")));
                info.setPOS_X(c.getFloat(c.getColumnIndex("POS_X")));
                info.setPOS_Y(c.getFloat(c.getColumnIndex("POS_Y")));
                info.setWIDTH(c.getInt(c.getColumnIndex("WIDTH")));
                info.setHEIGHT(c.getInt(c.getColumnIndex("HEIGHT")));
                info.setROTATION(c.getFloat(c.getColumnIndex("ROTATION")));
                info.setORDER(c.getInt(c.getColumnIndex("ORDER_")));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The components of the template of that type ("STICKER" or "SHAPE"), in ORDER.
     */
    public ArrayList<ComponentInfo> getComponentInfoList(int templateId, String type) {
        ArrayList<ComponentInfo> list = new ArrayList<ComponentInfo>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID = ? AND TYPE = ?"
                + " ORDER BY ORDER_", new String[]{String.valueOf(templateId), type});
        try {
            while (c.moveToNext()) {
                ComponentInfo info = new ComponentInfo();
                info.setTEMPLATE_ID(c.getInt(c.getColumnIndex("TEMPLATE_ID")));
                info.setPOS_X(c.getFloat(c.getColumnIndex("POS_X")));
                info.setPOS_Y(c.getFloat(c.getColumnIndex("POS_Y")));
                info.setWIDTH(c.getInt(c.getColumnIndex("WIDTH")));
                info.setHEIGHT(c.getInt(c.getColumnIndex("HEIGHT")));
                info.setROTATION(c.getFloat(c.getColumnIndex("ROTATION")));
                info.setY_ROTATION(c.getFloat(c.getColumnIndex("Y_ROTATION")));
                info.setRES_ID(c.getString(c.getColumnIndex("RES_ID")));
                info.setSTKR_PATH(c.getString(c.getColumnIndex("STKR_PATH")));
                info.setTYPE(c.getString(c.getColumnIndex("TYPE")));
                info.setORDER(c.getInt(c.getColumnIndex("ORDER_")));
                info.setCOLORTYPE(c.getString(c.getColumnIndex("COLORTYPE")));
                info.setSTC_COLOR(c.getInt(c.getColumnIndex("STC_COLOR")));
                info.setSTC_HUE(c.getInt(c.getColumnIndex("STC_HUE")));
                info.setSTC_OPACITY(c.getInt(c.getColumnIndex("STC_OPACITY")));
                info.setFIELD_TWO(c.getString(c.getColumnIndex("FIELD_TWO")));
                info.setXRotateProg(c.getInt(c.getColumnIndex("XRotateProg")));
                info.setYRotateProg(c.getInt(c.getColumnIndex("YRotateProg")));
                info.setZRotateProg(c.getInt(c.getColumnIndex("ZRotateProg")));
                info.setScaleProg(c.getInt(c.getColumnIndex("ScaleProg")));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
