/*
 * Serializable response holding H5 styles and a version. Its static pair saves the whole object
 * and reads it back under one fixed key through Utils.
 */
package com.peltaria.net.Response;

import android.content.Context;

import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class GetH5StyleResp extends BaseResp implements Serializable {

    /**
     * The explicit serialVersionUID decides whether Java serialization accepts previously written
     * copies of this class.
     */
    private static final long serialVersionUID = 8353879964154022285L;
    private int version;

    private List<H5Style> h5Styles;

    public List<H5Style> getH5Styles() {
        return h5Styles;
    }

    public int getVersion() {
        return version;
    }

    public static void saveH5StyleResp(Context context, GetH5StyleResp styleResp) {
        // The key must match the one in getH5StyleResp, or a saved copy can no longer be found.
        Utils.saveObject(context, styleResp, "GetH5StyleResp");
    }

    public static GetH5StyleResp getH5StyleResp(Context context) {
        // The result is cast directly: a null result stays null, and an object of another type
        // stored under this key throws a ClassCastException.
        return (GetH5StyleResp) Utils.getObject(context, "GetH5StyleResp");
    }
}
