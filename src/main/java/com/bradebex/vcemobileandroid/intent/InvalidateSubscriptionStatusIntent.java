/*
 * Intent carrying only an action made from this class's package name, used as a signal with no
 * extras. Clone copies through the private constructor to keep the subtype.
 */
package com.bradebex.vcemobileandroid.intent;

import android.content.Intent;

public class InvalidateSubscriptionStatusIntent extends Intent {

	public static final String ACTION = InvalidateSubscriptionStatusIntent.class.getPackage().getName() + ".INVALIDATE_SUBSCRIPTION_STATUS";

	public InvalidateSubscriptionStatusIntent() {
		super(ACTION);
	}

	private InvalidateSubscriptionStatusIntent(Intent intent) {
		super(intent);
	}

	@Override
	public final InvalidateSubscriptionStatusIntent clone() {
		return new InvalidateSubscriptionStatusIntent(this);
	}
}
