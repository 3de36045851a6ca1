/*
 * Stand-in for AndBase's AbResult: the result code and message of a JSON answer, read from its
 * keys "resultCode" and "resultMessage" (the envelope the app's *Result classes extend). An answer
 * that is no JSON object leaves the code 0 and keeps the text as the message.
 */
package com.ab.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AbResult {

	private int resultCode;
	private String resultMessage;

	public AbResult() {
	}

	public AbResult(int resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public AbResult(String json) {
		try {
			JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
			JsonElement code = obj.get("resultCode");
			if (code != null && !code.isJsonNull()) {
				resultCode = code.getAsInt();
			}
			JsonElement message = obj.get("resultMessage");
			if (message != null && !message.isJsonNull()) {
				resultMessage = message.getAsString();
			}
		} catch (RuntimeException e) {
			resultMessage = json;
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
