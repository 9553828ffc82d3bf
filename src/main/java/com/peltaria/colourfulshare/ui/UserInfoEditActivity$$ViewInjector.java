/*
 * Binds the profile-edit screen's views to its activity. inject looks up each required view by
 * resource id through the given finder and casts it into the matching field. It then attaches
 * click listeners to five row views, which forward each tap to an activity method. A missing view
 * throws IllegalStateException at once, so no later lookup runs. reset nulls the seven stored view
 * fields but leaves the click listeners attached. inject must run after the layout exists in
 * source, because every lookup searches it.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class UserInfoEditActivity$$ViewInjector
{
  /**
   * The finder decides how source is searched; for the activity, source is the activity itself
   * with its content view already set. Each field is assigned as soon as its view is found, so a
   * failure partway leaves the earlier fields filled and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.UserInfoEditActivity target, Object source)
  {
    // One local is reused for every lookup, because each view is either stored or given its
    // listener before the next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.imgProfile);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689765' for field 'imgProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different view type under this id.
    target.imgProfile = (android.widget.ImageView)view;
    view = finder.findById(source, R.id.tvNick);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689636' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (android.widget.TextView)view;
    view = finder.findById(source, R.id.tvGender);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689921' for field 'tvGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvGender = (android.widget.TextView)view;
    view = finder.findById(source, R.id.tvLocation);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689911' for field 'tvLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLocation = (android.widget.TextView)view;
    view = finder.findById(source, R.id.tvSignature);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689913' for field 'tvSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSignature = (android.widget.TextView)view;
    view = finder.findById(source, R.id.llLoginRemind);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689918' for field 'llLoginRemind' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llLoginRemind = (android.widget.LinearLayout)view;
    view = finder.findById(source, R.id.tvLicense);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689923' for field 'tvLicense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLicense = (android.widget.TextView)view;
    // The clickable rows are looked up only to attach listeners and are not kept in any field,
    // which is why reset has nothing of theirs to clear.
    view = finder.findById(source, R.id.llImageProfile);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689919' for method 'onClickImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures the final target, so a tap calls the activity's handler with
    // the tapped row as its argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickImage(p0);
        }
      });
    view = finder.findById(source, R.id.llNick);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689909' for method 'onClickNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickNick(p0);
        }
      });
    view = finder.findById(source, R.id.llLocation);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689665' for method 'onClickLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickLocation(p0);
        }
      });
    view = finder.findById(source, R.id.llSignature);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689922' for method 'onClickSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickSignature(p0);
        }
      });
    view = finder.findById(source, R.id.llGender);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689920' for method 'onClickGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickGender(p0);
        }
      });
  }

  /**
   * Only field references are cleared; listeners set in inject stay on the views and keep
   * referring to the target.
   */
  public static void reset(com.peltaria.colourfulshare.ui.UserInfoEditActivity target)
  {
    target.imgProfile = null;
    target.tvNick = null;
    target.tvGender = null;
    target.tvLocation = null;
    target.tvSignature = null;
    target.llLoginRemind = null;
    target.tvLicense = null;
  }
}
