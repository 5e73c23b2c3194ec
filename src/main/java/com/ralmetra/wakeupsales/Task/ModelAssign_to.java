package com.ralmetra.wakeupsales.Task;

import com.google.gson.annotations.SerializedName;

/**
 * Element of a task's assignee list (user_id, user_name) and of its related-to list (rel_item, the
 * link type; rel_item_id; rel_item_name).
 */
public class ModelAssign_to {
    @SerializedName("user_id")
    private String user_id;

    @SerializedName("user_name")
    private String user_name;

    @SerializedName("rel_item")
    private String rel_item;

    @SerializedName("rel_item_id")
    private String rel_item_id;

    @SerializedName("rel_item_name")
    private String rel_item_name;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRel_item() {
        return rel_item;
    }

    public String getRel_item_id() {
        return rel_item_id;
    }

    public String getRel_item_name() {
        return rel_item_name;
    }
}
