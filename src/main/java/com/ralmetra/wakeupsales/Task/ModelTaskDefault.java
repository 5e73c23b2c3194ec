package com.ralmetra.wakeupsales.Task;

import com.google.gson.annotations.SerializedName;

/**
 * Element of the five add-task default lists. Each list fills only its own pair: task types
 * (task_type, type_id), users (assign_name, assign_id), contacts (con_name, con_id), organizations
 * (og_name, og_id), opportunities (op_title, op_id).
 */
public class ModelTaskDefault {
    @SerializedName("task_type")
    private String task_type;

    @SerializedName("type_id")
    private String type_id;

    @SerializedName("assign_name")
    private String assign_name;

    @SerializedName("assign_id")
    private String assign_id;

    @SerializedName("con_name")
    private String con_name;

    @SerializedName("con_id")
    private String con_id;

    @SerializedName("og_name")
    private String og_name;

    @SerializedName("og_id")
    private String og_id;

    @SerializedName("op_title")
    private String op_title;

    @SerializedName("op_id")
    private String op_id;

    public String getTask_type() {
        return task_type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getAssign_name() {
        return assign_name;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public String getCon_name() {
        return con_name;
    }

    public String getCon_id() {
        return con_id;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getOg_id() {
        return og_id;
    }

    public String getOp_title() {
        return op_title;
    }

    public String getOp_id() {
        return op_id;
    }
}
