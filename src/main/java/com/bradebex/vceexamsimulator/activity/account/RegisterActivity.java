/*
 * Shows the registration form. The email and password are checked with the same validators as the
 * login screen, then a register request built from them is sent through requestHolder, with
 * RegisterResultCallback receiving the outcome. The screen is started for a result under
 * REQUEST_CODE, which LoginActivity watches so that it can finish with RESULT_OK after a
 * successful registration. As on the login screen, the callback is detached in onPause and
 * reattached in onResume while a request is pending.
 */
package com.bradebex.vceexamsimulator.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

public class RegisterActivity extends BaseActivity {

    /**
     * LoginActivity.onActivityResult compares against this value (10), so both classes must keep
     * using this constant rather than a literal.
     */
    public static final int REQUEST_CODE = 10;

    /**
     * Holds the running register request under a tag used only by this screen.
     */
    RequestHolder<BradebexAccountActionResult> requestHolder;
    com.bradebex.vceexamsimulator.account.AccountManager accountManager;

    final RegisterViews views = new RegisterViews();
    private InputMethodManager inputMethodManager;

    public static void start(Activity activity) {
        // Always started for a result with REQUEST_CODE, so the starting activity can tell a
        // registration result apart from its other results.
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattach to a registration request that is still running
        if (requestHolder.hasRequest()) {
            requestHolder.setCallback(this, new RegisterResultCallback(this));
        }
    }

    @Override
    protected void onPause() {
        // Removing the callback before pausing pairs with the reattach in onResume.
        requestHolder.removeCallback();
        super.onPause();
    }


    @Override
    public void finish() {
        // Hides the keyboard while the window token is still valid, both for the back link and for
        // Up.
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
        return R.layout.activity_register;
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
        // Resets the password field to the default typeface in normal style.
        views.password.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * The login link returns to the screen that started this one by finishing, rather than opening
     * a new login screen.
     */
    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void bindListeners() {
        views.register.setOnClickListener(this::attemptRegister);
        views.login.setOnClickListener(this::onBackClick);
    }

    private void attemptRegister(View v) {
        // The same three checks as on the login screen; a failed check shows only its own toast.
        Validator emptyFieldsValidator = Validator.all(
                Validator.notEmpty(views.email, views.password).onFailure(this::showEmptyFieldsError),
                Validator.email(views.email).onFailure(this::showInvalidEmailError),
                Validator.internet(this).onFailure(this::showNoInternetError));

        if (emptyFieldsValidator.validate()) {
            hideKeyboard();
            WaitDialog.create(this, R.string.notification_wait).show(getSupportFragmentManager());

            // The request is built after validation, so the hash is computed from values already
            // known to be non-empty.
            requestHolder.execute(createRegisterRequest(), true);
            // Attached immediately so that this running activity receives the result before any
            // pause or resume cycle.
            requestHolder.setCallback(this, new RegisterResultCallback(this));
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
        requestHolder = RequestHolder.obtain(this, "register_request_holder_fragment_tag");
        accountManager = com.bradebex.vceexamsimulator.account.AccountManagerFactory.get(this);
    }

    private void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private RegisterRequest<BradebexAccountActionResult> createRegisterRequest() {
        String email = views.email.getText().toString();
        String password = views.password.getText().toString();

        // The device name goes into the request both directly and through the hash, so both must
        // come from the same call.
        String deviceName = com.bradebex.vceexamsimulator.account.AccountRequestUtils.getDeviceName(this);
        // The hash covers the email, the password and the device name; changing any of these after
        // hashing would make the request inconsistent.
        String hash = com.bradebex.vceexamsimulator.account.AccountRequestUtils.registerHash(email, password, deviceName);
        return com.bradebex.vceexamsimulator.account.AccountApi.getInstance().register(email, password, deviceName, hash);
    }
}
