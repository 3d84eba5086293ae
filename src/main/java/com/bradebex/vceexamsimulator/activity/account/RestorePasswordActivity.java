/*
 * Shows the password-restore form, which needs only an email address. The screen is opened with
 * startActivity, so it returns no result to its caller. When the caller supplies an email, it
 * travels as the "email" extra: initialize stores it and initViews puts it in the field. On submit
 * the email is validated, a wait dialog is shown and a restore request is sent through
 * requestHolder, with RestoreResultCallback receiving the outcome and being detached and
 * reattached around pause and resume.
 */
package com.bradebex.vceexamsimulator.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.account.BradebexAccountActionResult;
import com.bradebex.vceexamsimulator.activity.BaseActivity;

import unnamed.RegisterRequest;
import unnamed.RequestHolder;
import unnamed.SavedState;
import unnamed.Validator;
import unnamed.WaitDialog;

public class RestorePasswordActivity extends BaseActivity {

    RequestHolder<BradebexAccountActionResult> requestHolder;

    private final RestorePasswordViews views = new RestorePasswordViews();
    /**
     * The email from the starting intent; it stays null when the caller passed none.
     */
    private String email;
    private InputMethodManager inputMethodManager;

    public static void start(Context context, String email) {
        Intent intent = new Intent(context, RestorePasswordActivity.class);
        // The extra is added only for a non-null email, so initialize can use containsKey to tell
        // whether an email was given.
        if (email != null) {
            intent.putExtra("email", email);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattach to a restore request that is still running
        if (requestHolder.hasRequest()) {
            requestHolder.setCallback(this, new RestoreResultCallback(this));
        }
    }

    @Override
    protected void onPause() {
        // Detaches the callback before pausing; onResume reattaches one if the request is still
        // running.
        requestHolder.removeCallback();
        super.onPause();
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_restore_password;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initViews() {
        // The field is filled only when an email was passed in, so it is left blank instead of
        // being set to null.
        if (email != null) {
            views.email.setText(email);
        }
    }

    @Override
    protected void bindListeners() {
        views.restore.setOnClickListener(this::attemptRestore);
    }

    private void attemptRestore(View view) {
        // Only the email is required here; the empty-field check and the format check both look at
        // the same field.
        Validator emptyFieldsValidator = Validator.all(
                Validator.notEmpty(views.email).onFailure(this::showEmptyFieldsError),
                Validator.email(views.email).onFailure(this::showInvalidEmailError),
                Validator.internet(this).onFailure(this::showNoInternetError));

        if (emptyFieldsValidator.validate()) {
            hideKeyboard();
            WaitDialog.create(this, R.string.notification_wait).show(getSupportFragmentManager());

            // The request is created from the field at click time, which may differ from the email
            // passed in.
            requestHolder.execute(createRestoreRequest(), true);
            requestHolder.setCallback(this, new RestoreResultCallback(this));
        }
    }

    final void showEmptyFieldsError() {
        showToast(R.string.notification_notAllRequiredFieldsAreFilled);
    }

    final void showInvalidEmailError() {
        showToast(R.string.notification_invalidEmail);
    }

    final void showNoInternetError() {
        showToast(R.string.notification_noInternetConnection);
    }

    @Override
    protected void initialize(SavedState<Bundle> savedState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras may be null when the screen is started without any, so this check comes before
        // the lookup.
        if (extras != null && extras.containsKey("email")) {
            email = extras.getString("email");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses a tag distinct from the login and register holders, so requests on these screens
        // are kept apart.
        requestHolder = RequestHolder.obtain(this, "restore_password_request_holder_fragment_tag");
    }

    private void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private RegisterRequest<BradebexAccountActionResult> createRestoreRequest() {
        String email = views.email.getText().toString();

        String deviceName = com.bradebex.vceexamsimulator.account.AccountRequestUtils.getDeviceName(this);
        // The hash is built from the email and the device name only, since no password is involved
        // in a restore.
        String hash = com.bradebex.vceexamsimulator.account.AccountRequestUtils.restoreHash(email, deviceName);
        return com.bradebex.vceexamsimulator.account.AccountApi.getInstance().restorePassword(email, deviceName, hash);
    }
}
