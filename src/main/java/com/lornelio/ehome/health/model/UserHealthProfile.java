/*
 * User info extended with a device's health settings (age, height, weight, sit reminder, step
 * goal, heart and climb switches) and an attached HealthData. Two parsers fill different subsets
 * of fields from different JSON payloads, and setInfo copies the settings and health data from
 * another profile.
 */
package com.lornelio.ehome.health.model;

import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public class UserHealthProfile extends UserInfo {

	 public int age; // 年龄
	 public String id;
	 public String deviceId;
     public int height;	//身高
     public float weight;	//体重
     
     // 久坐提醒
     public int sitTime;
     public int remindSwitch;
    
     // 计步目标 
     public int stepCountSwitch;
     public long stepCount;
     
     // 心率
     public int heartSwitch;
     
     // 登高记录
     public int climbSwitch;
     
     /**
      * Assigned only by setInfo here; neither parser touches it.
      */
     public HealthData healthyInfo;

     
     /**
      * Fills only the inherited icon, nick and uid plus deviceId. A missing key stops parsing
      * there with the exception printed, keeping earlier assignments.
      */
     public void parseHealthListInfo(JSONObject json)
 	{
 		try {
 			icon= json.getString("icon");
 			nick = json.getString("name");
 			uid= json.getString("userId");
 			deviceId=json.getString("deviceId");
 			Logger.info(this,"deviceId=="+deviceId);
         }
 		catch (JSONException e) 
 		{
			e.printStackTrace();
		}
 	}
     
     /**
      * Every value is read as a string and converted by ProtocolUtils, so numbers sent as JSON
      * numbers are parsed through their string form. sitTime is parsed as float and then cut by
      * the cast, so 30.9 becomes 30.
      */
     public void parseHealthSetInfo(JSONObject json)
 	{
 		try {
 			id = json.getString("id");
 			uid= json.getString("userId");
 			deviceId=json.getString("deviceId");
 			Logger.info(this,"parseHealthSetInfo deviceId=="+deviceId);
 			sex = ProtocolUtils.parseInt(json.getString("sex"));
 			age = ProtocolUtils.parseInt(json.getString("age"));
 			height = ProtocolUtils.parseInt(json.getString("height"));
 			weight=ProtocolUtils.parseFloat(json.getString("weight"));
 			sitTime=(int)ProtocolUtils.parseFloat(json.getString("sitTime"));
 			remindSwitch=ProtocolUtils.parseInt(json.getString("remindSwitch"));
 			stepCount=ProtocolUtils.parseLong(json.getString("stepCount"));
 			stepCountSwitch=ProtocolUtils.parseInt(json.getString("stepCountSwitch"));
 			heartSwitch=ProtocolUtils.parseInt(json.getString("heartSwitch"));
 			climbSwitch=ProtocolUtils.parseInt(json.getString("climbSwitch"));
         }
 		catch (JSONException e) 
 		{
			e.printStackTrace();
		}
 	}
     
     /**
      * Copies the HealthData reference itself, so both profiles share one object. id, deviceId,
      * uid, icon and nick are not copied.
      */
     public void setInfo(UserHealthProfile info) {
    	 Logger.info(this,"healthyInfo=="+healthyInfo);
    	 Logger.info(this,"111info.healthyInfo=="+info.healthyInfo);
    	 this.healthyInfo = info.healthyInfo;
    	 Logger.info(this,"222info.healthyInfo=="+info.healthyInfo);
    	 this.age = info.age;
		 this.sex = info.sex;
		 this.height = info.height;
		 this.weight = info.weight;
		 this.sitTime = info.sitTime;
		 this.remindSwitch = info.remindSwitch;
		 this.stepCountSwitch = info.stepCountSwitch;
		 this.stepCount = info.stepCount;
		 this.heartSwitch = info.heartSwitch;
		 this.climbSwitch = info.climbSwitch;
	}
}
