package com.peltaria.colourfulshare.views.swipelistview;

import android.view.MotionEvent;
import android.view.View;

public interface SwipeListViewListener {

	/**
	 * 决定滑动开始
	 *
	 * @param position 哪个item
	 * @return 滑动模式
	 */
	int onChangeSwipeMode(int position);

	/**
	 * 通知 listener 前方开始滑动打开
	 */
	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	/**
	 * 通知 listener item 已经关闭
	 *
	 * @param position item 已经关闭的
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * onMove
	 *
	 * @param position 现在滑动的有一个item
	 * @param x        滑动前方的X位置
	 */
	void onMove(int position, float x);

	/**
	 * when you can  dismiss a item or more
	 *
	 * @param reverseSortedPositions 消失的列表items
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * onTouchEvent ACTION_DOWN
	 */
	void onActionDown(View showingView, MotionEvent ev);

	void onTouchStateReset();

	/**
	 * 当选择列表item改变时发送通知
	 *
	 * @param position ， selected position change
	 * @param selected 当前被选择为true, 未选择为false.
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * 选择模式开始
	 */
	void onChoiceStarted();

	/**
	 * 选择模式结束
	 */
	void onChoiceEnded();

	/**
	 * Notifies that the first item is reached.
	 */
	void onFirstListItem();

	/**
	 * Notifies to ListView that last item will be visualized.
	 */
	void onLastListItem();

	/**
	 * Notifies that the layout has changed
	 */
	void onListChanged();

	/**
	 * 点击时Notifies onClickFrontView
	 *
	 * @param position ，点击的位置
	 */
	void onClickFrontView(int position);

	/**
	 * 点击时Notifies onClickBackView
	 *
	 * @param position ，点击的位置
	 */
	void onClickBackView(int position);
}
