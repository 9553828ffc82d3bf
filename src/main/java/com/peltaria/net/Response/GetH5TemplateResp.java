/*
 * Serializable response holding H5 page templates and a version. Helper methods derive category
 * lists and filtered page lists from h5Pages, and a static pair stores the response and reads it
 * back through Utils under one fixed key.
 */
package com.peltaria.net.Response;

import android.content.Context;

import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetH5TemplateResp extends BaseResp implements Serializable {

    private static final long serialVersionUID = -8984765593056639634L;
    private int version;

    private List<H5Page> h5Pages;

    public List<H5Page> getH5Pages() {
        return h5Pages;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Collects categories in first-seen order and skips repeats, so pages tagged A, B, A, C give
     * [A, B, C]. h5Pages must be non-null, or the loop throws.
     */
    public List<String> getCategorys() {
        List<String> categorys = new ArrayList<>();
        for (H5Page h5Page : h5Pages) {
            if (!categorys.contains(h5Page.category)) {
                categorys.add(h5Page.category);
            }
        }
        return categorys;
    }

    /**
     * Returns a new list each call, keeping the original order, and an empty list when no page has
     * this groupId.
     */
    public List<H5Page> getH5PagesByGroupId(int groupId) {
        List<H5Page> pages = new ArrayList<>();
        for (H5Page h5Page : h5Pages) {
            if (h5Page.groupId == groupId) {
                pages.add(h5Page);
            }
        }
        return pages;
    }

    /**
     * Filters the same way as getH5PagesByGroupId but compares styleId instead.
     */
    public List<H5Page> getH5PagesByStyleId(int styleId) {
        List<H5Page> pages = new ArrayList<>();
        for (H5Page h5Page : h5Pages) {
            if (h5Page.styleId == styleId) {
                pages.add(h5Page);
            }
        }
        return pages;
    }


    public static void setH5TemplateResp(Context context, GetH5TemplateResp templateResp) {
        // Stores the response under the same key that getH5TemplateResp reads, so the two keys
        // must change together.
        Utils.saveObject(context, templateResp, "GetH5TemplateResp");
    }

    public static GetH5TemplateResp getH5TemplateResp(Context context) {
        // A direct cast: a null result stays null, and any other stored type throws a
        // ClassCastException.
        return (GetH5TemplateResp) Utils.getObject(context, "GetH5TemplateResp");
    }
}
