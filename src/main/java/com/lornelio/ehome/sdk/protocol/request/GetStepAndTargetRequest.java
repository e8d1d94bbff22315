/*
 * Queries a user's step count and step goal for a given date and query type, using the
 * GET_STEP_AND_TARGET command. The body is three pairs written through put in the order userId,
 * queryDate, type. Every value is turned into text before it is encoded.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 获取用户的步数和计步目标
 * 
 */
public class GetStepAndTargetRequest extends AbstractRequest {
	private String uid;
	//查询的时间
	private long queryDate;
	//查询类型
	private int type;

	/**
	 * queryDate is kept as a raw long, and its unit is neither checked nor converted; it is sent
	 * exactly as given.
	 */
	public GetStepAndTargetRequest(String uid,long queryDate ,int type) {
		super();
		this.uid = uid;
		this.queryDate = queryDate;
		this.type = type;
	}

	@Override
	public ByteBuffer getBodyBytes() {
		byte[] userIdLBLenGetStep = ProtocolUtils.encodeText("userId", head.encode);
		byte[] userIdLBBuffGetStep = ProtocolUtils.encodeText(uid + "", head.encode);
		byte[] queryDateLBLenGetStep = ProtocolUtils.encodeText("queryDate", head.encode);
		// The long becomes decimal text: 1700000000000 is sent as those 13 digits, and a negative
		// value keeps its minus sign.
		byte[] queryDateLBBuffGetStep = ProtocolUtils.encodeText(queryDate + "", head.encode);
		byte[] typeLBLenGetStep = ProtocolUtils.encodeText("type", head.encode);
		byte[] typeLBBuffGetStep = ProtocolUtils.encodeText(type + "", head.encode);

		// Capacity is the six arrays plus 64 * 3 = 192 bytes of headroom, a 64-byte share for each
		// of the three pairs.
		ByteBuffer buff = ByteBuffer.allocate(
				userIdLBLenGetStep.length
						+ 64 * 3
						+ userIdLBBuffGetStep.length
						+ queryDateLBLenGetStep.length
						+ queryDateLBBuffGetStep.length
						+ typeLBLenGetStep.length
						+ typeLBBuffGetStep.length);

		// The pair order userId, queryDate, type fixes the byte layout. Reordering these calls
		// changes the body that is sent.
		put(buff, userIdLBLenGetStep, userIdLBBuffGetStep);
		put(buff, queryDateLBLenGetStep, queryDateLBBuffGetStep);
		put(buff, typeLBLenGetStep, typeLBBuffGetStep);

		((Buffer) buff).flip();
		return buff;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.GET_STEP_AND_TARGET.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "GetStepAndTargetRequest{" +
				"uid='" + uid + '\'' +
				", queryDate=" + queryDate +
				", type=" + type +
				"} " + super.toString();
	}
}
