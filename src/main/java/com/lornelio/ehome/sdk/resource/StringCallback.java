/*
 * Receives one string result through a single callback method.
 */
package com.lornelio.ehome.sdk.resource;

/**
 * 字符串结果回调
 */
public interface StringCallback {
	public void onResult(String result);
}
