/*
 * Two status codes for a purchase: 1 when complete, -1 when not yet done.
 */
package com.norvilix.tomotv.activity.purchase;

public class PurchaseState {
	public final static int PURCHASE_COMPLETE = 1;
	public final static int PURCHASE_NOT_YET = -1;
}
