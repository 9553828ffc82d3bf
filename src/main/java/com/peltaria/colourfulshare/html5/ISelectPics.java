/*
 * Declares two callbacks, one taking a boolean flag and one an album string.
 */
package com.peltaria.colourfulshare.html5;

public interface ISelectPics {
    public void imageBtnTitleRight(boolean isEnable);
    public void onSelectAlbum(String album);
}
