package com.bradebex.vcemobileandroid.intent;

import android.content.Intent;

public class InvalidateSubscriptionStatusIntent extends Intent {

	public static final String ACTION = InvalidateSubscriptionStatusIntent.class.getPackage().getName() + ".INVALIDATE_SUBSCRIPTION_STATUS";

	public InvalidateSubscriptionStatusIntent() {
		super(ACTION);
	}

	@Override
	public final InvalidateSubscriptionStatusIntent clone() {
		return (InvalidateSubscriptionStatusIntent) super.clone();
	}
}
