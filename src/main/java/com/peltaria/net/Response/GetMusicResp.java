/*
 * Response carrying a list of MusicCategory entries, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.MusicCategory;

import java.util.List;

public class GetMusicResp extends BaseResp {

    private List<MusicCategory> musicList;

    public List<MusicCategory> getMusicList(){
        return musicList;
    }
}
