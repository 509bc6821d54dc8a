/*
 * Shows the about screen by inflating the activity_about layout after the superclass onCreate has
 * run, keeping no state.
 */
package br.com.lorsalix.timenow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The about screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
