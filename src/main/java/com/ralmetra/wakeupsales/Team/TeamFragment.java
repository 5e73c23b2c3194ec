/*
 * Lets the user move organization users into and out of their team. Every server call goes through
 * send_team: get_team when the view opens, and assign_team or remove_team from the two buttons. A
 * success reply rebuilds both lists through set_lists. Each list keeps names for its adapter and a
 * map from row position to "id###name", while the static id lists collect the ids that are sent,
 * joined with commas. Because those lists and maps are static, every instance shares them and they
 * outlive the fragment's view.
 */
package com.ralmetra.wakeupsales.Team;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Adapter.AssignTeamAdapter;
import com.ralmetra.wakeupsales.Adapter.RemoveTeamAdapter;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Team section: the organization's users outside the user's team, to assign, and the team's
 * members, to remove. Each list reloads from the reply of every call.
 */
public class TeamFragment extends Fragment {
    /**
     * Users to add: the checked ids, each row's "id###name" by position, and the select-all box.
     */
    public static List<String> guest_ids = new ArrayList<>();
    public static HashMap<Integer, String> assign_leads_map = new HashMap<>();
    public static ImageView image_sellectall;

    /**
     * Team members to remove, in the same form.
     */
    public static List<String> guestID = new ArrayList<>();
    public static HashMap<Integer, String> remove_leads_map = new HashMap<>();
    public static ImageView image_removeall;

    View root_view;
    ListView assign_list, remove_list;
    Button btn_assign, btn_remove;
    /**
     * The same list objects stay attached to the adapters and are changed in place, so
     * notifyDataSetChanged is enough to redraw them.
     */
    ArrayList<String> assign_leads = new ArrayList<>();
    ArrayList<String> remove_leads = new ArrayList<>();
    AssignTeamAdapter assignTeamAdapter;
    RemoveTeamAdapter removeTeamAdapter;
    ApiInteface apiService;
    ProgressDialog dialog;
    String id, org_id;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences shared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_team, container, false);
        getActivity().findViewById(R.id.iv_filter).setVisibility(View.GONE);
        assign_list = (ListView) root_view.findViewById(R.id.assign_list);
        remove_list = (ListView) root_view.findViewById(R.id.remove_list);
        image_sellectall = (ImageView) root_view.findViewById(R.id.iv_select_all);
        image_removeall = (ImageView) root_view.findViewById(R.id.iv_remove_all);
        btn_assign = (Button) root_view.findViewById(R.id.btn_assign);
        btn_remove = (Button) root_view.findViewById(R.id.btn_remove);
        assignTeamAdapter = new AssignTeamAdapter(getContext(), assign_leads);
        assign_list.setAdapter(assignTeamAdapter);
        removeTeamAdapter = new RemoveTeamAdapter(getContext(), remove_leads);
        remove_list.setAdapter(removeTeamAdapter);
        apiService = APIclient.getClient().create(ApiInteface.class);

        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        org_id = shared.getString("org_id", "");

        image_sellectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is redrawn after select_all so each row can reflect the new
                // selection.
                select_all(image_sellectall, guest_ids, assign_leads_map);
                assignTeamAdapter.notifyDataSetChanged();
            }
        });
        image_removeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_all(image_removeall, guestID, remove_leads_map);
                removeTeamAdapter.notifyDataSetChanged();
            }
        });
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are joined with commas, so ["12","15"] is sent as "12,15"; with nothing
                // selected the empty string is sent.
                send_team(apiService.assign_team(new ApiTeam(id, org_id, TextUtils.join(",", guest_ids), "YOUR_API_TOKEN")));
            }
        });
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_team(apiService.remove_team(new ApiTeam(id, org_id, TextUtils.join(",", guestID), "YOUR_API_TOKEN")));
            }
        });

        // The first fetch needs no ids, so it sends an empty string.
        send_team(apiService.get_team(new ApiTeam(id, org_id, "", "YOUR_API_TOKEN")));
        return root_view;
    }

    /**
     * A blank box ticks every row of the map; a marked one unticks them all.
     */
    public void select_all(ImageView imageView, List<String> ids, HashMap<Integer, String> map) {
        // The box's current image is compared with the blank image's constant state; any other
        // image counts as marked.
        boolean blank = imageView.getDrawable().getConstantState() == getResources().getDrawable(R.mipmap.checkbox_blank_image).getConstantState();
        // The ids are cleared in both branches, so unticking the box drops every selected id.
        ids.clear();
        if (blank) {
            // HashMap order decides the order of the ids, which may differ from row order.
            for (String row : map.values()) {
                // Keeps the part before "###"; for example, "12###Ann" gives "12".
                ids.add(row.split("###")[0]);
            }
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_marked_image));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_blank_image));
        }
    }

    public void send_team(Call<ApiTeam> call) {
        // A single dialog field serves every call and blocks input until that call's reply or
        // failure dismisses it.
        dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        call.enqueue(new Callback<ApiTeam>() {
            @Override
            public void onResponse(Call<ApiTeam> call, Response<ApiTeam> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    // Only a status of exactly "success" rebuilds the lists; with any other status
                    // the current rows and selections stay.
                    if (response.body().getStatus() != null && response.body().getStatus().matches("success")) {
                        set_lists(response.body());
                    }
                    // The server's message is shown whenever it is not empty, whether or not the
                    // status was success.
                    if (response.body().getMessage() != null && !response.body().getMessage().matches("")) {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rows show the name; the maps hold "id###name" at the same positions. Ticks start cleared.
     */
    public void set_lists(ApiTeam apiTeam) {
        // The selected ids are cleared together with the rows, so ids from the old lists are never
        // sent after a rebuild.
        guest_ids.clear();
        guestID.clear();
        assign_leads_map.clear();
        remove_leads_map.clear();
        assign_leads.clear();
        remove_leads.clear();
        for (ModelTeam user : apiTeam.getUsers()) {
            // The key is the list size before the add, which is the new row's position: the first
            // user gets key 0 and row 0.
            assign_leads_map.put(assign_leads.size(), user.getId() + "###" + user.getName());
            assign_leads.add(user.getName());
        }
        for (ModelTeam user : apiTeam.getTeam()) {
            remove_leads_map.put(remove_leads.size(), user.getId() + "###" + user.getName());
            remove_leads.add(user.getName());
        }
        // Both boxes go back to blank because every selection was just cleared.
        image_sellectall.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_blank_image));
        image_removeall.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_blank_image));
        assignTeamAdapter.notifyDataSetChanged();
        removeTeamAdapter.notifyDataSetChanged();
    }
}
