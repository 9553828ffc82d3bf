/*
 * Binds the views of a PublishActivity layout to its fields and click handlers, looking each id up
 * in source through the given ButterKnife finder. Every lookup is required: a missing view stops
 * injection with an IllegalStateException, so fields bound before it stay set and later ones stay
 * unset. reset clears the three view fields again.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class PublishActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PublishActivity target, Object source)
  {
    // One local is reused for every lookup and is only cast when it is stored in a field.
    View view;
    view = finder.findById(source, R.id.etTitle);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689682' for field 'etTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etTitle = (EditText) view;
    view = finder.findById(source, R.id.imgIcon);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' and method 'onClickImageEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;
    // The icon and the edit image share onClickImageEdit, so tapping either one opens the same
    // picture chooser.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClickImageEdit(p0);
      }
    });
    view = finder.findById(source, R.id.imgEdit);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689681' for field 'imgEdit' and method 'onClickImageEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgEdit = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClickImageEdit(p0);
      }
    });
    // The publish button and the privacy row get listeners but are not stored in fields, which is
    // why reset leaves them out.
    view = finder.findById(source, R.id.btnPublish);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689684' for method 'onClickPublish' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClickPublish(p0);
      }
    });
    view = finder.findById(source, R.id.llPrivacy);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689683' for method 'onClickPrivacy' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClickPrivacy(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set by inject stay on the views.
   */
  public static void reset(PublishActivity target)
  {
    target.etTitle = null;
    target.imgIcon = null;
    target.imgEdit = null;
  }
}
