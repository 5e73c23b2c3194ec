package com.ralmetra.wakeupsales.Task;

public interface filterView {
    interface Views {
    }

    interface Presenter {
        void get_defult_values();

        /**
         * The first argument names an assignee or task-type choice, the second a status or date
         * choice; either may be "" or null.
         */
        void show_defult_dialog(String name, String value);

        void move_to_task_list();

        void resetDialog();
    }
}
