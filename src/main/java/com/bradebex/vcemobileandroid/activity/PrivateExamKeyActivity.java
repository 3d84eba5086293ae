/*
 * Takes a private exam key from the user and, when a network connection is present, opens the
 * download screen for that key and the current exam directory, then waits for its result. Whether
 * the go button is enabled follows the key field, and it is enabled only while the field holds
 * text. A RESULT_OK from the download closes this screen as well; any other result leaves it open.
 */
package com.bradebex.vcemobileandroid.activity;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.util.NetworkUtils;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;
import com.googlecode.androidannotations.annotations.AfterTextChange;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.OptionsItem;

@EActivity(R.layout.activity_private_exam_key)
public class PrivateExamKeyActivity extends BaseActivity {
    static final class ViewHolder {
        @InjectView(R.id.helpInfo)
        HtmlView helpInfo;
        @InjectView(R.id.privateExamKey)
        EditText privateExamKey;
        @InjectView(R.id.goToPrivateExam)
        Button goToPrivateExam;
    }

    /**
     * Links startForResult in goToPrivateExamButtonClicked to the OnActivityResult handler; both
     * must use this same value.
     */
    private static final int DOWNLOAD_EXAM_FILE_REQUEST_CODE = 1;

    private final ViewHolder viewHolder = new ViewHolder();

    @Extra
    ExamFile currentExamFilesDir;

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.privateExamKey_title);
        viewHolder.helpInfo.setHtml(R.string.privateExamKey_help);
    }

    @OnActivityResult(DOWNLOAD_EXAM_FILE_REQUEST_CODE)
    void onDownloadExamFileActivityResult(int resultCode, Intent data) {
        // Any other result code, such as a cancel, keeps this screen open so the user can edit the
        // key and try again.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @AfterTextChange(R.id.privateExamKey)
    void afterPrivateExamKeyChange(Editable privateExamKey) {
        // Any text at all enables the button, even spaces only; clearing the field disables it
        // again.
        viewHolder.goToPrivateExam.setEnabled(privateExamKey.toString().length() > 0);
    }

    @Click(R.id.goToPrivateExam)
    void goToPrivateExamButtonClicked() {
        // The key is passed exactly as typed, with no trimming.
        if (NetworkUtils.isNetworkConnected(this)) {
            DownloadExamFileActivity_.intent(this).currentExamFilesDir(currentExamFilesDir).
                examKey(viewHolder.privateExamKey.getText().toString()).
                startForResult(DOWNLOAD_EXAM_FILE_REQUEST_CODE);
        } else {
            // Without a connection, no download is started and only a toast is shown.
            Toast.makeText(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG).show();
        }
    }
}
