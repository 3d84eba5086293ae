// Stand-in for an in-app billing purchase (Google Play billing is not rebuilt): see BillingHelper. Never made.
package com.bradebex.vcemobileandroid.billing;

public class Purchase {
}
