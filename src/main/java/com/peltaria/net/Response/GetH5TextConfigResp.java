/*
 * Serializable response holding the text-animation list, the font list, a colour setting and a
 * version. Static helpers save the response and load it back through Utils under one fixed key.
 */
package com.peltaria.net.Response;

import android.content.Context;

import com.peltaria.colourfulshare.model.AnimateItem;
import com.peltaria.colourfulshare.model.FontItem;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class GetH5TextConfigResp extends BaseResp implements Serializable {

    private static final long serialVersionUID = 4690032860226469898L;
    private int version;

    private List<AnimateItem> animateList;

    /**
     * Kept as a single string rather than a list; this class does not parse it.
     */
    private String colorList;

    private List<FontItem> fontList;

    public int getVersion() {
        return version;
    }

    public List<AnimateItem> getAnimateList() {
        return animateList;
    }

    public String getColorList() {
        return colorList;
    }

    public List<FontItem> getFontList() {
        return fontList;
    }

    public static void saveH5TextConfigResp(Context context, GetH5TextConfigResp textConfigResp) {
        // Uses the same key that getH5TextConfigResp reads, so the two must change together.
        Utils.saveObject(context, textConfigResp, "GetH5TextConfigResp");
    }

    public static GetH5TextConfigResp getH5TextConfigResp(Context context) {
        // A direct cast: a null result stays null, and a different stored type throws a
        // ClassCastException.
        return (GetH5TextConfigResp) Utils.getObject(context, "GetH5TextConfigResp");
    }
}
