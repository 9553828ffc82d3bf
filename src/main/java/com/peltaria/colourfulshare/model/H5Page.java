/*
 * Serializable page of an H5 style holding its media slots, URLs and picture limits, plus
 * transient bitmap, layout and web view references that clearViews releases. changeToPage moves a
 * page onto another template while keeping the user's media, and getCopy makes a copy with copied
 * media.
 */
package com.peltaria.colourfulshare.model;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.peltaria.colourfulshare.html5.H5PageWebView;

import java.util.ArrayList;
import java.util.List;

public class H5Page extends BaseModel {

	private static final long serialVersionUID = 3312052380078778499L;
	public int id;
	public String thumbnail;
	public String animation;
	public String category;
	public String description;
	public String previewUrl;
	public String editUrl;
	public List<H5Media> medias = new ArrayList<H5Media>();

	public int minPics;
	public int maxPics;

	public int groupId;
	public int styleId;

	public transient Bitmap snapShoot;
	public transient FrameLayout styleView;
	public transient H5PageWebView h5PageWebView;

	/**
	 * Takes h5Page's list as its own and writes into it, so h5Page shares the result; each of its
	 * medias needs a non-null idName. Example: old [title, pic1] onto new [title', pic1', pic2']
	 * gives [title, pic1, pic2'], with title and pic1 taking the new alignments; old medias with
	 * no matching idName are dropped.
	 */
	public H5Page changeToPage(H5Page h5Page) {
		this.id = h5Page.id;
		this.previewUrl = h5Page.previewUrl;
		this.editUrl = h5Page.editUrl;

		// Carry existing medias over to the matching slots of the new page
		for (H5Media media : this.medias) {
			for (int i = 0; i < h5Page.medias.size(); i++) {
				if (h5Page.medias.get(i).idName.equals(media.idName)) {
					media.alignment = h5Page.medias.get(i).alignment;
					h5Page.medias.set(i, media);
					break;
				}
			}
		}
		this.medias = h5Page.medias;

		// The snapshot shows the old layout, so it is dropped.
		snapShoot = null;

		return this;
	}

	public void clearViews() {
		this.snapShoot = null;

		this.styleView = null;
		this.h5PageWebView = null;

		for (H5Media media : this.medias) {
			media.clearViews();
		}
	}

	public H5Page getCopy() {
		H5Page copyObj = new H5Page();

		copyObj.id = id;
		copyObj.groupId = groupId;
		copyObj.styleId = styleId;
		copyObj.animation = animation;
		copyObj.previewUrl = previewUrl;
		copyObj.editUrl = editUrl;
		copyObj.minPics = minPics;
		copyObj.maxPics = maxPics;

		for (H5Media item : medias) {
			copyObj.medias.add(item.getCopy());
		}

		return copyObj;
	}
}
