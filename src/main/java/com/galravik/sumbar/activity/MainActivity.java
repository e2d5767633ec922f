/*
 * The start screen: it sets activity_main, makes its toolbar the action bar and puts a
 * HomeFragment with an empty id into the mainContent frame.
 */
package com.galravik.sumbar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galravik.sumbar.R;
import com.galravik.sumbar.fragment.HomeFragment;

/** The app's start: its Toolbar over the home list of the latest posts. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The fragment is placed only on a fresh start; after recreation the fragment manager
        // restores the one already shown, which a new replace would discard and load again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainContent, HomeFragment.newInstance("")).commit();
        }
    }
}
