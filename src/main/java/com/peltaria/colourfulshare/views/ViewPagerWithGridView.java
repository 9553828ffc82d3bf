/*
 * ViewPager that claims a touch gesture once the finger has moved horizontally more than a small
 * dp threshold from where it went down, taking the move away from child views.
 */
package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerWithGridView extends android.support.v4.view.ViewPager{

    private final float MINIMUM_DISTANCE = 3f;
    private float xPosition;
    private float distance;

    public ViewPagerWithGridView(Context context) {
        super(context);
        init();
    }

    public ViewPagerWithGridView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init(){
        // 3 dp in pixels; at density 2.0 the threshold is 6 px.
        distance = MINIMUM_DISTANCE*getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down x stays the reference for every later move of the gesture.
            xPosition = ev.getX();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Take over horizontal moves beyond the threshold from the child views
            float deltaX = ev.getX() - xPosition;
            if (Math.abs(deltaX) > distance) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
