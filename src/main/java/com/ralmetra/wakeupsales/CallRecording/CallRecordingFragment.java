/*
 * Shows the call recordings stored in the local database as a list, or an empty-state panel with a
 * sync prompt when there are none. onCreateView binds the views, hides the host activity's filter
 * icon and reads the stored profile. It then runs get_audio to fill arr_recording from
 * AppDatabaseHelper, and set_list either attaches an AdapterRecording or switches to the empty
 * layout. The empty layout's wording depends on the static ContactFragment.is_synced flag, and its
 * sync text hands navigation back to the host activity.
 */
package com.ralmetra.wakeupsales.CallRecording;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Adapter.AdapterRecording;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Contact.ContactFragment;
import com.ralmetra.wakeupsales.Model.ModelRecording;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.AppDatabaseHelper;

import java.util.ArrayList;

public class CallRecordingFragment extends Fragment {

    /**
     * Same preference file name as ContactFragment uses, so both screens read the profile values
     * stored under the same keys.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    View rootview;
    ListView listView;
    /**
     * get_audio replaces this list on every call, and set_list reads it afterwards, so get_audio
     * must run first.
     */
    ArrayList<ModelRecording> arr_recording = new ArrayList<>();
    ModelRecording modelRecording;
    AdapterRecording adapterRecording;
    String id,user_first_name,user_last_name,email,org_name,org_id;
    AppDatabaseHelper appDatabaseHelper;
    RelativeLayout rel_list,lay_no,lay_sync,lay_sync_c;
    ImageView iv_filter;
    SharedPreferences shared;
    TextView tetx_sync,text_sync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_call_recording, container, false);
        listView = (ListView)rootview.findViewById(R.id.recording_list);
        rel_list = (RelativeLayout)rootview.findViewById(R.id.rel_list);
        lay_no = (RelativeLayout)rootview.findViewById(R.id.lay_no);
        lay_sync = (RelativeLayout)rootview.findViewById(R.id.lay_sync);
        lay_sync_c = (RelativeLayout)rootview.findViewById(R.id.lay_sync_c);
        text_sync = (TextView)rootview.findViewById(R.id.text_sync);
        tetx_sync = (TextView)rootview.findViewById(R.id.tetx_sync);
        // iv_filter is looked up in the host activity's layout, not in rootview, so hiding it
        // changes the activity's own view for as long as it stays hidden.
        iv_filter = (ImageView)getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        appDatabaseHelper = new AppDatabaseHelper(getContext());

        // Installs a VM policy with no detections enabled, replacing whatever VM policy the
        // process had; it applies to the whole process, not only this fragment.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Order matters: the profile is read first, the list is then filled, and only then does
        // set_list choose between the list and the empty panel.
        get_sharedpreference_value();
        get_audio();
        set_list();
        text_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through the static BaseActivity.activity1 reference, calling
                // selectItem with index 3.
                BaseActivity.activity1.selectItem(3);
            }
        });
        return rootview;
    }

    /**
     * Rebuilds arr_recording on every call. A null cursor leaves it empty, and so does an empty
     * cursor: the first getString throws and the catch swallows it. The cursor is closed on every
     * path.
     */
    public void get_audio(){
        arr_recording = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = appDatabaseHelper.get_audio_list();
            if(cursor!=null){
                cursor.moveToFirst();
                do{
                    modelRecording = new ModelRecording();
                    // If a column is missing from the cursor, getColumnIndex gives -1 and
                    // getString throws; the catch then ends the loop, keeping only the rows
                    // already added.
                    String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    String contact_name = cursor.getString(cursor.getColumnIndex("contact_name"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String audio_details = cursor.getString(cursor.getColumnIndex("audio_details"));
                    // The stored audio_details value becomes the model's file path.
                    modelRecording.setFile_path(audio_details);
                    modelRecording.setTime(time);
                    modelRecording.setContact_name(contact_name);
                    arr_recording.add(modelRecording);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){e.printStackTrace();}
        finally{
            if(cursor!=null) cursor.close();
        }
    }

    public void set_list(){
        // A non-empty list gets a fresh adapter each time set_list runs.
        if(arr_recording!=null&&arr_recording.size()>0){
            adapterRecording = new AdapterRecording(getContext(),arr_recording);
            listView.setAdapter(adapterRecording);
            adapterRecording.notifyDataSetChanged();
        }
        else{
            rel_list.setVisibility(View.GONE);
            lay_no.setVisibility(View.VISIBLE);

            // is_synced is set by ContactFragment after a successful contact-list reply; until
            // then both sync panels are shown, and afterwards only lay_sync is shown, with the
            // explanation text.
            if (!ContactFragment.is_synced){
                lay_sync.setVisibility(View.VISIBLE);
                lay_sync_c.setVisibility(View.VISIBLE);}
            else {
                tetx_sync.setText("The call recording feature will only work if the call is initiated through the wakeupsales app.");
                lay_sync.setVisibility(View.VISIBLE);
                lay_sync_c.setVisibility(View.GONE);
            }
            Toast.makeText(getContext(),"No record found",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keys that are missing from the preference file yield empty strings, never null.
     */
    public void get_sharedpreference_value(){
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
    }
}
