/*
 * Serializable step target and current count for one id, filled from JSON by parse.
 */
package com.lornelio.ehome.health.model;

import com.lornelio.ehome.model.JsonParsable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public class StepProgress implements JsonParsable, Serializable {

	private static final long serialVersionUID = 2433497137712825255L;

	private String id;
	private int targetStep;
	private int currentStep;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTargetStep() {
		return targetStep;
	}

	public void setTargetStep(int targetStep) {
		this.targetStep = targetStep;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	@Override
	public void parse(JSONObject json) {
		try {
			id = json.getString("id");
			if (json.has("targetStep")) {
				targetStep = ProtocolUtils.parseInt(json
						.getString("targetStep"));
			}
			if (json.has("currentStep")) {
				currentStep = ProtocolUtils.parseInt(json
						.getString("currentStep"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
