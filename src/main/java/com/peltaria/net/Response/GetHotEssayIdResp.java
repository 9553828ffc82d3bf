/*
 * Response holding a single long hotEssayIndexId, returned unchanged.
 */
package com.peltaria.net.Response;

public class GetHotEssayIdResp extends BaseResp {

    private long hotEssayIndexId;

    public long getHotEssayIndexId() {
        return hotEssayIndexId;
    }
}
