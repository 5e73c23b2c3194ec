package com.ralmetra.wakeupsales.Task;

import android.support.v4.app.Fragment;

/**
 * Task list section. Bare for now: its layout and behaviour come later.
 */
public class TaskListFragment extends Fragment {
    /**
     * The signed-in user's id; Adapter_task_list sends it with a task completion.
     */
    public static String id;
}
