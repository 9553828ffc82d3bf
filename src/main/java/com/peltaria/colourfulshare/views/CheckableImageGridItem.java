package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * A square, center-cropped picture cell for grids in choice mode. The grid calls setChecked on it;
 * a checked cell is dimmed and shows a round check mark in its top right corner. The picture is set
 * with the usual ImageView setters (setImageBitmap, setImageResource, setImageURI).
 */
public class CheckableImageGridItem extends ImageView implements Checkable {

	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

	private boolean mChecked;
	private final Paint mMaskPaint = new Paint();
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mMarkPath = new Path();
	private final float mDensity;

	public CheckableImageGridItem(Context context) {
		this(context, null);
	}

	public CheckableImageGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setScaleType(ScaleType.CENTER_CROP);
		mMaskPaint.setColor(0x66000000);
		mCirclePaint.setColor(0xFFE53935);
		mMarkPaint.setColor(Color.WHITE);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeWidth(2 * mDensity);
		mMarkPaint.setStrokeCap(Paint.Cap.ROUND);
		mMarkPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * As tall as it is wide, so every grid cell is square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mChecked) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, mMaskPaint);
		float r = 11 * mDensity;
		float margin = 5 * mDensity;
		float cx = w - margin - r;
		float cy = margin + r;
		canvas.drawCircle(cx, cy, r, mCirclePaint);
		mMarkPath.reset();
		mMarkPath.moveTo(cx - r * 0.45f, cy + r * 0.02f);
		mMarkPath.lineTo(cx - r * 0.1f, cy + r * 0.38f);
		mMarkPath.lineTo(cx + r * 0.48f, cy - r * 0.32f);
		canvas.drawPath(mMarkPath, mMarkPaint);
	}
}
