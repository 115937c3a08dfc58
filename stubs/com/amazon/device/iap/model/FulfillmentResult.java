/*
 * Stand-in for the Amazon in-app purchasing model (FulfillmentResult): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

/** What the app tells the store after handling a receipt. */
public enum FulfillmentResult {
	FULFILLED,
	UNAVAILABLE
}
