/*
 * Shows call recordings in a list, one newly inflated row per item, each with two name parts, a
 * time and a file path. Tapping a row's play icon asks the system to open that recording's file as
 * audio.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.Model.ModelRecording;
import com.ralmetra.wakeupsales.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterRecording extends BaseAdapter {
    Context context;
    ArrayList<ModelRecording> list;
    LayoutInflater inflater;

    public AdapterRecording(Context context, ArrayList<ModelRecording> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row and nothing from an earlier
        // item can carry over.
        final View v = inflater.inflate(R.layout.layout_call_recording_item, parent, false);
        ImageView img_icon = (ImageView) v.findViewById(R.id.img_play_type);
        TextView tv_sh_name = (TextView) v.findViewById(R.id.text_sh_name);
        TextView tv_task_name = (TextView) v.findViewById(R.id.task_name);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        final TextView tv_file_path = (TextView) v.findViewById(R.id.tv_file_path);
        // Captured final so the play listener reads this item's path at tap time.
        final ModelRecording modelRecording = (ModelRecording) getItem(position);
        // The contact name holds two parts joined by "##". The first part goes to the task name
        // view and the second to the name view. Without a second part ("Jane" or "Jane##"), the
        // name view stays empty.
        String[] strArray = modelRecording.getContact_name().split("##");
        if (strArray[0] != null) {

            tv_task_name.setText(strArray[0]);
        }
        if (strArray.length > 1)
            tv_sh_name.setText(strArray[1]);

        tv_time.setText(modelRecording.getTime());

        tv_file_path.setText(modelRecording.getFile_path());

        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no file path the tap does nothing.
                if (modelRecording.getFile_path() != null) {

                    Uri myUri = Uri.fromFile(new File(modelRecording.getFile_path()));
                    Intent myIntent = new Intent();
                    myIntent.setAction(android.content.Intent.ACTION_VIEW);
                    myIntent.setDataAndType(Uri.fromFile(new File(modelRecording.getFile_path())), "audio/*");
                    context.startActivity(myIntent);
                }
            }
        });

        return v;
    }

}
