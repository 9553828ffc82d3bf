/*
 * Response carrying a list of PicCategory entries, returned to callers without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.PicCategory;

import java.util.List;

public class GetPicCategoryResp extends BaseResp {

    private List<PicCategory> picCategoryList;

    public List<PicCategory> getPicCategoryList(){
        return picCategoryList;
    }

}
