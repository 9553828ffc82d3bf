/*
 * Binds four views of a SelectPicsActivity layout onto its protected fields. inject looks up each
 * id through the ButterKnife finder against the given source, throws IllegalStateException at the
 * first missing view, and casts each found view to its field's type; reset nulls the same four
 * fields.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class SelectPicsActivity$$ViewInjector
{
    /**
     * Lookups run in a fixed order, so a missing view leaves the fields before it already assigned
     * and the ones after it untouched; a view of another class fails at the cast with
     * ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, final SelectPicsActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.llSend);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689846' for field 'llSend' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llSend = (LinearLayout) view;

        // The id looked up is tvSend, while the field and the error message both use tvBtn.
        view = finder.findById(source, R.id.tvSend);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689847' for field 'tvBtn' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvBtn = (TextView) view;

        view = finder.findById(source, R.id.tvCount);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689700' for field 'tvCount' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvCount = (TextView) view;

        view = finder.findById(source, R.id.btnPreview);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689644' for field 'previewBtn' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.previewBtn = (Button) view;
    }

    /**
     * Clears exactly the fields inject sets, dropping the activity's references to the views.
     */
    public static void reset(SelectPicsActivity target)
    {
        target.llSend = null;
        target.tvBtn = null;
        target.tvCount = null;
        target.previewBtn = null;
    }
}
