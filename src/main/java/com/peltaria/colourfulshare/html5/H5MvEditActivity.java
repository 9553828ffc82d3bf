/*
 * Edits a one-page picture slideshow: the first page's media list is shown one picture per pager
 * page, with buttons to edit the current picture, reorder, add and preview. h5Medias is the same
 * list object as h5Style.pages.get(0).medias, so edits change the style in place, and the pager
 * adapter reads that list directly. Pictures picked from the device stay local until preview, when
 * they are uploaded on a background thread before the preview starts. A successful preview result
 * closes this editor.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.upload.S3Upload;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.colourfulshare.views.MyViewPager;
import com.peltaria.colourfulshare.views.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * It registers itself as the pager's page-change listener in setUpViews; the three callbacks do
 * nothing.
 */
public class H5MvEditActivity extends PreviewBaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQ_CODE_PREVIEW,
     * REQ_ADD_PICS, REQ_CODE_REORDER and REQ_CODE_EDIT_IMAGES.
     */
    public static final int REQ_CODE_PRIVACY = 0;
    public static final int REQ_CODE_MUSIC = 1;
    public static final int REQ_CODE_REORDER = 2;
    public static final int REQ_CODE_ADD_TEXT = 3;
    public static final int REQ_CODE_EDIT_TEXT = 4;
    public static final int REQ_CODE_EDIT_IMAGE = 5;
    public static final int REQ_CODE_EDIT_IMAGES = 6;
    public static final int REQ_CODE_EDIT_BG_PICS = 7;
    public static final int REQ_ADD_PICS = 8;
    public static final int REQ_CODE_PREVIEW = 10;
    /**
     * Same object as the first page's medias; any reassignment must update both, as the reorder
     * result does.
     */
    private List<H5Media> h5Medias;
    /**
     * Null until the pager first reports a size change; getData and onResume check for null before
     * notifying it.
     */
    private H5PageAdapter mAdapter;

    @OnClick(R.id.btnEditPics)
    public void onClickPics(View view) {
        // Pager position is used as the list index, so the two must stay in step; the editor's
        // answer comes back as REQ_CODE_EDIT_IMAGES.
        int index = viewPager.getCurrentItem();
        H5Media h5Media = h5Medias.get(index);
        if (h5Media != null) {
            startActivityForResult(new Intent(this, H5PicEditActivity.class).putExtra("H5Media", h5Media), REQ_CODE_EDIT_IMAGES);
        }


    }

    @InjectView(R.id.viewpager)
    protected MyViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onReceiveAction finishes the editor when this action arrives.
        actions = new String[]{"action_publish_essay"};
        super.onCreate(savedInstanceState);
        needSaveDraft = true;
        setContentView(R.layout.activity_h5_mv_edit);
        btnRight.setVisibility(View.VISIBLE);
        h5Style = H5Style.getCurrentH5Style(savedInstanceState);
        if (h5Style != null) {
            essay = (Essay) getIntent().getSerializableExtra("essay");
            if (essay != null) {
                editType = essay.editType;
                essayId = essay.essayId;
            }
            // -1 is used when the extra is absent; the id is passed on to the preview in
            // finishPreview.
            draftDbId = getIntent().getLongExtra("draftEssayIndex", -1L);
            h5Medias = h5Style.pages.get(0).medias;

        } else {
            // No style was handed over: an empty one whose single page holds the list.
            h5Style = new H5Style();
            h5Style.addH5Page(new H5Page());
            h5Medias = h5Style.pages.get(0).medias;
            // The add flag is read at creation only in this branch, when no style was available.
            getData(getIntent());
        }
        // Runs after h5Medias is set, since the adapter built later reads it.
        setUpViews();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds pages on return from the picker or editors; pictures added by the REQ_ADD_PICS
        // result appear this way, because onActivityResult runs before onResume and does not
        // notify the adapter itself.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getData(Intent intent) {
        // With add true, one type-1 media is appended; without an adapter yet it still shows once
        // the adapter is made.
        boolean add = intent.getBooleanExtra("add", false);
        if (add) {
            H5Media h5Media = new H5Media();
            h5Media.type = 1;
            h5Media.uri = "测试呵呵url";
            h5Medias.add(h5Media);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                // Zero duration makes the jump to the new last page instant, for example to index
                // 2 with three items; the touch listener restores 600 ms on the next touch.
                viewPager.setScrollDuration(0);
                viewPager.setCurrentItem(h5Medias.size() - 1);
            }
        }
    }

    private void setUpViews() {
        // Must come first: viewPager stays null until injection.
        ButterKnife.inject(this);

        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(2);
        //设置滑动间距
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        //尺寸确定后才创建适配器
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left,
                                       int top, int right, int bottom,
                                       int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                AppLogger.e("H5StyleEditActivity", "onLayoutChange left" + left + " " + right + " " + top + " " + bottom);
                AppLogger.e("H5StyleEditActivity", "onLayoutChange oldleft" + oldLeft + " " + oldRight + " " + oldTop + " " + oldBottom);
                int oldWidth = oldRight - oldLeft;
                int oldHeight = oldBottom - oldTop;
                int newWidth = right - left;
                int newHeight = bottom - top;
                // Old bounds are zero on the first layout, so any real size passes; getPageWidth
                // divides by the measured width, which is why the adapter waits for it. The null
                // check stops later resizes from replacing the adapter.
                if ((newWidth != oldWidth) || (newHeight != oldHeight)) {
                    if (mAdapter == null) {
                        mAdapter = new H5PageAdapter();
                        viewPager.setAdapter(mAdapter);
                    }
                }
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.setScrollDuration(600);
                // Returning false leaves the touch to the pager; only the scroll duration is
                // reset.
                return false;
            }
        });
    }


    @OnClick(R.id.btnReorder)
    public void onClickReorder(View view) {
        Intent intent = new Intent(this, PicReorderActivity.class);
        // The list travels as a serializable extra and the reordered copy comes back under the
        // same key.
        intent.putExtra("H5Media", (ArrayList<H5Media>) h5Medias);
        startActivityForResult(intent, REQ_CODE_REORDER);
    }

    @OnClick(R.id.btnPreview)
    public void onClickPreview(View v) {
        // Pictures added from the gallery are still local files: they are uploaded first.
        MainApplication.LIMITED_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Each media still marked _unUpload is uploaded from its local uri's path; a null
                // result leaves it marked and keeps its old uri. The preview starts on the UI
                // thread only after every item has been tried.
                S3Upload upload = new S3Upload(H5MvEditActivity.this, null);
                for (H5Media h5Media : h5Medias) {
                    String url = h5Media._unUpload ? upload.uploadImageFileSync(new File(Uri.parse(h5Media._localUri).getPath()), null) : null;
                    if (url != null) {
                        h5Media.uri = url;
                        h5Media._unUpload = false;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doPreview();
                    }
                });
            }
        });
    }


    @OnClick(R.id.btnAdd)
    public void onClickAdd(View view) {
        // Example: maxPics 9 with 6 pictures asks the picker for 1 to 3 more; with 9 nothing
        // happens. needUpload false keeps picked files local until preview.
        if (h5Medias.size() < h5Style.pages.get(0).maxPics) {
            Intent intent = new Intent(this, H5SelectPicsActivity.class);
            intent.putExtra("max", h5Style.pages.get(0).maxPics - h5Medias.size());
            intent.putExtra("min", 1);
            intent.putExtra("needUpload", false);
            startActivityForResult(intent, REQ_ADD_PICS);
        }
    }

    /*
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        // Confirming removes the current pager item; POSITION_NONE in the adapter then rebuilds
        // every page with new counters.
        final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext.getString(R.string.delete), mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                h5Medias.remove(viewPager.getCurrentItem());
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private H5Media getCurrentPage() {
        int index = viewPager.getCurrentItem();
        return h5Medias.get(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A finished preview closes the editor too; results other than RESULT_OK are ignored
            // for every request.
            if (requestCode == REQ_CODE_PREVIEW) {
                finish();
            } else if (requestCode == REQ_ADD_PICS) {
                List<String> paths = data.getStringArrayListExtra("photo_file_list");
                // Only category-1 styles take the picked paths; each becomes a 320 by 504 picture
                // marked for upload and shown from its local uri.
                if (h5Style.category == 1) {
                    for (int i = 0; i < paths.size(); i++) {
                        H5Media h5Media = new H5Media();
                        h5Media.type = 1;
                        h5Media.w = 320;
                        h5Media.h = 504;
                        h5Media._localUri = paths.get(i);
                        h5Media._unUpload = true;
                        h5Medias.add(h5Media);
                    }
                }

            } else if (requestCode == REQ_CODE_REORDER) {
                // The field and the page's medias are both replaced so they remain one object, and
                // a new adapter rebuilds all pages from the returned order.
                h5Medias = (List<H5Media>) data.getSerializableExtra("H5Media");
                h5Style.pages.get(0).medias = h5Medias;
                mAdapter = new H5PageAdapter();
                viewPager.setAdapter(mAdapter);
            } else if (requestCode == REQ_CODE_EDIT_IMAGES) {
                H5Media h5Media = getCurrentPage();
                List<H5Media> editedPics = (List<H5Media>) data.getSerializableExtra("H5Media");
                // Only the first returned media is used, and nothing happens when its uri matches.
                // Otherwise the fields are copied into the existing object, so the list keeps its
                // identity, and the visible page reloads.
                if (!editedPics.get(0).uri.equals(h5Media.uri)) {
                    h5Media.uri = editedPics.get(0).uri;
                    h5Media._localUri = editedPics.get(0)._localUri;
                    h5Media._mFilterIndex = editedPics.get(0)._mFilterIndex;
                    changeCurrentPic(h5Media);
                }
            }
        }
    }

    private void changeCurrentPic(H5Media h5Media) {
        //页面视图以位置作为tag
        View currentView = viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (currentView == null) {
            return;
        }
        ImageView imageView = (ImageView) currentView.findViewById(R.id.imageView);
        Glide.with(mContext).load(h5Media.uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if ("action_publish_essay".equals(intent.getAction())) {
            finish();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class H5PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows the list directly, so any change to the list needs
            // notifyDataSetChanged before the pager uses it.
            return h5Medias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is dropped and built again, since an added or removed picture shifts the
            // pictures and changes every page's counter.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout styleView = (FrameLayout) getLayoutInflater().inflate(R.layout.h5_style_mv_page_layout, container, false);

            TextView tvNum = (TextView) styleView.findViewById(R.id.tvNum);
            // Example: the first of three pictures shows 1/3.
            tvNum.setText(position + 1 + "/" + getCount());
            ImageView imageView = (ImageView) styleView.findViewById(R.id.imageView);
            // changeCurrentPic reads this position tag.
            styleView.setTag(position);
            container.addView(styleView);
            // A picture not uploaded yet shows its local file.
            H5Media h5Media = h5Medias.get(position);
            // uri wins once set, so an uploaded picture loads from its remote address.
            Glide.with(mContext).load(h5Media.uri != null ? h5Media.uri : h5Media._localUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            return styleView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            //页面宽度按高度的固定比例计算
            float ratio = 0.63492066F;
            int height = viewPager.getMeasuredHeight();
            int width = viewPager.getMeasuredWidth();
            // Example: a pager 1000 pixels tall and 1080 wide gives 1000 × 0.63492066 / 1080 ≈
            // 0.588 of the pager's width per page, so neighbouring pages show beside the current
            // one.
            return height * ratio / width;
        }
    }

    /**
     * Builds category-1 pictures from the given paths as the REQ_ADD_PICS result does, but on a
     * background thread, with a waiting dialog before and the preview after.
     */
    public class GetMd5Task extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(R.string.waiting, false);
        }

        @Override
        protected Void doInBackground(List<String>... params) {
            List<String> paths = params[0];
            if (h5Style.category == 1) {
                for (int i = 0; i < paths.size(); i++) {
                    H5Media h5Media = new H5Media();
                    h5Media.type = 1;
                    h5Media.w = 320;
                    h5Media.h = 504;
                    h5Media._localUri = paths.get(i);
                    h5Media._unUpload = true;
                    h5Medias.add(h5Media);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            doPreview();

        }
    }


    @Override
    public WebView getWebView() {
        // Pictures are shown in ImageViews, so no web view is supplied.
        return null;
    }

    @Override
    protected void startPreview() {
        // Shows a waiting dialog that finishPreview later dismisses.
        showLoading(R.string.waiting);
    }

    @Override
    protected void cancelPreview() {
    }

    @Override
    protected void finishPreview(boolean success) {
        // Skipped when the activity is gone; success opens the preview for REQ_CODE_PREVIEW, whose
        // OK result finishes this editor, and failure offers a retry.
        if (mIsActivityExist) {
            dismissLoading();
            if (success) {
                H5PreviewActivity.launchActivityFromEdit(this, h5Style, essay, draftDbId, REQ_CODE_PREVIEW);
            } else {
                showRetryPreviewDialog();
            }
        }
    }
}
