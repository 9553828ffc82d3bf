/*
 * Response holding the updated Essay, returned unchanged by getEssay.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.Essay;

public class EssayUpdateInfoResp extends BaseResp {

    private Essay essay;

    public Essay getEssay() {
        return essay;
    }
}
