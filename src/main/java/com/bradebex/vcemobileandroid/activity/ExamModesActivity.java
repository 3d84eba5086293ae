/*
 * Shows one exam's test modes, its suspended sessions and its completed sessions in a single
 * merged list, and sends each tap to the screen or dialog for that row. afterInject clones the
 * exam, creates the billing helper and marks the clone as demo unless a subscription is cached as
 * purchased; afterViews then binds the views and builds the list, so it relies on both. Billing
 * setup, the subscription query and a purchase each report back through the listener callbacks,
 * which pass successful results on for validation. A long press enters an action mode that
 * switches the list to multiple choice so sessions can be checked and deleted. A broadcast
 * receiver restarts the screen when the purchased state changes.
 */
package com.bradebex.vcemobileandroid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.CompletedSessionsAdapter;
import com.bradebex.vcemobileandroid.adapter.list.ExamModesAdapter;
import com.bradebex.vcemobileandroid.adapter.list.SuspendedSessionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.billing.BillingHelper;
import com.bradebex.vcemobileandroid.billing.IabHelper;
import com.bradebex.vcemobileandroid.billing.IabResult;
import com.bradebex.vcemobileandroid.billing.Inventory;
import com.bradebex.vcemobileandroid.billing.Purchase;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.ContinueSuspendedSessionConfirmationDialog_;
import com.bradebex.vcemobileandroid.dialog.DeleteSessionsConfirmationDialog;
import com.bradebex.vcemobileandroid.dialog.DeleteSessionsConfirmationDialog_;
import com.bradebex.vcemobileandroid.intent.InvalidateSubscriptionStatusIntent;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.view.TitleListItemView_;
import com.commonsware.cwac.merge.MergeAdapter;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_exam_modes)
@OptionsMenu(R.menu.exam_modes)
public class ExamModesActivity extends BaseActivity implements ActionMode.Callback, DeleteSessionsConfirmationDialog.OnSessionsDeletedListener,
        IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Passed on to every mode and session screen, and used to load this exam's suspended and
     * completed sessions.
     */
    @Extra
    ExamRecord examRecord;

    /**
     * Not changed here: afterInject works on a clone, so the demo flag is set on the copy rather
     * than on this extra.
     */
    @Extra
    Exam originalExam;

    /**
     * Kept across recreation by the instance-state annotation; toggled from the menu and forwarded
     * to each mode screen.
     */
    @InstanceState
    boolean learningModeEnabled;

    /**
     * Its fields stay null until afterViews injects them, and every list helper below reads them.
     */
    private final ViewHolder viewHolder = new ViewHolder();
    private Exam exam;
    private BillingHelper billingHelper;
    /**
     * Cached at inject time; the receiver compares it with the helper's current answer to detect a
     * change.
     */
    private boolean isSubscriptionPurchased;
    /**
     * Non-null only while session selection is active; item clicks and long presses both branch on
     * it.
     */
    private ActionMode actionMode;

    private final BroadcastReceiver invalidateSubscriptionStatusIntentReceiver = new InvalidateSubscriptionStatusIntentReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerReceiver(invalidateSubscriptionStatusIntentReceiver, new IntentFilter(InvalidateSubscriptionStatusIntent.ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(invalidateSubscriptionStatusIntentReceiver);
        // billingHelper is assigned in afterInject, and this call assumes it is non-null.
        billingHelper.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first look at every result, so the purchase flow can finish;
        // only results it does not claim reach the superclass.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after learningModeItemClicked invalidates the menu, so the title, icon and
        // label all follow the current flag.
        getSupportActionBar().setTitle(learningModeEnabled ? R.string.examModes_learningModeTitle : R.string.examModes_title);
        MenuItem learningModeMenuItem = menu.findItem(R.id.learningMode);
        // The list gets an adapter only when the exam has questions, so an exam without questions
        // hides the learning-mode toggle.
        learningModeMenuItem.setVisible(viewHolder.examModes.getAdapter() != null);
        learningModeMenuItem.setIcon(learningModeEnabled ? R.drawable.ic_menu_learning_mode_checked : R.drawable.ic_menu_learning_mode_default);
        learningModeMenuItem.setTitle(learningModeEnabled ? R.string.examModesMenu_disableLearningMode : R.string.examModesMenu_enableLearningMode);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.sessions_context_menu, menu);
        // Copies the current bar text so the exam name stays visible while the action mode covers
        // the bar.
        mode.setTitle(getSupportActionBar().getTitle());
        mode.setSubtitle(getSupportActionBar().getSubtitle());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem item = menu.findItem(R.id.delete);
        // Delete is enabled only when at least one checked row resolves to a session. This is
        // re-evaluated on every row tap, because the click handler invalidates the mode.
        item.setEnabled(!getCheckedSessionRecords().isEmpty());

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;

        if (item.getItemId() == R.id.delete) {
            List<SessionRecord> checkedSessions = getCheckedSessionRecords();
            // The dialog receives the checked sessions as an array; onSessionsDeleted below is
            // this activity's listener for a completed deletion.
            DeleteSessionsConfirmationDialog_.builder()
                    .sessions(checkedSessions.toArray(new SessionRecord[checkedSessions.size()]))
                    .build().show(getSupportFragmentManager(), null);
            result = true;
        }

        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reached both through actionMode.finish() and when the user closes the mode. Restoring
        // no-choice mode and clearing actionMode makes row taps open items again.
        enableSessionsSelectingMode(false);
        actionMode = null;
    }

    @Override
    public void onSessionsDeleted() {
        // Rebuilds the adapter so the deleted rows disappear, then ends the selection, which calls
        // onDestroyActionMode.
        updateExamModes();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // First link of the billing chain: a successful setup queries subscriptions, and the
        // answer arrives in onQueryInventoryFinished. A failed or null result ends the chain here
        // without a message.
        if (result != null && result.isSuccess()) {
            billingHelper.querySubscriptionsAsync(new Handler(), this);
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // Only a successful query with an inventory is validated; anything else is dropped.
        if (result != null && result.isSuccess() && inv != null) {
            billingHelper.validateSubscriptionPurchase(inv);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // Called after the purchase flow started from the demo nag; only a successful purchase
        // with a Purchase object is validated.
        if (result != null && result.isSuccess() && purchase != null) {
            billingHelper.validateSubscriptionPurchase(purchase);
        }
    }

    /**
     * Each of the five mode starters passes the cloned exam, the current learning-mode flag and
     * the exam record. They differ only in the screen they open.
     */
    public void variantsModeSelected() {
        ExamVariantsActivity_.intent(this)
                .exam(exam)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .start();
    }

    public void sectionsModeSelected() {
        ExamSectionsActivity_.intent(this)
                .exam(exam)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .start();
    }

    public void questionsRangeModeSelected() {
        QuestionsRangeActivity_.intent(this)
                .exam(exam)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .start();
    }

    public void randomQuestionsModeSelected() {
        RandomQuestionsActivity_.intent(this)
                .exam(exam)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .start();
    }

    public void incorrectlyAnsweredModeSelected() {
        IncorrectlyAnsweredModeActivity_.intent(this)
                .exam(exam)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .start();
    }

    @AfterInject
    void afterInject() {
        try {
            // Cloning keeps the demo flag set below off the caller's Exam. The checked clone
            // failure is rethrown unchecked, so the activity cannot start without an exam.
            this.exam = originalExam.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        billingHelper = new BillingHelper(this);
        // Read synchronously before setup finishes, so the list is built from this cached answer;
        // setup runs asynchronously and reports to onIabSetupFinished.
        isSubscriptionPurchased = billingHelper.isSubscriptionPurchased();
        exam.setIsDemoVersion(!isSubscriptionPurchased);

        billingHelper.startSetup(this);
    }

    @AfterViews
    void afterViews() {
        // Must come before updateExamModes, which reads the holder's list and text views.
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examModes_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        updateExamModes();
    }

    /**
     * Request code 1 matches startForResult(1) in suspendedSessionsItemClicked, so returning from
     * that screen rebuilds the lists.
     */
    @OnActivityResult(1)
    void sessionsActivityResult() {
        updateExamModes();
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @OptionsItem(R.id.learningMode)
    void learningModeItemClicked() {
        // Invalidating the menu makes onPrepareOptionsMenu redraw the title, icon and label for
        // the new value.
        learningModeEnabled = !learningModeEnabled;
        supportInvalidateOptionsMenu();
    }

    @ItemClick(R.id.examModes)
    void examModesListItemClicked(int position) {
        // In multiple-choice mode the ListView has already toggled this row's check before the
        // click arrives, so the only thing left is to refresh the action mode's delete item.
        if (actionMode != null) {
            actionMode.invalidate();
        } else {
            // Rows that are Runnable act on their own, and session wrappers open a session or a
            // list. Anything else, such as title rows, is ignored.
            Object item = this.viewHolder.examModes.getAdapter().getItem(position);

            if (item instanceof Runnable) {
                ((Runnable) item).run();
            } else if (item instanceof SuspendedSessionsAdapter.ItemWrapper) {
                // A wrapper whose record is null opens the full suspended-sessions list instead of
                // one session.
                SessionRecord sessionRecord = ((SuspendedSessionsAdapter.ItemWrapper) item).getSessionRecord();

                suspendedSessionsItemClicked(sessionRecord);
            } else if (item instanceof CompletedSessionsAdapter.ItemWrapper) {
                SessionRecord sessionRecord = ((CompletedSessionsAdapter.ItemWrapper) item).getSessionRecord();

                completedSessionsItemClicked(sessionRecord);
            }
        }
    }

    @ItemLongClick(R.id.examModes)
    void examModesListItemLongClicked(int position) {
        // The choice mode is switched before the synthetic click, so performItemClick checks the
        // pressed row. The click then reaches examModesListItemClicked with actionMode already
        // set.
        if (actionMode == null) {
            enableSessionsSelectingMode(true);

            actionMode = startActionMode(this);

            this.viewHolder.examModes.performItemClick(null, position, 0);
        }
    }

    private void updateExamModes() {
        // With no questions the list is hidden and left without an adapter, which also keeps the
        // learning-mode item hidden.
        if (exam.containsQuestions()) {
            this.viewHolder.examModes.setAdapter(createExamModesListAdapter());
            // A fresh adapter may place different rows at old positions, so stale checks are
            // dropped.
            this.viewHolder.examModes.clearChoices();
        } else {
            this.viewHolder.examModes.setVisibility(View.GONE);
            this.viewHolder.noQuestionsText.setVisibility(View.VISIBLE);
        }
    }

    private ListAdapter createExamModesListAdapter() {
        MergeAdapter mergeAdapter = new MergeAdapter();

        // The nag row is added first, so it heads the list for unsubscribed users.
        if (!isSubscriptionPurchased) {
            View demoVersionNagView = getLayoutInflater().inflate(R.layout.demo_version_nag, null);

            TextView demoVersionLimitationsInfo = (TextView) demoVersionNagView.findViewById(R.id.demoVersionLimitationsInfo);
            // The text is formatted from the app name and two counts taken from the exam
            // structure.
            demoVersionLimitationsInfo.setText(getString(R.string.examModes_demoVersionLimitationsInfo, getString(R.string.appName), exam.getStructure().getQuestionCount(), exam.getStructure().getRealQuestionCount()));

            Button getFullVersionBtn = (Button) demoVersionNagView.findViewById(R.id.purchaseSubscription);
            getFullVersionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The purchase flow starts only once setup is done and subscriptions are
                    // supported; otherwise a toast explains it. The flow reports to
                    // onIabPurchaseFinished, with this activity passed as both host and listener.
                    if (billingHelper.isSetupDone() && billingHelper.subscriptionsSupported()) {
                        billingHelper.launchSubscriptionPurchaseFlow(ExamModesActivity.this, ExamModesActivity.this);
                    } else {
                        Toast.makeText(ExamModesActivity.this, R.string.notification_subscriptionsBillingNotSupported, Toast.LENGTH_LONG).show();
                    }
                }
            });

            mergeAdapter.addView(demoVersionNagView);
        }

        // Section titles are added as disabled views, so they can't be clicked or checked. The row
        // order is nag, modes, saved sessions, history, and getCheckedSessionRecords resolves rows
        // by type rather than position.
        mergeAdapter.addView(TitleListItemView_.build(this).setTitle(R.string.examModes_takeTitle), false);
        mergeAdapter.addAdapter(new ExamModesAdapter(this, exam, getDatabaseHelper(), examRecord));
        mergeAdapter.addView(TitleListItemView_.build(this).setTitle(R.string.examModes_savedSessionsTitle), false);
        mergeAdapter.addAdapter(new SuspendedSessionsAdapter(this, getDatabaseHelper(),
                getDatabaseHelper().getSessionDao().getExamSuspendedSessions(examRecord), true));
        mergeAdapter.addView(TitleListItemView_.build(this).setTitle(R.string.examModes_historyTitle), false);
        mergeAdapter.addAdapter(new CompletedSessionsAdapter(this, getDatabaseHelper().getSessionDao().getExamCompletedSessions(examRecord), true));

        return mergeAdapter;
    }

    private void suspendedSessionsItemClicked(SessionRecord sessionRecord) {
        // A null record stands for the row that opens the whole suspended list; that screen is
        // started with request code 1 so the lists refresh on return.
        if (sessionRecord != null) {
            ContinueSuspendedSessionConfirmationDialog_.builder()
                    .exam(exam)
                    .examRecord(examRecord)
                    .sessionRecord(sessionRecord)
                    .build().show(getSupportFragmentManager(), null);
        } else {
            SuspendedSessionsActivity_.intent(this)
                    .exam(exam)
                    .examRecord(examRecord)
                    .startForResult(1);
        }
    }

    private void completedSessionsItemClicked(SessionRecord sessionRecord) {
        // A single completed session opens its results review flagged as completed-session
        // results; a null record opens the full history list.
        if (sessionRecord != null) {
            ExamResultsModeReviewActivity_.intent(this)
                    .exam(exam)
                    .examRecord(examRecord)
                    .sessionRecord(sessionRecord)
                    .showAsCompletedSessionResults(true)
                    .start();
        } else {
            CompletedSessionsActivity.launchForResult(this, exam, examRecord);
        }
    }

    private void enableSessionsSelectingMode(boolean enabled) {
        // Rows are redrawn after the switch so they show or hide their checkable state, and checks
        // are cleared only when selection ends.
        this.viewHolder.examModes.setChoiceMode(enabled ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        ((BaseAdapter) this.viewHolder.examModes.getAdapter()).notifyDataSetChanged();

        if (!enabled) {
            this.viewHolder.examModes.clearChoices();
        }
    }

    private List<SessionRecord> getCheckedSessionRecords() {
        List<SessionRecord> result = new ArrayList<>();

        SparseBooleanArray checkedItemPositions = this.viewHolder.examModes.getCheckedItemPositions();

        // Scans every position and keeps checked rows that wrap a non-null session. For example,
        // if positions 3 and 7 are checked and only 7 is a suspended session, the result holds one
        // record; mode rows and titles drop out.
        for (int i = 0; i < this.viewHolder.examModes.getAdapter().getCount(); i++) {
            if (checkedItemPositions.get(i)) {
                Object item = this.viewHolder.examModes.getAdapter().getItem(i);
                SessionRecord sessionRecord = null;
                if (item instanceof SuspendedSessionsAdapter.ItemWrapper) {
                    sessionRecord = ((SuspendedSessionsAdapter.ItemWrapper) item).getSessionRecord();
                } else if (item instanceof CompletedSessionsAdapter.ItemWrapper) {
                    sessionRecord = ((CompletedSessionsAdapter.ItemWrapper) item).getSessionRecord();
                }

                if (sessionRecord != null) {
                    result.add(sessionRecord);
                }
            }
        }

        return result;
    }

    private class InvalidateSubscriptionStatusIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // XOR is true only when the cached and current states differ. Relaunching with the
            // same intent reruns afterInject with the new state, which rebuilds the demo flag and
            // the nag row.
            if (isSubscriptionPurchased ^ billingHelper.isSubscriptionPurchased()) {
                isSubscriptionPurchased = billingHelper.isSubscriptionPurchased();
                startActivity(getIntent());
                finish();
            }
        }
    }

    /**
     * Filled by Views.inject in afterViews; both fields are required by the injector.
     */
    static class ViewHolder {

        @InjectView(R.id.examModes)
        ListView examModes;

        @InjectView(R.id.noQuestionsText)
        TextView noQuestionsText;
    }
}
