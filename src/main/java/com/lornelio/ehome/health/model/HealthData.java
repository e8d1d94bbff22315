/*
 * Serializable holder for one user's health figures from a device, filled through the constructor
 * or from a JSON object by parseHealthInfo.
 */
package com.lornelio.ehome.health.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public  class HealthData implements Serializable
{
	private static final long serialVersionUID = 882414992788093576L;
	public String uid;
	public String deviceId;
     public long ridingCalorie; 
     public long runningStep;
     public int heartRates;
     public long climbingStep;
     public long swimmingDistance;
     public long walkStep;
     public float sleepTime;
     public int setHealthConfig;

     public HealthData()
     {
     }

     /**
      * uid, deviceId and setHealthConfig keep their defaults: null, null and 0.
      */
     public HealthData(long ridingCalorie, long runningStep, int heartRates, long climbingStep, long swimmingDistance, long walkStep, float sleepTime) {
    	 this.ridingCalorie = ridingCalorie;
    	 this.heartRates = heartRates;
     	this.runningStep = runningStep;
     	this.climbingStep = climbingStep;
     	this.swimmingDistance = swimmingDistance;
     	this.walkStep = walkStep;
     	this.sleepTime = sleepTime;
     }

     /**
      * Strict getters are used, so the first missing key throws, and the JSONException is printed.
      * Fields read before that key get new values and the rest keep old ones: with walkStep
      * missing, the seven earlier fields change, while walkStep, sleepTime and setHealthConfig do
      * not. sleepTime arrives as a string and is converted by ProtocolUtils.parseFloat.
      */
     public void parseHealthInfo(JSONObject json)
 	{
 		try {
 			uid = json.getString("userId");
 			deviceId= json.getString("deviceId");
 			heartRates= json.getInt("heartRate");
 			ridingCalorie = json.getLong("ridingCalorie");
 			runningStep = json.getLong("runningStep");
 			climbingStep = json.getLong("climbingStep");
 			swimmingDistance = json.getLong("swimmingDistance");
 			walkStep = json.getLong("walkStep");
 			sleepTime = ProtocolUtils.parseFloat(json.getString("sleepTime"));
 			setHealthConfig = json.getInt("setHealthConfig");
         }
 		catch (JSONException e) 
 		{
			e.printStackTrace();
		}
 	}
}
