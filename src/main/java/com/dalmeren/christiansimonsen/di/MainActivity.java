package com.dalmeren.christiansimonsen.di;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: holds the fragments in R.id.fragment_container, starting with the list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a recreate the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            // ListAdapter finds the list by this tag to hide it under the detail.
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ListFragment.newInstance(), "ListFragment")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the detail off the framework back stack first (under Robolectric the Activity's own
        // onBackPressed only finishes), so the list is shown again.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
