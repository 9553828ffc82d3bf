/*
 * Builds a two-column grid with one picture editor per picture of the H5Page passed in the intent,
 * and keeps exactly one editor marked as the one being edited. onCreate injects the views, reads
 * the page, flattens its media into the base class's h5Pics list, and then inflates a PicEditView
 * cell for each picture. A tap, double-tap or scale on a picture moves the checked mark to that
 * picture through setChecked, which keeps editPos and every editor's checked flag in step.
 * doPreview and onDestroy pass the call on to each editor in pageViews.
 */
package com.peltaria.colourfulshare.html5;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.editpic.GridPicContainer;
import com.peltaria.colourfulshare.editpic.PicEditView;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.Utils;
import com.polites.android.GestureImageViewListener;

import java.util.ArrayList;
import java.util.List;

public class H5PicsEditActivity extends PicEditBaseActivity {

    @InjectView(R.id.measureView)
    protected View measureView;
    @InjectView(R.id.gridLayout)
    protected GridLayout gridLayout;
    @InjectView(R.id.scrollView)
    protected ScrollView scrollView;

    private H5Page h5Page;

    /**
     * One PicEditView per picture added by initView, in grid order, so a cell's index is also its
     * index here.
     */
    private List<PicEditView> pageViews = new ArrayList<>();
    /**
     * Index of the checked editor; initView ends with setChecked(0).
     */
    private int editPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pics_edit);
        setTitle(R.string.title_pics_edit);

        imageBtnTitleRight.setVisibility(View.VISIBLE);
        // Must come after setContentView, because the views are looked up in the activity's
        // content and inject throws if any of them is missing.
        ButterKnife.inject(this);

        // The intent must carry a serialized H5Page under "H5Page"; initH5Pics reads its medias
        // without a null check.
        h5Page = (H5Page) getIntent().getSerializableExtra("H5Page");

        // Must run before initView, which iterates the pictures that this call fills in.
        initH5Pics();

        initView();

    }

    @Override
    protected void onClickBtnLeft() {
        super.onClickBtnLeft();
    }

    // Collects single pictures (type 1) and expands grid media (type 3) into single pictures
    private void initH5Pics() {
        for (H5Media h5Media : h5Page.medias) {
            // Media of any type other than 1 or 3 are skipped.
            if (h5Media.type == 1) {
                h5Pics.add(h5Media);
            } else if (h5Media.type == 3) {
                for (H5MediaItem h5MediaItem : h5Media.mediaItems) {
                    // Each grid item becomes a type-1 picture that takes its frame (w, h, x, y)
                    // from the parent grid and its own id, uri, filter and crop values from the
                    // item. For example, a type-3 media with four items yields four pictures that
                    // share the same x, y, w and h.
                    H5Media item = new H5Media();
                    item.idName = h5MediaItem.idName;
                    item.type = 1;
                    item.w = h5Media.w;
                    item.h = h5Media.h;
                    item.x = h5Media.x;
                    item.y = h5Media.y;
                    item.uri = h5MediaItem.uri;
                    item._localUri = h5MediaItem._localUri;
                    item._mFilterIndex = h5MediaItem._mFilterIndex;
                    item._scale = h5MediaItem._scale;
                    item._centerX = h5MediaItem._centerX;
                    item._centerY = h5MediaItem._centerY;
                    h5Pics.add(item);
                }
            }

        }
    }

    private void initView() {
        int index = 0;
        for (final  H5Media h5Media : h5Pics) {

            // Inflated with no parent, so the cell's layout comes from the GridLayout.LayoutParams
            // built below.
            GridPicContainer pageViewContainer = (GridPicContainer) LayoutInflater.from(mContext).inflate(R.layout.h5_pics_edit_item, null);
            pageViewContainer.setParentView(measureView);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = 0;
            param.width = 0;
            param.setGravity(Gravity.CENTER);
            // Column is index % 2 and row is index / 2; for example, index 5 lands in column 1,
            // row 2.
            param.columnSpec = GridLayout.spec(index % 2);
            param.rowSpec = GridLayout.spec(index / 2);
            // The setMargins calls below change this same params object, so the margins still
            // reach the cell.
            pageViewContainer.setLayoutParams(param);

            // Even indices get a 0.5 dp right margin and odd indices a 0.5 dp left margin, which
            // gives a 1 dp gap between the columns. Every row after the first (index 2 and up)
            // also gets a 1 dp top margin.
            if (index % 2 == 0) {
                if (index == 0) {
                    param.setMargins(0, 0, Utils.dip2px(mContext, 0.5f), 0);
                } else {
                    param.setMargins(0, Utils.dip2px(mContext, 1f), Utils.dip2px(mContext, 0.5f), 0);
                }
            } else {
                if (index == 1) {
                    param.setMargins(Utils.dip2px(mContext, 0.5f), 0, 0, 0);
                } else {
                    param.setMargins(Utils.dip2px(mContext, 0.5f), Utils.dip2px(mContext, 1f), 0, 0);
                }
            }

            PicEditView pageView = (PicEditView) pageViewContainer.findViewById(R.id.h5PicEditView);
            pageViews.add(pageView);

            pageView.init(this, h5Media, (ViewGroup) pageViewContainer.findViewById(R.id.recyclerViewParent));

            // Captures the index before the index++ in addView, so each listener refers to its own
            // cell.
            final int pos = index;
            pageView.getGestureImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChecked(pos);
                }
            });
            pageView.getGestureImageView().setGestureImageViewListener(new GestureImageViewListener() {
                @Override
                public void onDoubleTap() {
                    // Switches only when another cell is checked, so gestures on the checked cell
                    // do not rerun setChecked.
                    if (editPos != pos) {
                        setChecked(pos);
                    }
                }

                @Override
                public void onScale(float scale) {
                    if (editPos != pos) {
                        setChecked(pos);
                    }
                }

                @Override
                public void onTouch(float x, float y) {

                }

                @Override
                public void onPosition(float x, float y) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
            // Post-increment: the cell is added at child position index, and then index moves on
            // to the next cell.
            gridLayout.addView(pageViewContainer, index++, param);

        }

        // With no pictures, pageViews is empty and this call only sets editPos to 0.
        setChecked(0);
    }

    /**
     * Checks the editor at pos and unchecks all others; a pos outside pageViews leaves every
     * editor unchecked while still storing it in editPos.
     */
    private void setChecked(int pos) {
        editPos = pos;
        for (int i = 0; i < pageViews.size(); ++i) {
            if (i == pos) {
                pageViews.get(i).setChecked(true);
            } else {
                pageViews.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void doPreview() {
        for (PicEditView h5PicEditView : pageViews) {
            h5PicEditView.doPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each editor is destroyed after the base class's own teardown.
        for (PicEditView item : pageViews) {
            item.destroy();
        }
    }
}
