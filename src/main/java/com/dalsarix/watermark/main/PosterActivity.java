/*
 * A logo editor in which a canvas view (main_rel) holds a background ImageView, an overlay
 * ImageView and a layer of movable texts and stickers. Fields hold the current background profile
 * ("no", "Color", "Gradient", "Image", "Background", "Texture"), the gradient settings and the
 * current text style. Footer buttons, colour strips and seek bars change these fields and then
 * redraw through showPlainBackground, bitmapRatio or applyTextStyle. The selected text or sticker
 * is whichever one shows its border, and the touch callbacks from those views decide it. Saving
 * deselects everything and hands off to SaveTemplateAsync. An intent carrying a template id hands
 * loading to LoadingTemplateAsync instead of drawing the default canvas.
 */
package com.dalsarix.watermark.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.DatabaseHandler;
import com.dalsarix.watermark.create.GuidelineImageView;
import com.dalsarix.watermark.create.RepeatListener;
import com.dalsarix.watermark.create.TemplateInfo;
import com.dalsarix.watermark.sticker_fragment.FragmentBackgrounds;
import com.dalsarix.watermark.sticker_fragment.FragmentTexture;
import com.dalsarix.watermark.utility.ImageUtils;
import com.fennotro.demo.LibContants;
import com.fennotro.demo.StickerGridActivity;
import com.fennotro.demo.StickerInfo;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.fennotro.textmodule.AutofitTextRel;
import com.fennotro.textmodule.TextInfo;
import com.fennotro.textmodule.adapter.RecyclerColorAdapter;
import com.fennotro.textmodule.adapter.RecyclerImageAdapter;
import com.fennotro.textmodule.adapter.RecyclerItemClickListener;
import com.inhouse.adslibrary.Ads_init;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The logo editor: a canvas with a background (none, a colour, a gradient, a photo, a bundled
 * background or texture), an overlay, texts and stickers. Saving stores it as a template and as a
 * PNG; a template id in the intent ("templateId") opens a saved logo for editing.
 */
public class PosterActivity extends Activity implements ResizableStickerView.TouchEventListener,
        AutofitTextRel.TouchEventListener, OnGetImageOnTouch, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Request codes for the four activities started for a result. onActivityResult tells the
     * replies apart by these codes, so they must stay distinct.
     */
    static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    static final int PICKCOLOR_ACTIVITY = 9082;
    static final int STICKER_PACK_ACTIVITY = 9092;
    /**
     * The built-in stickers, drawables whose names are shorter than 7 characters (a restored
     * template tells them from downloaded ones by that).
     */
    static final String[] STICKERS = {"stk1", "stk2", "stk3"};
    /**
     * Index 0 is the empty name, which getIdentifier cannot match. It resolves to id 0, and
     * setImageResource treats that as no image, which clears the overlay.
     */
    static final String[] OVERLAYS = {"", "o1", "o2"};
    /**
     * A position in txtBg_recylr indexes this array. The resource entry name at that position
     * becomes the text's BG_DRAWABLE.
     */
    static final int[] TEXT_BACKGROUNDS = {R.drawable.btxt0, R.drawable.btxt1};
    /**
     * A tap in either colour strip indexes this array by position and parses the entry with
     * Color.parseColor.
     */
    static final String[] PALLETE = {"#ffffff", "#999999", "#000000", "#ffd700", "#00ff7f", "#1e88e5", "#ff0033"};

    float saveImageSize = 0;
    String imageType = "PNG";
    int countSize = 0;
    int targetDensity;
    int templateId_Save = -1;
    /**
     * Path of the last PNG written by saveImage; it stays empty until a save succeeds.
     */
    String imagePath = "";
    SharedPreferences remove_ad_pref;
    View logo_ll;
    /**
     * Display size in pixels. bitmapRatio fits the canvas within a square of side screenWidth.
     */
    float screenWidth, screenHeight;
    int template_id = -1;
    /**
     * frame_Name is the bundled picture's name and temp_path is the app-private copy of the
     * background picture. ratio is the canvas ratio "w:h", profile is the background kind, and hex
     * is the colour as "#aarrggbb" once one is chosen. All of them go into the saved template.
     */
    String frame_Name = "", shap_Name = "", temp_path = "", ratio = "1:1", profile = "no", hex = "no";
    String typeGradient = "Linear", overlay_Name = "";
    GradientDrawable.Orientation orient = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Start and end colours of the gradient; showColorDialog writes index 0 or 1.
     */
    int[] colors = {Color.WHITE, Color.BLACK};
    /**
     * overlay_opacty is the overlay image alpha and overlay_blur the background alpha, both from 0
     * to 255. prog_radious is the radial gradient radius.
     */
    int prog_radious = 50, overlay_opacty = 255, overlay_blur = 255, seekValue = 50;
    OverlayAdapter adaptor_filter;
    RecyclerView recylr_filter;
    SeekBar seek, seek_opacity, seek_tailys;
    ImageView background_img, trans_img;
    ProgressDialog dialogIs;
    HashMap txtShapeList = new HashMap();
    RelativeLayout txt_stkr_rel, main_rel;
    int sizeFull = 0;
    boolean dialogShow = true, OneShow = true;
    /**
     * The current text style. applyTextStyle copies it onto the selected text, and
     * stickerScrollView reads it back from a text when that text is selected.
     */
    String fontName = "", bgDrawable = "0", txtGravity = "center";
    int tColor = Color.BLACK, shadowColor = Color.BLACK, shadowProg = 0, tAlpha = 100, bgAlpha = 100, bgColor = 0;
    FrameLayout nativeFrameLayout;
    View btn_bck1, lay_container, btn_layControls;
    GuidelineImageView guideline;
    LinearLayout sticker_strip;
    SeekBar hue_seekBar, trans_seekBar, alpha_seekBar, seekBar_shadow, seek_radial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_poster);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        targetDensity = metrics.densityDpi;
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        txt_stkr_rel = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        background_img = (ImageView) findViewById(R.id.background_img);
        trans_img = (ImageView) findViewById(R.id.trans_img);
        guideline = (GuidelineImageView) findViewById(R.id.guideline);
        logo_ll = findViewById(R.id.logo_ll);
        lay_container = findViewById(R.id.lay_container);
        btn_layControls = findViewById(R.id.btn_layControls);
        btn_bck1 = findViewById(R.id.btn_bck1);
        sticker_strip = (LinearLayout) findViewById(R.id.sticker_strip);
        // initSeekBar sets the progress before attaching the listener, so these starting values
        // never run onProgressChanged.
        seek = initSeekBar(R.id.seek, overlay_opacty);
        seek_opacity = initSeekBar(R.id.seek_opacity, overlay_blur);
        seek_tailys = initSeekBar(R.id.seek_tailys, seekValue);
        seek_radial = initSeekBar(R.id.seek_radial, prog_radious);
        // The hue starts at 1, the same value the sticker colour strip resets it to.
        hue_seekBar = initSeekBar(R.id.hue_seekBar, 1);
        trans_seekBar = initSeekBar(R.id.trans_seekBar, 100);
        alpha_seekBar = initSeekBar(R.id.alpha_seekBar, tAlpha);
        seekBar_shadow = initSeekBar(R.id.seekBar_shadow, shadowProg);
        // Every id in this list goes to onClick, which switches on the id. An id added here needs
        // a matching case there.
        int[] buttons = {R.id.btn_save, R.id.btn_bck1, R.id.btn_layControls, R.id.select_backgnd, R.id.btn_text,
                R.id.btn_icon, R.id.select_effect, R.id.txt_bg_none, R.id.btnColor, R.id.btn_piclColor, R.id.txtGradient,
                R.id.txtUserImg, R.id.lay_frame, R.id.lay_texture, R.id.ratio1, R.id.ratio2, R.id.ratio3,
                R.id.radio_linear, R.id.radio_radial, R.id.txt_StartColor, R.id.txt_EndColor, R.id.lay_orintation,
                R.id.add_text, R.id.lay_txtleft, R.id.lay_txtcenter, R.id.lay_txtright, R.id.btn_more};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_back).setOnClickListener(new PosterActivity$66(this));
        lay_container.setOnTouchListener(new PosterActivity$5(this));
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatListener(200, 100, guideline, new PosterActivity$6(this)));
        findViewById(R.id.btnRight).setOnTouchListener(new RepeatListener(200, 100, guideline, new PosterActivity$7(this)));
        findViewById(R.id.btnUp).setOnTouchListener(new RepeatListener(200, 100, guideline, new PosterActivity$8(this)));
        findViewById(R.id.btnDown).setOnTouchListener(new RepeatListener(200, 100, guideline, new PosterActivity$9(this)));
        // A touch on the background deselects everything. Returning false leaves the touch
        // unconsumed, so the view's own handling still runs.
        background_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                removeImageViewControll();
                return false;
            }
        });
        recylr_filter = initList(R.id.recylr_filter);
        adaptor_filter = new OverlayAdapter();
        recylr_filter.setAdapter(adaptor_filter);
        initColorList(R.id.color_listview1, true);
        initColorList(R.id.color_listview2, false);
        RecyclerView textBackgrounds = initList(R.id.txtBg_recylr);
        textBackgrounds.setAdapter(new RecyclerImageAdapter(this, TEXT_BACKGROUNDS));
        textBackgrounds.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bgDrawable = getResources().getResourceEntryName(TEXT_BACKGROUNDS[position]);
                applyTextStyle();
            }
        }));
        // Built before the intent is read, so the strip exists whether or not a template loads.
        refreshStickerStrip();
        // The native ad is loaded now into a frame that the exit dialog in onBackPressed reuses.
        // With ads disabled the frame stays null, and that dialog skips it under the same
        // preference check.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            nativeFrameLayout = new FrameLayout(this);
            new NativeAdsHelper().loadNativeAd(this, nativeFrameLayout, true);
        }
        Intent intent = getIntent();
        // The ratio extra is checked by validRatio, so a missing or malformed value becomes "1:1".
        ratio = validRatio(intent.getStringExtra("ratio"));
        if (intent.getStringExtra("profile") != null) profile = intent.getStringExtra("profile");
        if (intent.getStringExtra("hex") != null) hex = intent.getStringExtra("hex");
        int templateId = intent.getIntExtra("templateId", -1);
        // A template id loads in the background. Otherwise the default canvas is drawn with an
        // empty frame_Name and the background tab is opened.
        if (templateId != -1) {
            new LoadingTemplateAsync(this).execute(String.valueOf(templateId));
        } else {
            drawBackgroundImage(ratio, frame_Name, profile, "");
            setbottomLayerSelected(R.id.select_backgnd);
        }
    }

    private SeekBar initSeekBar(int id, int progress) {
        SeekBar seekBar = (SeekBar) findViewById(id);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        return seekBar;
    }

    private RecyclerView initList(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        // Every strip built here scrolls horizontally and is not reversed.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        return list;
    }

    /**
     * A colour strip: for texts it sets the text colour, for stickers their tint.
     */
    private void initColorList(int id, final boolean forText) {
        RecyclerView list = initList(id);
        list.setAdapter(new RecyclerColorAdapter(this, PALLETE));
        list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, position 3 gives the colour #ffd700.
                int color = Color.parseColor(PALLETE[position]);
                if (forText) {
                    tColor = color;
                    applyTextStyle();
                } else if (selectedView() instanceof ResizableStickerView) {
                    ResizableStickerView sticker = (ResizableStickerView) selectedView();
                    sticker.setHueProg(1);
                    hue_seekBar.setProgress(1);
                    sticker.setColorType("white");
                    sticker.setColor(color);
                }
            }
        }));
    }

    /**
     * "w:h" with two positive numbers, else "1:1" (the home screen hands its title here).
     */
    static String validRatio(String ratio) {
        // The whole string must match. For example, "16:9" passes, while "0:1", "4:3:2" and " 1:1"
        // all become "1:1".
        return ratio != null && ratio.matches("[1-9][0-9]*:[1-9][0-9]*") ? ratio : "1:1";
    }

    /**
     * The built-in stickers, then the downloaded ones of the sticker packs, and the button that
     * opens the packs.
     */
    void refreshStickerStrip() {
        // btn_more sits inside the strip. It is fetched before removeAllViews and added back last,
        // which keeps it at the end.
        View more = findViewById(R.id.btn_more);
        sticker_strip.removeAllViews();
        for (String name : STICKERS) {
            // getIdentifier gives 0 for a name that has no drawable.
            addStripItem(name, getResources().getIdentifier(name, "drawable", getPackageName()), null);
        }
        com.fennotro.demo.DatabaseHandler dbHandler = com.fennotro.demo.DatabaseHandler.getDbHandler(this);
        for (StickerInfo info : dbHandler.getStickerInfoList()) {
            // IS_DOWNLOADED is compared as the string "true", and entries whose file is gone are
            // skipped.
            if (info.IS_DOWNLOADED().equals("true") && new File(info.getIMAGE_PATH()).exists()) {
                // The file path doubles as the item's name, so addSticker finds the existing file
                // and writes nothing.
                addStripItem(info.getIMAGE_PATH(), 0, BitmapFactory.decodeFile(info.getIMAGE_PATH()));
            }
        }
        dbHandler.close();
        sticker_strip.addView(more);
    }

    private void addStripItem(final String name, int resId, Bitmap bitmap) {
        ImageView item = new ImageView(this);
        // 40 dp converted to pixels, the side of each square item.
        int side = ImageUtils.dpToPx(this, 40);
        item.setLayoutParams(new LinearLayout.LayoutParams(side, side));
        if (bitmap != null) item.setImageBitmap(bitmap);
        else item.setImageResource(resId);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSticker(name);
            }
        });
        sticker_strip.addView(item);
    }

    /**
     * Adds a sticker: a built-in one by drawable name, written to the sticker folder first, or a
     * downloaded one by its file.
     */
    void addSticker(String nameOrPath) {
        String path = nameOrPath;
        // A name that is an existing file is used as it is. Otherwise it is taken as a drawable
        // name and written as name.png in the sticker folder, so the sticker view is given a file
        // path.
        if (!new File(nameOrPath).exists()) {
            path = new File(LibContants.getSaveFileLocation(), nameOrPath + ".png").getPath();
            int resId = getResources().getIdentifier(nameOrPath, "drawable", getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // A missing drawable decodes to null. Either that or a failed write shows a toast and
            // adds nothing.
            if (bitmap == null || !Constants.saveBitmapObject(this, bitmap, path)) {
                Toast.makeText(this, getResources().getString(R.string.unable_create_sticker_folder), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // After this the new sticker is the only selected view, since it alone gets a border.
        removeImageViewControll();
        // A centred square a third of the canvas width on each side. For example, a 900×600 canvas
        // gives side 300 placed at (300, 150).
        int side = main_rel.getWidth() / 3;
        ComponentInfo info = new ComponentInfo();
        info.setPOS_X((main_rel.getWidth() - side) / 2f);
        info.setPOS_Y((main_rel.getHeight() - side) / 2f);
        info.setWIDTH(side);
        info.setHEIGHT(side);
        // RES_ID keeps the name or path that was passed in, while STKR_PATH keeps the file
        // actually shown.
        info.setRES_ID(nameOrPath);
        info.setSTKR_PATH(path);
        info.setTYPE("STICKER");
        info.setFIELD_TWO("0,0");
        info.setXRotateProg(45);
        info.setYRotateProg(45);
        info.setZRotateProg(180);
        info.setScaleProg(10);
        ResizableStickerView sticker = new ResizableStickerView(this);
        txt_stkr_rel.addView(sticker);
        sticker.setOnTouchCallbackListener(this);
        sticker.optimizeScreen(screenWidth, screenHeight);
        sticker.setComponentInfo(info);
        sticker.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
        sticker.setBorderVisibility(true);
        sticker.post(new PosterActivity$55(this, sticker));
    }

    /**
     * Asks for a text and adds it in the current style.
     */
    void showTextDialog() {
        final EditText editText = new EditText(this);
        editText.setId(R.id.auto_fit_edit_text);
        editText.setHint(R.string.add_text_hint);
        new AlertDialog.Builder(this).setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is trimmed, so a blank entry adds nothing.
                        String text = editText.getText().toString().trim();
                        if (!text.equals("")) addText(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new PosterActivity$58(this)).show();
    }

    void addText(String text) {
        removeImageViewControll();
        TextInfo info = new TextInfo();
        info.setTEXT(text);
        // Three fifths of the canvas width by one fifth of its height, centred. For example, a
        // 1000×1000 canvas gives 600×200 at (200, 400).
        info.setWIDTH(main_rel.getWidth() * 3 / 5);
        info.setHEIGHT(main_rel.getHeight() / 5);
        info.setPOS_X((main_rel.getWidth() - info.getWIDTH()) / 2f);
        info.setPOS_Y((main_rel.getHeight() - info.getHEIGHT()) / 2f);
        AutofitTextRel textRel = new AutofitTextRel(this);
        txt_stkr_rel.addView(textRel);
        textRel.setTextInfo(info, true);
        textRel.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
        textRel.setOnTouchCallbackListener(this);
        textRel.setBorderVisibility(true);
        // The deselect at the top and the border set above make this text the selected view, so
        // applyTextStyle styles it here.
        applyTextStyle();
        textRel.post(new PosterActivity$56(this, textRel));
    }

    /**
     * The current text style onto the selected text.
     */
    void applyTextStyle() {
        // With no text selected, style taps only change the fields, which the next selected or
        // added text picks up.
        if (!(selectedView() instanceof AutofitTextRel)) return;
        AutofitTextRel textRel = (AutofitTextRel) selectedView();
        TextInfo info = textRel.getTextInfo();
        info.setFONT_NAME(fontName);
        info.setTEXT_COLOR(tColor);
        info.setTEXT_ALPHA(tAlpha);
        info.setSHADOW_COLOR(shadowColor);
        info.setSHADOW_PROG(shadowProg);
        info.setBG_DRAWABLE(bgDrawable);
        info.setBG_COLOR(bgColor);
        info.setBG_ALPHA(bgAlpha);
        info.setTEXT_GRAVITY(txtGravity);
        textRel.refreshText();
    }

    /**
     * The text or sticker whose border shows, or null.
     */
    View selectedView() {
        // The first bordered child in stacking order is returned.
        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View child = txt_stkr_rel.getChildAt(i);
            if (child instanceof AutofitTextRel && ((AutofitTextRel) child).getBorderVisibility()
                    || child instanceof ResizableStickerView && ((ResizableStickerView) child).getBorderVisbilty()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Selects the view and opens its panel; a text's style becomes the current style.
     */
    void stickerScrollView(View view) {
        if (view instanceof AutofitTextRel) {
            // Copying the text's style into the fields means the next style tap keeps the rest of
            // this text's look, not the last text's.
            TextInfo info = ((AutofitTextRel) view).getTextInfo();
            fontName = info.getFONT_NAME();
            tColor = info.getTEXT_COLOR();
            tAlpha = info.getTEXT_ALPHA();
            shadowColor = info.getSHADOW_COLOR();
            shadowProg = info.getSHADOW_PROG();
            bgDrawable = info.getBG_DRAWABLE();
            bgColor = info.getBG_COLOR();
            bgAlpha = info.getBG_ALPHA();
            txtGravity = info.getTEXT_GRAVITY();
            // These calls reach onProgressChanged with fromUser false, which only stores the value
            // and does not restyle the text.
            alpha_seekBar.setProgress(tAlpha);
            seekBar_shadow.setProgress(shadowProg);
            setbottomLayerSelected(R.id.btn_text);
        } else if (view instanceof ResizableStickerView) {
            ComponentInfo info = ((ResizableStickerView) view).getComponentInfo();
            // The hue and opacity bars follow the sticker. Their listener ignores these non-user
            // changes.
            hue_seekBar.setProgress(info.getSTC_HUE());
            trans_seekBar.setProgress(info.getSTC_OPACITY());
            setbottomLayerSelected(R.id.btn_icon);
        }
    }

    /**
     * Marks the footer tab and shows its panel.
     */
    void setbottomLayerSelected(int viewId) {
        // Tabs and panels pair by index. Only the panel whose tab matches viewId is shown, and an
        // id that is not a tab hides all four panels.
        int[] tabs = {R.id.select_backgnd, R.id.btn_text, R.id.btn_icon, R.id.select_effect};
        int[] panels = {R.id.lay_backgnd, R.id.lay_text, R.id.lay_sticker, R.id.lay_effects};
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setBackgroundColor(tabs[i] == viewId ? getResources().getColor(R.color.footer_select_tab_color) : Color.TRANSPARENT);
            findViewById(panels[i]).setVisibility(tabs[i] == viewId ? View.VISIBLE : View.GONE);
        }
        // Opening a tab also reopens the controls container and hides the button that would reopen
        // it.
        lay_container.setVisibility(View.VISIBLE);
        btn_layControls.setVisibility(View.GONE);
    }

    /**
     * Deselects every text and sticker and hides the guidelines.
     */
    public void removeImageViewControll() {
        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View child = txt_stkr_rel.getChildAt(i);
            if (child instanceof AutofitTextRel) ((AutofitTextRel) child).setBorderVisibility(false);
            if (child instanceof ResizableStickerView) ((ResizableStickerView) child).setBorderVisibility(false);
        }
        guideline.setVisibility(View.GONE);
    }

    /**
     * Moves the selected sticker one pixel and shows whether its centre is on the canvas centre.
     */
    void updatePositionSticker(String position) {
        View view = selectedView();
        // Only a selected sticker moves; a selected text or no selection does nothing.
        if (!(view instanceof ResizableStickerView)) return;
        ResizableStickerView sticker = (ResizableStickerView) view;
        if (position.equals("incrX")) sticker.incrX();
        if (position.equals("decX")) sticker.decX();
        if (position.equals("incrY")) sticker.incrY();
        if (position.equals("decY")) sticker.decY();
        // The centre is taken in canvas coordinates and compared exactly with half the canvas size
        // using int division. For example, a 100 px wide sticker at x 250 on a 600 px canvas has
        // its centre at 300, so the first flag is true.
        int xI = (int) (sticker.getX() + sticker.getWidth() / 2);
        int yI = (int) (sticker.getY() + sticker.getHeight() / 2);
        guideline.setCenterValues(xI == main_rel.getWidth() / 2, yI == main_rel.getHeight() / 2);
    }

    /**
     * Sizes the canvas to the ratio within a square of the screen width (the side a saved template
     * is drawn from), shows the picture for the profile and, for a restored template, its texts
     * and stickers.
     */
    void bitmapRatio(String ratio, String profile, Bitmap bmp, String crted) {
        // ratio and profile are stored first, so a later save uses them even when bmp is null.
        this.ratio = ratio;
        this.profile = profile;
        // validRatio runs again, so a ratio button label or a template ratio that is not "w:h"
        // draws a square.
        String[] parts = validRatio(ratio).split(":");
        float w = Float.parseFloat(parts[0]);
        float h = Float.parseFloat(parts[1]);
        ViewGroup.LayoutParams params = main_rel.getLayoutParams();
        // The longer side spans screenWidth. For example, on a 1080 px screen "4:3" gives 1080×810
        // and "3:4" gives 810×1080.
        params.width = (int) (w >= h ? screenWidth : screenWidth * w / h);
        params.height = (int) (w >= h ? screenWidth * h / w : screenWidth);
        main_rel.setLayoutParams(params);
        // A null bmp leaves the current picture in place, which lets a ratio change keep the
        // background.
        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            // A texture repeats across the canvas instead of stretching.
            if (profile.equals("Texture")) drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            background_img.setImageDrawable(drawable);
        }
        // Only "created" rebuilds the texts and stickers, and it clears the layer first.
        if (crted.equals("created")) {
            txt_stkr_rel.removeAllViews();
            sizeFull = 0;
            dialogShow = true;
            OneShow = true;
            // Posted to the view's queue so that it runs after the layout change requested above.
            main_rel.post(new Runnable() {
                @Override
                public void run() {
                    new PosterActivity$LoadingStickers(PosterActivity.this).execute();
                }
            });
        }
    }

    /**
     * Shows the background of the profile: none, a colour, a gradient, or the picture kept at
     * temp_path. A bundled background whose picture is gone is written again from its drawable; a
     * missing photo is told to the user.
     */
    void drawBackgroundImage(String ratio, String frameName, String profile, String crted) {
        // Plain profiles need no file; they draw from hex, from colors or from nothing.
        if (profile.equals("no") || profile.equals("Color") || profile.equals("Gradient")) {
            bitmapRatio(ratio, profile, null, crted);
            showPlainBackground();
        } else if (new File(temp_path).exists()) {
            try {
                bitmapRatio(ratio, profile, ImageUtils.getResampleImageBitmap(Uri.parse(temp_path), this, (int) screenWidth), crted);
            } catch (IOException e) {
                CrashlyticsTracker.report(e, "Exception");
                e.printStackTrace();
            }
        } else if (profile.equals("Background") || profile.equals("Texture")) {
            new SavebackgrundAsync(this).execute(frameName, ratio, profile, crted);
        } else {
            // A user photo without its file cannot be rebuilt, so the user is told.
            errorDialogTempInfo("View", ratio, profile, crted);
        }
    }

    /**
     * The background without a picture: transparent, the colour hex or the gradient.
     */
    void showPlainBackground() {
        // Color.parseColor must accept hex, and setColorBackground writes it in a form that it
        // accepts.
        if (profile.equals("Color")) {
            background_img.setImageDrawable(new ColorDrawable(Color.parseColor(hex)));
        } else if (profile.equals("Gradient")) {
            // The gradient runs from colors[0] to colors[1] along orient.
            GradientDrawable gradient = new GradientDrawable(orient, colors);
            if (typeGradient.equals("Radial")) {
                gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                // The radius is at least 1, even when the bar is at 0.
                gradient.setGradientRadius(Math.max(1, prog_radious));
            }
            background_img.setImageDrawable(gradient);
        } else {
            background_img.setImageDrawable(null);
        }
        // The background alpha follows the seek_opacity value: 255 is opaque and 128 is about
        // half.
        background_img.setAlpha(overlay_blur / 255f);
    }

    void setBitmapOverlay(int resId) {
        trans_img.setImageResource(resId);
        // A new overlay takes the overlay bar's current value, 0 to 255, as its alpha.
        trans_img.setImageAlpha(seek.getProgress());
    }

    /**
     * A bundled background or texture from the two catalogues. The app keeps their pictures
     * hidden; when JniUtils gives none back, nothing changes. A locked one ("showVideo") is applied
     * only with a loaded ad, which is shown.
     */
    @Override
    public void ongetPosition(String name, String type, String drawableColor, GradientDrawable.Orientation orientation,
                              int[] colorShaderStart, String transformationType, int textSize, String textStyle,
                              String videoFlag, boolean afterBilling) {
        // A locked item with no ad loaded returns before anything changes.
        if ("showVideo".equals(videoFlag)) {
            if (!Ads_init.isLoaded()) return;
            Ads_init.showInterstitialAd(getApplicationContext(), getPackageName(), getString(R.string.inter_id));
        }
        // name is a catalogue entry such as "bg3" or "texture7". Null bytes or a failed decode
        // also leave everything unchanged.
        byte[] bytes = JniUtils.decryptResourceJni(this, name);
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) return;
        // frame_Name is set only once a picture exists, so a saved template names the picture on
        // screen.
        frame_Name = name;
        // type becomes the profile, and bitmapRatio uses it to decide whether the picture tiles.
        setPictureBackground(bitmap, type);
    }

    /**
     * Keeps the picture at a new temp_path, where a saved template finds it, and shows it.
     */
    void setPictureBackground(Bitmap bitmap, String profile) {
        // Each call writes a new file in the app's private files, named by the current time. An
        // earlier template therefore keeps its own picture.
        File folder = new File(getFilesDir(), "backgrounds");
        temp_path = new File(folder, System.currentTimeMillis() + ".png").getPath();
        if (Constants.saveBitmapObject(this, bitmap, temp_path)) {
            // The picture is shown only after the write succeeds.
            background_img.setAlpha(overlay_blur / 255f);
            bitmapRatio(ratio, profile, bitmap, "");
        }
    }

    /**
     * A target of -1 sets a solid colour; 0 or 1 sets that end of the gradient.
     */
    void showColorDialog(int color, final int target) {
        new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (target < 0) {
                    setColorBackground(color);
                } else {
                    colors[target] = color;
                    profile = "Gradient";
                    showPlainBackground();
                }
            }
        }).show();
    }

    void setColorBackground(int color) {
        // For example, opaque red 0xffff0000 becomes "#ffff0000", which Color.parseColor reads
        // back as the same ARGB value.
        hex = String.format("#%08x", color);
        profile = "Color";
        showPlainBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveUserLogoPicture(imageType, true);
                break;
            case R.id.btn_bck1:
                // Slides the panel down by its own height. The runnable is delayed by the
                // animation's 200 ms.
                TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, lay_container.getHeight());
                slideDown.setDuration(200);
                lay_container.startAnimation(slideDown);
                lay_container.postDelayed(new PosterActivity$61(this), 200);
                break;
            case R.id.btn_layControls:
                lay_container.setVisibility(View.VISIBLE);
                btn_layControls.setVisibility(View.GONE);
                break;
            case R.id.select_backgnd:
            case R.id.btn_text:
            case R.id.btn_icon:
            case R.id.select_effect:
                setbottomLayerSelected(v.getId());
                break;
            case R.id.txt_bg_none:
                // "None" only switches the profile; temp_path and frame_Name keep their values.
                profile = "no";
                showPlainBackground();
                break;
            case R.id.btnColor:
                showColorDialog(Color.WHITE, -1);
                break;
            case R.id.btn_piclColor:
                removeImageViewControll();
                // A snapshot of the canvas at its current size, taken with all borders off, is
                // handed to the colour picker through a static field.
                Bitmap canvas = Bitmap.createBitmap(main_rel.getWidth(), main_rel.getHeight(), Bitmap.Config.ARGB_8888);
                main_rel.draw(new Canvas(canvas));
                PickColorImageActivity.bitmapImage = canvas;
                startActivityForResult(new Intent(this, PickColorImageActivity.class).putExtra("way", "background")
                        .putExtra("color", Color.WHITE), PICKCOLOR_ACTIVITY);
                break;
            case R.id.txtGradient:
                View gradient = findViewById(R.id.lay_Gradient);
                // Shows or hides the gradient panel, and switches the background to the gradient
                // in both cases.
                gradient.setVisibility(gradient.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                profile = "Gradient";
                showPlainBackground();
                break;
            case R.id.radio_linear:
            case R.id.radio_radial:
                typeGradient = v.getId() == R.id.radio_linear ? "Linear" : "Radial";
                profile = "Gradient";
                showPlainBackground();
                break;
            case R.id.txt_StartColor:
            case R.id.txt_EndColor:
                showColorDialog(colors[v.getId() == R.id.txt_StartColor ? 0 : 1], v.getId() == R.id.txt_StartColor ? 0 : 1);
                break;
            case R.id.lay_orintation:
                GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
                // Steps to the next orientation in declaration order, wrapping from the last one
                // back to the first.
                orient = orientations[(orient.ordinal() + 1) % orientations.length];
                profile = "Gradient";
                showPlainBackground();
                break;
            case R.id.txtUserImg:
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_camera_gallery);
                dialog.findViewById(R.id.btn_camera).setOnClickListener(new PosterActivity$59(this, dialog));
                dialog.findViewById(R.id.btn_gal).setOnClickListener(new PosterActivity$60(this, dialog));
                dialog.show();
                break;
            case R.id.lay_frame:
            case R.id.lay_texture:
                Fragment fragment = v.getId() == R.id.lay_frame ? new FragmentBackgrounds() : new FragmentTexture();
                findViewById(R.id.frame_container).setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                break;
            case R.id.ratio1:
            case R.id.ratio2:
            case R.id.ratio3:
                // The button's label is the ratio. validRatio inside bitmapRatio guards against a
                // label that is not "w:h".
                bitmapRatio(((Button) v).getText().toString(), profile, null, "");
                break;
            case R.id.add_text:
                showTextDialog();
                break;
            case R.id.lay_txtleft:
            case R.id.lay_txtcenter:
            case R.id.lay_txtright:
                // For example, lay_txtright gives "right", and any id that is neither left nor
                // right gives "center".
                txtGravity = v.getId() == R.id.lay_txtleft ? "left" : v.getId() == R.id.lay_txtright ? "right" : "center";
                applyTextStyle();
                break;
            case R.id.btn_more:
                startActivityForResult(new Intent(this, StickerGridActivity.class), STICKER_PACK_ACTIVITY);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Read once before the switch; only the two sticker bars use it.
        View selected = selectedView();
        switch (seekBar.getId()) {
            case R.id.seek:
                overlay_opacty = progress;
                // The overlay image alpha is taken straight from the progress, where 0 means fully
                // transparent.
                trans_img.setImageAlpha(progress);
                break;
            case R.id.seek_opacity:
                overlay_blur = progress;
                background_img.setAlpha(progress / 255f);
                break;
            case R.id.seek_tailys:
                // Only stored here. insertDataTemplate reads the bar itself for SEEK_VALUE.
                seekValue = progress;
                break;
            case R.id.seek_radial:
                prog_radious = progress;
                // Redrawn only while the gradient is showing; otherwise the radius is kept for
                // later.
                if (profile.equals("Gradient")) showPlainBackground();
                break;
            case R.id.alpha_seekBar:
                tAlpha = progress;
                // fromUser tells drags apart from the setProgress calls in stickerScrollView,
                // which must not restyle the text.
                if (fromUser) applyTextStyle();
                break;
            case R.id.seekBar_shadow:
                shadowProg = progress;
                if (fromUser) applyTextStyle();
                break;
            case R.id.hue_seekBar:
                // A hue drag switches the sticker to "colored" and clears any tint set from the
                // colour strip.
                if (fromUser && selected instanceof ResizableStickerView) {
                    ((ResizableStickerView) selected).setColorType("colored");
                    ((ResizableStickerView) selected).setColor(0);
                    ((ResizableStickerView) selected).setHueProgW(progress);
                }
                break;
            case R.id.trans_seekBar:
                if (fromUser && selected instanceof ResizableStickerView) {
                    ((ResizableStickerView) selected).setAlphaProg(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    void onCameraButtonClick() {
        // Without an output file, the camera's reply carries a small bitmap in the "data" extra,
        // which onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SELECT_PICTURE_FROM_CAMERA);
    }

    void onGalleryButtonClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PICTURE_FROM_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshed before the result check, so packs changed in StickerGridActivity show even
        // after a cancelled return.
        if (requestCode == STICKER_PACK_ACTIVITY) {
            refreshStickerStrip();
        }
        // Every other request needs RESULT_OK and a data intent.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
                // A gallery pick is resampled with the screen width as the target and becomes
                // profile "Image".
                setPictureBackground(ImageUtils.getResampleImageBitmap(data.getData(), this, (int) screenWidth), "Image");
                // The same runnable follows both photo sources, once the picture is set.
                btn_bck1.post(new PosterActivity$57(this));
            } else if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                // A camera shot uses the bitmap in the extras under "data".
                setPictureBackground((Bitmap) data.getExtras().get("data"), "Image");
                btn_bck1.post(new PosterActivity$57(this));
            } else if (requestCode == PICKCOLOR_ACTIVITY) {
                setColorBackground(data.getIntExtra("color", Color.WHITE));
            }
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }

    /**
     * Deselects everything (no border goes into the picture) and starts the save.
     */
    void saveUserLogoPicture(String imageType, boolean dbWork) {
        removeImageViewControll();
        // imageType comes from the field, which is "PNG" here.
        new SaveTemplateAsync(this, imageType, dbWork).execute();
    }

    /**
     * Writes the template and its texts and stickers, in their stacking order, and tells the
     * template list that it changed. Runs on SaveTemplateAsync's worker thread.
     */
    long insertDataTemplate(String type, String transparent) {
        TemplateInfo info = new TemplateInfo();
        info.setFRAME_NAME(frame_Name);
        info.setSHAP_NAME(shap_Name);
        info.setTEMP_PATH(temp_path);
        info.setRATIO(ratio);
        info.setPROFILE_TYPE(profile);
        // SEEK_VALUE is read from the seek_tailys bar itself, not from the seekValue field.
        info.setSEEK_VALUE(String.valueOf(seek_tailys.getProgress()));
        info.setTYPE(type);
        // TEMPCOLOR holds hex for every profile except Gradient, which replaces it with JSON. For
        // example, the defaults give
        // {"Type":"Linear","Orient":"TOP_BOTTOM","Color1":-1,"Color2":-16777216,"Prog_radius":50}.
        info.setTEMPCOLOR(hex);
        if (profile.equals("Gradient")) {
            try {
                info.setTEMPCOLOR(new JSONObject().put("Type", typeGradient).put("Orient", orient.name())
                        .put("Color1", colors[0]).put("Color2", colors[1]).put("Prog_radius", prog_radious).toString());
            } catch (JSONException e) {
                CrashlyticsTracker.report(e, "Exception");
            }
        }
        info.setOVERLAY_NAME(overlay_Name);
        info.setOVERLAY_OPACITY(seek.getProgress());
        info.setOVERLAY_BLUR(seek_opacity.getProgress());
        DatabaseHandler db = DatabaseHandler.getDbHandler(this);
        // The returned row id keys every text and sticker row below.
        long id = db.insertTemplateRow(info);
        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View child = txt_stkr_rel.getChildAt(i);
            if (child instanceof AutofitTextRel) {
                TextInfo text = ((AutofitTextRel) child).getTextInfo();
                text.setTEMPLATE_ID((int) id);
                // ORDER is the child index, counting texts and stickers together, which records
                // the stacking order.
                text.setORDER(i);
                db.insertTextRow(text);
            } else if (child instanceof ResizableStickerView) {
                ComponentInfo sticker = ((ResizableStickerView) child).getComponentInfo();
                sticker.setTEMPLATE_ID((int) id);
                sticker.setORDER(i);
                // TYPE is set to "STICKER" on every component row.
                sticker.setTYPE("STICKER");
                db.insertComponentInfoRow(sticker);
            }
        }
        db.close();
        // commit writes the flag at once, on the calling thread.
        getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit().putBoolean("isChanged", true).commit();
        // This only sets the result the activity returns when it finishes.
        setResult(RESULT_OK);
        return id;
    }

    /**
     * Writes the logo as a new PNG where the user's creations are listed, and keeps its path.
     */
    boolean saveImage(Activity activity, Bitmap bmp, boolean transparent) {
        // Saved to DCIM/Add Watermark on shared storage; saveBitmapObject makes the folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Add Watermark");
        // The file is named by the current time, so each save adds a new file.
        File dest = new File(dir, "Logo_" + System.currentTimeMillis() + ".png");
        if (!Constants.saveBitmapObject(activity, bmp, dest.getPath())) return false;
        imagePath = dest.getPath();
        // The media scan broadcast lets galleries list the new file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        return true;
    }

    /**
     * "Option": the sizes to save at; "BestSize": try smaller after a failed save; "Error": the
     * save failed.
     */
    void showDialogSaveImage(String mode) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mode.equals("Option")) {
            dialog.setContentView(R.layout.dialog_save_size);
            dialog.findViewById(R.id.btn_size2048).setOnClickListener(new PosterActivity$47(this, dialog));
            dialog.findViewById(R.id.btn_size1024).setOnClickListener(new PosterActivity$48(this, dialog));
            dialog.findViewById(R.id.btn_size512).setOnClickListener(new PosterActivity$51(this, dialog));
            dialog.findViewById(R.id.btn_size256).setOnClickListener(new PosterActivity$50(this, dialog));
            dialog.findViewById(R.id.btn_size128).setOnClickListener(new PosterActivity$49(this, dialog));
            EditText editSize = (EditText) dialog.findViewById(R.id.edit_size);
            // The custom-size button is given the edit field along with the dialog.
            dialog.findViewById(R.id.btn_size).setOnClickListener(new PosterActivity$54(this, editSize, dialog));
            dialog.findViewById(R.id.btn_no).setOnClickListener(new PosterActivity$53(this, dialog));
        } else {
            dialog.setContentView(R.layout.dialog_message);
            TextView message = (TextView) dialog.findViewById(R.id.txt_dialog);
            if (mode.equals("BestSize")) {
                message.setText(R.string.save_smaller_msg);
                dialog.findViewById(R.id.btn_yes).setOnClickListener(new PosterActivity$52(this, dialog));
                dialog.findViewById(R.id.btn_no).setOnClickListener(new PosterActivity$53(this, dialog));
            } else {
                message.setText(R.string.save_error_msg);
                dialog.findViewById(R.id.btn_yes).setOnClickListener(new PosterActivity$62(this, dialog));
                dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }
        }
        // Not cancelable, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Tells that parts of a template are missing; with "View" (its photo is gone) the default
     * picture takes its place.
     */
    void errorDialogTempInfo(String viewIs, String ratio, String profile, String crted) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.txt_dialog)).setText(R.string.template_missing_msg);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new PosterActivity$67(this, dialog, viewIs, profile, crted));
        dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // This is the same preference check as in onCreate, where nativeFrameLayout is created.
        if (!remove_ad_pref.getBoolean("isAdsDisabled", false)) {
            ((FrameLayout) dialog.findViewById(R.id.dialog_ads)).addView(nativeFrameLayout);
            dialog.setOnDismissListener(new PosterActivity$64(this));
        }
        dialog.findViewById(R.id.btn_no).setOnClickListener(new PosterActivity$62(this, dialog));
        dialog.findViewById(R.id.btn_quit).setOnClickListener(new PosterActivity$63(this, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            new Thread(new PosterActivity$65(this)).start();
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
        // Runs after the thread is started and Glide's memory cache is cleared.
        Constants.freeMemory();
    }

    @Override
    public void onTouchDown(View view) {
        // Hides every other border, so the touched view is the only selected one.
        // stickerScrollView then opens its panel.
        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View child = txt_stkr_rel.getChildAt(i);
            if (child != view && child instanceof AutofitTextRel) ((AutofitTextRel) child).setBorderVisibility(false);
            if (child != view && child instanceof ResizableStickerView) ((ResizableStickerView) child).setBorderVisibility(false);
        }
        // The guidelines show for the whole touch and are hidden again in onTouchUp.
        guideline.setVisibility(View.VISIBLE);
        stickerScrollView(view);
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchUp(View view) {
        guideline.setVisibility(View.GONE);
    }

    @Override
    public void onDelete() {
        guideline.setVisibility(View.GONE);
    }

    @Override
    public void onEdit(View view, Uri uri) {
    }

    @Override
    public void onCenterX(View view) {
        // The two flags are the same pair updatePositionSticker sets: centred on x, then centred
        // on y.
        guideline.setCenterValues(true, false);
    }

    @Override
    public void onCenterY(View view) {
        guideline.setCenterValues(false, true);
    }

    @Override
    public void onCenterXY(View view) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onOtherXY(View view) {
        guideline.setCenterValues(false, false);
    }

    @Override
    public void onScaleDown(View view) {
    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onRotateDown(View view) {
    }

    @Override
    public void onRotateMove(View view) {
    }

    @Override
    public void onRotateUp(View view) {
    }

    /**
     * The bytes of a sticker that has no file; the app's hidden resources give none.
     */
    @Override
    public byte[] getResBytes(Context context, String id) {
        byte[] bytes = JniUtils.decryptResourceJni(context, id);
        // Gives an empty array rather than null when there are no bytes.
        return bytes == null ? new byte[0] : bytes;
    }

    /**
     * The overlays (drawables by name; the first is none), the chosen one marked.
     */
    class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selected = 0;

        /**
         * Marks the overlay of that name and gives its position.
         */
        int setSelected(String name) {
            // An unknown name gives -1 from indexOf, which is clamped to 0, the "none" entry.
            selected = Math.max(0, Arrays.asList(OVERLAYS).indexOf(name));
            notifyDataSetChanged();
            return selected;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(PosterActivity.this);
            int side = ImageUtils.dpToPx(PosterActivity.this, 36);
            image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            image.setPadding(4, 4, 4, 4);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageView image = (ImageView) holder.itemView;
            // Entry 0's empty name resolves to 0, so its cell shows no image.
            image.setImageResource(getResources().getIdentifier(OVERLAYS[position], "drawable", getPackageName()));
            image.setBackgroundColor(position == selected ? getResources().getColor(R.color.footer_select_tab_color) : Color.LTGRAY);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one this cell was bound with. setSelected rebinds every
                    // cell, so the value stays current.
                    overlay_Name = OVERLAYS[position];
                    setSelected(overlay_Name);
                    setBitmapOverlay(getResources().getIdentifier(overlay_Name, "drawable", getPackageName()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell per entry, including the empty "none" entry.
            return OVERLAYS.length;
        }
    }
}
