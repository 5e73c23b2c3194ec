/*
 * Copies the views of the add-task layout into the fields of an AddTaskActivity, and clears those
 * fields again. bind looks up each view id through the finder and casts the view to the type of
 * its field. unbind sets the same fields back to null. bind has to run before the activity reads
 * any of these fields; AddTaskActivity.onCreate calls ButterKnife.bind(this), which reaches this
 * binder.
 */
package com.ralmetra.wakeupsales.Task;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.R;

/**
 * View binder that binding the UI object here.
 */
public class AddTaskActivity$$ViewBinder<T extends AddTaskActivity>  implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws, with the quoted field description in its message, when the id is
     * absent from the layout. castView then casts the view to the declared type of the target
     * field. Three fields are bound to ids that differ from their names: rel_auto to
     * rel_autocomplete, autocomplte_text to autocomplete_text and img_done to done. Renaming a
     * layout id means changing the id and the description on the matching line.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.edit_title = finder.castView(finder.findRequiredView(source, R.id.edit_title, "field 'edit_title'"), R.id.edit_title, "field 'edit_title'");
        target.task_type = finder.castView(finder.findRequiredView(source, R.id.task_type, "field 'task_type'"), R.id.task_type, "field 'task_type'");
        target.edit_date = finder.castView(finder.findRequiredView(source, R.id.edit_date, "field 'edit_date'"), R.id.edit_date, "field 'edit_date'");
        target.edit_assign = finder.castView(finder.findRequiredView(source, R.id.edit_assign, "field 'edit_assign'"), R.id.edit_assign, "field 'edit_assign'");
        target.priority = finder.castView(finder.findRequiredView(source, R.id.priority, "field 'priority'"), R.id.priority, "field 'priority'");
        target.edit_description = finder.castView(finder.findRequiredView(source, R.id.edit_description, "field 'edit_description'"), R.id.edit_description, "field 'edit_description'");
        target.edit_oppertunity = finder.castView(finder.findRequiredView(source, R.id.edit_oppertunity, "field 'edit_oppertunity'"), R.id.edit_oppertunity, "field 'edit_oppertunity'");
        target.rel_auto = finder.castView(finder.findRequiredView(source, R.id.rel_autocomplete, "field 'rel_auto'"), R.id.rel_autocomplete, "field 'rel_auto'");
        target.rel_view = finder.castView(finder.findRequiredView(source, R.id.rel_view, "field 'rel_view'"), R.id.rel_view, "field 'rel_view'");
        target.edit_reminder_date = finder.castView(finder.findRequiredView(source, R.id.edit_reminder_date, "field 'edit_reminder_date'"), R.id.edit_reminder_date, "field 'edit_reminder_date'");
        target.edit_reminder_time = finder.castView(finder.findRequiredView(source, R.id.edit_reminder_time, "field 'edit_reminder_time'"), R.id.edit_reminder_time, "field 'edit_reminder_time'");
        target.autocomplte_text = finder.castView(finder.findRequiredView(source, R.id.autocomplete_text, "field 'autocomplte_text'"), R.id.autocomplete_text, "field 'autocomplte_text'");
        target.img_done = finder.castView(finder.findRequiredView(source, R.id.done, "field 'img_done'"), R.id.done, "field 'img_done'");
        target.back_icon = finder.castView(finder.findRequiredView(source, R.id.back_icon, "field 'back_icon'"), R.id.back_icon, "field 'back_icon'");
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    }

    /**
     * Nulls the fifteen fields that bind sets. Any later use of them in the activity, before bind
     * runs again, would throw a NullPointerException.
     */
    @Override public void unbind(T target) {
        target.edit_title = null;
        target.task_type = null;
        target.edit_date = null;
        target.edit_assign = null;
        target.priority = null;
        target.edit_description = null;
        target.edit_oppertunity = null;
        target.rel_auto = null;
        target.rel_view = null;
        target.edit_reminder_date = null;
        target.edit_reminder_time = null;
        target.autocomplte_text = null;
        target.img_done = null;
        target.back_icon = null;
        target.tv_title = null;
    }
}
