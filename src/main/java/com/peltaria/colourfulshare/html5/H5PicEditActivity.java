/*
 * Edits one picture from a page. onCreate reads the media passed as "H5Media" and uses its type to
 * choose the title and the extra pick button. It adds the media to h5Pics and hands it to a
 * PicEditView, which does the editing. The pick buttons and doPreview delegate to that view, and
 * onDestroy lets it release itself.
 */
package com.peltaria.colourfulshare.html5;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.editpic.PicEditView;
import com.peltaria.colourfulshare.model.H5Media;

public class H5PicEditActivity extends PicEditBaseActivity  {
	private H5Media h5Media;

	@InjectView(R.id.h5PicEditView)
	protected PicEditView h5PicEditView;
	@InjectView(R.id.recyclerViewParent)
	protected ViewGroup recyclerViewParent;
	@InjectView(R.id.imgEdit)
	protected View imgEdit;
	@InjectView(R.id.btnPickPhoto)
	protected Button btnPickPhoto;
	@InjectView(R.id.btnPickMsPhoto)
    protected Button btnPickMsPhoto;
	@InjectView(R.id.btnPickBgPhoto)
	protected Button btnPickBgPhoto;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_pic_edit);
		// Injection follows setContentView, so the fields refer to views from
		// activity_h5_pic_edit.
		ButterKnife.inject(this);
		imageBtnTitleRight.setVisibility(View.VISIBLE);
		btnPickPhoto.setVisibility(View.VISIBLE);
		imgEdit.setVisibility(View.GONE);

		h5Media = (H5Media)getIntent().getSerializableExtra("H5Media");
		// Type 2 gets the background title and the background pick button. Every other type gets
		// the picture title and the MsPhoto button, and both paths show btnPickPhoto.
		if (h5Media.type == 2) {
			setTitle(R.string.title_background_edit);
			btnPickBgPhoto.setVisibility(View.VISIBLE);
		}
		else {
			setTitle(R.string.title_pics_edit);
            btnPickMsPhoto.setVisibility(View.VISIBLE);
		}
		// The media is added to h5Pics before the view is initialised with it.
		h5Pics.add(h5Media);

		h5PicEditView.init(this, h5Media, recyclerViewParent);
		h5PicEditView.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The base class is torn down first, then the edit view is released.
		h5PicEditView.destroy();
	}
	
	@Override
	protected void doPreview() {
		h5PicEditView.doPreview();
	}

	@OnClick(R.id.btnPickPhoto)
	protected void onClickPickPhoto() {
		h5PicEditView.changePicFromLocalPhoto();
	}

	@OnClick(R.id.btnPickMsPhoto)
    protected void onClickPickMsPhoto() {
        h5PicEditView.changePicFromMsPhoto();
    }

	@OnClick(R.id.btnPickBgPhoto)
	protected void onClickPickBgPhoto() {
		h5PicEditView.changePicFromBgPhoto();
	}
}
