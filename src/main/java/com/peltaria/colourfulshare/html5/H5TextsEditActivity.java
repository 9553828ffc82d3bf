/*
 * Lets the user edit the text items of one H5 page passed in by intent, then returns the edited
 * page. onCreate reads the page, and getFromH5Page keeps the type-0 media and sorts their groupIds
 * into plain-colour or background-colour ColorGroups. initViews then builds one section per group,
 * holding a horizontal colour picker, and gives each item an editor and an alignment radio group.
 * Picker and radio changes write the chosen colour class or alignment string straight into the
 * shared H5Media objects. setResultData copies the edited text back and returns the same page with
 * RESULT_OK; a type-2 media, if present, supplies a blurred window background.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.BlurBuilder;
import com.peltaria.colourfulshare.utils.Utils;
import com.peltaria.colourfulshare.views.CheckableRelative;
import com.commonsware.cwac.richedit.RichEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class H5TextsEditActivity extends BaseActivity {
    /**
     * The page passed in by the caller; its media objects are edited in place, and this same
     * object is returned by setResultData.
     */
    private H5Page h5Page;
    /**
     * Type-0 media of h5Page in page order; these are the same H5Media references as in
     * h5Page.medias, so edits made through them reach the returned page.
     */
    private ArrayList<H5Media> h5TextItems;
    @InjectView(R.id.llParent)
    protected LinearLayout llParent;
    /**
     * Alpha out of 255 applied to background colours: 128 by default, 218 for pages whose category
     * is Text. It is set in onCreate before any view is built.
     */
    private int alpha = 128;
    /**
     * Groups keyed by groupId whose first text item carries an fcbc class, meaning text drawn on a
     * coloured background; filled by getFromH5Page.
     */
    private HashMap<Integer, ColorGroup> h5BgTextGroups = new HashMap<Integer, ColorGroup>();
    /**
     * Groups keyed by groupId for every other colour class; initViews checks this map first, so an
     * id present in both maps is shown as a plain-colour group.
     */
    private HashMap<Integer, ColorGroup> h5TextGroups = new HashMap<Integer, ColorGroup>();
    /**
     * Every editor created by addEditText, in creation order; the adapters and setResultData walk
     * this list and read each editor's H5Media from its tag.
     */
    private List<RichEditText> editTexts = new ArrayList<RichEditText>();
    private int white = Color.WHITE;
    private int black = Color.BLACK;

    /**
     * Text colour per background class, index-aligned with backgroundColors and
     * bgFontColorClasses; all three hold 38 entries and must change together. Example: fcbc_00019
     * is index 18, which gives black text on rgb(0x9b,0xd3,0xeb).
     */
    public List<Integer> fontColorsHasBg = Arrays.asList(white,white,white,white,white,white,white,white,white,white,white,white,white,white,white,white,white,white,
            black,black,black,black,black,
            Color.rgb(0xfc, 0xe1, 0x2b),Color.rgb(0x00,0x00,0x1d),Color.rgb(0x89,0x22,0x21),
            Color.rgb(0xee,0x32,0x33),
            Color.rgb(0xfd, 0xe9, 0x2a),Color.rgb(0xfd, 0xe9, 0x2a),Color.rgb(0xd8, 0xbe,0x9e),
            Color.rgb(0xee,0x2d,0x19),Color.rgb(0x00,0x52,0xa2),Color.rgb(0x42,0xb5,0x2f),Color.rgb(0x72,0x00,0x00),
            black
            ,black
            ,white,Color.rgb(0x67, 0x67, 0x67));

    /**
     * Background colour per class, drawn with the alpha field through
     * ColorUtils.setAlphaComponent; at the default 128, index 0 is black at about half opacity.
     */
    public List<Integer> backgroundColors = Arrays.asList(Color.rgb(0x00, 0x00, 0x00),Color.rgb(0xfd, 0x96, 0x03),Color.rgb(0x00,0xbc,0xd6),
            Color.rgb(0x8f, 0x25, 0xac),Color.rgb(0x00, 0x8a, 0x7b),Color.rgb(0xaf, 0x1c, 0x56),Color.rgb(0x38, 0x46, 0xae),
            Color.rgb(0x00,0x99,0xe8),Color.rgb(0xff, 0x50, 0x4d),Color.rgb(0x5f,0x7d,0x8c),Color.rgb(0xec, 0x27, 0x61),
            Color.rgb(0x47,0xb0,0x4a),Color.rgb(0x4e,0xc5,0xaa),Color.rgb(0x7a,0xb4,0x39),
            Color.rgb(0x05, 0x20, 0x49),Color.rgb(0x71,0x6e,0xb1),Color.rgb(0xeb,0x08,0x3c),Color.rgb(0x06,0x7d,0xbd),Color.rgb(0x9b,0xd3,0xeb),
            Color.rgb(0x9e, 0xf1, 0xa8),Color.rgb(0xf8, 0xbf, 0xbf),Color.rgb(0xe8,0xe9,0xa5),Color.rgb(0xea, 0xeb, 0xec),Color.rgb(0xee,0x3e,0x34),
            Color.rgb(0xfd, 0xe9, 0x2a),Color.rgb(0xfd, 0xe9, 0x2a),Color.rgb(0xfd, 0xe9, 0x2a),Color.rgb(0x77,0x21, 0x1f),
            Color.rgb(0x22, 0x1F, 0x1F),Color.rgb(0x22, 0x1F, 0x1F),Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.rgb(0xff, 0xe3, 0xbb),
            Color.rgb(0xff, 0x47, 0x94), Color.WHITE);

    /**
     * Class names stored in H5Media.fontColor for background groups; a class's position here
     * selects its entry in both colour lists above.
     */
    public List<String> bgFontColorClasses = Arrays.asList("fcbc_00001","fcbc_00002","fcbc_00003","fcbc_00004","fcbc_00005","fcbc_00006","fcbc_00007",
            "fcbc_00008","fcbc_00009","fcbc_00010","fcbc_00011","fcbc_00012","fcbc_00013","fcbc_00014","fcbc_00015","fcbc_00016","fcbc_00017","fcbc_00018",
            "fcbc_00019","fcbc_00020","fcbc_00021","fcbc_00022","fcbc_00023"
    ,"fcbc_00024","fcbc_00025","fcbc_00026","fcbc_00027","fcbc_00028","fcbc_00029","fcbc_00030","fcbc_00031","fcbc_00032","fcbc_00033"
    ,"fcbc_00034","fcbc_00035","fcbc_00036","fcbc_00037","fcbc_00038");

    /**
     * Plain text colours, index-aligned with fontColorClasses; both hold 37 entries, so fctc_000NN
     * maps to index NN-1. Example: fctc_00035 is index 34, which is white.
     */
    private List<Integer> fontColors = Arrays.asList(Color.rgb(0x00, 0x00, 0x00),Color.rgb(0xfd, 0x96, 0x03),Color.rgb(0x00,0xbc,0xd6),
            Color.rgb(0x8f, 0x25, 0xac),Color.rgb(0x00, 0x8a, 0x7b),Color.rgb(0xaf, 0x1c, 0x56),Color.rgb(0x38, 0x46, 0xae),
            Color.rgb(0x00,0x99,0xe8),Color.rgb(0xff, 0x50, 0x4d),Color.rgb(0x5f,0x7d,0x8c),Color.rgb(0xec, 0x27, 0x61),
            Color.rgb(0x47,0xb0,0x4a),Color.rgb(0x4e,0xc5,0xaa),Color.rgb(0x7a,0xb4,0x39),
            Color.rgb(0x05, 0x20, 0x49),Color.rgb(0x71,0x6e,0xb1),Color.rgb(0xeb,0x08,0x3c),Color.rgb(0x06,0x7d,0xbd),Color.rgb(0x9b,0xd3,0xeb),
            Color.rgb(0x9e, 0xf1, 0xa8),Color.rgb(0xf8, 0xbf, 0xbf),Color.rgb(0xe8,0xe9,0xa5),Color.rgb(0xea, 0xeb, 0xec),
            Color.rgb(0xfc, 0xe1, 0x2b),Color.rgb(0x00,0x00,0x1d),Color.rgb(0x89,0x22,0x21),
            Color.rgb(0xee,0x32,0x33),
            Color.rgb(0x77,0x21, 0x1f),Color.rgb(0xee,0x3e,0x34),
            Color.rgb(0xd8, 0xbe,0x9e),
            Color.rgb(0xee,0x2d,0x19),Color.rgb(0x00,0x52,0xa2),Color.rgb(0x42,0xb5,0x2f),Color.rgb(0x72,0x00,0x00)
            ,Color.WHITE,Color.rgb(0xff, 0xe3,0xbb)
            ,Color.rgb(0x88, 0x88, 0x88));
    /**
     * A position in this list is what RecyclerFontColorAdapter keeps as its current position and
     * writes back through fontColorClasses.get.
     */
    private List<String> fontColorClasses = Arrays.asList("fctc_00001","fctc_00002","fctc_00003","fctc_00004","fctc_00005","fctc_00006","fctc_00007","fctc_00008","fctc_00009","fctc_00010","fctc_00011","fctc_00012","fctc_00013","fctc_00014","fctc_00015","fctc_00016","fctc_00017"
    ,"fctc_00018","fctc_00019","fctc_00020","fctc_00021","fctc_00022","fctc_00023","fctc_00024","fctc_00025","fctc_00026","fctc_00027","fctc_00028","fctc_00029","fctc_00030","fctc_00031","fctc_00032","fctc_00033","fctc_00034","fctc_00035","fctc_00036","fctc_00037");


    /**
     * Links each alignment radio button to a Layout alignment and to the string kept in
     * H5Media.alignment; the first entry, left, is the fallback for every lookup below.
     */
    private static ArrayList<AlignmentGroup> alignmentGroups = new ArrayList<AlignmentGroup>();

    static {
        AlignmentGroup alignmentGroup = new AlignmentGroup(R.id.radio1, Layout.Alignment.ALIGN_NORMAL,"txtL");
        alignmentGroups.add(alignmentGroup);
        alignmentGroup = new AlignmentGroup(R.id.radio2, Layout.Alignment.ALIGN_CENTER,"txtC");
        alignmentGroups.add(alignmentGroup);
        alignmentGroup = new AlignmentGroup(R.id.radio3, Layout.Alignment.ALIGN_OPPOSITE,"txtR");
        alignmentGroups.add(alignmentGroup);
    }

    /**
     * Collects type-0 media and registers one ColorGroup per groupId. Only the first item seen for
     * a groupId sets the group's colour class; later items in that group are not compared with it.
     */
    private ArrayList<H5Media> getFromH5Page(H5Page h5Page) {
        ArrayList<H5Media> items = new ArrayList<H5Media>();

        for (int i = 0; i < h5Page.medias.size(); i++) {
            H5Media h5Media = h5Page.medias.get(i);
            // type 0: text media
            if (h5Media.type == 0) {
                // A fcbc substring marks a background-colour class, so fontColor must be non-null
                // for text media.
                if (h5Media.fontColor.contains("fcbc")) {
                    if (!h5BgTextGroups.containsKey(h5Media.groupId)) {
                        h5BgTextGroups.put(h5Media.groupId, new ColorGroup(h5Media.groupId, h5Media.fontColor, h5Media.groupClass));
                    }
                } else {
                    if (!h5TextGroups.containsKey(h5Media.groupId)) {
                        h5TextGroups.put(h5Media.groupId, new ColorGroup(h5Media.groupId, h5Media.fontColor, h5Media.groupClass));
                    }
                }
                items.add(h5Media);
            }

        }
        return items;
    }


    /**
     * Returns the uri of the first type-2 media, or null when the page has none;
     * loadBlurBackground then does nothing.
     */
    private String getBgPicUrl(H5Page h5Page) {
        for (H5Media h5Media : h5Page.medias) {
            // type 2: background picture
            if (h5Media.type == 2) {
                return h5Media.uri;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_texts_edit);
        // The caller must pass a serialized H5Page under the key h5Page, and its category must be
        // non-null for the check below.
        h5Page = (H5Page) getIntent().getSerializableExtra("h5Page");
        if(h5Page.category.equalsIgnoreCase("Text")){
            alpha = 218;
        }
        // Both group maps are filled here, before any view exists, because initViews depends on
        // them.
        h5TextItems = getFromH5Page(h5Page);
        // Injection must come before initViews, since initGroupView inflates into llParent and
        // adds to it.
        ButterKnife.inject(this);
        setTitle(R.string.title_text_edit);
        // Shows the title-right button; onClickImageBtnTitleRight below is the override that saves
        // and returns the page.
        imageBtnTitleRight.setVisibility(View.VISIBLE);
        initViews();
        loadBlurBackground(getBgPicUrl(h5Page));
    }

    /**
     * Returns null only when given null; otherwise BlurBuilder does the blur using the activity
     * context.
     */
    private Bitmap getBlurBitmap(Bitmap bmp) {
        Bitmap bitmap = null;
        if (bmp != null) {
            bitmap = BlurBuilder.blur(mContext,bmp);
        }
        return bitmap;
    }

    /**
     * Walks the items in page order and creates a group's section the first time its groupId
     * appears, so sections are added to llParent in the order the groups first occur.
     */
    private void initViews(){
        if(h5TextItems != null) {
            for (H5Media h5Media : h5TextItems) {
                if (h5TextGroups.containsKey(h5Media.groupId)) {
                    ColorGroup colorGroup = h5TextGroups.get(h5Media.groupId);
                    if(colorGroup.viewGroup == null){
                        colorGroup.viewGroup = initGroupView(colorGroup,false);
                    }
                    // Each group section has its own llTextContainer, and every editor of the
                    // group is added there.
                    LinearLayout editTextContainer = (LinearLayout) colorGroup.viewGroup.findViewById(R.id.llTextContainer);
                    addEditText(editTextContainer, h5Media);
                } else if (h5BgTextGroups.containsKey(h5Media.groupId)) {
                    ColorGroup colorGroup = h5BgTextGroups.get(h5Media.groupId);
                    if(colorGroup.viewGroup == null){
                        colorGroup.viewGroup = initGroupView(colorGroup,true);
                    }
                    LinearLayout editTextContainer = (LinearLayout) colorGroup.viewGroup.findViewById(R.id.llTextContainer);
                    addEditText(editTextContainer, h5Media);
                }
            }
        }
    }

    /**
     * Maps a checked radio id to its alignment string; an unknown id yields txtL. Example:
     * R.id.radio2 gives txtC.
     */
    private String getAlignmentString(int radioId){
        for (AlignmentGroup alignmentGroup : alignmentGroups) {
            if (alignmentGroup.radioId == radioId) {
                return alignmentGroup.alignmentStr;
            }
        }
        return alignmentGroups.get(0).alignmentStr;
    }

    /**
     * Null or unrecognized strings fall back to the first group's alignment, as the radio group
     * does.
     */
    private Layout.Alignment getTextAlignment(String alignmentStr){
        if(alignmentStr != null) {
            for (AlignmentGroup alignmentGroup : alignmentGroups) {
                if (alignmentGroup.alignmentStr.equals(alignmentStr)) {
                    return alignmentGroup.alignment;
                }
            }
        }
        return alignmentGroups.get(0).alignment;
    }

    /**
     * Inverse of getAlignmentString: txtR gives R.id.radio3, and a null or unknown string gives
     * R.id.radio1.
     */
    private int getAlignmentRadioId(String alignmentStr){
        if(alignmentStr !=null) {
            for (AlignmentGroup alignmentGroup : alignmentGroups) {
                if (alignmentGroup.alignmentStr.equals(alignmentStr)) {
                    return alignmentGroup.radioId;
                }
            }
        }
        return alignmentGroups.get(0).radioId;
    }

    /**
     * Builds one editor and its alignment radio group for a text item, binds the editor to the
     * item through its tag and registers it in editTexts.
     */
    private void addEditText(ViewGroup parent, final H5Media h5TextItem) {
        final RichEditText editText = (RichEditText) getLayoutInflater().inflate(R.layout.edit_text_item, parent, false);
        // Stored text uses HTML break tags, which become newlines for editing; setResultData turns
        // newlines back into <br>, so a<br/>b comes back as a<br>b.
        editText.setText(h5TextItem.text.replaceAll("<br />|<br>|<br/>","\n"));
        editText.setTag(h5TextItem);
        // Places the cursor after the last character.
        editText.setSelection(editText.getText().length());
        editText.applyAllLineAlignment(getTextAlignment(h5TextItem.alignment));
        editTexts.add(editText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(mContext, 8));
        parent.addView(editText, layoutParams);
        //Set Font Color
        if (h5TextItem.fontColor.contains("fcbc")) {
            // Background item: the colour goes on the group's shared container, so each item
            // repaints it and the group's last item decides the colour shown. An unknown class
            // (index -1) leaves the default colours.
            int index = bgFontColorClasses.indexOf(h5TextItem.fontColor);
            if (index >= 0) {
                parent.setBackgroundColor(ColorUtils.setAlphaComponent(backgroundColors.get(index), alpha));
                editText.setTextColor(fontColorsHasBg.get(index));
            }
        } else {
            // Plain item: only the text colour changes, and an unknown class keeps the layout's
            // default colour.
            int index = fontColorClasses.indexOf(h5TextItem.fontColor);
            if (index >= 0) {
                editText.setTextColor(fontColors.get(index));
            }
            // Pages with style 1 get a black editor background.
            if(h5Page.styleId == 1) {
                editText.setBackgroundColor(Color.BLACK);
            }
        }

        //Add Alignment Group
        RadioGroup radioGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.text_alignment_layout, parent, false);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(mContext, 4));
        // The radio group sits directly below its editor in the same container.
        parent.addView(radioGroup, layoutParams);
        // The button is checked before the listener is attached, so the initial selection does not
        // write back to the item.
        radioGroup.check(getAlignmentRadioId(h5TextItem.alignment));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes the alignment string into the shared H5Media, then reapplies the
                // alignment to every line of the editor.
                h5TextItem.alignment = getAlignmentString(checkedId);
                editText.applyAllLineAlignment(getTextAlignment(h5TextItem.alignment));
            }
        });
    }


    /**
     * Back only defers to the base behaviour: editor text is not copied back and no RESULT_OK is
     * set.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copies each editor's text into its tagged H5Media, converting newlines to <br>. It then
     * returns the same h5Page object, whose media the colour and alignment controls also changed
     * in place, and closes the activity.
     */
    private void setResultData() {
        for (int i = 0; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            H5Media h5TextItem = (H5Media) editText.getTag();
            h5TextItem.text = editText.getText().toString().replaceAll("\n","<br>");
        }
        Intent intent = new Intent();
        intent.putExtra("h5Page", h5Page);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onClickImageBtnTitleRight() {
        setResultData();
    }

    /**
     * Inflates a group section, appends it to llParent and returns it; the picker lists background
     * colours when isHasBgColor is true and plain text colours otherwise.
     */
    private ViewGroup initGroupView(ColorGroup colorGroup,boolean isHasBgColor) {
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.edit_text_group, llParent, false);
        RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter recyclerAdapter;
        if(isHasBgColor) {
            recyclerAdapter =  new RecyclerBgAdapter((LinearLayout) viewGroup.findViewById(R.id.llTextContainer), colorGroup.groupId);
        }else{
            recyclerAdapter = new RecyclerFontColorAdapter(colorGroup.groupId);
        }
        // Preselects the group's current class and scrolls to it; getColorPosition returns -1 for
        // a class not in the list, which leaves every swatch unchecked.
        int pos = recyclerAdapter.getColorPosition(colorGroup.fontColor);
        recyclerAdapter.setCurrentPosition(pos);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.scrollToPosition(pos);
        llParent.addView(viewGroup);
        return viewGroup;
    }

    // Loads the background picture and uses a blurred copy as the window background
    private void loadBlurBackground(String picUrl) {
        // A null or empty url skips loading and keeps the current window background.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(mContext).load(picUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        Bitmap bitmap = getBlurBitmap(resource);
                        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            });
        }
    }


    /**
     * Per-groupId state: the colour class of the group's first item, plus the section view, which
     * stays null until initViews builds it.
     */
    class ColorGroup {
        public ColorGroup(int groupId, String fontColor,String groupClass) {
            this.groupId = groupId;
            this.fontColor = fontColor;
            this.groupClass =groupClass;
        }

        public ViewGroup viewGroup ;
        public int groupId;
        public String fontColor;
        public String groupClass;
    }


    /**
     * Single-choice colour picker: currentPosition marks the checked swatch, and subclasses supply
     * the colour lists and decide what a pick changes.
     */
    public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
        private int currentPosition;

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_choose_item, parent, false);
            return new ViewHolder(sView);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
            // Holders are recycled, so the position read by the click listener is refreshed on
            // every bind.
            holder.position = position;
            // Only the swatch at currentPosition is checked; each item's root view must be a
            // CheckableRelative.
            if (position == currentPosition) {
                ((CheckableRelative) holder.itemView).setChecked(true);
            } else {
                ((CheckableRelative) holder.itemView).setChecked(false);
            }
        }

        /**
         * Rebinding every item moves the check mark; subclasses override this to apply the picked
         * colour, and the holder's click listener reaches those overrides.
         */
        public void setChecked(int position) {
            currentPosition = position;
            notifyDataSetChanged();
        }

        /**
         * Index of a colour class in the subclass's class list, or -1 if it is absent.
         */
        public abstract int getColorPosition(String color);

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChecked(position);
                    }
                });
            }
        }
    }

    public class RecyclerFontColorAdapter extends BaseRecyclerAdapter {
        private int groupId;

        public RecyclerFontColorAdapter(int groupId) {
            super();
            this.groupId = groupId;
        }

        @Override
        public int getColorPosition(String color) {
            return fontColorClasses.indexOf(color);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.text.setTextColor(fontColors.get(position));
            // A white sample on the default white background would not show, so white swatches get
            // the bg_white_pressed colour instead.
            if (fontColors.get(position) == Color.WHITE) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_white_pressed));
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public int getItemCount() {
            // One swatch per plain colour; fontColorClasses has the same count, which setChecked
            // relies on when it indexes it by position.
            return fontColors.size();
        }

        @Override
        public void setChecked(int position) {
            super.setChecked(position);
            // Applies the pick to every editor in this group: the class name goes into the H5Media
            // and the colour onto the text. Example: position 34 stores fctc_00035 and turns the
            // text white.
            for (int i = 0; i < editTexts.size(); i++) {
                EditText editText = editTexts.get(i);
                H5Media h5TextItem = (H5Media) editText.getTag();
                if (h5TextItem.groupId == groupId) {
                    h5TextItem.fontColor = fontColorClasses.get(position);
                    editText.setTextColor(fontColors.get(position));
                }
            }
        }
    }

    public class RecyclerBgAdapter extends BaseRecyclerAdapter {
        private int groupId;
        /**
         * The group's shared container, whose background shows the picked colour.
         */
        private LinearLayout editTextContainer;

        @Override
        public int getColorPosition(String color) {
            return bgFontColorClasses.indexOf(color);
        }

        public RecyclerBgAdapter(LinearLayout editTextContainer, int groupId) {
            super();
            this.groupId = groupId;
            this.editTextContainer = editTextContainer;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each swatch previews the pair: the text colour on the background colour, using the
            // current alpha.
            holder.text.setTextColor(fontColorsHasBg.get(position));
            holder.itemView.setBackgroundColor(ColorUtils.setAlphaComponent(backgroundColors.get(position), alpha));
        }

        @Override
        public int getItemCount() {
            // 38 swatches; backgroundColors and bgFontColorClasses are read at the same position.
            return fontColorsHasBg.size();
        }

        @Override
        public void setChecked(int position) {
            super.setChecked(position);
            // Updates the class and text colour of this group's editors, then repaints the shared
            // container once. Example: position 18 stores fcbc_00019 and gives black text over
            // rgb(0x9b,0xd3,0xeb).
            for (int i = 0; i < editTexts.size(); i++) {
                EditText editText = editTexts.get(i);
                H5Media h5TextItem = (H5Media) editText.getTag();
                if (h5TextItem.groupId == groupId) {
                    h5TextItem.fontColor = bgFontColorClasses.get(position);
                    editText.setTextColor(fontColorsHasBg.get(position));
                }
            }
            editTextContainer.setBackgroundColor(ColorUtils.setAlphaComponent(backgroundColors.get(position),alpha));
        }
    }

   /**
    * Links one radio id, a Layout alignment and the string stored in H5Media.alignment.
    */
   static class AlignmentGroup {
           AlignmentGroup(int radioId, Layout.Alignment alignment,String alignmentStr) {
            this.radioId = radioId;
            this.alignmentStr = alignmentStr;
            this.alignment = alignment;
        }

        public int radioId;
        public String alignmentStr;
        public Layout.Alignment alignment;
    }

}
