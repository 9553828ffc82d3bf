/*
 * Uploads every pending picture of h5Style for its subclasses and reports progress and completion.
 * uploadPics counts the pictures whose _unUpload flag is set, queues one UploadRunnable per
 * picture on a shared executor and shows "done/total" progress. Each runnable compresses its
 * picture to JPEG, uploads it synchronously and, on success, stores the returned URL and clears
 * the flag. Subclasses supply h5Style and three hooks: startUploadPics before queuing,
 * finishUploadPics once every task has ended, and cancelUploadPics from the retry dialog. Failed
 * pictures keep their flag, so needUpload and a later uploadPics pick them up again.
 */
package com.peltaria.colourfulshare.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.html5.H5PagePicUtils;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.upload.IUploadCallBack;
import com.peltaria.colourfulshare.upload.S3Upload;
import com.peltaria.colourfulshare.upload.UploadImageTask;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class UploadPicsBaseActivity extends BaseActivity implements IUploadCallBack {


	private Handler mHandler = new Handler();
	/**
	 * A shared executor from MainApplication, so these uploads may wait behind other tasks queued
	 * on it.
	 */
	protected ThreadPoolExecutor threadPoolExecutor= MainApplication.LIMITED_TASK_EXECUTOR;
	/**
	 * Worker threads increment completeTask under the activity's monitor, while totalTask is
	 * written only in uploadPics before any task is queued.
	 */
	private int completeTask;
	private int totalTask;
	protected H5Style h5Style;
	protected boolean isUploading;
	private UploadImageTask uploadImageTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uploadImageTask must exist before uploadPics runs; it is built here with this activity
		// passed as both arguments.
		uploadImageTask = new S3Upload(this, this);
	}

	/**
	 * Offers three ways out. The left button and a back or outside cancel both call
	 * cancelUploadPics, while the right button restarts the whole upload, which picks up only
	 * pictures still pending.
	 */
	protected void showRetryUploadDialog() {
		final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext
				.getString(R.string.preview_failed_retry), mContext.getString(R.string.cancel), mContext
				.getString(R.string.retry));


		dialog.setListenerLeftBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss, not cancel, so the cancel listener does not run cancelUploadPics again.
				dialog.dismiss();
				cancelUploadPics();
			}
		});

		dialog.setListenerRightBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				uploadPics();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelUploadPics();
			}
		});

		dialog.show();
	}

	protected abstract void cancelUploadPics();
	/**
	 * Decodes the picture, hashes it through ImageUtils with 80 passed along, and recycles the
	 * bitmap before returning, so no bitmap outlives the call.
	 */
	protected String getMd5(H5Media h5Media, String localUri) {
		Bitmap bitmap = H5PagePicUtils.getBitmap(h5Media, localUri);
		String md5 = ImageUtils.getBitmapMd5(bitmap, 80);

		AppLogger.v("bitmap", "result bitmap==" + bitmap.getWidth() + "  h =" + bitmap.getHeight());

		bitmap.recycle();
		return md5;
	}

	/**
	 * Returns true at the first pending picture. For a single picture the flag sits on the media,
	 * for a multi picture on each item, and other media types never count.
	 */
	protected boolean needUpload() {
		boolean res = false;
		for (H5Page h5Page : h5Style.pages) {
			for (H5Media h5Media : h5Page.medias) {
				if (h5Media.type == H5Media.TYPE_PIC) {
					if (h5Media._unUpload) {
						return true;
					}
				} else if (h5Media.type == H5Media.TYPE_MULTI_PIC) {
					for (H5MediaItem mediaItem : h5Media.mediaItems) {
						if (mediaItem._unUpload) {
							return true;
						}
					}
				}
			}
		}
		return res;
	}

	protected void uploadPics() {

		// The counters are reset for each run, and this must happen before queuing because the
		// runnables compare against totalTask.
		completeTask = totalTask = 0;
		isUploading = true;

		startUploadPics();


		// Type 1 media upload as a whole, while type 3 media upload each pending item separately.
		// Each pending picture gets its own executor task, started once all of them are counted.
		List<UploadRunnable> uploads = new ArrayList<>();
		for (H5Page h5Page : h5Style.pages) {
			for (H5Media h5Media : h5Page.medias) {
				if (h5Media.type == H5Media.TYPE_PIC) {
					if (h5Media._unUpload) {
						totalTask++;
						uploads.add(new UploadRunnable(h5Media, null, h5Media._localUri));
					}

				} else if (h5Media.type == H5Media.TYPE_MULTI_PIC) {
					for (int i = 0; i < h5Media.mediaItems.size(); i++) {
						H5MediaItem h5MediaItem = h5Media.mediaItems.get(i);
						if (h5MediaItem._unUpload) {
							totalTask++;
							uploads.add(new UploadRunnable(h5Media, h5MediaItem, h5MediaItem._localUri));
						}
					}
				}
			}
		}
		// Tasks are queued only after counting ends, so a fast task cannot see a totalTask that is
		// still growing and post the finish step too early.
		for (UploadRunnable upload : uploads) {
			threadPoolExecutor.execute(upload);
		}

		// With nothing pending, finishUploadPics runs straight away on this thread and no task is
		// queued.
		if (totalTask == 0) {
			finishUploadPics();
		}else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Progress shows only when there is more than one picture; for example, three
					// pending pictures show "0/3", then "1/3", "2/3" and "3/3".
					if (customProgressDialog != null && totalTask > 1) {
						customProgressDialog.setLoadingTextVisible("0/" + totalTask);
					}

				}
			});

		}
	}

	protected abstract void finishUploadPics();

	protected abstract void startUploadPics();


	/**
	 * One task per picture. A null h5MediaItem means a single-picture media whose own uri and flag
	 * are set; otherwise the item's fields are set, and the media is still passed to
	 * H5PagePicUtils.getBitmap.
	 */
	class UploadRunnable implements Runnable {
		private H5Media h5Media;
		private String filePath;
		private H5MediaItem h5MediaItem;

		public UploadRunnable(H5Media h5Media, H5MediaItem h5MediaItem, String filePath) {
			this.h5Media = h5Media;
			this.filePath = filePath;
			this.h5MediaItem = h5MediaItem;
		}

		@Override
		public void run() {
			String uploadUrl = uploadBitmap(h5Media, filePath);
			// A null URL leaves the fields unchanged and the flag set, yet the task still counts
			// as complete below.
			if (uploadUrl != null) {
				if (h5MediaItem != null) {
					h5MediaItem.uri = uploadUrl;
					h5MediaItem._unUpload = false;
				} else if (h5Media != null) {
					h5Media._unUpload = false;
					h5Media.uri = uploadUrl;
				}
			}

			final int done;
			// The increment and the read happen together under the lock, so each task sees a
			// distinct value; with 3 tasks the values seen are 1, 2 and 3 in some order.
			synchronized (UploadPicsBaseActivity.this) {
				done = ++completeTask;
			}
			if (customProgressDialog != null && totalTask > 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						customProgressDialog.setLoadingTextVisible(completeTask + "/" + totalTask);
					}
				});

			}

			AppLogger.e("getCompletedTaskCount()=" + threadPoolExecutor.getCompletedTaskCount() +
					"totalTask=" + totalTask + " completeTask=" + completeTask);


			// The finish step is posted to mHandler, which belongs to the activity's creating
			// thread, so isUploading and finishUploadPics change there. Only the last upload to
			// end posts it.
			if (done >= totalTask) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						isUploading = false;
						finishUploadPics();
					}
				});


			}


		}
	}

	/**
	 * Left empty; the uploads here use the return value of uploadDataSync instead of this
	 * callback.
	 */
	@Override
	public void onUploadFinish(UploadState uploadState, String uploadUrl) {

	}

	/**
	 * Returns the uploaded URL, or null when no bitmap is obtained, the upload returns null, or
	 * any exception is thrown; UploadRunnable treats null as failure.
	 */
	private String uploadBitmap(H5Media h5Media, String localUri) {
		String uploadUrl = null;


		try {
			final Bitmap bitmap = H5PagePicUtils.getBitmap(h5Media, localUri);

			if (bitmap != null) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				final Bitmap.CompressFormat PIC_FORMAT = Bitmap.CompressFormat.JPEG;

				final int PIC_QUALITY = 70;
				// The whole JPEG at quality 70 is held in memory as one byte array before upload.
				bitmap.compress(PIC_FORMAT, PIC_QUALITY, baos);
				byte[] bytes = baos.toByteArray();

				// The loop runs once, so each picture gets a single upload attempt per run.
				for (int i = 0; i < 1; i++) {
					uploadUrl = uploadImageTask.uploadDataSync(bytes);
					if (uploadUrl != null) {
						break;
					}
				}

				AppLogger.d("H5EditActivity", "uploadUrl =" + uploadUrl);

				baos.close();

				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uploadUrl;
	}
}
