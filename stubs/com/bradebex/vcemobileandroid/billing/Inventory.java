// Stand-in for the in-app billing inventory (Google Play billing is not rebuilt): see BillingHelper. Never made.
package com.bradebex.vcemobileandroid.billing;

public class Inventory {
}
