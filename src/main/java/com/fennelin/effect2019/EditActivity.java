package com.fennelin.effect2019;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.effect2019.adapter.ColorAdapter;
import com.fennelin.effect2019.adapter.ColorAdapter2;
import com.fennelin.effect2019.adapter.EffectAdapter;
import com.fennelin.effect2019.adapter.FontAdapter;
import com.fennelin.effect2019.adapter.GalleryAdapter;
import com.fennelin.effect2019.bitmap.BitmapLoader;
import com.fennelin.effect2019.bitmap.BitmapProcessing;
import com.fennelin.effect2019.other.DisplayUtil;
import com.fennelin.effect2019.other.NoneFilter;
import com.fennelin.effect2019.other.StickerView;
import com.fennelin.effect2019.other.Util;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import me.grantland.widget.AutofitTextView;

/**
 * The requestPermission call used by clickSave is inherited, not declared in this class;
 * everything else the screen needs is set up in onCreate.
 */
public class EditActivity extends BaseActivity {

    /***Load***/
    private boolean mShowLoader = true, isNext;

    /***Toolbar***/
    private int mToolBarHeight, mToolbarColor, mToolbarWidgetColor;
    /**
     * Two tints of the same confirm item: the done icon shows while the text or adjustment panel
     * is open, the save icon otherwise. Both are mutated in onCreate before tinting, so the colour
     * filter stays on these instances and is not shared with other users of the drawable resource.
     */
    private Drawable menuItemCropIconDone, menuItemCropIconSave;
    /**
     * The confirm menu item, stored by onCreateOptionsMenu so the panel handlers can swap its
     * icon; it stays null until the menu has been created.
     */
    private MenuItem menuItemCrop;

    /***View***/
    private RelativeLayout rlphoto, rlback, rltext, rlslider;
    /**
     * Renders the current base image (the user's photo, a background asset, or a blurred copy of
     * either) through the filter chain built by gpuEffect. Its tag holds the asset path of the
     * chosen background and starts as background_00000 for the user's own photo; the blur toggle
     * reads the tag to pick which bitmap to blur.
     */
    private GPUImageView gpuview;
    /**
     * Toolbar buttons and overlays. icblur keeps its on/off state in its tag as the string 0 or 1;
     * ivalign keeps an Integer tag cycling 1 centre, 2 left, 3 right; ivcircle keeps an Integer
     * tag 0 or 1 for the white text shadow. These tags are copied into a text sticker on confirm
     * and read back when it is edited.
     */
    private ImageView icbackground, iceffect, ictext, iccalm, icchristmas, icfitness, icfood, ichalloween, ichappybirthday, ichappynewyear, iclife, iclove,
            icmotivative, icphrase, icquote, icsuccess, icsummer, ictravel, icwinter, ivphoto, ivframe, icblur, icadjust,
            ivalign, ivcircle;
    /**
     * One slider serves all seven adjustments; the field type says which value it is editing at
     * the moment.
     */
    private SeekBar sbslider;
    /**
     * tvslider is the number label that follows the slider thumb; toolbarTitle is the custom title
     * TextView inside the toolbar, retitled for every mode and category.
     */
    private TextView tvslider, toolbarTitle;

    /***Ads***/
    private InterstitialAd mInterstitialAd;

    /***Recycle View***/
    private GalleryAdapter galleryAdapter;
    /**
     * Built in loadEffect once rvselect has a measured height; its click handler is attached by
     * effectClick.
     */
    private EffectAdapter effectAdapter;
    /**
     * rvselect is the single horizontal list reused for backgrounds, every sticker category,
     * effects and the sticker colour palette by swapping its adapter; rvtext is the list inside
     * the text panel that shows fonts or colours.
     */
    private RecyclerView rvselect, rvtext;
    /**
     * Palette adapter put on rvselect when the edit handle of a sticker with empty text is tapped.
     * dispatchTouchEvent compares rvselect's adapter with this field to tell whether the palette
     * is the list on screen.
     */
    private ColorAdapter2 colorAdapter2;

    /***String***/
    private String mToolbarTitle, savePath, colorsample, textsample, fontsample;
    /**
     * listItem is overwritten by every category loader with the asset paths it shows, and
     * loadEffect's deferred listener reads it later when the layout pass fires. listfont holds the
     * font asset paths for the text panel.
     */
    private String[] listItem, listfont;
    /**
     * Colour choices as hex strings, shared by the text colour list and the sticker palette; a
     * pick is passed to Color.parseColor.
     */
    private String[] listColor = new String[]{"#000000", "#515A5A", "#AAB7B8", "#FFFFFF", "#873600", "#DC7633", "#9C640C",
            "#9A7D0A", "#0E6655", "#1D8348", "#52BE80", "#48C9B0", "#1A5276", "#2980B9", "#5DADE2", "#5B2C6F",
            "#A569BD", "#C39BD3", "#7B241C", "#C0392B", "#E74C3C", "#FA8072", "#F08080"};

    /***Scale***/
    private int widthScreen;
    /**
     * Editing mode: 0 with no panel open, 1 while the text panel is open, 3 while the adjustment
     * slider is open. onOptionsItemSelected and onKeyDown branch on it, so every path that closes
     * a panel sets it back to 0, otherwise the confirm item would keep acting on the closed panel.
     */
    private int kindEdit = 0;

    /***Bitmap***/
    private Bitmap bmmain, bmbackground = null, bmblur = null;
    /**
     * Row of adjustment and category buttons; made visible again each time the adjustment panel
     * closes.
     */
    private HorizontalScrollView hsvcontrol;
    /**
     * The adjustment panel; while it is visible, thumbnail clicks and sticker touches are ignored.
     */
    private LinearLayout llchange;
    /**
     * Live preview of the typed text. It is also the view whose drawing cache becomes the text
     * sticker's bitmap on confirm, so its font, colour, gravity and shadow are what the sticker
     * shows.
     */
    private AutofitTextView afltext;
    /**
     * Text input whose watcher copies every change into afltext.
     */
    private EditText edtext;

    /***On touch***/
    private boolean firstTouch = false;
    /**
     * Time in milliseconds from System.currentTimeMillis of the first tap of a possible double tap
     * on a sticker body; firstTouch says whether such a tap is pending.
     */
    private long timetouch;
    /**
     * Set on ACTION_DOWN when the touch hit any sticker or one of its handles; on ACTION_UP a
     * false value clears focus from the stickers.
     */
    private boolean checkTouch;

    //Effects
    private ImageView ivchangeexposure, ivchangecontrast, ivchangesharpen, ivchangetemperature, ivchangehighlight, ivchangeshadow, ivchangevignette;
    /**
     * Asset path of the chosen lookup effect; a path containing thumb_effect_00001 means no lookup
     * filter, which gpuEffect tests with contains.
     */
    private String filter = "thumb_effect_00001";
    /**
     * Current slider positions. Exposure and temperature are neutral at 6, the others at 0, and
     * gpuEffect adds a filter only for a value off its neutral point; the label shows exposure and
     * temperature minus 6, so position 6 reads 0.
     */
    private int exposure = 6, contrast = 0, highlight = 0, shadow = 0, sharpen = 0, temperature = 6, vignette = 0;
    /**
     * Values last confirmed in the adjustment panel. Confirm copies the current values here;
     * cancel or back copies them back and re-renders, so an unconfirmed drag is undone.
     */
    private int preexposure = 6, precontrast = 0, prehighlight = 0, preshadow = 0, presharpen = 0, pretemperature = 6, prevignette = 0;
    /**
     * Slider layout measures set in loadPointforSlider: wthumb is the thumb width in pixels,
     * center half the screen width, dis the pixel gap between marks. type selects the value the
     * slider edits: 1 exposure, 2 contrast, 3 sharpen, 4 highlight, 5 shadow, 6 temperature, 7
     * vignette, 0 none.
     */
    private int wthumb, center, dis, type = 0;
    /**
     * True after gpuEffect built a non-empty filter chain; addFrame checks it to reset the effect
     * and all adjustments when a new background is chosen.
     */
    private Boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        final Intent intent = getIntent();
        // setupViews must run first because it sets mToolbarWidgetColor, which the icon tints
        // below read.
        setupViews(intent);

        isNext = false;

        // Screen width in pixels; the photo, backgrounds, stickers and slider marks are all scaled
        // against it.
        widthScreen = DisplayUtil.getDisplayWidthPixels(this);
        // The decode is capped near 1440x1440 px. A null result, such as an image too large to
        // decode, goes to the toast in the else branch, which closes the screen, because none of
        // the views below are wired up.
        bmmain = BitmapLoader.load(this, new int[]{1440, 1440}, new File(intent.getData().getPath()).getAbsolutePath());

        if (bmmain != null) {

            // Scales the photo to the screen width keeping its aspect: a 4000x3000 photo on a 1080
            // px wide screen becomes 1080 x (1080 * 3000 / 4000) = 1080x810. The multiplication
            // happens before the integer division, so the height is rounded down only once.
            bmmain = BitmapProcessing.resizeBitmap(bmmain, widthScreen, widthScreen * bmmain.getHeight() / bmmain.getWidth());

            menuItemCropIconDone = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_done);
            menuItemCropIconDone.mutate();
            menuItemCropIconDone.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);

            menuItemCropIconSave = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_save);
            menuItemCropIconSave.mutate();
            menuItemCropIconSave.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);

            rlback = findViewById(R.id.rlback);
            rlphoto = findViewById(R.id.rlphoto);

            gpuview = findViewById(R.id.gpuview);
            gpuview.setImage(bmmain);
            // The tag background_00000 marks that the user's own photo, not a background asset, is
            // the base image; addFrame and the blur toggle both test for this substring.
            gpuview.setTag("background_00000");

            ivphoto = findViewById(R.id.ivphoto);

            rvselect = findViewById(R.id.rvselect);
            ivframe = findViewById(R.id.ivframe);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            // Horizontal, so each category list scrolls sideways below the photo.
            rvselect.setLayoutManager(linearLayoutManager);

            final AdView adView = findViewById(R.id.adView);
            // Banner ads load only when the app-wide ads flag is on; when the debug flag is also
            // set, the current device is added as a test device.
            if (Util.IS_DISPLAY_ADS) {
                if (Util.IS_DEBUG) {
                    String deviceId = Util.getDeviceID(this);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(deviceId).build();
                    adView.loadAd(adRequest);
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }

            icbackground = findViewById(R.id.icbackground);
            icbackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.background));
                    // Background is the list shown at start, so this button brings rvselect back
                    // to it.
                    loadBackground();
                }
            });

            icblur = findViewById(R.id.icblur);
            icblur.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.blur));

                    // The previous blurred bitmap is freed on every tap, whichever way the toggle
                    // goes, so at most one blurred copy is held at a time.
                    if (bmblur != null) {
                        bmblur.recycle();
                        bmblur = null;
                    }

                    // The tag string flips between 0 and 1; 0 means the unblurred image is on
                    // screen, so this tap blurs it.
                    if (icblur.getTag().toString().equals("0")) {
                        icblur.setTag("1");

                        // The gpuview tag picks the source: the user's photo while the tag still
                        // contains background_00000, otherwise the loaded background asset.
                        if (gpuview.getTag().toString().contains("background_00000")) {
                            bmblur = NativeStackBlur.process(bmmain, 50);
                            gpuview.setImage(bmblur);
                        } else {
                            bmblur = NativeStackBlur.process(bmbackground, 50);
                            gpuview.setImage(bmblur);
                        }
                    } else {
                        icblur.setTag("0");

                        // Turning blur off puts back whichever unblurred bitmap the gpuview tag
                        // points to; this handler does not touch the filter chain.
                        if (gpuview.getTag().toString().contains("background_00000")) {
                            gpuview.setImage(bmmain);
                        } else {
                            gpuview.setImage(bmbackground);
                        }
                    }
                }
            });
            // Starts in the off state; addFrame also sets it back to 0 whenever the base image
            // changes.
            icblur.setTag("0");

            icchristmas = findViewById(R.id.icchristmas);
            icchristmas.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.christmas));
                    // Each category button retitles the toolbar and refills rvselect from the
                    // asset folder of the same name; setClick sends those thumbnails to addABC
                    // because their paths contain the folder name.
                    loadChristmas();
                }
            });

            ichappynewyear = findViewById(R.id.ichappynewyear);
            ichappynewyear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.happynewyear));
                    loadHappyNewYear();
                }
            });

            iclife = findViewById(R.id.iclife);
            iclife.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.life));
                    loadLife();
                }
            });

            iclove = findViewById(R.id.iclove);
            iclove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.love));
                    loadLove();
                }
            });

            icmotivative = findViewById(R.id.icmotivative);
            icmotivative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.motivative));
                    loadMotivative();
                }
            });

            icphrase = findViewById(R.id.icphrase);
            icphrase.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.phrase));
                    loadPhrase();
                }
            });

            icquote = findViewById(R.id.icquote);
            icquote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.quote));
                    loadQuote();
                }
            });

            icsuccess = findViewById(R.id.icsuccess);
            icsuccess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.success));
                    loadSuccess();
                }
            });

            icsummer = findViewById(R.id.icsummer);
            icsummer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.summer));
                    loadSummer();
                }
            });

            ictravel = findViewById(R.id.ictravel);
            ictravel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.travel));
                    loadTravel();
                }
            });

            icwinter = findViewById(R.id.icwinter);
            icwinter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.winter));
                    loadWinter();
                }
            });

            icadjust = findViewById(R.id.icadjust);
            icadjust.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the adjustment panel on exposure. The pre values are not written here
                    // because they already hold the last confirmed state, which a cancel restores.
                    kindEdit = 3;
                    type = 1;
                    setTextSlider(exposure);
                    setChange();
                    llchange.setVisibility(View.VISIBLE);
                    rlslider.setVisibility(View.VISIBLE);
                    menuItemCrop.setIcon(menuItemCropIconDone);
                    // Disables the toolbar buttons so no other mode can start while the slider is
                    // open; the close paths re-enable them.
                    clickable(false);
                }
            });

            iceffect = findViewById(R.id.iceffect);
            iceffect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 0 unbinds the slider; the effect list is driven by thumbnail clicks,
                    // not by the slider.
                    type = 0;
                    toolbarTitle.setText(getResources().getString(R.string.effects));
                    loadEffect();
                }
            });

            iccalm = findViewById(R.id.iccalm);
            iccalm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.calm));
                    loadCalm();
                }
            });

            icfitness = findViewById(R.id.icfitness);
            icfitness.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.fitness));
                    loadFitness();
                }
            });

            ichalloween = findViewById(R.id.ichalloween);
            ichalloween.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.halloween));
                    loadHalloween();
                }
            });

            ichappybirthday = findViewById(R.id.ichappybirthday);
            ichappybirthday.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.happybirthday));
                    loadHappyBirthday();
                }
            });

            ictext = findViewById(R.id.ictext);
            ictext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enters text-add mode. The alignment tag is reset to 1 (centre), with the
                    // preview's gravity, and the circle tag to 0 (off), so that a new sticker does
                    // not inherit the settings of the last one edited.
                    kindEdit = 1;
                    toolbarTitle.setText(getResources().getString(R.string.addtext));
                    rltext.setVisibility(View.VISIBLE);
                    rvtext.setVisibility(View.GONE);
                    edtext.setVisibility(View.VISIBLE);
                    edtext.requestFocus();
                    afltext.setText("");
                    edtext.setText("");

                    ivalign.setTag(1);
                    ivalign.setImageResource(R.drawable.iccentertextalignment);
                    afltext.setGravity(Gravity.CENTER);
                    ivcircle.setTag(0);
                    ivcircle.setImageResource(R.drawable.iccircle);
                    afltext.setShadowLayer(0, 0, 0, Color.WHITE);

                    clickable(false);

                    // Starts the preview white in the main font; the empty text argument leaves
                    // the just-cleared text alone.
                    loadSampleText("#ffffff", Util.FONT_MAIN, "");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT asks for the keyboard without forcing it.
                    imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);

                    menuItemCrop.setIcon(menuItemCropIconDone);
                }
            });

            icfood = findViewById(R.id.icfood);
            icfood.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarTitle.setText(getResources().getString(R.string.food));
                    loadFood();
                }
            });

            rltext = findViewById(R.id.rltext);
            rvtext = findViewById(R.id.rvtext);
            afltext = findViewById(R.id.afltext);
            edtext = findViewById(R.id.edtext);

            ImageView ivchangetext = findViewById(R.id.ivchangetext);
            ivchangetext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the text panel from the font or colour list back to the text box
                    // and brings up the keyboard.
                    rvtext.setVisibility(View.GONE);
                    edtext.setVisibility(View.VISIBLE);
                    edtext.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            // The input box keeps this bundled font; only the preview afltext follows the font
            // list.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf");
            edtext.setTypeface(typeface);

            edtext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Mirrors every keystroke into the preview, which autofits the text; the
                    // preview, not the input box, is captured as the sticker bitmap.
                    afltext.setText(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ImageView ivchangefont = findViewById(R.id.ivchangefont);
            ivchangefont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvtext.setVisibility(View.VISIBLE);
                    edtext.setVisibility(View.GONE);

                    // Hides the keyboard so it does not cover the font list.
                    closeKeyboard();

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rvtext.setLayoutManager(linearLayoutManager);

                    // loadFont lists the fonts folder again on each open and attaches a new
                    // FontAdapter; a pick changes only the preview's font.
                    loadFont();
                }
            });

            ImageView ivchangecolor = findViewById(R.id.ivchangecolor);
            ivchangecolor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvtext.setVisibility(View.VISIBLE);
                    edtext.setVisibility(View.GONE);

                    closeKeyboard();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rvtext.setLayoutManager(linearLayoutManager);
                    // A new ColorAdapter on each open. A pick recolours only the preview through
                    // loadSampleText; the colour reaches a sticker only when the text is
                    // confirmed.
                    ColorAdapter colorAdapter = new ColorAdapter(listColor, EditActivity.this);
                    rvtext.setAdapter(colorAdapter);

                    colorAdapter.setOnItemClickListener(new ColorAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String str) {
                            loadSampleText(str, "", "");
                        }
                    });
                }
            });

            ivalign = findViewById(R.id.ivalign);
            ivalign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles centre, left, right; see setAlignText.
                    setAlignText();
                }
            });

            ivcircle = findViewById(R.id.ivcircle);
            ivcircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the white text shadow; see setCircleText.
                    setCircleText();
                }
            });

            /****Change Effect****/
            ivchangeexposure = findViewById(R.id.ivchangeexposure);
            ivchangecontrast = findViewById(R.id.ivchangecontrast);
            ivchangesharpen = findViewById(R.id.ivchangesharpen);
            ivchangetemperature = findViewById(R.id.ivchangetemperature);
            ivchangehighlight = findViewById(R.id.ivchangehighlight);
            ivchangeshadow = findViewById(R.id.ivchangeshadow);
            ivchangevignette = findViewById(R.id.ivchangevignette);

            hsvcontrol = findViewById(R.id.hsvcontrol);
            llchange = findViewById(R.id.llchange);
            rlslider = findViewById(R.id.rlslider);
            sbslider = findViewById(R.id.sbslider);
            tvslider = findViewById(R.id.tvslider);

            // Runs after sbslider, rlslider and tvslider are looked up, because it adds the marks
            // to rlslider, sets the thumb and attaches the seek listener.
            loadPointforSlider();

            ivchangeexposure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each adjustment button points the slider at its value, moves slider and
                    // label to that value and retitles the toolbar; the value itself changes only
                    // when a drag ends.
                    type = 1;
                    setTextSlider(exposure);
                    setChange();
                }
            });

            ivchangecontrast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 2;
                    setTextSlider(contrast);
                    setChange();
                }
            });

            ivchangesharpen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 3;
                    setTextSlider(sharpen);
                    setChange();
                }
            });

            ivchangehighlight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 4;
                    setTextSlider(highlight);
                    setChange();
                }
            });

            ivchangeshadow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 5;
                    setTextSlider(shadow);
                    setChange();
                }
            });

            ivchangetemperature.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 6;
                    setTextSlider(temperature);
                    setChange();
                }
            });

            ivchangevignette.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 7;
                    setTextSlider(vignette);
                    setChange();
                }
            });

            // Fills rvselect with the background thumbnails as the starting list.
            loadBackground();
            // Creates the interstitial and starts loading it now, so it may be ready by the time
            // the user saves or leaves.
            loadPopup();

            // Sizing needs rlback's measured size, which exists only after the first layout pass,
            // so the work runs in a global layout listener that removes itself on its first call.
            rlback.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // Ensure you call it only once :
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rlback.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rlback.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Space kept free below the photo, in pixels: a 10 dp top margin for
                        // portrait photos only, the smart banner height, and 125 dp for the slider
                        // area.
                        int margin = DisplayUtil.dip2px(EditActivity.this, 10);
                        int heightAds = AdSize.SMART_BANNER.getHeightInPixels(EditActivity.this);
                        int slider = DisplayUtil.dip2px(EditActivity.this, 125);
                        int height = 0;
                        RelativeLayout.LayoutParams rpBack;

                        // Example at 3x density with rlback measured at 1500 px and a 150 px
                        // banner: the slider area is 375 px, so a landscape photo gets 1500 - 150
                        // - 375 = 975 px of height and a portrait one 975 - 30 = 945 px, placed 30
                        // px below the toolbar.
                        if (bmmain.getHeight() > bmmain.getWidth()) {
                            rpBack = new RelativeLayout.LayoutParams(rlback.getMeasuredWidth(), rlback.getMeasuredHeight() - margin - heightAds - slider);
                            rpBack.setMargins(0, margin, 0, 0);
                            height = rpBack.height;
                        } else {
                            rpBack = new RelativeLayout.LayoutParams(rlback.getMeasuredWidth(), rlback.getMeasuredHeight() - heightAds - slider);
                            rpBack.setMargins(0, 0, 0, 0);
                            height = rpBack.height;
                        }

                        // The resized rlback sits under the toolbar, centred horizontally.
                        rpBack.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rpBack.addRule(RelativeLayout.BELOW, R.id.toolbar);
                        rlback.setLayoutParams(rpBack);

                        // The banner is pinned to the bottom at exactly the height subtracted
                        // above, so it does not overlap rlback.
                        RelativeLayout.LayoutParams rpAds = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightAds);
                        rpAds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rpAds.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        adView.setLayoutParams(rpAds);

                        //Nha anh Cammera => anh rong hon dai
                        if (bmmain.getWidth() >= bmmain.getHeight()) {
                            // Landscape or square photo: bmmain is already widthScreen wide, so
                            // widthScreen * h / w is its height. If that exceeds the space, the
                            // frame is fitted to the height instead. Example: a 1080x810 photo
                            // against 975 px fits, giving a 1080x810 frame centred vertically.
                            if (widthScreen * bmmain.getHeight() / bmmain.getWidth() > height) {
                                RelativeLayout.LayoutParams rpPhoto = new RelativeLayout.LayoutParams(height * bmmain.getWidth() / bmmain.getHeight(), height);
                                rpPhoto.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                rlphoto.setLayoutParams(rpPhoto);
                            } else {
                                RelativeLayout.LayoutParams rpPhoto = new RelativeLayout.LayoutParams(widthScreen, widthScreen * bmmain.getHeight() / bmmain.getWidth());
                                rpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
                                rlphoto.setLayoutParams(rpPhoto);
                            }
                            //Nha anh Dien thoai => anh cao hon rong
                        } else {
                            // Portrait photo: fitted to the available height unless that would be
                            // wider than the screen. Example: a 1080x1440 photo against 945 px
                            // gives 945 * 1080 / 1440 = 708, so the frame is 708x945, centred
                            // horizontally.
                            if (height * bmmain.getWidth() / bmmain.getHeight() > widthScreen) {
                                RelativeLayout.LayoutParams rpPhoto = new RelativeLayout.LayoutParams(widthScreen, widthScreen * bmmain.getHeight() / bmmain.getWidth());
                                rpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
                                rlphoto.setLayoutParams(rpPhoto);
                            } else {
                                RelativeLayout.LayoutParams rpPhoto = new RelativeLayout.LayoutParams(height * bmmain.getWidth() / bmmain.getHeight(), height);
                                rpPhoto.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                rlphoto.setLayoutParams(rpPhoto);
                            }
                        }

                    } catch (Exception e) {
                        // A failure during sizing only prints the trace; the views keep the sizes
                        // they already had.
                        e.printStackTrace();
                    }

                }
            });

        } else {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Cycles the alignment tag 1 to 2 to 3 and back to 1, setting the preview gravity to left for
     * 2, right for 3 and centre for 1, and swapping the icon to match. A tag outside 1 to 3
     * matches no branch, and the tap then does nothing.
     */
    private void setAlignText() {
        if (ivalign.getTag().equals(1)) {
            afltext.setGravity(Gravity.LEFT);
            ivalign.setImageResource(R.drawable.icalignleft);
            ivalign.setTag(2);
        } else if (ivalign.getTag().equals(2)) {
            afltext.setGravity(Gravity.RIGHT);
            ivalign.setImageResource(R.drawable.icalignright);
            ivalign.setTag(3);
        } else if (ivalign.getTag().equals(3)) {
            afltext.setGravity(Gravity.CENTER);
            ivalign.setImageResource(R.drawable.iccentertextalignment);
            ivalign.setTag(1);
        }
    }

    /**
     * Toggles the tag between 0 and 1. On gives the preview a white shadow of radius 1.6 offset 4
     * px right and 4 px down; off sets a zero-radius shadow, which removes the shadow layer.
     */
    private void setCircleText() {
        if (ivcircle.getTag().equals(0)) {
            ivcircle.setImageResource(R.drawable.iccirclepressed);
            ivcircle.setTag(1);
            afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
        } else if (ivcircle.getTag().equals(1)) {
            ivcircle.setTag(0);
            ivcircle.setImageResource(R.drawable.iccircle);
            afltext.setShadowLayer(0f, 0f, 0f, Color.WHITE);
        }
    }

    /**
     * One interstitial serves both exits. When it closes, isNext decides: true, set by the save
     * path, loads the next ad and opens SaveActivity with savePath; false, set by back or home,
     * finishes the activity. savePath therefore has to be set before the ad is shown, which
     * saveAndGo does.
     */
    private void loadPopup() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialads));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (isNext) {
                    requestNewInterstitial();

                    Intent intent = new Intent().setClass(EditActivity.this, SaveActivity.class);
                    intent.setData(Uri.parse(savePath));
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        requestNewInterstitial();
    }

    /**
     * Loads an ad into the existing interstitial only when the ads flag is on; with the flag off
     * the ad never loads, isLoaded stays false, and every exit takes the branch without an ad.
     */
    private void requestNewInterstitial() {
        if (Util.IS_DISPLAY_ADS) {
            if (Util.IS_DEBUG) {
                String deviceId = Util.getDeviceID(this);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(deviceId).build();
                mInterstitialAd.loadAd(adRequest);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Attaches the thumbnail click handler to the current galleryAdapter; each category loader
     * calls it after creating a new adapter. Clicks are ignored while the text or adjustment panel
     * is visible. The first matching substring wins: thumb_background_ changes the base image,
     * sticker_ goes to addStickerItem, text_ and every category folder name to addABC, and snap_
     * to addSnap.
     */
    private void setClick() {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String str) {
                if (rltext.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
                    if (str.contains("thumb_background_")) {
                        addFrame(str);
                    } else if (str.contains("sticker_")) {
                        addStickerItem(str);
                    } else if (str.contains("text_")) {
                        addABC(str);
                    } else if (str.contains("snap_")) {
                        addSnap(str);
                    } else if (str.contains("calm") || str.contains("christmas") || str.contains("fitness") || str.contains("food")
                            || str.contains("halloween") || str.contains("happybirthday") || str.contains("happynewyear") || str.contains("life")
                            || str.contains("love") || str.contains("motivative") || str.contains("phrase") || str.contains("quote")
                            || str.contains("success") || str.contains("summer") || str.contains("travel") || str.contains("winter")) {
                        addABC(str);
                    }
                }
            }
        });
    }

    /**
     * Same guards as setClick. A thumb_effect_ path becomes the current lookup filter and the
     * whole chain is rebuilt, so slider values set earlier stay applied on top.
     */
    private void effectClick() {
        effectAdapter.setOnItemClickListener(new EffectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String str) {
                if (rltext.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
                    if (str.contains("thumb_effect_")) {
                        filter = str;
                        gpuEffect();
                    }
                }
            }
        });
    }

    /**
     * Tints the loader icon with the toolbar widget colour and starts its animation, which
     * requires the icon to be Animatable. The crop item is kept in menuItemCrop and starts with
     * the save icon, since no panel is open yet.
     */
    @SuppressLint("PrivateResource")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        menuItemCrop = menu.findItem(R.id.menu_crop);
        menuItemCrop.setIcon(menuItemCropIconSave);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible: the loader while mShowLoader is true, the
        // confirm item otherwise. setupAppBar clears the flag during onCreate, so the first menu
        // shows the confirm item.
        menu.findItem(R.id.menu_crop).setVisible(!mShowLoader);
        menu.findItem(R.id.menu_loader).setVisible(mShowLoader);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mode 0: the confirm item saves, and home leaves through the interstitial when one is
        // loaded; isNext tells onAdClosed which of the two came first.
        if (kindEdit == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                isNext = true;

                clickSave();
            } else if (item.getItemId() == android.R.id.home) {
                isNext = false;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        } else if (kindEdit == 1) {
            if (item.getItemId() == R.id.menu_crop) {
                // Confirming text. Empty text adds nothing and does not change a sticker being
                // edited, but clears its edit flag, and the panel still closes below.
                textsample = afltext.getText().toString();

                if (!textsample.equals("")) {
                    afltext.setDrawingCacheEnabled(true);
                    afltext.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // Bitmap.createBitmap is called on the preview's drawing cache while the cache
                    // is enabled, and its result b becomes the sticker image.
                    Bitmap b = Bitmap.createBitmap(afltext.getDrawingCache());
                    afltext.setDrawingCacheEnabled(false);

                    boolean isExist = false;

                    // Looks for the sticker opened by a tap on its edit handle or a double tap.
                    // The break means at most one sticker is updated: its text, colour, font,
                    // alignment, shadow and image are replaced and its edit flag is cleared.
                    for (int i = 0; i < rlphoto.getChildCount(); i++) {
                        try {
                            if (rlphoto.getChildAt(i) instanceof StickerView) {
                                if (((StickerView) rlphoto.getChildAt(i)).isEdit()) {
                                    isExist = true;
                                    ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                                    ((StickerView) rlphoto.getChildAt(i)).setText(textsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setColor(colorsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setFont(fontsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setAlign((Integer) ivalign.getTag());
                                    ((StickerView) rlphoto.getChildAt(i)).setCircle((Integer) ivcircle.getTag());
                                    ((StickerView) rlphoto.getChildAt(i)).setWaterMark(b, false);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Photos to Collage", e.getMessage());
                        }
                    }

                    // No sticker was being edited, so the text becomes a new sticker.
                    if (!isExist) {
                        addText(b);
                    }
                } else {
                    resetEditSticker();
                }
            } else if (item.getItemId() == android.R.id.home) {
                // Home in text mode discards the typed text and clears every edit flag, so the
                // sticker that was opened keeps its old content.
                resetEditSticker();
            }

            // Confirm and cancel both close the text panel, return to mode 0 and re-enable the
            // toolbar buttons.
            rltext.setVisibility(View.GONE);
            kindEdit = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);

            //Close keyboard
            closeKeyboard();
        } else if (kindEdit == 3) {
            // Confirm makes the current adjustment values the new baseline. Any other item, such
            // as home, restores the baseline and re-renders, because the drags already changed the
            // rendered image.
            if (item.getItemId() == R.id.menu_crop) {
                preexposure = exposure;
                precontrast = contrast;
                prehighlight = highlight;
                preshadow = shadow;
                presharpen = sharpen;
                pretemperature = temperature;
                prevignette = vignette;
            } else {
                exposure = preexposure;
                contrast = precontrast;
                highlight = prehighlight;
                shadow = preshadow;
                sharpen = presharpen;
                temperature = pretemperature;
                vignette = prevignette;

                gpuEffect();
            }

            // Brings back the thumbnail lists and hides the slider panel; type 0 leaves the slider
            // unbound.
            hsvcontrol.setVisibility(View.VISIBLE);
            rvselect.setVisibility(View.VISIBLE);
            llchange.setVisibility(View.GONE);
            rlslider.setVisibility(View.GONE);

            kindEdit = 0;
            type = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
        }

        // Each branch above ends with no panel open, so the confirm item always returns to the
        // save icon.
        menuItemCrop.setIcon(menuItemCropIconSave);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with no panel leaves like home. When the ad is shown, returning true consumes
            // the key and onAdClosed finishes the activity; otherwise finish runs here and the key
            // still goes on to super.
            if (kindEdit == 0) {
                isNext = false;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return true;
                } else {
                    finish();
                }
            } else if (kindEdit == 1) {
                // Back in text mode cancels like home: edit flags are cleared, the panel closes
                // and the method returns without calling super.onKeyDown.
                resetEditSticker();
                kindEdit = 0;
                rltext.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                menuItemCrop.setIcon(menuItemCropIconSave);
                return false;
            } else if (kindEdit == 3) {
                // Back in adjustment mode restores the baseline values and re-renders, the same as
                // cancel in onOptionsItemSelected.
                exposure = preexposure;
                contrast = precontrast;
                highlight = prehighlight;
                shadow = preshadow;
                sharpen = presharpen;
                temperature = pretemperature;
                vignette = prevignette;

                gpuEffect();

                kindEdit = 0;
                type = 0;
                hsvcontrol.setVisibility(View.VISIBLE);
                rvselect.setVisibility(View.VISIBLE);
                llchange.setVisibility(View.GONE);
                rlslider.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                menuItemCrop.setIcon(menuItemCropIconSave);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the toolbar colours and title from intent extras, falling back to the colour resources
     * when absent; a missing or empty title falls back to the editphoto string through
     * TextUtils.isEmpty.
     */
    @SuppressLint("PrivateResource")
    private void setupViews(@NonNull Intent intent) {
        mToolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        mToolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));

        mToolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        mToolbarTitle = !TextUtils.isEmpty(mToolbarTitle) ? mToolbarTitle : getResources().getString(R.string.editphoto);

        setupAppBar();
    }

    /**
     * The toolbar's own title is hidden and toolbarTitle, a TextView inside the toolbar, shows the
     * title in the app font instead. The navigation icon becomes the tinted cross, whose taps
     * arrive as android.R.id.home in onOptionsItemSelected.
     */
    private void setupAppBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);

        // Set all of the Toolbar coloring
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);

        Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), Util.FONT_MAIN);
        toolbarTitle.setTypeface(typefaceTitle);

        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        stateButtonDrawable.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Clearing the loader flag lets onPrepareOptionsMenu show the confirm item in the first
        // menu.
        mShowLoader = false;
    }

    /**
     * Save image, asking for the storage permission first
     */
    private void clickSave() {
        // Without the write permission it requests it with code 102; onRequestPermissionsResult
        // calls clickSave again on a grant, which then passes this check and starts the save.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
        } else {
            new saveAndGo().execute();
        }
    }

    /**
     * The background step returns at once; the capture and the file write run in onPostExecute on
     * the main thread, where the views can be drawn. mShowLoader is raised before and lowered
     * after.
     */
    class saveAndGo extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            mShowLoader = true;
        }

        @Override
        protected void onPostExecute(String result) {
            // savePhoto returns the file path, or an empty string on failure; the empty string is
            // the only failure signal checked here.
            savePath = savePhoto();
            mShowLoader = false;

            if (!savePath.equals("")) {
                // With an ad ready, SaveActivity opens from onAdClosed after the ad closes,
                // because isNext is true; with none ready, a new ad is requested and SaveActivity
                // opens at once. Either way the intent data is the saved file path.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();

                    Intent intent = new Intent().setClass(EditActivity.this, SaveActivity.class);
                    intent.setData(Uri.parse(savePath));
                    startActivity(intent);
                }
            } else {
                Toast.makeText(EditActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return "";
        }
    }

    /**
     * Captures rlphoto and writes it as a JPEG under pathtoSave, named from the date in yyyyMMdd
     * form followed by the current milliseconds. A failure of the GPU render returns an empty
     * string before anything is written; a failure while compressing or writing is logged and also
     * leaves the returned path empty.
     */
    private String savePhoto() {
        try {
            // ivphoto receives the filtered bitmap just before rlphoto's drawing cache is taken
            // and is cleared in the finally block, so it holds the filtered image only for the
            // capture.
            ivphoto.setImageBitmap(gpuview.getGPUImage().getBitmapWithFilterApplied());
        } catch (Exception e) {
            return "";
        }

        rlphoto.setDrawingCacheEnabled(true);
        rlphoto.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // b is the drawing cache itself, which is destroyed when the cache is disabled, so it is
        // compressed before the finally block turns the cache off.
        Bitmap b = rlphoto.getDrawingCache();

        String fname;
        File dirImages;
        String path = "";

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String todayDate = dateFormat.format(new Date());
        Long tsLong = System.currentTimeMillis();
        String timestamp = tsLong.toString();

        fname = todayDate + timestamp + ".jpg";

        dirImages = new File(pathtoSave());
        // Creates the album folder and any missing parents; if that fails, opening the file below
        // throws and the path stays empty.
        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to memory at the highest JPEG quality, so the file is opened only once
            // the bytes exist.
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            File f = new File(dirImages.getAbsolutePath() + File.separator + fname);
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                fo.flush();
            } finally {
                fo.close();
            }

            // path is set only after the write, flush and close went through.
            path = dirImages.getAbsolutePath() + File.separator + fname;

            try {
                // A failure to register with the gallery is only logged; the file stays written
                // and its path is still returned.
                addImageGallery(path);
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        } catch (Exception e) {
            Log.i("Photos to Collage", e.getMessage());
        } finally {
            rlphoto.setDrawingCacheEnabled(false);
            ivphoto.setImageBitmap(null);
        }

        return path;
    }

    /**
     * Inserts a MediaStore row holding the file path in the DATA column and image/jpeg as MIME
     * type, so gallery apps can list the image.
     */
    private void addImageGallery(String filepath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filepath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * With external storage mounted, the folder is Pictures followed by the album name under the
     * external storage root, or the album straight under the root if building that path throws.
     * Without mounted storage it falls back to the app's private files folder.
     */
    private String pathtoSave() {
        String path = "";
        boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (isSDPresent) {
            try {
                path = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + Util.ALBUM;
            } catch (Exception e) {
                path = Environment.getExternalStorageDirectory() + File.separator + Util.ALBUM;
            }
        } else {
            path = getFilesDir() + File.separator + Util.ALBUM;
        }

        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 102, the storage request from clickSave, is handled here: a grant retries the
        // save and a denial does nothing. Other codes go to the superclass.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clickSave();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds a StickerView filling rlphoto, then loads the full asset by dropping thumb_ from the
     * thumbnail path and scales it so its longer side is half the screen width. Example on a 1080
     * px screen: a 600x400 asset becomes 540x360, a 400x600 one 360x540. The tag keeps the
     * thumbnail path.
     */
    private void addStickerItem(String path) {
        StickerView sticker = new StickerView(this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        // Added as the last child, so it draws above earlier stickers and is the first one
        // dispatchTouchEvent tests, since that loop walks children from last to first.
        rlphoto.addView(sticker, params);

        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, path.replace("thumb_", ""));
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, bitmap.getWidth() * (widthScreen / 2) / bitmap.getHeight(), widthScreen / 2);
        }

        sticker.setWaterMark(bitmap, true);

        sticker.setTag(path);
    }

    /**
     * Changes the base image in gpuview. If a filter was active, the effect and all seven
     * adjustments, with their confirmed copies, return to neutral and gpuview gets the
     * pass-through filter. A path containing background_00000 brings back the user's photo; any
     * other path frees the previous background bitmap and loads the asset with thumb_ removed.
     */
    private void addFrame(String path) {
        if (isChange) {
            filter = "thumb_effect_00001";
            exposure = 6;
            contrast = 0;
            highlight = 0;
            shadow = 0;
            sharpen = 0;
            temperature = 6;
            vignette = 0;
            // The saved values too, or a cancelled adjustment would bring the old ones back.
            preexposure = 6;
            precontrast = 0;
            prehighlight = 0;
            preshadow = 0;
            presharpen = 0;
            pretemperature = 6;
            prevignette = 0;

            gpuview.setFilter(new NoneFilter());
            gpuview.requestRender();
        }

        gpuview.setTag(path);
        // The blur toggle returns to off because the newly set image is unblurred.
        icblur.setTag("0");

        if (path.contains("background_00000")) {
            gpuview.setImage(bmmain);
        } else {
            if (bmbackground != null) {
                bmbackground.recycle();
                bmbackground = null;
            }

            bmbackground = BitmapLoader.loadFromAsset(this, new int[]{1440, 1440}, path.replace("thumb_", ""));
            // Scaled to the screen width keeping its aspect: a 1440x1920 asset on a 1080 px screen
            // becomes 1080x1440.
            bmbackground = BitmapProcessing.resizeBitmap(bmbackground, widthScreen, widthScreen * bmbackground.getHeight() / bmbackground.getWidth());
            gpuview.setImage(bmbackground);
        }
    }

    /**
     * Builds a sticker the same way as addStickerItem but passes true to the StickerView
     * constructor; setClick uses it for text_ assets and for every category folder.
     */
    private void addABC(String path) {
        StickerView sticker = new StickerView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(sticker, params);

        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, path.replace("thumb_", ""));
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, bitmap.getWidth() * (widthScreen / 2) / bitmap.getHeight(), widthScreen / 2);
        }

        sticker.setWaterMark(bitmap, true);

        sticker.setTag(path);
    }

    /**
     * Like addStickerItem, except the path is loaded as given, without removing thumb_, and with
     * {512, 512} passed to the loader.
     */
    private void addSnap(String path) {
        StickerView sticker = new StickerView(this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(sticker, params);

        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{512, 512}, path);
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, bitmap.getWidth() * (widthScreen / 2) / bitmap.getHeight(), widthScreen / 2);
        }

        sticker.setWaterMark(bitmap, true);

        sticker.setTag(path);
    }

    /**
     * Wraps the captured preview bitmap in a new sticker tagged text and stores the text, colour,
     * font, alignment and shadow choices on it; a later tap on its edit handle reads them back
     * into the panel.
     */
    private void addText(Bitmap b) {
        StickerView sticker = new StickerView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(sticker, params);
        sticker.setWaterMark(b, true);
        sticker.setTag("text");

        sticker.setColor(colorsample);
        sticker.setFont(fontsample);
        sticker.setText(textsample);
        sticker.setAlign((Integer) ivalign.getTag());
        sticker.setCircle((Integer) ivcircle.getTag());
    }

    /**
     * Clears focus from every sticker. The handle tests in dispatchTouchEvent require focus, so
     * afterwards only a touch on a sticker's body can select one.
     */
    private void resetStickersFocus() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    rlphoto.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Clears the edit flag on every sticker, so the next text confirm creates a new sticker
     * instead of overwriting one.
     */
    private void resetEditSticker() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Sticker hit tests run before normal dispatch and only while both panels are hidden. On
     * ACTION_DOWN the point is converted to rlphoto coordinates and stickers are tested from the
     * topmost child down, the first hit ending the search. On ACTION_UP a touch that hit nothing
     * clears sticker focus. The event then always goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (rltext.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkTouch = false;
                // The offsets returned by Util.getRelativeLeft and getRelativeTop are subtracted
                // so the sticker tests receive coordinates within rlphoto.
                int rawX = (int) event.getX() - Util.getRelativeLeft(rlphoto);
                int rawY = (int) event.getY() - Util.getRelativeTop(rlphoto);

                for (int i = rlphoto.getChildCount() - 1; i >= 0; i--) {
                    try {
                        if (rlphoto.getChildAt(i) instanceof StickerView) {
                            StickerView sticker = (StickerView) rlphoto.getChildAt(i);
                            // The delete and controller handles count only on the focused sticker;
                            // here the touch is just marked as a hit and nothing else is done for
                            // it.
                            if (sticker.isInDelete(rawX, rawY) && sticker.isFocusable()) {
                                checkTouch = true;
                                break;
                            }
                            if (sticker.isInController(rawX, rawY) && sticker.isFocusable()) {
                                checkTouch = true;
                                break;
                            }
                            // Edit handle on the focused sticker: a sticker with non-empty text
                            // opens the text panel, one with empty text shows the colour palette
                            // in rvselect instead.
                            if (sticker.isInEdit(rawX, rawY) && sticker.isFocusable()) {
                                checkTouch = true;

                                if (!sticker.getText().equals("")) {
                                    toolbarTitle.setText(getResources().getString(R.string.edittext));
                                    kindEdit = 1;
                                    sticker.setEdit(true);

                                    menuItemCrop.setIcon(menuItemCropIconDone);

                                    rltext.setVisibility(View.VISIBLE);
                                    rvtext.setVisibility(View.GONE);
                                    edtext.setVisibility(View.VISIBLE);
                                    // The panel controls are loaded from the sticker: alignment
                                    // tag, gravity and icon, then shadow tag and shadow, then
                                    // colour, font and text through loadSampleText.
                                    ivalign.setTag(sticker.getAlign());
                                    edtext.requestFocus();

                                    if (ivalign.getTag().equals(1)) {
                                        afltext.setGravity(Gravity.CENTER);
                                        ivalign.setImageResource(R.drawable.iccentertextalignment);
                                    } else if (ivalign.getTag().equals(2)) {
                                        afltext.setGravity(Gravity.LEFT);
                                        ivalign.setImageResource(R.drawable.icalignleft);
                                    } else if (ivalign.getTag().equals(3)) {
                                        afltext.setGravity(Gravity.RIGHT);
                                        ivalign.setImageResource(R.drawable.icalignright);
                                    }

                                    ivcircle.setTag(sticker.getCircle());
                                    if (ivcircle.getTag().equals(0)) {
                                        ivcircle.setImageResource(R.drawable.iccircle);
                                        afltext.setShadowLayer(0f, 0f, 0f, Color.WHITE);
                                    } else if (ivcircle.getTag().equals(1)) {
                                        ivcircle.setImageResource(R.drawable.iccirclepressed);
                                        afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
                                    }

                                    loadSampleText(sticker.getColor(), sticker.getFont(), sticker.getText());
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                                } else {
                                    // The palette is sized to rvselect's current height and
                                    // replaces whatever list was shown there.
                                    colorAdapter2 = new ColorAdapter2(listColor, this, rvselect.getHeight());
                                    rvselect.setAdapter(colorAdapter2);

                                    colorAdapter2.setOnItemClickListener(new ColorAdapter2.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, String str) {
                                            for (int i = 0; i < rlphoto.getChildCount(); i++) {
                                                try {
                                                    if (rlphoto.getChildAt(i) instanceof StickerView) {
                                                        StickerView sticker = (StickerView) rlphoto.getChildAt(i);

                                                        // A palette pick recolours the first focused sticker
                                                        // whose isDrawedit is true; the break means at most
                                                        // one is changed.
                                                        if (sticker.isFocusable() && sticker.isDrawedit()) {
                                                            sticker.changeColor(Color.parseColor(str));
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    });
                                }
                                break;
                            }
                            // The flip handle also counts only on the focused sticker and is just
                            // marked as a hit here.
                            if (sticker.isInFlip(rawX, rawY) && sticker.isFocusable()) {
                                checkTouch = true;
                                break;
                            }
                            // A touch on a sticker's body needs no prior focus: it makes that
                            // sticker the only focused one and raises it above the others.
                            if (sticker.getContentRect().contains(rawX, rawY)) {
                                checkTouch = true;

                                if (!sticker.isFocusable()) {
                                    resetStickersFocus();
                                    sticker.setFocusable(true);
                                    sticker.bringToFront();
                                }

                                // A second body touch within 300 ms of the first opens a text
                                // sticker for editing. Example: touches at 1000 ms and 1250 ms are
                                // 250 ms apart, so the second opens the panel; a touch at 1400 ms
                                // would instead start a new first tap.
                                if (firstTouch && System.currentTimeMillis() - timetouch <= 300) {
                                    firstTouch = false;

                                    if (!sticker.getText().equals("")) {
                                        toolbarTitle.setText(getResources().getString(R.string.edittext));
                                        kindEdit = 1;
                                        sticker.setEdit(true);

                                        menuItemCrop.setIcon(menuItemCropIconDone);

                                        rltext.setVisibility(View.VISIBLE);
                                        rvtext.setVisibility(View.GONE);
                                        edtext.setVisibility(View.VISIBLE);
                                        ivalign.setTag(sticker.getAlign());
                                        edtext.requestFocus();

                                        if (ivalign.getTag().equals(1)) {
                                            afltext.setGravity(Gravity.CENTER);
                                            ivalign.setImageResource(R.drawable.iccentertextalignment);
                                        } else if (ivalign.getTag().equals(2)) {
                                            afltext.setGravity(Gravity.LEFT);
                                            ivalign.setImageResource(R.drawable.icalignleft);
                                        } else if (ivalign.getTag().equals(3)) {
                                            afltext.setGravity(Gravity.RIGHT);
                                            ivalign.setImageResource(R.drawable.icalignright);
                                        }

                                        ivcircle.setTag(sticker.getCircle());
                                        if (ivcircle.getTag().equals(0)) {
                                            ivcircle.setImageResource(R.drawable.iccircle);
                                            afltext.setShadowLayer(0f, 0f, 0f, Color.WHITE);
                                        } else if (ivcircle.getTag().equals(1)) {
                                            ivcircle.setImageResource(R.drawable.iccirclepressed);
                                            afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
                                        }

                                        loadSampleText(sticker.getColor(), sticker.getFont(), sticker.getText());
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                } else {
                                    firstTouch = true;
                                    timetouch = System.currentTimeMillis();
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A band across the screen width covering rvselect's top-to-bottom range.
                Rect rect = new Rect(0, rvselect.getTop(), widthScreen, rvselect.getTop() + rvselect.getHeight());
                if (!checkTouch) {
                    // A touch that missed every sticker clears focus, except when the palette is
                    // the list on screen and the release lands inside rvselect's band, so picking
                    // a colour keeps the sticker selected for the recolour.
                    if (!(rvselect.getAdapter() == colorAdapter2)) {
                        resetStickersFocus();
                    } else {
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            resetStickersFocus();
                        }
                    }
                }
            }
        }

        try {
            // An exception from normal dispatch is swallowed and reported as not handled.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /****Change Effect****/
    private void loadPointforSlider() {
        // Sets a 30 dp thumb and lays 13 evenly spaced marks along rlslider. Example on a 1080 px
        // screen at 3x density: wthumb = 90, size = 30, dis = (1080 - 180) / 12 = 75, and the
        // marks start at x = 75 and step by 75 up to 975, placed 120 px down.
        try {
            //Add point
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
            wthumb = DisplayUtil.dip2px(this, 30);
            Bitmap bitmapOUT = BitmapProcessing.resizeBitmap(bitmap, wthumb, wthumb);
            sbslider.setThumb(new BitmapDrawable(getResources(), bitmapOUT));

            int size = wthumb / 3;
            int topMargin = wthumb + size;
            center = widthScreen / 2;
            dis = (widthScreen - wthumb * 2) / 12;
            int startX = wthumb - size / 2;

            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                layoutParams.setMargins(startX, topMargin, 0, 0);
                ImageView image = new ImageView(this);
                image.setLayoutParams(layoutParams);
                image.setImageBitmap(bitmap);
                rlslider.addView(image);

                startX = startX + dis;
            }

            // Raised above the marks, which were added after the slider and would otherwise draw
            // over it.
            sbslider.bringToFront();

            sbslider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // While dragging only the label moves; fromUser excludes the setProgress calls
                    // made by setTextSlider.
                    if (fromUser) {
                        setTextSlider(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the position is stored in the value that type selects and the
                    // filters are rebuilt once, not on every drag step. With type 0 no value
                    // changes but the chain is still rebuilt.
                    if (type == 1) {
                        exposure = seekBar.getProgress();
                    } else if (type == 2) {
                        contrast = seekBar.getProgress();
                    } else if (type == 3) {
                        sharpen = seekBar.getProgress();
                    } else if (type == 4) {
                        highlight = seekBar.getProgress();
                    } else if (type == 5) {
                        shadow = seekBar.getProgress();
                    } else if (type == 6) {
                        temperature = seekBar.getProgress();
                    } else if (type == 7) {
                        vignette = seekBar.getProgress();
                    }

                    setTextSlider(seekBar.getProgress());

                    gpuEffect();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Moves the slider to i and sets the label: exposure and temperature show i - 6, the other
     * five show i. The label's left margin is center - wthumb + (i - 6) * dis; with the numbers
     * from loadPointforSlider that is 450 px at i = 6, 0 at i = 0 and 900 at i = 12. Exceptions
     * are swallowed.
     */
    private void setTextSlider(int i) {
        try {
            sbslider.setProgress(i);

            if (type == 1) {
                tvslider.setText(String.valueOf(i - 6));
            } else if (type == 2) {
                tvslider.setText(String.valueOf(i));
            } else if (type == 3) {
                tvslider.setText(String.valueOf(i));
            } else if (type == 4) {
                tvslider.setText(String.valueOf(i));
            } else if (type == 5) {
                tvslider.setText(String.valueOf(i));
            } else if (type == 6) {
                tvslider.setText(String.valueOf(i - 6));
            } else if (type == 7) {
                tvslider.setText(String.valueOf(i));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvslider.getLayoutParams();
            layoutParams.setMargins(center - wthumb + (i - 6) * dis, DisplayUtil.dip2px(this, 5), 0, 0);
            tvslider.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }
    }

    /**
     * Lists the background folder, keeps names containing thumb_, prefixes each with the folder,
     * and shows them through a new GalleryAdapter; setClick then wires its clicks. A null listing
     * returns before rvselect is touched.
     */
    private void loadBackground() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("background/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the christmas folder; setClick sends these paths to addABC because they
     * contain christmas.
     */
    private void loadChristmas() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("christmas");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("christmas/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the happynewyear folder; its thumbnails become stickers through addABC.
     */
    private void loadHappyNewYear() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("happynewyear");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("happynewyear/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the life folder; any path containing life is routed to addABC by setClick.
     */
    private void loadLife() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("life");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("life/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the love folder, whose thumbnails setClick passes to addABC.
     */
    private void loadLove() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("love");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("love/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the motivative folder; clicks become stickers through addABC.
     */
    private void loadMotivative() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("motivative");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("motivative/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the phrase folder, routed to addABC by its folder name.
     */
    private void loadPhrase() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("phrase");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("phrase/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the quote folder; each click adds an addABC sticker.
     */
    private void loadQuote() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("quote");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("quote/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the success folder, with clicks going to addABC.
     */
    private void loadSuccess() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("success");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("success/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the summer folder; setClick matches summer and calls addABC.
     */
    private void loadSummer() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("summer");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("summer/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the travel folder, whose clicks reach addABC.
     */
    private void loadTravel() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("travel");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("travel/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the winter folder; clicks add stickers through addABC.
     */
    private void loadWinter() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("winter");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("winter/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the fitness folder, routed by the fitness substring to addABC.
     */
    private void loadFitness() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("fitness");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("fitness/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the calm folder; its paths match calm in setClick and go to addABC.
     */
    private void loadCalm() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("calm");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("calm/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the halloween folder, with clicks going to addABC.
     */
    private void loadHalloween() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("halloween");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("halloween/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the happybirthday folder; clicks become addABC stickers.
     */
    private void loadHappyBirthday() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("happybirthday");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("happybirthday/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Same steps for the food folder, matched by food in setClick and sent to addABC.
     */
    private void loadFood() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("food");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("food/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    private void loadABC() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("texts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("texts/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    private void loadSnap() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("stickers/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);

            setClick();
        }
    }

    /**
     * Lists effect thumbnails like the other loaders, but builds the adapter in a one-shot layout
     * listener because EffectAdapter takes rvselect's measured height. The listener reads listItem
     * when it fires, so it shows whatever list a loader stored there last.
     */
    private void loadEffect() {
        AssetManager assetManager = this.getAssets();
        try {
            listItem = assetManager.list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listItem == null) {
            return;
        } else {
            List<String> list = new ArrayList<>();

            for (String str : listItem) {
                if (str.contains("thumb_")) {
                    list.add("effects/" + str);
                }
            }

            listItem = list.toArray(new String[list.size()]);

            rvselect.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Ensure you call it only once :
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvselect.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvselect.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    effectAdapter = new EffectAdapter(listItem, EditActivity.this, rvselect.getHeight());
                    rvselect.setAdapter(effectAdapter);

                    effectClick();
                }
            });
        }
    }

    /**
     * Lists every entry of the fonts folder, with no thumb_ filter, and prefixes each with fonts/
     * so it can go straight to Typeface.createFromAsset. Each call lists the folder afresh, so the
     * prefix is never applied twice.
     */
    private void loadFont() {
        AssetManager assetManager = this.getAssets();
        try {
            listfont = assetManager.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listfont == null) {
            return;
        } else {
            for (int i = 0; i < listfont.length; i++) {
                listfont[i] = "fonts/" + listfont[i];
            }

            FontAdapter fontAdapter = new FontAdapter(listfont, this);
            rvtext.setAdapter(fontAdapter);

            fontAdapter.setOnItemClickListener(new FontAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String str) {
                    loadSampleText("", str, "");
                }
            });
        }
    }

    /**
     * Applies only non-empty arguments to the preview and records them in textsample, colorsample
     * and fontsample, which the confirm step copies to the sticker. Example: #ffffff, the main
     * font and empty text set colour and font and leave the text; a font pick passes only the
     * font.
     */
    private void loadSampleText(String color, String font, String text) {
        if (!text.equals("")) {
            afltext.setText(text);
            edtext.setText(text);
            textsample = text;
        }

        if (!color.equals("")) {
            afltext.setTextColor(Color.parseColor(color));
            colorsample = color;
        }

        if (!font.equals("")) {
            afltext.setTypeface(Typeface.createFromAsset(getAssets(), font));
            fontsample = font;
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with nothing focused it
     * does nothing.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Enables or disables the toolbar buttons and rlphoto together; a panel calls it with false on
     * open and true on close, so no other mode can start meanwhile.
     */
    private void clickable(boolean b) {
        icbackground.setClickable(b);
        iceffect.setClickable(b);
        iccalm.setClickable(b);
        ictext.setClickable(b);
        icfitness.setClickable(b);
        icfood.setClickable(b);
        ichalloween.setClickable(b);
        ichappybirthday.setClickable(b);
        ichappynewyear.setClickable(b);
        iclife.setClickable(b);
        iclove.setClickable(b);
        icmotivative.setClickable(b);
        icphrase.setClickable(b);
        icquote.setClickable(b);
        icsuccess.setClickable(b);
        icsummer.setClickable(b);
        ictravel.setClickable(b);
        icwinter.setClickable(b);
        icblur.setClickable(b);
        icadjust.setClickable(b);
        rlphoto.setClickable(b);
    }

    /**
     * Rebuilds the whole chain from the current values: each value off its neutral point adds one
     * filter, in the order gamma, contrast, sharpen, highlight and shadow, white balance,
     * vignette, then the lookup effect. If none was added, gpuview gets NoneFilter instead of an
     * empty group. Exceptions are swallowed, and one raised before setFilter leaves the previous
     * filter in place.
     */
    private void gpuEffect() {
        try {
            //Get filter
            isChange = false;
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

            if (exposure != 6) {
                isChange = true;

                // The gamma runs opposite to the slider: exposure 8 gives 1.2, then 2 - 1.2 = 0.8,
                // and exposure 4 gives 1.2; in this filter a gamma below 1 brightens.
                float f = 1.0f + (exposure - 6) * 0.1f;
                f = 2f - f;

                GPUImageGammaFilter gpuFilter = new GPUImageGammaFilter();
                gpuFilter.setGamma(f);

                filterGroup.addFilter(gpuFilter);
            }

            if (contrast != 0) {
                isChange = true;

                // Example: contrast 3 gives 1.3; 0 would give 1.0, which is why contrast 0 adds no
                // filter.
                float f = 1.0f + contrast * 0.1f;

                GPUImageContrastFilter gpuFilter = new GPUImageContrastFilter();
                gpuFilter.setContrast(f);

                filterGroup.addFilter(gpuFilter);
            }

            if (sharpen != 0) {
                isChange = true;

                // Example: sharpen 5 gives sharpness 0.5.
                float f = sharpen * 0.1f;

                GPUImageSharpenFilter gpuFilter = new GPUImageSharpenFilter();
                gpuFilter.setSharpness(f);

                filterGroup.addFilter(gpuFilter);
            }

            if (highlight != 0 || shadow != 0) {
                isChange = true;

                // One filter handles both: highlight 5 gives 1 - 0.4 = 0.6 and shadow 5 gives 0.4.
                // At 0 they are 1.0 and 0.0, the values used for whichever one is still at zero.
                float f = 1.0f - highlight * 0.08f;
                float g = shadow * 0.08f;

                GPUImageHighlightShadowFilter gpuFilter = new GPUImageHighlightShadowFilter();
                gpuFilter.setHighlights(f);
                gpuFilter.setShadows(g);

                filterGroup.addFilter(gpuFilter);
            }

            if (temperature != 6) {
                isChange = true;

                // Steps above 6 are 400 each and steps below are 200, around 5000: temperature 9
                // gives 5000 + 3 * 400 = 6200, temperature 3 gives 5000 - 3 * 200 = 4400.
                int step = 400;
                if (temperature < 6) {
                    step = 200;
                }

                float f = 5000.0f + (temperature - 6) * step;

                GPUImageWhiteBalanceFilter gpuFilter = new GPUImageWhiteBalanceFilter();

                gpuFilter.setTemperature(f);
                filterGroup.addFilter(gpuFilter);
            }

            if (vignette != 0) {
                isChange = true;

                // A black vignette centred in the frame, starting at 0.3; vignette 20 ends it at 1
                // - 0.2 = 0.8, so larger values pull the end closer to the centre.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;

                float g = 1.0f - (0.01f * vignette);

                GPUImageVignetteFilter gpuFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, g);
                filterGroup.addFilter(gpuFilter);
            }

            //Filters
            if (!filter.contains("thumb_effect_00001")) {
                isChange = true;

                GPUImageLookupFilter filterlookup = new GPUImageLookupFilter();
                // The lookup table is the thumbnail path with thumb_ removed and jpg replaced by
                // png, for example effects/thumb_e.jpg becomes effects/e.png.
                filterlookup.setBitmap(BitmapLoader.loadFromAsset(this, new int[]{512, 512}, filter.replace("thumb_", "").replace("jpg", "png")));

                filterGroup.addFilter(filterlookup);
            }

            // NoneFilter replaces the group when nothing applies; isChange also tells addFrame
            // whether a reset is needed.
            if (isChange) {
                gpuview.setFilter(filterGroup);
                gpuview.requestRender();
            } else {
                gpuview.setFilter(new NoneFilter());
                gpuview.requestRender();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Retitles the toolbar for the adjustment that type selects; type 0 or any value outside 1 to
     * 7 leaves the title as it is.
     */
    private void setChange() {
        try {
            if (type == 1) {
                toolbarTitle.setText(getResources().getString(R.string.editexposure));
            } else if (type == 2) {
                toolbarTitle.setText(getResources().getString(R.string.editcontrast));
            } else if (type == 3) {
                toolbarTitle.setText(getResources().getString(R.string.editsharpen));
            } else if (type == 4) {
                toolbarTitle.setText(getResources().getString(R.string.edithightlightsave));
            } else if (type == 5) {
                toolbarTitle.setText(getResources().getString(R.string.editshadowsave));
            } else if (type == 6) {
                toolbarTitle.setText(getResources().getString(R.string.edittemperature));
            } else if (type == 7) {
                toolbarTitle.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }
}
