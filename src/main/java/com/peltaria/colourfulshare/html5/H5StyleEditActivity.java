/*
 * Runs the editor for a multi-page H5 style: each H5Page in h5Style is shown as a WebView page in
 * a custom ViewPager. Bottom buttons open other activities to edit text, pictures, the background
 * picture, music and page order, and each page view has controls for snapshots, animation and
 * template changes. Every result comes back through onActivityResult, which writes into h5Style
 * and pushes the change into the page's H5PageWebView. The adapter is created only after the
 * pager's first size change. It caches each page's inflated view and H5PageWebView on the H5Page
 * itself, so destroyItem and onDestroy must clear those references.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.colourfulshare.views.MyViewPager;
import com.peltaria.colourfulshare.views.ScreenCaptureDialog;
import com.peltaria.colourfulshare.views.ViewPager;
import com.peltaria.net.Response.GetH5TemplateResp;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * h5模板编辑
 */
public class H5StyleEditActivity extends PreviewBaseActivity implements ViewPager.OnPageChangeListener, WebSnapShotController.ISnapShotCallBack {

    /**
     * Adding from REQ_ADD_PAGE inserts at the front of the list and REQ_ADD_PAGE_NEXT inserts
     * after the current page, via getData's addPosition of 0 or 1. A cancelled REQ_ADD_PAGE also
     * finishes the activity.
     */
    public static final int REQ_ADD_PAGE = 200;
    public static final int REQ_ADD_PAGE_NEXT = 201;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 210;
    public final static int REQ_CODE_ADD_TEXT = 3;
    private static final int REQ_CODE_CHANGE_ANIMATE = 300;


    public static final int REQ_CODE_PICK_MS_PHOTO = 100;
    public static final int REQ_CODE_PICK_PHOTO = 101;

    public static final int REQ_CODE_PRIVACY = 0, REQ_CODE_MUSIC = 1, REQ_CODE_REORDER = 2;
    public static final int REQ_CODE_EDIT_TEXT = 4;
    public static final int REQ_CODE_EDIT_IMAGE = 5;
    /**
     * Both the single-picture editor and the multi-picture editor return under this one code, so
     * onActivityResult handles their results the same way.
     */
    public static final int REQ_CODE_EDIT_IMAGES = 6;
    public static final int REQ_CODE_EDIT_BG_PICS = 7;

    private static final int REQ_CODE_PREVIEW = 301;
    @InjectView(R.id.container)
    protected FrameLayout container;
    @InjectView(R.id.viewpager)
    protected MyViewPager viewPager;
    @InjectView(R.id.snapShotWebview)
    protected WebView snapShotWebview;
    @InjectView(R.id.llLocation)
    protected LinearLayout btnLocation;

    @InjectView(R.id.llBackgroundPic)
    protected LinearLayout btnBackgroundPic;
    @InjectView(R.id.llEditPics)
    protected LinearLayout btnEditPics;
    @InjectView(R.id.llEditText)
    protected LinearLayout btnEditTexts;

    @InjectView(R.id.btnMusic)
    protected ImageButton btnMusic;

    @InjectView(R.id.btnReorder)
    protected ImageButton btnReorder;

    /**
     * Used only to post the delayed music hint.
     */
    private Handler mHandler;


    /**
     * Set when background-picture editing starts and updated in place when REQ_CODE_EDIT_BG_PICS
     * returns. It must still be a media of the current page at that point, because the page's web
     * view is refreshed from it.
     */
    private H5Media bgPicH5Meida;
    private H5PageAdapter mAdapter;
    private WebSnapShotController webSnapShotController;

    /**
     * May be null. instantiateItem shows the change-page button only when this is non-null and the
     * page's group has more than one template.
     */
    private GetH5TemplateResp allH5PageTemplates;
    private H5ChangePage h5ChangePage;

    /**
     * Category 1 styles go to H5MvEditActivity and every other category comes here. The style
     * itself travels through H5Style's static holder, not the intent; only the essay and draft
     * index go in as extras.
     */
    public static void launchActivity(Activity myContext, H5Style h5Style, Essay essay, long draftIndex) {
        Intent intent;
        if (h5Style.category == 1) {
            intent = new Intent(myContext, H5MvEditActivity.class);
        } else {
            intent = new Intent(myContext, H5StyleEditActivity.class);
        }
        H5Style.setCurrentH5Style(h5Style);
        intent.putExtra("essay", essay);
        intent.putExtra("draftEssayIndex", draftIndex);
        myContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onReceiveAction finishes the editor when this action arrives.
        actions = new String[]{"action_publish_essay"};
        AppLogger.e("H5StyleEditActivity", " onCreate");
        super.onCreate(savedInstanceState);
        needSaveDraft = true;
        mHandler = new Handler();
        setContentView(R.layout.activity_h5_style_edit);
        btnRight.setVisibility(View.VISIBLE);

        btnRight.setText(R.string.preview);

        // -1 when the caller gave no draft index.
        draftDbId = getIntent().getLongExtra("draftEssayIndex", -1);
        // The style is read from the static holder set by launchActivity, with savedInstanceState
        // passed along. With no style, the screen starts from an empty page list and takes its
        // first page from the intent's "add" extra, inserted at position 0.
        h5Style = H5Style.getCurrentH5Style(savedInstanceState);
        if (h5Style != null) {
            essay = (Essay) getIntent().getSerializableExtra("essay");
            if (essay != null) {
                editType = essay.editType;
                essayId = essay.essayId;
            }
        } else {
            h5Style = new H5Style();
            h5Style.pages = new ArrayList<H5Page>();
            getData(getIntent(), 0);
        }
        setUpViews();
        // Templates are loaded once here. They feed the change-page button and its group lookup in
        // instantiateItem.
        allH5PageTemplates = GetH5TemplateResp.getH5TemplateResp(mContext);
        // When a template is picked, changeH5Page swaps the current page only if the template
        // belongs to the same group.
        h5ChangePage = new H5ChangePage(this, new H5ChangePage.IH5PageChange() {
            @Override
            public void onH5PageSelected(H5Page page) {
                changeH5Page(page);
            }
        });
        // The hint appears only while the preference flag is set; onClickMusic clears it.
        // showMusicHint centres the popup using btnMusic's measured width, which exists only after
        // a layout pass, hence the delayed post.
        if (PrefManager.instance(mContext).getShowClickMusicHint()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMusicHint();
                }
            }, 500);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.e("H5StyleEditActivity", " onNewIntent");
        // A page delivered by a new intent is inserted right after the current page.
        getData(intent, 1);
    }

    /**
     * Does nothing unless the intent carries "add"=true. addPosition 0 inserts at index 0; any
     * other value inserts after the current item. For example, with item 2 showing, the page goes
     * to index 3 and the pager jumps there. A draft is saved after every insert.
     */
    private void getData(Intent intent, int addPosition) {
        boolean add = intent.getBooleanExtra("add", false);
        if (add) {
            H5Page pageInfo = (H5Page) intent.getSerializableExtra("h5Page");
            if (addPosition == 0) {
                h5Style.pages.add(0, pageInfo);
                scrollToCurrentPos(0);
            } else {
                int index = viewPager.getCurrentItem() + 1;
                h5Style.pages.add(index, pageInfo);
                scrollToCurrentPos(index);
            }
            saveDraft();
        }
    }

    @Override
    protected void onClickBtnRight() {
        // A UID of 0 means no user is logged in. After login, afterLogin always previews, whatever
        // nextAction is.
        if (PrefManager.instance(mContext).getUID() == 0) {
            doLogin(1);
        } else {
            doPreview();
        }
    }

    @Override
    public void afterLogin(int nextAction) {
        doPreview();
    }

    /**
     * Does nothing before the adapter exists, as during onCreate. A scroll duration of 0 makes the
     * jump instant; the touch listener in setUpViews restores 600 once the user drags.
     */
    private void scrollToCurrentPos(int pos) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            viewPager.setScrollDuration(0);
            viewPager.setCurrentItem(pos);
        }
    }


    /**
     * Menu item 0 adds a page at the front (REQ_ADD_PAGE) and item 1 adds one after the current
     * page (REQ_ADD_PAGE_NEXT); any other index does nothing.
     */
    private void showAddPositionDlg() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setItems(R.array.menu_add_page_position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startActivityForResult(new Intent(H5StyleEditActivity.this, TemplateTabActivity.class),
                            REQ_ADD_PAGE);
                } else if (which == 1) {
                    startActivityForResult(new Intent(H5StyleEditActivity.this, TemplateTabActivity.class),
                            REQ_ADD_PAGE_NEXT);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.e("H5StyleEditActivity", " onResume");
    }

    private void setUpViews() {
        // Injection has to come first, because every pager call below uses the injected viewPager.
        ButterKnife.inject(this);

        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppLogger.e("H5StyleEditActivity", "onGlobalLayout");
            }
        });
        // Creating the adapter is deferred until the pager has a real size, because getPageWidth
        // divides by the pager's width.
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AppLogger.e("H5StyleEditActivity", "onLayoutChange left" + left + " " + right + " " + top + " " + bottom);
                AppLogger.e("H5StyleEditActivity", "onLayoutChange oldleft" + oldLeft + " " + oldRight + " " + oldTop + " " + oldBottom);
                int oldWidth = oldRight - oldLeft;
                int oldHeight = oldBottom - oldTop;
                int newWidth = right - left;
                int newHeight = bottom - top;
                // On the first layout the old bounds are all 0, so the size counts as changed. The
                // null check makes sure the adapter is created and reset to item 0 only once.
                if (newWidth != oldWidth || newHeight != oldHeight) {
                    if (mAdapter == null) {
                        mAdapter = new H5PageAdapter();
                        viewPager.setAdapter(mAdapter);
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        });
        if (h5Style.pages != null) {
            // Assumes the style has at least one page, so that page 0 can drive the initial button
            // state.
            updateBottomViews(h5Style.pages.get(0));
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //ViewPager响应滑动，设置短的动画效果。
                    viewPager.setScrollDuration(600);
                    return false;
                }
            });
        }
    }


    /**
     * Each bottom button is shown only if the page has a media of the matching type: 2 for the
     * background picture, 1 or 3 for pictures, 0 for text and 4 for location.
     */
    private void updateBottomViews(H5Page page) {
        if (hasBackgroundPic(page)) {
            btnBackgroundPic.setVisibility(View.VISIBLE);
        } else {
            btnBackgroundPic.setVisibility(View.GONE);
        }
        if (hasPics(page)) {
            btnEditPics.setVisibility(View.VISIBLE);
        } else {
            btnEditPics.setVisibility(View.GONE);
        }
        if (hasText(page)) {
            btnEditTexts.setVisibility(View.VISIBLE);
        } else {
            btnEditTexts.setVisibility(View.GONE);
        }
        H5Media h5Media = getLocationMedia(page);
        if (h5Media != null) {
            btnLocation.setVisibility(View.VISIBLE);
        } else {
            btnLocation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickImageBtnTitleRight() {
        super.onClickImageBtnTitleRight();
        doPreview();
    }

    /**
     * Counts type-0 (text) medias only.
     */
    private int getTextCount(H5Page page) {
        int i = 0;
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 0) {
                i++;
            }
        }
        return i;
    }

    @OnClick(R.id.btnLocation)
    public void onClickLocation() {
        doLocation();
    }

    @OnClick(R.id.btnEditText)
    public void onClickText(View v) {
        // Sends the whole current page. The REQ_CODE_EDIT_TEXT result replaces that page's media
        // list wholesale.
        int index = viewPager.getCurrentItem();
        startActivityForResult(new Intent(this, H5TextsEditActivity.class)
                .putExtra("h5Page", h5Style.pages.get(index)), REQ_CODE_EDIT_TEXT);
    }

    /**
     * Returns the first type-1 media only. Type-3 groups are never returned, so a page whose only
     * pictures are in a group yields null.
     */
    private H5Media getFirstPicMedia(int index) {
        H5Page page = h5Style.pages.get(index);
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 1) {
                return h5Media;
            }
        }
        return null;
    }

    /**
     * A type-1 media counts as one picture and a type-3 media counts as its number of items. For
     * example, medias [text, pic, group of 2] give 3.
     */
    private int getPicCount(int index) {
        int count = 0;
        H5Page page = h5Style.pages.get(index);
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 1) {
                count++;
            } else if (h5Media.type == 3) {
                count += h5Media.mediaItems.size();
            }
        }
        return count;
    }

    @OnClick(R.id.btnEditPics)
    public void onClickPics(View v) {
        int index = viewPager.getCurrentItem();
        int count = getPicCount(index);
        if (count == 1) {
            H5Media h5Media = getFirstPicMedia(index);
            if (h5Media != null) {
                H5Media.setCurrentH5Media(h5Media);
                startActivityForResult(new Intent(this, H5PicEditActivity.class)
                        .putExtra("H5Media", h5Media), REQ_CODE_EDIT_IMAGES);
            }
        } else if (count > 1) {
            startActivityForResult(
                    new Intent(this, H5PicsEditActivity.class)
                            .putExtra("H5Page", h5Style.pages.get(index)), REQ_CODE_EDIT_IMAGES);
        }
    }

    @OnClick(R.id.btnReorder)
    public void onClickReorder(View v) {
        if (h5Style.pages.size() == 1) {
            Toast.makeText(mContext, R.string.reorder_page_error, Toast.LENGTH_SHORT).show();
        } else {
            PageReorderActivity.h5Style = h5Style;
            if (webSnapShotController == null) {
                webSnapShotController = new WebSnapShotController(snapShotWebview, h5Style, this);
            } else {
                webSnapShotController.setH5Style(h5Style);
            }
            webSnapShotController.start();
            showLoading(R.string.waiting, false);
        }
    }

    @Override
    public void onSnapShotFinished() {
        dismissLoading();
        startActivityForResult(new Intent(this, PageReorderActivity.class), REQ_CODE_REORDER);
    }

    @OnClick(R.id.btnDelete)
    public void onClickDelete(View v) {
        showDeleteDialog();
    }

    @OnClick(R.id.btnBackgroundPic)
    public void onClickBackgroundPic() {
        // Remembered in a field so that the REQ_CODE_EDIT_BG_PICS result can update this same
        // media.
        bgPicH5Meida = getBgPicH5Media();
        if (bgPicH5Meida != null) {
            startActivityForResult(new Intent(this, H5PicEditActivity.class)
                    .putExtra("H5Media", bgPicH5Meida), REQ_CODE_EDIT_BG_PICS);
        }
    }

    /**
     * Returns the page's first type-2 media, or null.
     */
    private H5Media getBgPicH5Media() {
        H5Page page = getCurrentPage();
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 2) {
                return h5Media;
            }
        }
        return null;
    }

    /**
     * Shown when the last page has been deleted. Cancelling, or pressing the left button, finishes
     * the editor. The right button opens the template picker with REQ_ADD_PAGE, and if that picker
     * is cancelled, onActivityResult finishes the editor too.
     */
    private void showAddPageDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext.getString(R.string.add_page),
                mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                H5StyleEditActivity.this.finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                H5StyleEditActivity.this.finish();
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                H5StyleEditActivity.this.startActivityForResult(new Intent(H5StyleEditActivity.this, TemplateTabActivity.class),
                        REQ_ADD_PAGE);
            }
        });
        dialog.show();
    }

    private void showDeleteDialog() {
        final CustomBtnDialog customDlg = new CustomBtnDialog(this, mContext.getString(R.string.delete_page),
                mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        customDlg.setListenerLeftBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDlg.cancel();
            }
        });
        customDlg.setListenerRightBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDlg.cancel();
                // Removing the page makes getItemPosition return POSITION_NONE for it, so
                // notifyDataSetChanged destroys its view and renumbers the remaining labels.
                h5Style.pages.remove(viewPager.getCurrentItem());
                mAdapter.notifyDataSetChanged();
                if (h5Style.pages.size() == 0) {
                    showAddPageDialog();
                }
            }
        });
        customDlg.show();
    }

    private H5Page getCurrentPage() {
        int index = viewPager.getCurrentItem();
        return h5Style.pages.get(index);
    }

    @OnClick(R.id.btnAdd)
    public void onClickAdd(View v) {
        // The editor holds at most 64 pages; at 64 the add is refused with a toast.
        if (h5Style.pages.size() < 64) {
            startActivityForResult(new Intent(this, TemplateTabActivity.class), REQ_ADD_PAGE_NEXT);
        } else {
            Toast.makeText(this, R.string.max_images_remind, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnMusic)
    public void onClickMusic(View v) {
        // Clears the first-use flag, so the music hint from onCreate will not show again.
        PrefManager.instance(mContext).setShowClickMusicHint();
        startActivityForResult(new Intent(this, MusicListActivity.class)
                .putExtra("music", h5Style.backgroundMusic), REQ_CODE_MUSIC);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An accepted preview finishes the editor too.
            if (requestCode == REQ_CODE_PREVIEW) {
                finish();
            } else if (requestCode == REQ_CODE_CHANGE_ANIMATE) {
                // Like the other branches, this one reads the current page at result time, not the
                // page that launched the editor.
                getCurrentPage().animation = data.getStringExtra("animate");
            } else if (requestCode == REQ_CODE_MUSIC) {
                h5Style.backgroundMusic = data.getStringExtra("music");
            } else if (requestCode == REQ_CODE_REORDER) {
                // Reordering returns a style object through PageReorderActivity's static field. A
                // fresh adapter is then set so that every page is rebuilt in the new order.
                h5Style = PageReorderActivity.h5Style;
                mAdapter = new H5PageAdapter();
                viewPager.setAdapter(mAdapter);
            } else if (requestCode == REQ_ADD_PAGE) {
                getData(data, 0);
            } else if (requestCode == REQ_ADD_PAGE_NEXT) {
                getData(data, 1);
            } else if (requestCode == REQ_CODE_EDIT_TEXT) {
                // The edited page comes back as a copy. Only its medias are taken over, and each
                // text media is pushed into the live web view.
                H5Page page = getCurrentPage();
                H5PageWebView webView = page.h5PageWebView;
                H5Page newH5Page = (H5Page) data.getSerializableExtra("h5Page");
                page.medias = newH5Page.medias;
                for (int i = 0; i < page.medias.size(); i++) {
                    if (page.medias.get(i).type == 0) {
                        webView.changeText(page.medias.get(i));
                    }
                }
            } else if (requestCode == REQ_CODE_EDIT_BG_PICS) {
                H5Page page = getCurrentPage();
                H5PageWebView webView = page.h5PageWebView;
                List<H5Media> editedPics = (List<H5Media>) data.getSerializableExtra("H5Media");
                // Only the first returned entry is used. The web view is updated in place and a
                // new snapshot of it is requested.
                if (bgPicH5Meida != null && editedPics != null && editedPics.size() > 0) {
                    updateH5Meida(bgPicH5Meida, editedPics.get(0));
                    webView.setImage(bgPicH5Meida.idName, bgPicH5Meida.uri);
                    webView.getSnapShot();
                }
            } else if (requestCode == REQ_CODE_EDIT_IMAGES) {
                H5Page page = getCurrentPage();
                H5PageWebView webView = page.h5PageWebView;
                List<H5Media> editedPics = (List<H5Media>) data.getSerializableExtra("H5Media");
                int index = 0;
                // editedPics must follow the same order getPicCount counts in: one entry per type-1
                // media, then one per item of each type-3 media. For medias [text, pic, group of
                // 3], index 0 is the pic and 1 to 3 are the group items. A shorter list throws
                // IndexOutOfBounds.
                for (H5Media h5Media : page.medias) {
                    if (h5Media.type == 1) {
                        // An entry is applied only if its uri differs from the current one; a
                        // returned entry with the same uri but a new scale or centre is skipped.
                        if (!h5Media.uri.equals(editedPics.get(index).uri)) {
                            updateH5Meida(h5Media, editedPics.get(index));
                            if (webView != null) {
                                webView.setImage(h5Media.idName, h5Media.uri);
                                webView.getSnapShot();
                            }
                        }
                        index++;
                    } else if (h5Media.type == 3) {
                        // The group's own uri is compared with the entry at index, and the item
                        // loop below starts at that same index. So a group takes its uri from the
                        // entry of its first item, and idName also comes from that entry.
                        if (!h5Media.uri.equals(editedPics.get(index).uri)) {
                            h5Media.uri = editedPics.get(index).uri;
                            if (webView != null) {
                                webView.setImage(editedPics.get(index).idName, h5Media.uri);
                            }
                        }
                        for (H5MediaItem h5MediaItem : h5Media.mediaItems) {
                            if (!h5MediaItem.uri.equals(editedPics.get(index).uri)) {
                                h5MediaItem._scale = editedPics.get(index)._scale;
                                h5MediaItem._centerX = editedPics.get(index)._centerX;
                                h5MediaItem._centerY = editedPics.get(index)._centerY;
                                h5MediaItem.uri = editedPics.get(index).uri;
                                h5MediaItem._localUri = editedPics.get(index)._localUri;
                                h5MediaItem._mFilterIndex = editedPics.get(index)._mFilterIndex;
                            }
                            index++;
                        }
                    }
                }
            }
        } else if (REQ_ADD_PAGE == requestCode) {
            finish();
        }
    }

    /**
     * Copies the crop, position, filter and both uris from the edited media onto the live one,
     * keeping the live object's other fields and identity.
     */
    private void updateH5Meida(H5Media h5Media, H5Media newItem) {
        h5Media._scale = newItem._scale;
        h5Media._centerX = newItem._centerX;
        h5Media._centerY = newItem._centerY;
        h5Media.uri = newItem.uri;
        h5Media._localUri = newItem._localUri;
        h5Media._mFilterIndex = newItem._mFilterIndex;
    }


    @Override
    public void onClickBtn(String btnName) {
        // Chooses between the system photo picker and the in-app picture categories according to
        // the tapped button's label.
        if (btnName.equals(getString(R.string.pick_photo))) {
            ImageUtils.getPhoto(this, REQ_CODE_PICK_PHOTO);
        } else if (btnName.equals(getString(R.string.pick_ms_photo))) {
            startActivityForResult(new Intent(this, PicCategoriesActivity.class), REQ_CODE_PICK_MS_PHOTO);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.e("H5EditActivity", "onPageScrolled=" + position);
    }


    @Override
    public void onPageSelected(int selectedPos) {
        AppLogger.e("H5EditActivity", "onPageSelected=" + selectedPos);
        H5Page h5Page = h5Style.pages.get(selectedPos);
        updateBottomViews(h5Page);
        for (int i = 0; i < h5Style.pages.size(); i++) {
            if (i == selectedPos) {
                if (h5Style.pages.get(i).styleView != null)
                    h5Style.pages.get(i).styleView.findViewById(R.id.llStyleAnimate).setVisibility(View.VISIBLE);
            } else {
                if (h5Style.pages.get(i).styleView != null)
                    h5Style.pages.get(i).styleView.findViewById(R.id.llStyleAnimate).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The has* and get* checks below each return on the first media of a matching type code.
     */
    private boolean hasBackgroundPic(H5Page page) {
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 2) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPics(H5Page page) {
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 1 || h5Media.type == 3) {
                return true;
            }
        }
        return false;
    }

    private boolean hasText(H5Page page) {
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 0) {
                return true;
            }
        }
        return false;
    }

    private H5Media getLocationMedia(H5Page page) {
        for (H5Media h5Media : page.medias) {
            if (h5Media.type == 4) {
                return h5Media;
            }
        }
        return null;
    }


    @Override
    protected void onReceiveAction(String action, Intent intent) {
        // Compares the intent's own action, not the action parameter.
        if ("action_publish_essay".equals(intent.getAction())) {
            AppLogger.e("CreateEssayActivity", "onReceiveAction ACTION_PUBLISH_ESSAY");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the snapshot view and the WebView of each page that still has one. It also
        // clears styleView and h5PageWebView on every page, since the H5Style may still be
        // referenced through static holders after this activity is gone.
        super.onDestroy();
        AppLogger.e("H5StyleEditActivity", " onDestroy viewPager.getChildCount()=" + viewPager.getChildCount());
        container.removeAllViews();
        snapShotWebview.destroy();
        for (int i = 0; i < h5Style.pages.size(); i++) {
            FrameLayout view = h5Style.pages.get(i).styleView;
            if (view != null) {
                WebView webView = (WebView) view.findViewById(R.id.webview);
                if (webView != null) {
                    view.removeView(webView);
                    webView.destroy();
                    AppLogger.e("H5StyleEditActivity", "WebView destroy");
                }
                h5Style.pages.get(i).styleView = null;
            }
            h5Style.pages.get(i).h5PageWebView = null;
        }
    }

    private void doLocation() {
    }

    @Override
    protected void startPreview() {
        showLoading(R.string.waiting);
    }

    @Override
    protected void cancelPreview() {

    }

    @Override
    protected void finishPreview(boolean success) {
        // Skipped once the activity is gone, so no dialog or launch is attempted from a dead
        // activity. A successful preview is started with REQ_CODE_PREVIEW, and an OK result from
        // it finishes this editor.
        if (mIsActivityExist) {
            dismissLoading();
            if (success) {
                H5PreviewActivity.launchActivityFromEdit(this, h5Style, essay, draftDbId, REQ_CODE_PREVIEW);
            } else {
                showRetryPreviewDialog();
            }
        }
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    /**
     * A template from another group is ignored. Otherwise the current page takes on the template
     * and its web view is reloaded.
     */
    private void changeH5Page(H5Page h5Page) {
        H5Page currentPage = getCurrentPage();
        if (currentPage.groupId == h5Page.groupId) {
            currentPage.changeToPage(h5Page);
            currentPage.h5PageWebView.reLoad();
        }
    }

    /**
     * 第一次使用添加背景音乐的时候显示提示popwindow
     */
    private void showMusicHint() {
        // measure(0, 0) uses UNSPECIFIED specs, so the popup takes its content's natural size. The
        // x offset centres it under btnMusic: a 200-pixel popup over a 60-pixel button gives -100
        // + 30 = -70.
        View contentView = getLayoutInflater().inflate(R.layout.music_hint, null);
        contentView.measure(0, 0);
        PopupWindow popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        int offsetX = -contentView.getMeasuredWidth() / 2 + btnMusic.getMeasuredWidth() / 2;
        popupWindow.showAsDropDown(btnMusic, offsetX, 0);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a "Peltaria" folder on external storage and
     * returns the file path. Any exception, including failure to create the folder or open the
     * file, gives null.
     */
    private String saveSnapshot(Bitmap bitmap, String fileName) {
        File dir;
        String filePath = null;
        try {
            dir = new File(Environment.getExternalStorageDirectory(), "Peltaria");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            filePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private void showWebSnapDailog(String filePath, Bitmap bitmap) {
        new ScreenCaptureDialog(this, filePath, bitmap).show();
    }

    /**
     * Captures a page's web view to an image and saves it. The view is drawn in onPreExecute on
     * the UI thread, and only the JPEG encoding and file writing happen in doInBackground.
     */
    class SaveSnapTask extends AsyncTask<Void, Void, String> {

        private Bitmap bitmap;
        private View v;

        public SaveSnapTask(View v) {
            this.v = v;
        }

        private void doPageSnapShot(View v) {
            MainApplication mainApplication = (MainApplication) getApplication();
            mainApplication.playSnapShotSound();
            // RGB_565 has no alpha channel. A view with zero width or height makes createBitmap
            // throw.
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(R.string.waiting);
            doPageSnapShot(v);
        }

        @Override
        protected String doInBackground(Void... params) {
            String path = null;
            try {
                // Names have one-second precision, so two captures within the same second write to
                // the same file.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = dateFormat.format(new Date());
                path = saveSnapshot(bitmap, date + ".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            dismissLoading();
            if (path != null) {
                showWebSnapDailog(path, bitmap);
                // The scanner broadcast asks the media scanner to index the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(path)));
                sendBroadcast(mediaScanIntent);
            } else {
                Toast.makeText(mContext, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the H5Page itself as the pager's key object. Each page's inflated view and
     * H5PageWebView are cached on that page, and destroyItem clears them.
     */
    public class H5PageAdapter extends PagerAdapter {

        public View getItem(ViewPager viewPager, int pos) {
            return h5Style.pages.get(pos).styleView;
        }

        @Override
        public int getCount() {
            return h5Style.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            H5Page h5Page = (H5Page) object;
            return view == h5Page.styleView;
        }

        /**
         * Pages still in the list report their current index and removed pages report
         * POSITION_NONE. So after a delete the pager drops only the removed page's view.
         */
        @Override
        public int getItemPosition(Object object) {
            H5Page page = (H5Page) object;
            return h5Style.pages.contains(page) ? h5Style.pages.indexOf(page) : POSITION_NONE;
        }

        /**
         * Inserting or deleting a page changes the total, so every cached "i/n" label is
         * rewritten. After that, the selection state is reapplied only when the pager has
         * children.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0; i < h5Style.pages.size(); i++) {
                View styleView = h5Style.pages.get(i).styleView;
                if (styleView != null) {
                    TextView tvNum = (TextView) styleView.findViewById(R.id.tvNum);
                    tvNum.setText((i + 1) + "/" + getCount());
                }
            }
            if (viewPager.getChildCount() > 0) {
                onPageSelected(viewPager.getCurrentItem());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppLogger.e("H5PageAdapter", "instantiateItem pos=" + position);

            FrameLayout styleView = h5Style.pages.get(position).styleView;
            final H5Page h5Page = h5Style.pages.get(position);
            if (styleView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                styleView = (FrameLayout) inflater.inflate(R.layout.h5_style_page_layout,
                        container, false);

                TextView tvNum = (TextView) styleView.findViewById(R.id.tvNum);
                tvNum.setText((position + 1) + "/" + getCount());

                WebView webView = (WebView) styleView.findViewById(R.id.webview);
                TextView tvReload = (TextView) styleView.findViewById(R.id.tvReload);
                ProgressBar progressBar = (ProgressBar) styleView.findViewById(R.id.progressBar);
                H5PageWebView h5PageWebView = new H5PageWebView(H5StyleEditActivity.this, webView, h5Page);
                h5PageWebView.setProgressBar(progressBar);
                h5PageWebView.setTvReload(tvReload);
                h5Page.styleView = styleView;
                h5Page.h5PageWebView = h5PageWebView;
            } else {
                TextView tvNum = (TextView) styleView.findViewById(R.id.tvNum);
                tvNum.setText((position + 1) + "/" + getCount());
            }
            // Only the visible page starts with its animation controls shown; onPageSelected keeps
            // this in step later.
            if (viewPager.getCurrentItem() == position) {
                styleView.findViewById(R.id.llStyleAnimate).setVisibility(View.VISIBLE);
            }
            ImageView snapView = (ImageView) styleView.findViewById(R.id.snap);
            snapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the web view through h5Page.styleView when the click happens, not
                    // when the item is created.
                    new SaveSnapTask(h5Page.styleView.findViewById(R.id.webview)).execute();
                }
            });
            ImageView changeAnimate = (ImageView) styleView.findViewById(R.id.changeAnimate);
            changeAnimate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the animation editor for the current page, whose result is applied in
                    // onActivityResult.
                    H5PageAnimateActivity.launchActivity(H5StyleEditActivity.this, getCurrentPage(), REQ_CODE_CHANGE_ANIMATE);
                }
            });
            //模板切换
            ImageView changePage = (ImageView) styleView.findViewById(R.id.changePage);
            changePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupId=getCurrentPage().groupId;
                    h5ChangePage.show(groupId, allH5PageTemplates.getH5PagesByGroupId(groupId));
                }
            });
            if (allH5PageTemplates != null) {
                List<H5Page> groups = allH5PageTemplates.getH5PagesByGroupId(h5Page.groupId);
                if (groups != null && groups.size() > 1) {
                    changePage.setVisibility(View.VISIBLE);
                }
            }
            // The position tag is only read by the transformer's log line.
            styleView.setTag(position);
            container.addView(styleView);
            return h5Page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            H5Page h5Page = (H5Page) object;
            if (h5Page.styleView != null) {
                container.removeView(h5Page.styleView);
                AppLogger.e("H5PageAdapter", "ViewPager destroyItem position=" + position);
                WebView webView = (WebView) h5Page.styleView.findViewById(R.id.webview);
                h5Page.styleView.removeAllViews();
                webView.destroy();
                h5Page.styleView = null;
                h5Page.h5PageWebView = null;
            }
        }

        @Override
        public float getPageWidth(int position) {
            float ratio = 0.63492066F;
            int height = viewPager.getHeight();
            int width = viewPager.getWidth();
            AppLogger.e("H5PageAdapter", "ViewPager width =" + width + " height=" + height);
            return ratio * height / width;
        }
    }

    /**
     * Shrinks pages as they move away from the centre, down to MIN_SCALE, and shifts them sideways
     * to close the gap that the scaling leaves.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            AppLogger.e("ZoomOutPageTransformer", "transformPage view=" + view.getTag() + " position=" + position);
            // Pages fully off to the left are set once to minimum scale; the guard avoids setting
            // them again on every frame.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                if (view.getScaleY() != MIN_SCALE || view.getTranslationX() < 0) {
                    view.setScaleX(MIN_SCALE);
                    view.setScaleY(MIN_SCALE);
                    float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;
                    view.setTranslationX(horzMargin);
                }
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin);
                } else {
                    view.setTranslationX(-horzMargin);
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else if (view.getScaleY() != MIN_SCALE || view.getTranslationX() > 0) {
                float horzMargin;
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
                horzMargin = pageWidth * (1 - MIN_SCALE) / 2;
                view.setTranslationX(-horzMargin);
            }
        }
    }

}
