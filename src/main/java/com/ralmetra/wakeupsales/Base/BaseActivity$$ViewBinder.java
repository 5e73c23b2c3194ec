/*
 * Looks up the four toolbar views of a BaseActivity by id, casts each to its field's type and
 * stores it in that field; unbind sets the same fields back to null.
 */
package com.ralmetra.wakeupsales.Base;

import android.view.View;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.R;

public class BaseActivity$$ViewBinder<T extends com.ralmetra.wakeupsales.Base.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes the bind fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menu_icon'");
    target.menu_icon = finder.castView(view, R.id.menu_icon, "field 'menu_icon'");
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.titletool, "field 'toolbartitle'");
    target.toolbartitle = finder.castView(view, R.id.titletool, "field 'toolbartitle'");
    view = finder.findRequiredView(source, R.id.iv_filter, "field 'iv_filter'");
    target.iv_filter = finder.castView(view, R.id.iv_filter, "field 'iv_filter'");
  }

  @Override public void unbind(T target) {
    target.menu_icon = null;
    target.toolbar = null;
    target.toolbartitle = null;
    target.iv_filter = null;
  }
}
