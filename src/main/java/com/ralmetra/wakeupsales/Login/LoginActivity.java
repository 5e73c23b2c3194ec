package com.ralmetra.wakeupsales.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Login screen. Bare for now: its layout and behaviour come later.
 */
public class LoginActivity extends AppCompatActivity implements LoginView.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show_error(String error, String name) {
    }

    @Override
    public void show_sucess(String sucess) {
    }

    @Override
    public void tasklist_view() {
    }
}
