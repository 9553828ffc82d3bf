/*
 * Lets the user pick an H5 page template from tabs, one per category, and hands the page back to
 * the caller as the activity result. On create it shows whatever template response is stored
 * locally, then always requests templates with the stored version; a code 0 reply is saved in
 * onResponseInThread, and onResponse then reloads from storage and rebuilds the tabs. Picking a
 * page finishes at once with that page or, when the page needs pictures, first opens a picture
 * picker and finishes with the page it returns. Every result carries an "add" flag set to true.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.fragments.TemplateListFragment;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetH5TemplateReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetH5TemplateResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class TemplateTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    public static final int REQ_CODE_ADD_PAGE = 100;
    /**
     * Request code for the picture picker; onActivityResult acts only on this code.
     */
    public static final int PICK_PHOTOS = 1002;
    public static final int ADD_TAKE_PHOTO = 1000;
    public static final int ADD_PICK_PHOTO = 1001;
    @InjectView(R.id.viewpager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabs)
    protected PagerSlidingTabStrip tabs;
    /**
     * Category names, each one becoming one tab and one TemplateListFragment; null until a stored
     * response exists.
     */
    private List<String> h5Categorys;
    private List<H5Page> h5Pages;
    /**
     * Version of the stored templates, sent with the update request; stays 0 when nothing is
     * stored.
     */
    private int version;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private H5Page selectedH5Page;
    /**
     * One list owned by the activity: initFragments clears and refills it, and the adapter holds
     * this same list rather than a copy.
     */
    private ArrayList<TemplateListFragment> mFragments=new ArrayList<>();

    public int getVersion() {
        return version;
    }

    /**
     * Returns the stored page list, or null before any response has been stored.
     */
    public List<H5Page> getH5Pages() {
        return h5Pages;
    }

    /**
     * A page with minPics above zero goes to the picker first; for example minPics 2 and maxPics 5
     * put min 2 and max 5 in the intent. A page with minPics 0 is returned at once.
     */
    public void setSelectedH5Page(H5Page selectedH5Page) {
        this.selectedH5Page = selectedH5Page;
        if(selectedH5Page.minPics>0){
            Intent intent =new Intent(this,H5SelectPicsActivity.class);
            intent.putExtra("max",selectedH5Page.maxPics);
            intent.putExtra("min",selectedH5Page.minPics);
            // The picker takes an H5Style, so the chosen page is wrapped as its only page;
            // onActivityResult reads index 0 back.
            H5Style h5Style =new H5Style();
            h5Style.pages  =new ArrayList<>();
            h5Style.pages.add(selectedH5Page);
            intent.putExtra("H5Style",h5Style);
            startActivityForResult(intent, PICK_PHOTOS);
        }else {
            Intent data = new Intent();
            data.putExtra("h5Page",selectedH5Page);
            finishAddTemplate(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_tab);
        setTitle(R.string.select_template);
        // Views must be bound before setUpViews touches the pager and the tab strip.
        ButterKnife.inject(this);
        getData();
        // With a stored response the tabs appear at once; on a first launch a loading indicator
        // shows until the update request answers or fails.
        if(h5Categorys!=null){
            setUpViews();
        }else{
            showLoading(R.string.waiting);
        }
        // Runs on every create, even when stored data exists, so a newer template set can replace
        // it.
        updateH5Templates();
    }

    private void getData(){
        GetH5TemplateResp getH5TemplateResp = GetH5TemplateResp.getH5TemplateResp(mContext);
        if(getH5TemplateResp!=null){
            h5Pages = getH5TemplateResp.getH5Pages();
            version=getH5TemplateResp.getVersion();
            h5Categorys=getH5TemplateResp.getCategorys();
        }
    }

    public void setUpViews() {
        initViewPagerAdapter();
        tabs.setAllCaps(false);
        // The pager already has its adapter from initViewPagerAdapter, and the strip builds its
        // tabs from that adapter.
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(this);
    }

    private void initFragments(){
        mFragments.clear();
        // With no categories the list stays empty and the pager gets an adapter with zero pages.
        if(h5Categorys!=null){
            for (int i = 0; i <h5Categorys.size();i++){
                TemplateListFragment templateListFragment =new TemplateListFragment();
                Bundle bundle =new Bundle();
                // Each fragment gets its category only through this argument; getItemId reads the
                // same key back.
                bundle.putString("category",h5Categorys.get(i));
                templateListFragment.setArguments(bundle);
                mFragments.add(templateListFragment);
            }
        }
    }


    /**
     * Each call builds a new adapter over the refilled list instead of updating the old one.
     */
    public void initViewPagerAdapter() {
        initFragments();
        mViewPager.removeAllViews();
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(myFragmentPagerAdapter);
    }

    /**
     * Reloads from the stored response, not from the reply itself. New data appears only once
     * onResponseInThread has saved it. The tabs are set up again, since on a first launch with
     * nothing stored they were never tied to the pager.
     */
    public void notifyDataSetChanged() {
        getData();
        setUpViews();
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

    /**
     * Serves fragments from the shared list and gives the strip a plain, single-line,
     * non-capitalised TextView for each tab.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider{
        ArrayList<TemplateListFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<TemplateListFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by index from h5Categorys, which matches list because initFragments
            // builds both in the same order.
            return h5Categorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the category's string hash, not the position, so a category such
            // as "Travel" keeps the same id even if a reload moves it to another index.
            TemplateListFragment fragment =list.get(position);
            String category =fragment.getArguments().getString("category");
            return category.hashCode();
        }

        @Override
        public View getCustomTab(int position) {
            TextView textView =new TextView(mContext);
            textView.setText(getPageTitle(position));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setAllCaps(false);
            return textView;
        }
    }

    private void updateH5Templates(){
        // The request carries the stored version, which is 0 when nothing is stored.
        GetH5TemplateReq getH5TemplateReq = new GetH5TemplateReq(mContext, version);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, getH5TemplateReq), GetH5TemplateResp.class, new INetCallBack<GetH5TemplateResp>() {

            @Override
            public void onResponse(GetH5TemplateResp baseResp) {
                dismissLoading();
                // Only code 0 leads to a reload; any other code just hides the loading indicator
                // and keeps the current tabs.
                if(baseResp.getCode()==0){
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception exception) {
                // On failure the stored tabs stay; on a first launch the pager is left with no
                // adapter.
                dismissLoading();
            }

            @Override
            public void onResponseInThread(GetH5TemplateResp baseResp) {
                // A code 0 reply overwrites the stored response that getData reads back.
                if(baseResp.getCode()==0){
                    GetH5TemplateResp.setH5TemplateResp(mContext,baseResp);
                }
            }

        },TemplateTabActivity.class.getName());
    }

    /**
     * Both ways of choosing a page end here, with RESULT_OK and the screen closed.
     */
    private void finishAddTemplate(Intent intent){
        intent.putExtra("add",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves this screen open so another template can be chosen.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTOS:
                    H5Style h5Style = (H5Style) data.getSerializableExtra("H5Style");
                    Intent result =new Intent();
                    // The returned style holds the page at index 0, the single slot filled in
                    // setSelectedH5Page.
                    result.putExtra("h5Page",h5Style.pages.get(0));
                    finishAddTemplate(result);
                    break;
            }
        }
    }

}
