package com.peltaria.colourfulshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.peltaria.colourfulshare.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the QR code of the "url" extra under the "title" extra, and saves it as a PNG named after
 * the title when the save button is pressed: in the public Pictures folder (Peltaria), or in the
 * app's own pictures folder when that cannot be written.
 */
public class QRCodeActivity extends BaseActivity {

	private static final String TAG = "QRCodeActivity";
	private static final String DIR_NAME = "Peltaria";

	private String url;
	private String title;
	private Bitmap qrBitmap;
	private ImageView ivQRCode;
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_activity);
		setTitle("QR code");
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");

		ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
		TextView tvQRTitle = (TextView) findViewById(R.id.tvQRTitle);
		btnSave = (Button) findViewById(R.id.btnSave);
		tvQRTitle.setText(title != null ? title : "");
		btnSave.setOnClickListener(this);

		if (!TextUtils.isEmpty(url)) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int size = Math.max(256, Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3);
			try {
				qrBitmap = encodeQRCode(url, size);
			} catch (WriterException e) {
				AppLogger.e(TAG, "encode failed: " + e);
			}
		}
		if (qrBitmap != null) {
			ivQRCode.setImageBitmap(qrBitmap);
		} else {
			btnSave.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSave) {
			File file = saveQRCode();
			if (file != null) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(file));
				sendBroadcast(mediaScanIntent);
				Toast.makeText(mContext, getString(R.string.save_success, file.getPath()),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * A black on white QR code of size x size pixels with a one-module quiet zone.
	 */
	static Bitmap encodeQRCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
				hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * @return the written file, or null when no folder could take it
	 */
	private File saveQRCode() {
		if (qrBitmap == null) {
			return null;
		}
		String fileName = fileNameOf(title);
		File[] dirs = {
				new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), DIR_NAME),
				getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				new File(getFilesDir(), Environment.DIRECTORY_PICTURES)};
		for (File dir : dirs) {
			if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
				continue;
			}
			File file = new File(dir, fileName);
			if (writePng(file)) {
				return file;
			}
		}
		return null;
	}

	private boolean writePng(File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			AppLogger.e(TAG, "save failed: " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The title with characters no file system takes replaced by '_', e.g. "a/b: c" gives
	 * "a_b_ c.png"; an empty title gives "qrcode.png".
	 */
	static String fileNameOf(String title) {
		String name = title == null ? "" : title.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
		if (name.length() > 64) {
			name = name.substring(0, 64);
		}
		if (name.length() == 0 || name.startsWith(".")) {
			name = "qrcode" + name;
		}
		return name + ".png";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ivQRCode.setImageBitmap(null);
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}
}
