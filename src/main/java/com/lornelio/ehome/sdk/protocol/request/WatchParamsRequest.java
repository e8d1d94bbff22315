/*
 * Sends a watch parameter update (SET_WATCH) whose body carries the family, watch, parameter
 * index, operation type and parameter context. For index 100003 with oprType 1 the context is a
 * JSON array whose headImage entries may be local file paths. The constructor collects those paths
 * into fileList, and initResource turns each one into an image ResourceInfo. getBodyBytes then
 * swaps each local path for the matching resourceId before encoding. Both passes apply the same
 * filter in array order, which keeps files and resources paired.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.util.Logger;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WatchParamsRequest extends AbstractFileRequest {

	private String fid;
	private String wid;
	private String index;
	private String context;
	private int    oprType;
	
	public WatchParamsRequest(String fid , String wid , String index , int oprType , String context) {
		this.fid = fid;
		this.wid = wid;
		this.index = index;
		this.oprType = oprType;
		this.context = context;
		//解析出照片位置是本地图片的对象
		if(Integer.parseInt(index) == 100003 && oprType == 1)
		{
			// A malformed context leaves fileList as it was because the JSONException is only
			// logged. A context that is not an array fails the cast with a ClassCastException,
			// which escapes the constructor.
			try {
				JSONArray array = (JSONArray) new JSONTokener(context).nextValue();
				for(int i=0; i<array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					String url = obj.getString("headImage");
					if(url.length() == 32 || url.length() == 0) //32位的话服务器端图片的资源ID ， 为0 就是空
					{
						continue;
					}
					else  //否则为本地路径
					{
						fileList.add(new File(url));	
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public ByteBuffer getBodyBytes() {

		String str = context;
		// index must be a decimal integer string, here and in the constructor, or Integer.parseInt
		// throws NumberFormatException.
		if(Integer.parseInt(index) == 100003 && oprType == 1)
		{
			Logger.error("" ,"context is "+context);
			try {
				JSONArray array = (JSONArray) new JSONTokener(context).nextValue();
				int count = 0;
				for(int i=0; i<array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					String url = obj.getString("headImage");
					if(url.length() == 32 || url.length() == 0)
					{
						continue;
					}
					else
					{
						// count walks resourceList in the same order fileList was filled. For
						// example, headImages "", "/a.jpg", a 32-character id and "/b.jpg" give
						// fileList [/a.jpg, /b.jpg], so entry 1 gets resourceList[0].resourceId
						// and entry 3 gets resourceList[1].resourceId. resourceList must therefore
						// hold one entry per local file by now.
						obj.put("headImage", resourceList.get(count++).resourceId);
					}
				}
				// str is replaced only after a full pass; after a JSONException the original
				// context text is sent.
				str = array.toString();
				Logger.error("" , "str is " + str);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		byte[] familyId_key     = ProtocolUtils.encodeText("familyId", head.encode) , 
			   familyId_value   = ProtocolUtils.encodeText(fid, head.encode) ,
			   wid_key            = ProtocolUtils.encodeText("watchId" , head.encode),
			   wid_value          = ProtocolUtils.encodeText(wid,head.encode),
			   paramsIndex_key  = ProtocolUtils.encodeText("parameterIndex", head.encode),
			   paramsIndex_value= ProtocolUtils.encodeText(index,head.encode), 
			   oprType_key      = ProtocolUtils.encodeText("oprType", head.encode),
			   oprType_value    = ProtocolUtils.encodeText(oprType+"",head.encode),
			   params_key       = ProtocolUtils.encodeText("parameterContext",head.encode), 
               params_value     = ProtocolUtils.encodeText(str,head.encode);
		int len = familyId_key.length + familyId_value.length + paramsIndex_key.length + paramsIndex_value.length + oprType_key.length +
                oprType_value.length + wid_key.length + wid_value.length + params_key.length + params_value.length;
		// len counts only the encoded text of the ten keys and values, and the extra 320 bytes
		// leave headroom beyond that.
		ByteBuffer buffer = ByteBuffer.allocate(len + 320);
		put(buffer, params_key, params_value);
		put(buffer, paramsIndex_key, paramsIndex_value);
		put(buffer, oprType_key, oprType_value);
		put(buffer, wid_key , wid_value);
		put(buffer, familyId_key, familyId_value);
		buffer.flip();
		return buffer;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.SET_WATCH.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	protected void initResource() {
		for(File file : fileList)
		{
			String name = file.getAbsolutePath();
			ResourceInfo info = new ResourceInfo("image", ProtocolUtils.stripPackageName(name) , name);
			resourceList.add(info);
		}
	}

	@Override
	public String toString() {
		return "WatchParamsRequest{" +
				"fid='" + fid + '\'' +
				", wid='" + wid + '\'' +
				", index='" + index + '\'' +
				", context='" + context + '\'' +
				", oprType=" + oprType +
				"} " + super.toString();
	}
}
