/*
 * Stand-in for AndBase's AbJsonParams: the JSON body of a postJson request. The caller overrides
 * getJson(); it is called when the request is sent.
 */
package com.ab.http;

public abstract class AbJsonParams {

	public abstract String getJson();
}
