/*
 * Binds the account EditText and the OK Button of SetMsAccountActivity, throwing
 * IllegalStateException at the first missing view, and wires the button's clicks to onClickOk.
 * reset nulls both fields but leaves the click listener on the view.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class SetMsAccountActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SetMsAccountActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.etMsAccount);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689848' for field 'etMsAccount' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.etMsAccount = (EditText) view;

        view = finder.findById(source, R.id.btnOk);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131689678' for field 'btnOk' and method 'onClickOk' "
                    + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btnOk = (Button) view;
        // The listener holds the target activity and passes the clicked view on, cast to Button.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClickOk((Button) p0);
            }
        });
    }

    public static void reset(SetMsAccountActivity target)
    {
        target.etMsAccount = null;
        target.btnOk = null;
    }
}
