/*
 * Stand-in for the Amazon in-app purchasing model (ProductType): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

public enum ProductType {
	CONSUMABLE,
	ENTITLED,
	SUBSCRIPTION
}
