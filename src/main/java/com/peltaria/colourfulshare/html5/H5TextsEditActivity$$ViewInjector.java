/*
 * Binds and clears the activity's llParent field: inject looks the view up in the given source and
 * casts it to LinearLayout, and reset sets the field back to null.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5TextsEditActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5TextsEditActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.llParent);
        // A missing view stops injection with an exception instead of leaving the field null.
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131689668" + "' for field '" +  "llParent" + "' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llParent = (LinearLayout) view;
    }

    public static void reset(com.peltaria.colourfulshare.html5.H5TextsEditActivity target) {
        target.llParent = null;
    }
}
