package com.fennovo.dsdx.model;

import java.util.Map;

/**
 * The answer of the Alipay SDK's pay call, read from the map it returns: the status code
 * ("resultStatus", "9000" when paid) and the signed result text ("result").
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
