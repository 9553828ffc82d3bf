// Replacement for the dynamic-grid library's view (the fork the app calls is not served).
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Replacement for the dynamic-grid library's view (the fork the app calls is not served): a
 * GridView with an edit mode. startEditMode(position) (the app calls it from a long press) starts
 * dragging that cell: while the finger moves, the dragged item moves to the cell under it in the
 * BaseDynamicGridAdapter's list; lifting the finger ends the drag, and edit mode lasts until
 * stopEditMode. With setLastItemFixed(true) the last item neither moves nor is displaced.
 */
public class DynamicGridView extends GridView {
    private boolean editMode;
    private boolean lastItemFixed;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    public void setLastItemFixed(boolean lastItemFixed) {
        this.lastItemFixed = lastItemFixed;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode and starts dragging the item at position (none for INVALID_POSITION). */
    public void startEditMode(int position) {
        editMode = true;
        setDragged(movable(position) ? position : INVALID_POSITION);
        if (dragPosition != INVALID_POSITION) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public void stopEditMode() {
        editMode = false;
        setDragged(INVALID_POSITION);
    }

    private BaseDynamicGridAdapter dynamicAdapter() {
        ListAdapter a = getAdapter();
        return a instanceof BaseDynamicGridAdapter ? (BaseDynamicGridAdapter) a : null;
    }

    private boolean movable(int position) {
        BaseDynamicGridAdapter a = dynamicAdapter();
        return a != null && position >= 0 && position < a.getCount()
                && !(lastItemFixed && position == a.getCount() - 1);
    }

    /** The dragged cell is shown half transparent. */
    private void setDragged(int position) {
        dragPosition = position;
        markChildren();
    }

    private void markChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        markChildren();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && movable(target)) {
                    dynamicAdapter().reorderItems(dragPosition, target);
                    setDragged(target);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragged(INVALID_POSITION);
                return super.onTouchEvent(ev);
            default:
                return true;
        }
    }
}
