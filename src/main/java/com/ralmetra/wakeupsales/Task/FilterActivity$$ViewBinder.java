/*
 * Connects the views of FilterActivity's layout to its fields and later releases them.
 * ButterKnife.bind(activity) finds this class by its name suffix and calls bind. For each field,
 * bind looks up a view by resource id in the source, casts it to the field's type and assigns it
 * to the target. unbind sets the same 21 fields back to null. bind must run after the activity's
 * layout is set, because every lookup searches the inflated views.
 */
package com.ralmetra.wakeupsales.Task;

import android.view.View;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.R;

/**
 * Generic over T, so any FilterActivity subclass can use this binder. It writes FilterActivity's
 * package-private fields directly, which only works because both classes share a package.
 */
public class FilterActivity$$ViewBinder<T extends com.ralmetra.wakeupsales.Task.FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each field takes two steps: find the view
    // by id, then cast it into the field.
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted field name appears
    // in that error. Binding therefore stops at the first missing id.
    view = finder.findRequiredView(source, R.id.btn_status_all, "field 'btn_status_all'");
    // castView casts to the declared field type: Button for the seventeen filter buttons,
    // ImageView or RelativeLayout for the last four controls. A view of another class under the
    // same id makes this step throw.
    target.btn_status_all = finder.castView(view, R.id.btn_status_all, "field 'btn_status_all'");
    view = finder.findRequiredView(source, R.id.btn_status_open, "field 'btn_status_open'");
    target.btn_status_open = finder.castView(view, R.id.btn_status_open, "field 'btn_status_open'");
    view = finder.findRequiredView(source, R.id.btn_status_completed, "field 'btn_status_completed'");
    target.btn_status_completed = finder.castView(view, R.id.btn_status_completed, "field 'btn_status_completed'");
    view = finder.findRequiredView(source, R.id.btn_assign_any, "field 'btn_assign_any'");
    target.btn_assign_any = finder.castView(view, R.id.btn_assign_any, "field 'btn_assign_any'");
    view = finder.findRequiredView(source, R.id.btn_assign_me, "field 'btn_assign_me'");
    target.btn_assign_me = finder.castView(view, R.id.btn_assign_me, "field 'btn_assign_me'");
    view = finder.findRequiredView(source, R.id.btn_assign_more, "field 'btn_assign_more'");
    target.btn_assign_more = finder.castView(view, R.id.btn_assign_more, "field 'btn_assign_more'");
    view = finder.findRequiredView(source, R.id.btn_task_appointment, "field 'btn_task_appointment'");
    target.btn_task_appointment = finder.castView(view, R.id.btn_task_appointment, "field 'btn_task_appointment'");
    view = finder.findRequiredView(source, R.id.btn_task_billing, "field 'btn_task_billing'");
    target.btn_task_billing = finder.castView(view, R.id.btn_task_billing, "field 'btn_task_billing'");
    view = finder.findRequiredView(source, R.id.btn_task_more, "field 'btn_task_more'");
    target.btn_task_more = finder.castView(view, R.id.btn_task_more, "field 'btn_task_more'");
    view = finder.findRequiredView(source, R.id.btn_due_any, "field 'btn_due_any'");
    target.btn_due_any = finder.castView(view, R.id.btn_due_any, "field 'btn_due_any'");
    view = finder.findRequiredView(source, R.id.btn_due_over, "field 'btn_due_over'");
    target.btn_due_over = finder.castView(view, R.id.btn_due_over, "field 'btn_due_over'");
    view = finder.findRequiredView(source, R.id.btn_due_today, "field 'btn_due_today'");
    target.btn_due_today = finder.castView(view, R.id.btn_due_today, "field 'btn_due_today'");
    view = finder.findRequiredView(source, R.id.btn_due_later, "field 'btn_due_later'");
    target.btn_due_later = finder.castView(view, R.id.btn_due_later, "field 'btn_due_later'");
    view = finder.findRequiredView(source, R.id.btn_created_any, "field 'btn_created_any'");
    target.btn_created_any = finder.castView(view, R.id.btn_created_any, "field 'btn_created_any'");
    view = finder.findRequiredView(source, R.id.btn_created_hours, "field 'btn_created_hours'");
    target.btn_created_hours = finder.castView(view, R.id.btn_created_hours, "field 'btn_created_hours'");
    view = finder.findRequiredView(source, R.id.btn_created_day, "field 'btn_created_day'");
    target.btn_created_day = finder.castView(view, R.id.btn_created_day, "field 'btn_created_day'");
    view = finder.findRequiredView(source, R.id.btn_created_days, "field 'btn_created_days'");
    target.btn_created_days = finder.castView(view, R.id.btn_created_days, "field 'btn_created_days'");
    // The last four controls are the close icon, the reset area, the done icon and the refresh
    // icon. After binding, FilterActivity attaches its click listener to these as well as to the
    // buttons.
    view = finder.findRequiredView(source, R.id.cross_icon, "field 'cross_icon'");
    target.cross_icon = finder.castView(view, R.id.cross_icon, "field 'cross_icon'");
    view = finder.findRequiredView(source, R.id.rel_reset, "field 'rel_reset'");
    target.rel_reset = finder.castView(view, R.id.rel_reset, "field 'rel_reset'");
    view = finder.findRequiredView(source, R.id.done, "field 'done'");
    target.done = finder.castView(view, R.id.done, "field 'done'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
  }

  @Override
  public void unbind(T target) {
    // Clears all 21 fields bound above, so the target no longer references the views. Any later
    // use of these fields in FilterActivity would find null.
    target.btn_status_all = null;
    target.btn_status_open = null;
    target.btn_status_completed = null;
    target.btn_assign_any = null;
    target.btn_assign_me = null;
    target.btn_assign_more = null;
    target.btn_task_appointment = null;
    target.btn_task_billing = null;
    target.btn_task_more = null;
    target.btn_due_any = null;
    target.btn_due_over = null;
    target.btn_due_today = null;
    target.btn_due_later = null;
    target.btn_created_any = null;
    target.btn_created_hours = null;
    target.btn_created_day = null;
    target.btn_created_days = null;
    target.cross_icon = null;
    target.rel_reset = null;
    target.done = null;
    target.iv_refresh = null;
  }
}
