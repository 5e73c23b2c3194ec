/*
 * Gson fills one team user's id and name; TeamFragment stores them together as "id###name" and
 * shows only the name.
 */
package com.ralmetra.wakeupsales.Team;

import com.google.gson.annotations.SerializedName;

/**
 * One user of a team list.
 */
public class ModelTeam {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
