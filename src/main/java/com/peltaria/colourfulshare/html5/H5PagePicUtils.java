/*
 * Decodes an image file for an H5 media box at twice the box's stored size, center-cropped to the
 * box's aspect ratio and turned upright by its stored rotation. getScaleBitmap compares the file's
 * bounds with the target and takes one of three paths: crop with no enlargement when the image
 * fits the target, a one-sided crop through getBitmapWithNoScale when only one side fits, or
 * subsampled decoding with a scaled crop when both sides are larger.
 */
package com.peltaria.colourfulshare.html5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;

/**
 * h5编辑页面图片冲洗加工工具
 *
 */
public class H5PagePicUtils {
	/**
	 * h5编辑界面bean的宽高跟实际需要2倍的关系
	 */
	public static final float SCALE = 2;
	/**
	 * For example, a 200x100 box asks for a 400x200 bitmap.
	 */
	public static Bitmap getBitmap(H5Media h5Media,String filePath){
		int w = (int) (h5Media.w*SCALE);
		int h = (int) (h5Media.h*SCALE);
		return getScaleBitmap(filePath, w, h);
	}
	
	private static Bitmap getScaleBitmap(String path, int reqWidth, int reqHeight){
		Bitmap resultBitmap = null;
		int w =reqWidth,h = reqHeight;
		int degree = ImageUtils.readPictureDegree(path);
		// Width and height are swapped for 90 or 270 degrees because cropping happens before the
		// final rotation.
		if(degree==90||degree==270){
			w=reqHeight;
			h=reqWidth;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		AppLogger.v("bitmap", "bitmap=="+opts.outWidth+"  h ="+opts.outHeight);
		// A zero height falls back to the file's own height.
		if(h==0){
			h=opts.outHeight;
		}
		// For example, a 400x300 image with an 800x800 target gets scale max(2, 2.67) = 2.67, so a
		// 300x300 square is cut from x 50, y 0.
		if(h>=opts.outHeight&&w>=opts.outWidth){
			opts.inJustDecodeBounds = false;
			Bitmap source = BitmapFactory.decodeFile(path, opts);
			// A file that cannot be decoded reads as -1 x -1 above and gives no bitmap.
			if(source==null){
				return null;
			}
			float scaleW = (float) w / source.getWidth();
			float scaleH = (float) h / source.getHeight();
			if (scaleH == scaleW) {
				resultBitmap = source;
			} else {
				float scale = Math.max(scaleW, scaleH);
				int destWidth = (int) (w / scale);
				int destHeight = (int) (h / scale);

				int x = Math.max(0, (source.getWidth() - destWidth) / 2);
				int y = Math.max(0, (source.getHeight() - destHeight) / 2);
				resultBitmap = Bitmap.createBitmap(source, x, y, destWidth,
						destHeight);
				source.recycle();
			}
		}else if(w>=opts.outWidth||h>=opts.outHeight){
			opts.inJustDecodeBounds = false;
			resultBitmap = getBitmapWithNoScale(BitmapFactory.decodeFile(
					path, opts), w, h);
		}else{
			// For example, a 4000x3000 image with a 1000x500 target samples by min(4, 6) = 4 to
			// about 1000x750; the width then matches, so the noScale crop keeps 1000x500 from y
			// 125.
			int sampleWidth = opts.outWidth/w;
			int sampleHeight = opts.outHeight/h;
			opts.inSampleSize=Math.min(sampleWidth,sampleHeight);
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			if(bmp!=null){
				if(bmp.getWidth() == w||bmp.getHeight() == h){
					resultBitmap = getBitmapWithNoScale(bmp, w, h);
				}else{
					Matrix matrix = new Matrix();
					float scaleW = (float) w / bmp.getWidth();
					float scaleH = (float) h / bmp.getHeight();
					float scale = Math.max(scaleW, scaleH);
					int destWidth = (int) (w / scale);
					int destHeight = (int) (h / scale);
					matrix.setScale(scale, scale);
					int x = (bmp.getWidth() - destWidth) / 2;
					int y = (bmp.getHeight() - destHeight) / 2;
					resultBitmap = Bitmap.createBitmap(bmp, x, y, destWidth,destHeight, matrix, true);
					bmp.recycle();
				}
			}
		}
		
		if(resultBitmap!=null){
			resultBitmap = ImageUtils.rotateBitmap(degree,
					resultBitmap);
		}
		return resultBitmap;
	}

	/**
	 * Crops the side that is larger than the target down to the w:h ratio and keeps the other side
	 * whole. For example, 600x1200 with an 800x400 target gives ratio 2, so 600x300 is cut from y
	 * 450. If neither branch applies, source is returned unchanged.
	 */
	private static Bitmap getBitmapWithNoScale(Bitmap source, int w, int h) {
		Bitmap resultBitmap = source;
		float ratio = w / (float) h;
		int bitmapWidth = source.getWidth();
		int bitmapHeight = source.getHeight();
		if(w<bitmapWidth||h<bitmapHeight){
			if(w>=bitmapWidth){
				int destW = bitmapWidth;
				int destH = (int) (destW/ratio);
				int x = 0;
				int y = Math.max(0, (bitmapHeight - destH) / 2);
				resultBitmap = Bitmap.createBitmap(source, x, y, destW,
						destH);
				source.recycle();
			}else if(h>=bitmapHeight){
				int destH = bitmapHeight;
				int destW = (int) (destH*ratio);
				int x = Math.max(0, (bitmapWidth - destW)/2);
				int y = 0;
				resultBitmap = Bitmap.createBitmap(source, x, y, destW,
						destH);
				source.recycle();
			}
		}
		return resultBitmap;
	}
	
}
