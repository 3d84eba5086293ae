// Stand-in for the in-app billing result (Google Play billing is not rebuilt): see BillingHelper.
package com.bradebex.vcemobileandroid.billing;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
