package com.ralmetra.wakeupsales.Task;

/**
 * Presenter of the task filter screen. Bare for now: its behaviour comes later.
 */
public class FilterPresenter implements filterView.Presenter {
    /**
     * The chosen task status and task type id, written by FilterActivity as well.
     */
    public static String task_status;
    public static String task_type_id;

    private FilterActivity mView;

    public FilterPresenter(FilterActivity mView) {
        this.mView = mView;
    }

    @Override
    public void get_defult_values() {
    }

    @Override
    public void show_defult_dialog(String name, String value) {
    }

    @Override
    public void move_to_task_list() {
    }

    @Override
    public void resetDialog() {
    }
}
