/*
 * Response carrying a list of NetPicItem entries, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.NetPicItem;

import java.util.List;

public class GetPicsResp extends BaseResp {

    private List<NetPicItem> picList;

    public List<NetPicItem> getPicList(){
        return picList;
    }
}
