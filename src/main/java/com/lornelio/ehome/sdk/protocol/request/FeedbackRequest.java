/*
 * Builds a feedback message with file attachments for the FEEDBACK command. The constructor copies
 * the given files into the inherited fileList. initResource turns each file into an image
 * ResourceInfo in the inherited resourceList, and getBodyBytes collects those resources' ids into
 * a JSON array. The body holds four pairs written through put, with the id array sent under the
 * key familyId. The ids sent are whatever resourceList holds when the body is built.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 *        ****************************************************************
 *        意见反馈协议
 *        ****************************************************************
 */

@Deprecated
public class FeedbackRequest extends AbstractFileRequest {
	// 联系人
	private String contacts;
	// 联系方式
	private String contactsMethod;
	// 反馈内容
	private String content;

	/**
	 * A null fileList throws NullPointerException at addAll. An empty list leaves fileList with no
	 * attachments.
	 */
	public FeedbackRequest(String contacts, String contactsMethod, String content,ArrayList<File> fileList) {
		super();
		this.contacts = contacts;
		this.contactsMethod = contactsMethod;
		this.content = content;
		this.fileList.addAll(fileList);
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.FEEDBACK.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public ByteBuffer getBodyBytes() {
		// Built first so that the encoded length of the id array is known before the buffer is
		// sized.
		String jsonStr = getJson();

		byte[] contactsLBLenFeed = ProtocolUtils.encodeText("contacts", head.encode);
		byte[] contactsLBBuffFeed = ProtocolUtils.encodeText(contacts, head.encode);
		byte[] contactsMethodLBLenFeed = ProtocolUtils.encodeText("contactsMethod", head.encode);
		byte[] contactsMethodLBBuffFeed = ProtocolUtils.encodeText(contactsMethod, head.encode);
		byte[] contentLBLenFeed = ProtocolUtils.encodeText("content", head.encode);
		byte[] contentLBBuffFeed = ProtocolUtils.encodeText(content, head.encode);
		byte[] familyIdLBLenFeed = ProtocolUtils.encodeText("familyId", head.encode);

		// 该字段携带的是已上传资源id的JSON数组
		byte[] familyIdLBBuffFeed = ProtocolUtils.encodeText(jsonStr, head.encode);

		// Capacity is the eight encoded arrays plus a flat 256 bytes of headroom for put's writes.
		ByteBuffer buff = ByteBuffer.allocate(
				 contactsLBLenFeed.length+ 256 + contactsLBBuffFeed.length+contentLBLenFeed.length + contentLBBuffFeed.length +
				familyIdLBLenFeed.length + familyIdLBBuffFeed.length + contactsMethodLBLenFeed.length + contactsMethodLBBuffFeed.length);

		// The write order is familyId, content, contactsMethod, contacts, not the order the arrays
		// were encoded in. This sequence fixes the byte layout of the body.
		put(buff, familyIdLBLenFeed, familyIdLBBuffFeed);
		put(buff, contentLBLenFeed, contentLBBuffFeed);
		put(buff, contactsMethodLBLenFeed, contactsMethodLBBuffFeed);
		put(buff, contactsLBLenFeed, contactsLBBuffFeed);

		((Buffer) buff).flip();
		return buff;
	}

	private String getJson(){
		JSONArray jsonArray = new JSONArray();
		// Only resourceId is taken from each entry; the type and paths stay out of the body. Ids
		// are added in list order, and an empty resourceList gives the string [].
		for(int i=0;i<resourceList.size();i++){
			ResourceInfo info = resourceList.get(i);
			jsonArray.put(info.resourceId);
		}

		return jsonArray.toString();
	}

	@Override
	protected void initResource(){
		for(File file:fileList){
			String resourcePath = file.getAbsolutePath();
			ResourceInfo info = new ResourceInfo("image"
					,ProtocolUtils.stripPackageName(resourcePath),resourcePath);
			resourceList.add(info);
		}
	}
	@Override
	public String toString() {
		return "FeedbackRequest{" +
				"contacts='" + contacts + '\'' +
				", contactsMethod='" + contactsMethod + '\'' +
				", content='" + content + '\'' +
				"} " + super.toString();
	}
}
