/*
 * A screen that only inflates the toggle layout. logout_dialog separately shows a title-less
 * dialog with the cab_book_rejection layout and attaches no listeners to its content.
 */
package com.ralmetra.wakeupsales.DemoCab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.ralmetra.wakeupsales.R;

public class toggleActivity extends AppCompatActivity {
   ToggleButton toggBtn;
    Switch OnOff;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toggle);






    }
    public void  logout_dialog(){
        final Dialog disable_dialog= new Dialog(this);
        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disable_dialog.setContentView(R.layout.cab_book_rejection);
        disable_dialog.show();
    }
}
