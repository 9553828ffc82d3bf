/*
 * Response holding one H5Style, returned unchanged by getH5Style.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.H5Style;

public class EssayEditResp extends BaseResp {
    private H5Style h5Style;

    public H5Style getH5Style() {
        return h5Style;
    }
}
