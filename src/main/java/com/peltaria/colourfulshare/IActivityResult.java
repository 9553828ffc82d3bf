package com.peltaria.colourfulshare;

import android.content.Intent;

/**
 * Receives the activity results that BaseActivity does not handle itself (see
 * BaseActivity.setIActivityResult).
 */
public interface IActivityResult {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
