/*
 * Lets the user pick photos for an H5 template and either returns their paths or fills the
 * template with them and uploads them. onCreate reads the limits and the style from the intent,
 * then hosts a photo-select fragment that can be swapped for an album list and back. When picking
 * finishes, onSelectDone either returns the path list or calls doUploadTask. doUploadTask shapes
 * the template's pages to the chosen photos, marks every filled slot for upload and calls the base
 * class's uploadPics. The base class then calls startUploadPics and finishUploadPics, and the
 * latter returns the filled style to the caller.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.UploadPicsBaseActivity;
import com.peltaria.colourfulshare.ui.fragments.PicAlbumFragment;
import com.peltaria.colourfulshare.ui.fragments.PicSelectFragment;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class H5SelectPicsActivity extends UploadPicsBaseActivity implements ISelectPics {

    private int min;
    private int max;
    private PicAlbumFragment picAlbumFragment;
    private PicSelectFragment picSelectFragment;
    private boolean needUpload;

    public boolean isNeedUpload() {
        return needUpload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_select_pics);
        ButterKnife.inject(this);

        // With the default of true, h5Style is read from the intent, and doUploadTask relies on it
        // being non-null; with false, only the plain path list is ever returned.
        needUpload = getIntent().getBooleanExtra("needUpload", true);
        if (needUpload) {
            h5Style = (H5Style) getIntent().getSerializableExtra("H5Style");
        }

        imageBtnTitleRight.setVisibility(View.VISIBLE);
        imageBtnTitleRight.setImageResource(R.drawable.gallery_folder);

        mContext = getApplicationContext();
        // Both limits default to 1 when the caller leaves them out, so one photo is allowed unless
        // the intent says otherwise.
        max = getIntent().getIntExtra("max", 1);
        min = getIntent().getIntExtra("min", 1);

        // After a restore the fragment manager has already re-added the select fragment, so it is
        // looked up by its tag instead of adding a second copy on top of it.
        if (savedInstanceState != null) {
            picSelectFragment = (PicSelectFragment) getSupportFragmentManager().findFragmentByTag("PicSelectFragment");
        } else {
            picSelectFragment = new PicSelectFragment();
            Bundle args = new Bundle();
            args.putInt("max", max);
            args.putInt("min", min);
            picSelectFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, picSelectFragment, "PicSelectFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The folder button is hidden while the album list covers the select fragment and shown
        // again otherwise, matching the state after a restore or a return.
        if (contentFragment instanceof PicAlbumFragment) {
            imageBtnTitleRight(false);
        } else {
            imageBtnTitleRight(true);
        }
    }

    @Override
    protected void onClickImgBtnLeft() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // While the album list is showing, back pops it to return to the photo grid instead of
        // leaving the activity.
        if (contentFragment instanceof PicAlbumFragment) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onClickImgBtnLeft();

    }

    @Override
    protected void onClickImageBtnTitleRight() {
        super.onClickImageBtnTitleRight();

        showAlbum();
    }

    /**
     * The album fragment is created once and reused. replace plus addToBackStack lets popBackStack
     * in onSelectAlbum and onClickImgBtnLeft bring the select fragment back.
     */
    private void showAlbum() {
        if (picAlbumFragment == null) {
            picAlbumFragment = new PicAlbumFragment();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, picAlbumFragment, "PicAlbumFragment");
        fragmentTransaction.addToBackStack("PicAlbumFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onSelectAlbum(String album) {
        if (picSelectFragment != null) {
            // The album name is written into the select fragment's own argument bundle, so the
            // fragment finds it there after the back stack pops it back into view.
            Bundle bundle = picSelectFragment.getArguments();
            bundle.putString("album", album);
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void imageBtnTitleRight(boolean show) {
        if (show) {
            imageBtnTitleRight.setVisibility(View.VISIBLE);
        } else {
            imageBtnTitleRight.setVisibility(View.GONE);
        }
    }

    public void onSelectDone(ArrayList<String> selected) {
        if (needUpload) {
            doUploadTask(selected);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("photo_file_list", selected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Slots are filled in page order, then media order. A type 1 media takes one path and a type 3
     * media takes one path per item. For example, with three paths and a page holding a type 1
     * media followed by a type 3 media with three items, the type 1 media gets path 0 and the
     * first two items get paths 1 and 2. The third item keeps no local file, and any paths beyond
     * the slots go unused.
     */
    public void doUploadTask(List<String> selected) {
        // Category 1 rebuilds the first page with one 320x504 type 1 slot per photo, so every
        // picked photo gets a slot.
        if (h5Style.category == 1) {
            h5Style.pages.get(0).medias.clear();
            for (int i = 0; i < selected.size(); i++) {
                H5Media image = new H5Media();
                image.type = 1;
                image.w = 320;
                image.h = 504;
                h5Style.pages.get(0).medias.add(image);
            }
        } else if (h5Style.category == 2) {
            parseH5StyleOnSelectedPics(selected);
        }

        int uploadIndex = 0;
        for (H5Page page : h5Style.pages) {
            for (H5Media media : page.medias) {
                if (media.type == 1) {
                    if (uploadIndex < selected.size()) {
                        media._localUri = selected.get(uploadIndex);
                        // This flag marks the slot for the base upload pass, which works from
                        // _localUri.
                        media._unUpload = true;
                        uploadIndex++;
                    }
                } else if (media.type == 3) {
                    for (H5MediaItem item : media.mediaItems) {
                        if (uploadIndex < selected.size()) {
                            item._localUri = selected.get(uploadIndex);
                            item._unUpload = true;
                            uploadIndex++;
                        }
                    }
                }
            }
        }
        uploadPics();
    }

    @Override
    protected void startUploadPics() {
        showLoading(R.string.waiting, false);
    }

    @Override
    protected void finishUploadPics() {
        if (mIsActivityExist) {
            dismissLoading();
            AppLogger.e("Template", "finishUploadPics");

            // When the upload did not finish, the user can retry. Otherwise the filled style goes
            // back under "H5Style", which H5StylePreviewActivity reads in onActivityResult for
            // request code PICK_PHOTOS.
            if (needUpload()) {
                showRetryUploadDialog();
            } else {
                Intent data = new Intent();
                data.putExtra("H5Style", h5Style);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void cancelUploadPics() {
        finish();
    }

    /**
     * The old pages are kept only as templates. Each photo adds a fresh copy of the template page
     * whose first picture's shape is closest to the photo's, so one template can appear many times
     * or not at all. Photos are added in selection order.
     */
    private void parseH5StyleOnSelectedPics(List<String> selected) {
        List<H5Page> templatePages = h5Style.pages;

        h5Style.pages = null;

        for (String path : selected) {
            float value = getPicRatio(path);
            H5Page page = getBestPage(templatePages, value);
            if (page != null) {
                // random animation, never the first entry
                Random r = new Random();
                // nextInt(length - 1) gives 0 to length - 2, and adding 1 shifts that to 1 to
                // length - 1. With five entries, for example, the index is 1 to 4.
                int animateIndex = r.nextInt(H5PageAnimateActivity.animateClasses2.length - 1) + 1;
                page.animation = H5PageAnimateActivity.animateClasses2[animateIndex];
                h5Style.addH5Page(page);
            }
        }
    }

    /**
     * inJustDecodeBounds reads only the image size without decoding pixels. For a 90 or 270 degree
     * rotation, width and height are swapped so the ratio matches the upright photo. For example,
     * a 4000x3000 file rotated 90 degrees gives 3000 / 4000 = 0.75.
     */
    private float getPicRatio(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        float w = opts.outWidth;
        float h = opts.outHeight;

        int degree = ImageUtils.readPictureDegree(path);
        AppLogger.i("Pics", degree + " path=" + path);
        if (degree == 90 || degree == 270) {
            w = opts.outHeight;
            h = opts.outWidth;
        }

        return w / h;
    }

    /**
     * The page with the smallest absolute difference in ratio wins, and because the comparison is
     * strict, the earliest page wins a tie. For a 0.75 photo with template ratios of about 0.635
     * (320x504) and 1.0, the differences are 0.115 and 0.25, so the first page is chosen. A copy
     * is returned so the template itself is never changed. A null list yields null.
     */
    private H5Page getBestPage(List<H5Page> pages, float value) {
        if (pages != null) {
            float offset = Float.MAX_VALUE;
            int bestPos = -1;
            for (int k = 0; k < pages.size(); k++) {
                H5Page page = pages.get(k);
                float pageRatio = getH5PageFirstPicRatio(page);
                if (Math.abs(value - pageRatio) < offset) {
                    offset = Math.abs(value - pageRatio);
                    bestPos = k;
                }
            }
            if (bestPos >= 0) {
                return pages.get(bestPos).getCopy();
            }
        }
        return null;
    }

    private float getH5PageFirstPicRatio(H5Page h5Page) {
        for (H5Media m : h5Page.medias) {
            if (m.type == 1) {
                // The cast makes this a float division, so 320 / 504 gives about 0.635 instead of
                // 0.
                return (float) m.w / m.h;
            }
        }
        // A page with no type 1 media counts as ratio 0, so only very narrow photos are matched to
        // it.
        return 0f;
    }
}
