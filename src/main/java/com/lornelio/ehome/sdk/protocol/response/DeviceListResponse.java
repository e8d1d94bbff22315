/*
 * Turns the deviceList JSON array from the reply into DeviceInfo objects and makes them the whole
 * locally stored device set.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.sdk.db.DeviceDao;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备列表
 */
public class DeviceListResponse extends AbstractResponse {

	public ArrayList<DeviceInfo> deviceList;
	
	public DeviceListResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		deviceList = new ArrayList<DeviceInfo>();
	}

	@Override
	protected void doLocalSave() {
		// Every stored device is deleted before saving, so storage ends up holding exactly
		// deviceList. With no deviceList key that list is empty, and storage is left empty.
		DeviceDao.deleteDevices();
		DeviceDao.saveDevices(deviceList);
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("deviceList"))
		{
			String json = map.get("deviceList");
			JSONTokener tokener = new JSONTokener(json); 
			JSONArray array = null;
			try {
				// One try covers the whole loop, so the first bad element stops parsing and only
				// the devices before it are kept.
				array = (JSONArray) tokener.nextValue(); 
				for(int i=0; i<array.length(); i++)
				{
					JSONObject object = array.getJSONObject(i);
					DeviceInfo dev = new DeviceInfo();
					dev.parse(object);
					deviceList.add(dev);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "DeviceListResponse{" +
				"} " + super.toString();
	}
}
