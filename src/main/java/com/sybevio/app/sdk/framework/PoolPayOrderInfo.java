/*
 * Holds the queryId from a create-order answer; empty until PoolPayCreateOrder sets it.
 */
package com.sybevio.app.sdk.framework;

/**
 * The pool server's order for a payment.
 */
public class PoolPayOrderInfo {
	private String queryId = "";

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
