/*
 * Shows the login form: it validates the email and password, shows a wait dialog and sends a login
 * request through requestHolder, with LoginResultCallback receiving the outcome. initialize fills
 * the fields that every other method relies on: the keyboard service, the request holder and the
 * account manager. The result callback is detached in onPause and reattached in onResume while a
 * request is still pending, so the activity is not handed a result while paused. Register and
 * restore-password links open their own screens. A successful registration finishes this screen
 * with RESULT_OK.
 */
package com.bradebex.vceexamsimulator.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.BaseActivity;

import unnamed.AccountActionResult;
import unnamed.LoginRequestFactory;
import unnamed.RequestHolder;
import unnamed.SavedState;
import unnamed.Validator;
import unnamed.ViewUtils;
import unnamed.WaitDialog;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the running login request. It is obtained under a tag used only by this screen, so it
     * does not share a request with the register or restore screens.
     */
    RequestHolder<AccountActionResult> requestHolder;
    com.bradebex.vceexamsimulator.account.AccountManager accountManager;

    final LoginViews views = new LoginViews();
    private InputMethodManager inputMethodManager;

    /**
     * Started for a result, so the caller can see RESULT_OK once the user is logged in or
     * registered.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattach to a login request that is still running
        if (requestHolder.hasRequest()) {
            requestHolder.setCallback(this, new LoginResultCallback(this));
        }
    }

    @Override
    protected void onPause() {
        // Detaches the callback before pausing; onResume attaches a fresh one if the request is
        // still pending.
        requestHolder.removeCallback();
        super.onPause();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the decor view still has a window
        // token to pass.
        hideKeyboard();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration also completes the login
        if (requestCode == RegisterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation only closes the screen; super still runs and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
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
        // Pre-fills the email the account manager already holds, so a returning user only has to
        // type the password.
        views.email.setText(accountManager.getEmail());
        // Resets the password field to the default typeface in normal style.
        views.password.setTypeface(null, Typeface.NORMAL);
        ViewUtils.styleButton(views.login);

        // If an email was pre-filled, focus starts on the password field instead.
        if (!views.email.getText().toString().isEmpty()) {
            views.password.requestFocus();
        }
    }

    @Override
    protected void bindListeners() {
        views.login.setOnClickListener(this::attemptLogin);
        views.register.setOnClickListener(this::onRegisterClick);
        views.restorePassword.setOnClickListener(this::onRestorePasswordClick);
    }

    final void onRestorePasswordClick(View view) {
        String emailString = Patterns.EMAIL_ADDRESS.matcher(views.email.getText()).matches() ? views.email.getText().toString() : null;
        RestorePasswordActivity.start(this, emailString);
    }

    private void onRegisterClick(View view) {
        RegisterActivity.start(this);
    }

    private void attemptLogin(View v) {
        // Combines the empty-field, email-format and connectivity checks; each check shows its own
        // toast when it fails.
        Validator emptyFieldsValidator = Validator.all(
                Validator.notEmpty(views.email, views.password).onFailure(this::showEmptyFieldsError),
                Validator.email(views.email).onFailure(this::showInvalidEmailError),
                Validator.internet(this).onFailure(this::showNoInternetError));

        if (emptyFieldsValidator.validate()) {
            // The keyboard is hidden and the wait dialog shown before the request starts, so the
            // user cannot edit the fields mid-request.
            hideKeyboard();
            WaitDialog.create(this, R.string.notification_wait).show(getSupportFragmentManager());

            // The field values are read at click time, so the request carries exactly what was
            // validated.
            String email = views.email.getText().toString();
            String password = views.password.getText().toString();
            requestHolder.execute(LoginRequestFactory.create(this, email, password), true);
            // The callback is attached right after execute, so this running activity receives the
            // result without waiting for onResume.
            requestHolder.setCallback(this, new LoginResultCallback(this));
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
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        requestHolder = RequestHolder.obtain(this, "login_request_holder_fragment_tag");
        accountManager = com.bradebex.vceexamsimulator.account.AccountManagerFactory.get(this);
    }

    private void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard() {
        // Flag 0 hides the keyboard without any extra condition.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
