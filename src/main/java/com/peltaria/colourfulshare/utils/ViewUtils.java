/*
 * Shows a drop-down popup menu under an anchor view. showOverFlowMenu fills a ListView from a list
 * of MenuItem icon and text-resource pairs through ListItemAdapter, and passes item clicks to the
 * caller's listener. ListItemAdapter recycles rows using an ItemHolder kept in each row's tag. The
 * returned PopupWindow puts the anchor's background back and clears its own content tag when
 * dismissed.
 */
package com.peltaria.colourfulshare.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;

import java.util.ArrayList;

public class ViewUtils {

    public static PopupWindow showOverFlowMenu(Activity activity, ArrayList<MenuItem> itemList, AdapterView.OnItemClickListener listener, View anchor) {
        ListItemAdapter adapter = new ListItemAdapter(activity, itemList);
        // The menu is 155 dp wide and is placed 100 dp to the left of the anchor, with both values
        // converted to pixels by Utils.dip2px.
        final int width = Utils.dip2px(activity, 155);

        View view = activity.getLayoutInflater().inflate(R.layout.popup_menu_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        // Captured before the popup is shown, so the dismiss listener can put the same drawable
        // back on the anchor.
        final Drawable anchorBackground = anchor.getBackground();
        final PopupWindow menu = new PopupWindow(view, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setTag(activity);
        menu.setBackgroundDrawable(activity.getResources().getDrawable(R.color.tv_gray_bg));
        menu.update();
        menu.setFocusable(true);
        menu.setOutsideTouchable(true);
        menu.showAsDropDown(anchor, -Utils.dip2px(activity, 100), 0);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                menu.getContentView().setTag(null);
                anchor.setBackgroundDrawable(anchorBackground);

            }
        });
        return menu;
    }

    public static class MenuItem {
        public Drawable mIcon = null;
        /**
         * Holds a string resource id. getView passes it to setText and getItemId returns it, so a
         * null here fails on unboxing.
         */
        public Integer mText = null;
    }


    public static class ListItemAdapter extends BaseAdapter {

        private ArrayList<MenuItem> mList = null;
        private LayoutInflater mInflater;


        public ListItemAdapter(Activity activity, ArrayList<MenuItem> itemList) {
            mInflater = activity.getLayoutInflater();
            mList = itemList;

        }

        @Override
        public int getCount() {
            int count = 0;
            if (mList != null) {
                count = mList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            // A null list or an out-of-range position gives null instead of throwing.
            if (mList != null && position >= 0 && position < mList.size()) {
                item = mList.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the item's text resource id. Unlike getItem, there is no bounds or
            // null check here.
            return mList.get(position).mText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mList == null || mList.size() == 0) {
                return null;
            }

            ItemHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise its cached holder
            // saves repeating the findViewById lookups.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = mInflater.inflate(R.layout.menu_list_item, null);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
                holder.mText = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.mText.setText(mList.get(position).mText);
            if (mList.get(position).mIcon != null) {
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mIcon.setBackgroundDrawable(mList.get(position).mIcon);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                holder.mIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }


    static class ItemHolder {

        public ImageView mIcon;
        public TextView mText;
    }


}
