/*
 * Stacks a web view page above a list view page and switches between them by scrolling this
 * container vertically. A scrollY of 0 shows the web page and a scrollY equal to the view height
 * shows the list page. The two children report over-scrolls through the inner listener classes
 * into onOverScrolled, which either snaps the container or hands the drag to it when a child
 * reaches an edge. onInterceptTouchEvent decides when a drag belongs to the container, and
 * onTouchEvent moves it and shares the motion with the web content. On release, a fling or
 * smoothScroll settles the container, animated by the Scroller through computeScroll.
 */
package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.AppLogger;

public class DetailScrollView extends ViewGroup {
	MyWebView mWebView;
	MyListView mListView;
	/**
	 * Cleared when scrollY lands exactly on the view height, and set again when a move back toward
	 * 0 starts; a fast release on the list side only snaps when this is false.
	 */
	boolean showWebview = true;
	private VelocityTracker velocityTracker;
	private int mMinimumFlingVelocity;
	private int maximumFlingVelocity;
	Scroller mScroller;
	/**
	 * Set in dispatchTouchEvent only after the children have seen the event, and cleared on UP or
	 * CANCEL; onOverScrolled uses it to tell a dragged over-scroll from one during a fling.
	 */
	boolean actionDown = false;
	// Pixel distances derived from dp values in init()
	int snapThreshold, overlapPx, snapOffset;
	/**
	 * smoothScroll uses this with referenceHeight, its pixel size, so the duration in ms is about
	 * the distance times the display density.
	 */
	static final int REFERENCE_HEIGHT_DP = 300;
	/**
	 * -1 means no pointer is tracked; it is set on DOWN and reset on UP or CANCEL.
	 */
	private int firstPointerId = -1;
	/**
	 * True once the container owns the current gesture; onInterceptTouchEvent returns it, and
	 * onTouchEvent scrolls only while it is set.
	 */
	private boolean bIntercept = false;
	/**
	 * Set when a child edge handoff or a fully shown list header means the next move is taken
	 * without waiting for the touch slop.
	 */
	private boolean bHandleScroll = false;
	private int scaledTouchSlop, lastEventY;
	private View listHeaderView;
	/**
	 * When true, both touch handlers return false, over-scroll snapping stops and smoothScroll
	 * jumps with zero duration.
	 */
	private boolean bDisableScrollOver = false;

	/**
	 * onInterceptTouchEvent checks this header: a downward drag on the list page goes to the
	 * container only when the header is a child of the list view with its top at 0.
	 */
	public void setListHeaderView(View listHeaderView) {
		this.listHeaderView = listHeaderView;
	}

	/**
	 * Each constructor calls this to turn the fixed dp distances into pixels for the current
	 * display density.
	 */
	private void init(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		scaledTouchSlop = vc.getScaledTouchSlop();
		maximumFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
		snapThreshold = (int) dipToPx(context, 80);
		snapOffset = (int) dipToPx(context, 25);
		overlapPx = (int) dipToPx(context, 3);
		referenceHeight = (int) dipToPx(context, REFERENCE_HEIGHT_DP);
	}

	/**
	 * The 0.5 makes a later int cast round to the nearest pixel, e.g. 25 dp at density 1.5 gives
	 * 37.5 + 0.5 = 38.
	 */
	public static float dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (dipValue * scale + 0.5f);
	}

	int referenceHeight;

	/**
	 * ny is a distance relative to the current scrollY, not a target. At density 2,
	 * referenceHeight is 600, so ny = 200 gives 200*600/300 = 400 ms, while ny = 50 gives 100 and
	 * is raised to 200.
	 */
	public void smoothScroll(int ny) {
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		// Duration scales with distance, clamped to [200, 700] ms
		int duration = Math.abs(ny) * referenceHeight
				/ DetailScrollView.REFERENCE_HEIGHT_DP;
		if (duration < 200) {
			duration = 200;
		} else if (duration > 700) {
			duration = 700;
		}
		if (bDisableScrollOver) {
			duration = 0;
		}
		mScroller.startScroll(scrollX, scrollY, 0, ny, duration);
		// Requests a frame so that computeScroll applies the scroller's position.
		ViewCompat.postInvalidateOnAnimation(this);
	}
	/**
	 * Flings the container with scrollY bounded to [0, height], so it can stop anywhere between
	 * the pages; callers pass the touch velocity with its sign already flipped.
	 */
	protected void flyingScroll(int initialVelocityY) {
		if (getChildCount() > 0) {
			int scrollX = getScrollX();
			int scrollY = getScrollY();

			mScroller.fling(scrollX, scrollY, 0, initialVelocityY, 0, 0, 0, Math.max(0,
					getHeight()));
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	public DetailScrollView(Context context) {
		super(context);
		init(context);
	}

	public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Passes web view over-scrolls to the container's onOverScrolled.
	 */
	public class MyWebViewOverScrollListener implements
			OverScrolledListener<MyWebView> {
		DetailScrollView detailScrollView;

		public MyWebViewOverScrollListener(DetailScrollView detailScrollView) {
			super();
			this.detailScrollView = detailScrollView;
		}

		@Override
		public void onOverScrolled( MyWebView webView, int scrollY,
				boolean clampedY, int deltaY, int scrollRangeY) {
			detailScrollView.onOverScrolled(webView, scrollY, clampedY,
					deltaY, scrollRangeY);
		}
	}

	/**
	 * Passes list view over-scrolls to the container's onOverScrolled.
	 */
	public class MyListViewOverScrollListener implements
			OverScrolledListener<MyListView> {

		DetailScrollView detailScrollView;

		public MyListViewOverScrollListener(DetailScrollView detailScrollView) {
			super();
			this.detailScrollView = detailScrollView;
		}

		@Override
		public void onOverScrolled(MyListView listview, int scrollY, boolean clampedY,
				int deltaY, int scrollRangeY) {
			detailScrollView.onOverScrolled(listview, scrollY, clampedY,
					deltaY, scrollRangeY);
		}

	}
	/**
	 * Ignored while disabled or while an animation runs. On the web page, an over-scroll past the
	 * end of the content either nudges the container by snapOffset after release or hands a live
	 * drag to it. On the list page, an over-scroll above the list top marks the web page as not
	 * shown and hands a live drag to the container.
	 */
	void onOverScrolled( View child, int scrollY,
			boolean clampedY, int deltaY, int scrollRangeY) {
		if (this.bDisableScrollOver) {
			return;
		}
		if (!mScroller.isFinished()) {
			return;
		}
		if (child == mWebView) {
			if (getScrollY() == 0) {
				if (!actionDown) {
					// No finger is down, so the web view is flinging past its range; scroll the
					// container 25 dp to show a peek of the list.
					if (deltaY > 0 && scrollY >= scrollRangeY) {
						smoothScroll(snapOffset);
						showWebview = true;
					}
				} else {
					if (child.getScrollY() >= 0 && clampedY && deltaY > 0) {
						startHandleScroll(false);
						showWebview = true;
					}
				}
			}
		} else if (child == mListView) {
			if (getScrollY() == getHeight()) {
				if (scrollY < 0) {
					showWebview = false;
					if (actionDown) {
						startHandleScroll(true);
					}
				} else {
					if (child.getScrollY() == 0 && clampedY && deltaY < 0) {
						startHandleScroll(true);
						showWebview = false;
					}
				}
			}
		}
	}

	/**
	 * Applies one scroller step per frame and keeps requesting frames until computeScrollOffset
	 * reports the end.
	 */
	@Override
	public void computeScroll() {
		if (!this.mScroller.isFinished()) {
			if (this.mScroller.computeScrollOffset()) {
				final int oldX = getScrollX();
				final int oldY = getScrollY();
				final int x = this.mScroller.getCurrX();
				final int y = this.mScroller.getCurrY();
				if (oldX != x || oldY != y) {
					this.scrollTo(x, y);
					// Landing exactly on the list page is how an animated move marks the web page
					// as not shown.
					if (y == getHeight()) {
						showWebview = false;
					}
				}
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
	}

	/**
	 * Works only during a drag the container does not own yet. It moves scrollY overlapPx off the
	 * page edge, because onInterceptTouchEvent leaves moves to the children at exactly 0 or
	 * height. bHandleScroll then lets the next move be taken without the slop.
	 */
	private void startHandleScroll(boolean bScrollListview) {
		if (!bIntercept) {
			if (actionDown && firstPointerId != -1) {
                if (bScrollListview) {
				    scrollTo(0, getHeight() - overlapPx);
                } else {
                    scrollTo(0, overlapPx);
                }
				bHandleScroll = true;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Created here, so the scroll and touch methods rely on inflation having finished.
		mScroller = new Scroller(getContext());
		// The layout must hold a MyWebView with id webview and a MyListView with id listView,
		// because both are cast and used at once.
		mWebView = (MyWebView) findViewById(R.id.webview);
		mListView = (MyListView) findViewById(R.id.listView);
		mWebView.setOnOverScrolledListener(new MyWebViewOverScrollListener(
				this));
		mListView.init();
		mListView.setOnOverScrolledListener(new MyListViewOverScrollListener(
				this));
		mListView.init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = 0, height = 0;
		width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// An unspecified dimension gives a 0x0 size and leaves the children unmeasured. Otherwise
		// the web and list children each get exactly this view's full size, so each fills one
		// page.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			width = height = 0;
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			widthMode = MeasureSpec.EXACTLY;
			height = MeasureSpec.getSize(heightMeasureSpec);
			heightMode = MeasureSpec.EXACTLY;
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child == mWebView || child == mListView) {
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int width = r - l;
		final int height = b - t;
		// Web view fills the first page, list view sits directly below it
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != mWebView) {
				if (child == mListView) {
					child.layout(0, height, width, height + height);
				} else {
					// Any other child gets zero size and takes no space.
					child.layout(0, 0, 0, 0);
				}
			} else {
				child.layout(0, 0, width, height);
			}
		}
	}

	private void logEvent(MotionEvent event) {

	}

	/**
	 * Settles a release between the pages, where ny is the current scrollY. It does nothing at
	 * either edge or while showWebview is true. Example at height 1000 with a threshold of 160: ny
	 * = 900 gives 1060 >= 1000, so it moves +100 to the list; ny = 500 gives 660 < 1000, so it
	 * moves -500 to the web page.
	 */
	void needShowWebview(int ny) {
		int mH = getHeight();
		if (ny != 0 && ny != mH && !showWebview) {
			boolean bShowWebview = (ny + snapThreshold) < mH;
			if (!bShowWebview) {// close to the list page
				smoothScroll(mH - ny);
				showWebview = false;
			} else {
				smoothScroll(-ny);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children see the event first, so actionDown is still false while the DOWN is being
		// dispatched to them.
		boolean result = super.dispatchTouchEvent(event);
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			actionDown = true;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			actionDown = false;
			break;
		}
		return result;
	}

	/**
	 * Once bIntercept is set, each later MOVE goes straight to onTouchEvent. At scrollY 0 moves
	 * are left to the web view, and on the list page to the list, unless a downward drag past the
	 * slop starts with the list and its header at the top. Between the pages, moves are taken past
	 * the slop, or at once after a handoff.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		if (bDisableScrollOver) {
			return false;
		}
		logEvent(ev);
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && bIntercept) {
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			bHandleScroll = false;
			lastEventY = (int) ev.getY();
			firstPointerId = ev.getPointerId(0);
			resetVelocity();
			velocityTracker.addMovement(ev);
			// A DOWN during a running animation is taken at once so the finger can catch the
			// moving page.
			bIntercept = !(mScroller.isFinished());
			break;

		case MotionEvent.ACTION_MOVE:

			if (firstPointerId == -1) {
				break;
			}
			final int pointerIndex = ev.findPointerIndex(firstPointerId);
			if (pointerIndex != -1) {
				final int y = (int) ev.getY(pointerIndex);
				final int yDiff = Math.abs(y - this.lastEventY);
				if (!bIntercept && this.mScroller.isFinished()) {
					int scrollY = getScrollY();
					if (scrollY == 0) {// attention to webview
						lastEventY = y;
						return bIntercept;
					} else if (scrollY == getHeight()) {
						AppLogger.e("ColourfulShare", "onInterceptTouchEvent ACTION_MOVE scrollY = getHeight()="+getHeight());
						AppLogger.e("ColourfulShare", "onInterceptTouchEvent ACTION_MOVE mListView.getScrollY()="+mListView.getScrollY());
						if ((yDiff > scaledTouchSlop)
								&& y > this.lastEventY
								&& mListView.getScrollY() == 0
								&& listHeaderView != null && listHeaderView.getTop() == 0 && listHeaderView.getParent() == mListView) {
							bHandleScroll = true;
							AppLogger.e("ColourfulShare", "onInterceptTouchEvent ACTION_MOVE scrollY = getHeight() mListView.getScrollY()= 0");
						}
						if (!bHandleScroll) {
							lastEventY = y;
							AppLogger.e("ColourfulShare", "onInterceptTouchEvent scrollY = getHeight() return "+bIntercept);
							return bIntercept;
						}
					}
				}
				// The usual path waits for the touch slop; the else branch is the handoff from
				// startHandleScroll or the header check, and it takes the gesture on the first
				// move.
				if (bIntercept || !bHandleScroll) {
					bHandleScroll = false;
					if (yDiff > scaledTouchSlop) {
						bIntercept = true;
						lastEventY = y;
						newVelocity();
						velocityTracker.addMovement(ev);
						ViewParent pa = getParent();
						if (pa != null) {
							// Keeps ancestors from taking the gesture once this view owns it.
							pa.requestDisallowInterceptTouchEvent(true);
						}
					}

				} else {
					resetVelocity();
					velocityTracker.addMovement(ev);
					bIntercept = true;
					lastEventY = y;
					ViewParent pa = getParent();
					if (pa != null) {
						pa.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			bHandleScroll = false;
			bIntercept = false;
			firstPointerId = -1;
			clearVelocity();
			break;
		}

		return bIntercept;
	}

	/**
	 * When the tracked pointer lifts, switches to the other of the first two pointers and clears
	 * the velocity, so the jump in position is not read as motion.
	 */
	private void onSecondaryPointerUp(final MotionEvent ev) {
		int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == firstPointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastEventY = (int) ev.getY(newPointerIndex);
			firstPointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	/**
	 * Returns true for every event that passes DOWN, so the rest of the gesture stays here. A DOWN
	 * at a page edge with nothing animating returns false and leaves the gesture to the children.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bDisableScrollOver) {
			return false;
		}
		logEvent(event);
		newVelocity();
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			bHandleScroll = false;
			final int childCount = getChildCount();
			if (childCount == 0) {
				return false;
			}
			if (this.mScroller.isFinished()) {
				int scrollY = getScrollY();
				if (scrollY == 0 || scrollY == getHeight()) {
					return bIntercept = false;
				}
			}
			if (!this.mScroller.isFinished()) {
				bIntercept = true;
			} else {
				bIntercept = false;
			}
			if (bIntercept) {
				ViewParent pa = getParent();
				if (pa != null) {
					pa.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (!this.mScroller.isFinished()) {
				this.mScroller.abortAnimation();
			}
			this.lastEventY = (int) event.getY();
			this.firstPointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = event.getActionIndex();
			this.lastEventY = (int) event.getY(index);
			this.firstPointerId = event.getPointerId(index);
			break;
		}

		case MotionEvent.ACTION_MOVE:

			final int pointerIndex = event.findPointerIndex(this.firstPointerId);
			if (pointerIndex == -1) {
				break;
			}
			int y = (int) event.getY(pointerIndex);
			// Positive when the finger moves up, which moves toward the list page.
			int deltaY = this.lastEventY - y;
			if (!bIntercept && Math.abs(deltaY) > this.scaledTouchSlop) {
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				bIntercept = true;
				if (deltaY > 0) {
					// Removes the slop distance so the content does not jump by what was covered
					// before the gesture was taken.
					deltaY -= this.scaledTouchSlop;
				} else {
					deltaY += this.scaledTouchSlop;
				}
			}
			if (bIntercept) {
				bHandleScroll = false;
				lastEventY = y;
				final int oldY = getScrollY();
				final int rangeY = getScrollRange();
				// Clearing the samples at either limit means a release there is not read as a
				// fling.
				if (deltaY > 0) {
					int hi = oldY + deltaY;
					if (hi >= rangeY) {
						velocityTracker.clear();
					}
				} else if (deltaY < 0) {
					int hi = oldY + deltaY;
					if (hi <= 0) {
						velocityTracker.clear();
					}
				}
				final int mH = getHeight();
				final int wbY = mWebView.getScrollY();
				// Finger moving down: scroll back toward 0, clamped so scrollY stays at or above
				// 0; e.g. oldY 30 and deltaY -50 give move -30.
				if (deltaY < 0) {
					int move = deltaY;
					if (oldY + deltaY < 0) {
						move = 0 - oldY;
					}
					if (move != 0) {
						scrollBy(0, move);
					}
					// Already at the top: scroll the web view content back instead
					if (move == 0 && deltaY < 0 && oldY == 0 && wbY > 0) {
						// Limits the scroll so the web content stops at its top.
						if (deltaY < -wbY) {
							deltaY = -wbY;
						}
						mWebView.scrollBy(0, deltaY);
					}
				} else if (deltaY > 0) {
					boolean isConsumed = false;
					// On the web page, an upward drag first scrolls the web content until its
					// bottom shows. Example: wbY 1500, height 1000, content 2600, deltaY 200 is
					// cut to 100, so that wbY + height reaches 2600.
					if (oldY == 0) {
						final int wbC = mWebView
								.getComputedVerticalScrollRange();
						if (wbY + mH < wbC) {
							int webviewScrollBy = deltaY;
							if ((wbY + deltaY + mH) > wbC) {
								webviewScrollBy = wbC - wbY - mH;
							}
							mWebView.scrollBy(0, webviewScrollBy);
							isConsumed = true;
						}
					}
					if (!isConsumed) {
						// Clamp so scrollY never goes past the list page at height.
						if (oldY + deltaY > mH) {
							deltaY = mH - oldY;
						}
						if (deltaY != 0) {
							scrollBy(0, deltaY);
						}
						if (oldY + deltaY == getHeight()) {
							showWebview = false;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			bHandleScroll = false;
			if (bIntercept) {
				VelocityTracker vt = this.velocityTracker;
				// The velocity is in pixels per second, capped at the maximum fling speed;
				// positive means the finger moved down.
				vt.computeCurrentVelocity(1000, this.maximumFlingVelocity);
				int initialVelocity = (int) vt.getYVelocity(this.firstPointerId);

				if ((getChildCount() > 0)) {
					int mY = getScrollY();
					int mH = getHeight();
					if ((Math.abs(initialVelocity) > this.mMinimumFlingVelocity)) {
						// On the web side, a fast release goes to the web content if it can still
						// scroll that way, and otherwise to a container fling.
						if (showWebview) {
							boolean velocityConsumed = false;
							if (mY == 0) {
								int wbY = mWebView.getScrollY();
								if (initialVelocity < 0) {
									int c = mWebView
											.getComputedVerticalScrollRange();
									if ((wbY + mH) < c) {
										mWebView.flingScroll(0,
												-initialVelocity);
										velocityConsumed = true;
									}
								} else if (wbY > 0) {
									mWebView.flingScroll(0, -initialVelocity);
									velocityConsumed = true;
								}
							}
							if (!velocityConsumed) {
								flyingScroll(-initialVelocity);
							}
						} else {
							// On the list side, a fast release snaps fully: a downward release
							// goes to the web page and an upward one goes to the list.
							if (initialVelocity > 0) {
								smoothScroll(-mY);
								showWebview = true;
							} else {
								smoothScroll(mH - mY);
								showWebview = false;
							}
						}
					} else {
						// A slow release settles through needShowWebview.
						if (mY > 0) {
							needShowWebview(mY);
						}
					}

				}

				firstPointerId = -1;
				cancelIntercept();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			bHandleScroll = false;
			if (bIntercept) {
				firstPointerId = -1;
				cancelIntercept();
				// A cancelled drag settles between the pages the way a slow release does.
				int mY = getScrollY();
				if (mY > 0) {
					needShowWebview(mY);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			// Reads the position of whichever pointer is tracked now.
			lastEventY = (int) event.getY(event.findPointerIndex(firstPointerId));
			break;
		}
		return true;
	}

	private void cancelIntercept() {
		bIntercept = false;
		clearVelocity();
	}

	/**
	 * Gets a tracker or empties the current one, so the new gesture starts with no samples.
	 */
	private void resetVelocity() {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		} else {
			this.velocityTracker.clear();
		}
	}

	/**
	 * Gets a tracker only if none exists and keeps the samples already recorded.
	 */
	private void newVelocity() {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Recycles the tracker and sets it to null, so later use must go through resetVelocity or
	 * newVelocity.
	 */
	private void clearVelocity() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	/**
	 * The largest scrollY: one view height, where the list page shows.
	 */
	private int getScrollRange() {
		return getHeight();
	}

	/**
	 * Acts only when visible and more than 20 px from the top; it stops any animation and scrolls
	 * back to the web page.
	 */
	public void scrollToTop() {
		if (getVisibility() == View.VISIBLE) {
			int mY = getScrollY();
			if (mY > 20) {
				mScroller.abortAnimation();
				smoothScroll(-mY);
				showWebview = true;
			}
		}
	}

	/**
	 * Disabling gives all touches to the children.
	 */
	public void setDisableScrollOver(boolean disableScrollOver) {
		this.bDisableScrollOver = disableScrollOver;
	}


}
