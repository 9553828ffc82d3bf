/*
 * Response carrying the list of bound AccountInfo entries, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.AccountInfo;

import java.util.List;

public class GetBindAccountsResp extends BaseResp {

    private List<AccountInfo> bindList;

    public List<AccountInfo> getBindList(){
        return bindList;
    }
}
