package com.ralmetra.wakeupsales.Team;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Team request and reply in one class, for get_team, assign_team and remove_team. ids is a
 * comma-separated list of user ids (assign and remove only). The reply has users (organization
 * users outside the caller's team) and team (the caller's team members).
 */
public class ApiTeam {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("users")
    private ArrayList<ModelTeam> users;

    @SerializedName("team")
    private ArrayList<ModelTeam> team;

    String user_id;
    String org_id;
    String ids;
    String api_token;

    public ApiTeam(String user_id, String org_id, String ids, String api_token) {
        this.user_id = user_id;
        this.org_id = org_id;
        this.ids = ids;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelTeam> getUsers() {
        return users;
    }

    public ArrayList<ModelTeam> getTeam() {
        return team;
    }
}
