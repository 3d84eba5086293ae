package com.bradebex.vcemobileandroid.app;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;

public abstract class BaseFragment extends SherlockFragment {

    /** The activity's helper, kept for work that ends after the fragment is detached. */
    private DatabaseHelper databaseHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        databaseHelper = ((BaseActivity) activity).getDatabaseHelper();
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
