/*
 * Builds the request body for adding a text reminder, sent as the ADD_REMIND command. The
 * constructor stores nine values. getBodyBytes turns each value into a key/value pair: the key
 * name and the value text are both encoded with the header's encoding. It writes the pairs in a
 * fixed order into a ByteBuffer, and each piece is preceded by its 4-byte length. The remind text
 * pair comes last and is written only when the text is non-empty.
 */
package com.lornelio.ehome.sdk.protocol.request;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 文本提醒协议
 * 
 */
public class CreateRemindTextRequest extends AbstractRequest {

	// 发送人
	private String uid;
	// 提醒id
	private String remindId;
	// 该条提醒名称
	private String remindName;
	// 提醒类型
	private int remindType;
	// 接收人id
	private String deliverUserId;
	// 任务推送时间点
	private long deliverTime;
	// 提醒重复类型
	private int remindRepeatType;
	// 提醒截止时间
	private long deliverDeadTime;
	// 提醒文本内容，为空时不发送
	private String remindText;

	/**
	 * The parameter order differs from the field order: remindText comes fourth, right after
	 * remindName, so positional callers must follow this signature and not the field list. No
	 * value is checked here, and nulls are stored as given.
	 */
	public CreateRemindTextRequest(String uid, String remindId, String remindName, String remindText, int remindType,
			String deliverUserId, long deliverTime, int remindRepeatType, long deliverDeadTime) {
		super();
		this.uid = uid;
		this.remindId = remindId;
		this.remindName = remindName;
		this.remindType = remindType;
		this.deliverUserId = deliverUserId;
		this.deliverTime = deliverTime;
		this.remindRepeatType = remindRepeatType;
		this.deliverDeadTime = deliverDeadTime;
		this.remindText = remindText;

	}

	@Override
	public ByteBuffer getBodyBytes() {
		// Each value becomes two arrays, the key name and the value text. Concatenating with ""
		// turns numbers into decimal text, so a deliverTime of 1500000000000 becomes the 13
		// characters 1500000000000. It also turns a null string into the text null.
		byte[] sendUserIdLBLen = ProtocolUtils.encodeText("sendUserId", head.encode);
		byte[] sendUserIdLBBuff = ProtocolUtils.encodeText(uid + "", head.encode);
		byte[] remindIdLBLen = ProtocolUtils.encodeText("remindId", head.encode);
		byte[] remindIdLBBuff = ProtocolUtils.encodeText(remindId + "", head.encode);
		byte[] remindNameLBLen = ProtocolUtils.encodeText("remindName", head.encode);
		byte[] remindNameLBBuff = ProtocolUtils.encodeText(remindName + "", head.encode);
		byte[] remindTypeLBLen = ProtocolUtils.encodeText("remindType", head.encode);
		byte[] remindTypeLBBuff = ProtocolUtils.encodeText(remindType + "", head.encode);
		byte[] deliverUserIdLBLen = ProtocolUtils.encodeText("deliverUserId", head.encode);
		byte[] deliverUserIdLBBuff = ProtocolUtils.encodeText(deliverUserId + "", head.encode);
		byte[] deliverTimeLBLen = ProtocolUtils.encodeText("deliverTime", head.encode);
		byte[] deliverTimeLBBuff = ProtocolUtils.encodeText(deliverTime + "", head.encode);
		byte[] remindRepeatTypeLBLen = ProtocolUtils.encodeText("remindRepeatType", head.encode);
		byte[] remindRepeatTypeLBBuff = ProtocolUtils.encodeText(remindRepeatType + "", head.encode);
		byte[] deliverDeadTimeLBLen = ProtocolUtils.encodeText("deliverDeadTime", head.encode);
		byte[] deliverDeadTimeLBBuff = ProtocolUtils.encodeText(deliverDeadTime + "", head.encode);
		byte[] remindTextLBLen = ProtocolUtils.encodeText("remindText", head.encode);
		// This is encoded even when remindText is null or empty. Its bytes are counted in the
		// allocation below but skipped at the write step.
		byte[] remindTextLBBuff = ProtocolUtils.encodeText(remindText + "", head.encode);

		// Capacity is the sum of all eighteen arrays plus 72 * 8 = 576 bytes. The eighteen 4-byte
		// length prefixes need 72 of those bytes, so the buffer has room even when every pair is
		// written.
		ByteBuffer allocate = ByteBuffer.allocate(sendUserIdLBLen.length + sendUserIdLBBuff.length
				+ remindIdLBLen.length + remindIdLBBuff.length + remindNameLBLen.length + remindNameLBBuff.length
				+ remindTypeLBLen.length + remindTypeLBBuff.length + deliverUserIdLBLen.length
				+ deliverUserIdLBBuff.length + deliverTimeLBLen.length + deliverTimeLBBuff.length
				+ remindRepeatTypeLBLen.length + remindRepeatTypeLBBuff.length + deliverDeadTimeLBLen.length
				+ deliverDeadTimeLBBuff.length + remindTextLBLen.length + remindTextLBBuff.length + 72 * 8);
		// Each pair is laid out as int key length, key bytes, int value length, value bytes.
		// ByteBuffer writes ints big-endian by default. The order of these blocks fixes the byte
		// layout, so moving one changes the body that is sent.
		allocate.putInt(sendUserIdLBLen.length);
		allocate.put(sendUserIdLBLen);
		allocate.putInt(sendUserIdLBBuff.length);
		allocate.put(sendUserIdLBBuff);

		allocate.putInt(remindIdLBLen.length);
		allocate.put(remindIdLBLen);
		allocate.putInt(remindIdLBBuff.length);
		allocate.put(remindIdLBBuff);

		allocate.putInt(remindNameLBLen.length);
		allocate.put(remindNameLBLen);
		allocate.putInt(remindNameLBBuff.length);
		allocate.put(remindNameLBBuff);

		allocate.putInt(remindTypeLBLen.length);
		allocate.put(remindTypeLBLen);
		allocate.putInt(remindTypeLBBuff.length);
		allocate.put(remindTypeLBBuff);

		allocate.putInt(deliverUserIdLBLen.length);
		allocate.put(deliverUserIdLBLen);
		allocate.putInt(deliverUserIdLBBuff.length);
		allocate.put(deliverUserIdLBBuff);

		allocate.putInt(deliverTimeLBLen.length);
		allocate.put(deliverTimeLBLen);
		allocate.putInt(deliverTimeLBBuff.length);
		allocate.put(deliverTimeLBBuff);

		allocate.putInt(remindRepeatTypeLBLen.length);
		allocate.put(remindRepeatTypeLBLen);
		allocate.putInt(remindRepeatTypeLBBuff.length);
		allocate.put(remindRepeatTypeLBBuff);

		allocate.putInt(deliverDeadTimeLBLen.length);
		allocate.put(deliverDeadTimeLBLen);
		allocate.putInt(deliverDeadTimeLBBuff.length);
		allocate.put(deliverDeadTimeLBBuff);

		// TextUtils.isEmpty is true for both null and zero length. In either case the remindText
		// pair is left out entirely, rather than sent as an empty value or as the text null.
		if(!TextUtils.isEmpty(remindText)){
			allocate.putInt(remindTextLBLen.length);
			allocate.put(remindTextLBLen);
			allocate.putInt(remindTextLBBuff.length);
			allocate.put(remindTextLBBuff);
		}
		((Buffer) allocate).flip();
		// After flip, position is 0 and the limit is the number of bytes written, so the unused
		// headroom and any skipped remindText bytes are not part of the body.
		return allocate;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.ADD_REMIND.getIndex();
	}

	@Override
	public String geToken() {
		// The token is read from the UserSession singleton each time this is called, so a request
		// built earlier picks up whatever token is current when it is sent.
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "CreateRemindTextRequest{" +
				"uid='" + uid + '\'' +
				", remindId='" + remindId + '\'' +
				", remindName='" + remindName + '\'' +
				", remindType=" + remindType +
				", deliverUserId='" + deliverUserId + '\'' +
				", deliverTime=" + deliverTime +
				", remindRepeatType=" + remindRepeatType +
				", deliverDeadTime=" + deliverDeadTime +
				", remindText='" + remindText + '\'' +
				"} " + super.toString();
	}
}
