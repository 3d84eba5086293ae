/*
 * Lets the user type free-text feedback and posts it, with device and app details, as a form to a
 * configured URL. The alert's positive button reads and trims the text and hands it to
 * sendFeedback. AndroidAnnotations runs that method on a background thread. It shows a waiting
 * dialog, performs the blocking HTTP request, toasts the outcome and hides the waiting dialog.
 * Each UI step is posted back with runOnUiThread. All three posts go to the same UI queue in call
 * order, so the indicator always appears before the toast and is hidden after it.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.util.PackageUtils;
import com.bradebex.vcemobileandroid.util.StringUtils;
import com.bradebex.vcemobileandroid.util.Stringifier;
import com.bradebex.vcemobileandroid.util.fragment.DialogUtils;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

@EFragment
public class ComposeFeedbackDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);

        // Declared final so the button listener can read its text when the button is clicked.
        final EditText feedbackEditText = new EditText(getActivity());
        feedbackEditText.setSingleLine(false);
        feedbackEditText.setMinLines(2);
        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.confirmationTitle_composeFeedback)
                .setView(feedbackEditText)
                .setPositiveButton(R.string.msgBoxButton_sendFeedback, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means input made only of whitespace counts as empty, and
                        // nothing is sent.
                        String feedback = feedbackEditText.getText().toString().trim();
                        if (feedback.length() > 0) {
                            // The host must be a BaseActivity. It is captured at click time and
                            // passed in, so the background work does not depend on the fragment
                            // after its dialog has closed.
                            sendFeedback((BaseActivity) getActivity(), feedback);
                        }
                    }
                })
                .setNegativeButton(R.string.msgBoxButton_cancel, null)
                .create();
    }

    /**
     * Runs off the UI thread, so the network call in sendFeedbackRequest may block here freely.
     * Toolkit calls therefore go through runOnUiThread.
     */
    @Background
    void sendFeedback(final BaseActivity activity, String feedback) {
        showLoadingIndicator(activity, true);
        // Blocks until the POST completes or fails.
        final boolean feedbackSent = sendFeedbackRequest(activity, feedback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, feedbackSent ? R.string.notification_feedbackSent : R.string.notification_feedbackSendingFailed, Toast.LENGTH_SHORT).show();
            }
        });
        // Queued after the toast, so the indicator is removed only once the result is known.
        showLoadingIndicator(activity, false);
    }

    /**
     * Returns true only when the server answers HTTP 200. Any other status, or an IOException
     * while sending, yields false.
     */
    private boolean sendFeedbackRequest(BaseActivity activity, String feedback) {
        boolean success = false;
        // Joins the names of all device accounts with ", ". For example, accounts named one and
        // two give "one, two".
        String emails = StringUtils.join(AccountManager.get(activity).getAccounts(), ", ", new Stringifier<Account>() {
            @Override
            public String stringify(Account object) {
                return object.name;
            }
        });

        // The target address comes from a string resource, not from code.
        String url = activity.getString(R.string.feedbacksUrl);

        // Each pair becomes one form field in the request body. Besides the message, the fields
        // carry the account names, device model and codename, Android release and API level, and
        // app package name and version.
        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

        queryParams.add(new BasicNameValuePair("messageBody", feedback));
        queryParams.add(new BasicNameValuePair("emails", emails));
        queryParams.add(new BasicNameValuePair("model", Build.MODEL));
        queryParams.add(new BasicNameValuePair("device", Build.DEVICE));
        queryParams.add(new BasicNameValuePair("androidVersion", Build.VERSION.RELEASE));
        queryParams.add(new BasicNameValuePair("apiVersion", String.valueOf(Build.VERSION.SDK_INT)));
        queryParams.add(new BasicNameValuePair("appName", PackageUtils.getBasePackageName(activity)));
        queryParams.add(new BasicNameValuePair("appVersionName", PackageUtils.getVersionName(activity)));
        queryParams.add(new BasicNameValuePair("appVersionCode", Integer.toString(PackageUtils.getVersionCode(activity))));

        HttpPost postRequest = new HttpPost(url);
        try {
            // Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8, so
            // non-ASCII feedback text survives.
            postRequest.setEntity(new UrlEncodedFormEntity(queryParams, HTTP.UTF_8));
            // A new client is created for each request and executes it synchronously.
            HttpResponse response = new DefaultHttpClient().execute(postRequest);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                success = true;
            }
        } catch (IOException e) {
            // A network or I/O failure is reported to the user as a failed send.
            success = false;
        }

        return success;
    }

    private void showLoadingIndicator(final BaseActivity activity, final boolean show) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    WaitWhileSendingDialog_.builder().build().show(
                            activity.getSupportFragmentManager(),
                            WaitWhileSendingDialog.TAG);
                    // This makes the add take effect now, so the dialog is registered under
                    // WaitWhileSendingDialog.TAG before the later hide request looks it up by that
                    // tag.
                    activity.getSupportFragmentManager().executePendingTransactions(); // shown before it may be hidden
                } else {
                    // Hides by the same tag used when showing.
                    DialogUtils.hide(activity.getSupportFragmentManager(), WaitWhileSendingDialog.TAG);
                }
            }
        });
    }
}
