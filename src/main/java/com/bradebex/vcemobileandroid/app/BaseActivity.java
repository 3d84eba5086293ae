/*
 * Base of the app's activities. Between onCreate and onDestroy each activity listens for the
 * FinishActivitiesIntent broadcast and finishes when shouldFinish accepts the intent. On first use
 * it acquires a DatabaseHelper from the application's shared holder, and it releases that helper
 * in onDestroy.
 */
package com.bradebex.vcemobileandroid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.intent.FinishActivitiesIntent;

public abstract class BaseActivity extends SherlockFragmentActivity {

    private final BroadcastReceiver finishActivitiesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FinishActivitiesIntent.shouldFinish(intent, BaseActivity.this)) {
                finish();
            }
        }
    };

    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishActivitiesReceiver, new IntentFilter(FinishActivitiesIntent.ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in onCreate, so no finish request reaches a
        // destroyed activity.
        unregisterReceiver(finishActivitiesReceiver);
        super.onDestroy();
        // Synchronised with getDatabaseHelper, so the helper is released only if it was acquired,
        // and once per acquire.
        synchronized (this) {
            if (databaseHelper != null) {
                getVceMobileApplication().getDatabaseHelperInstanceHolder().release();
                databaseHelper = null;
            }
        }
    }

    /**
     * Each activity acquires at most one helper from the holder, and keeps it until onDestroy
     * releases it.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = getVceMobileApplication().getDatabaseHelperInstanceHolder().acquire(this);
        }
        return databaseHelper;
    }

    private VceMobileApplication getVceMobileApplication() {
        return (VceMobileApplication) getApplication();
    }
}
