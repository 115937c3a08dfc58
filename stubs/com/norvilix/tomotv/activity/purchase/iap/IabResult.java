/*
 * Stand-in for the in-app billing helper family (IabResult): written from the callers in
 * activity/purchase. Not the store's own sources.
 */
package com.norvilix.tomotv.activity.purchase.iap;

/**
 * Outcome of a billing operation: a response code (the store's codes, 0 = OK, or the helper's own
 * negative IABHELPER_* codes) and a message for logs.
 */
public class IabResult {
	int m_nResponse;
	String m_strMessage;

	public IabResult(int response, String message) {
		m_nResponse = response;
		// The sample IabResult shows getResponseDesc's text, not the bare number.
		if (message == null || message.trim().length() == 0)
			m_strMessage = "response: " + response;
		else
			m_strMessage = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return m_nResponse;
	}

	public String getMessage() {
		return m_strMessage;
	}

	public boolean isSuccess() {
		return m_nResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + m_strMessage;
	}
}
