/*
 * Netty inbound decoder that splits the byte stream into frames, each a fixed 57-byte header
 * followed by a body whose length the header gives. It turns each complete frame into a response
 * object chosen by the header's command. MsgHead.getInfo parses the header, and
 * ServerConfig.CommandType decides whether a command is known and which response class handles it.
 * When a frame is incomplete, the reader index is rewound so nothing is consumed; the
 * ByteToMessageDecoder base class calls decode again as more bytes arrive or while unread bytes
 * remain. Each call emits at most one message.
 */
package com.lornelio.ehome.sdk.protocol;

import com.lornelio.ehome.sdk.protocol.ServerConfig.CommandType;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.CreateGroupResponse;
import com.lornelio.ehome.sdk.protocol.response.DeviceListResponse;
import com.lornelio.ehome.sdk.protocol.response.DeviceStatusResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.sdk.protocol.response.FriendListResponse;
import com.lornelio.ehome.sdk.protocol.response.GetHealthSetResponse;
import com.lornelio.ehome.sdk.protocol.response.GetRecordsResponse;
import com.lornelio.ehome.sdk.protocol.response.GetStepAndTargetResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupListResponse;
import com.lornelio.ehome.sdk.protocol.response.HealthListResponse;
import com.lornelio.ehome.sdk.protocol.response.HealthyProfileResponse;
import com.lornelio.ehome.sdk.protocol.response.LocalListResponse;
import com.lornelio.ehome.sdk.protocol.response.MapFenceResponse;
import com.lornelio.ehome.sdk.protocol.response.MemberListResponse;
import com.lornelio.ehome.sdk.protocol.response.MonitorDataResponse;
import com.lornelio.ehome.sdk.protocol.response.PublicDataResponse;
import com.lornelio.ehome.sdk.protocol.response.PullUnreadListResponse;
import com.lornelio.ehome.sdk.protocol.response.PullUnreadResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindListResponse;
import com.lornelio.ehome.sdk.protocol.response.SendResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.sdk.protocol.response.SleepDataResponse;
import com.lornelio.ehome.sdk.protocol.response.UserLocationResponse;
import com.lornelio.ehome.sdk.protocol.response.VersionResponse;
import com.lornelio.ehome.sdk.protocol.response.WatchDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.WatchParamsResponse;
import com.lornelio.ehome.sdk.protocol.response.loginResponse;
import com.lornelio.ehome.util.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class ResponseDecoder extends ByteToMessageDecoder {
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in,
			List<Object> out) throws Exception {
		Logger.error(this,"doDecode");
		// every message starts with a fixed 57-byte header
		if (in.readableBytes() >= 57) {
			// The mark lets resetReaderIndex rewind to the start of the frame when the body is not
			// fully here yet; with fewer than 57 readable bytes nothing is read at all.
			in.markReaderIndex();
			// The header is copied into a heap ByteBuffer and flipped, so MsgHead reads it from
			// position 0 with limit 57.
			ByteBuffer headBf = ByteBuffer.allocate(57);
			byte[] heads = new byte[57];
			in.readBytes(heads, 0, heads.length);
			headBf.put(heads, 0, heads.length);

			((Buffer) headBf).flip();
			// Only the parsed command and length fields are used by this decoder.
			MsgHead commandHead = MsgHead.getInfo(headBf);
			// An unknown command emits nothing; once its whole frame is here it is skipped, so the
			// frames after it still decode.
			if (!ServerConfig.CommandType.contains(commandHead.command)) {
				// Rewinding here means the header is read again on a later call, once more bytes
				// have arrived.
				if (commandHead.length > in.readableBytes()) {
					in.resetReaderIndex();
				} else {
					in.skipBytes(commandHead.length);
				}
				return;
			}

			// For example, if the header gives length 100 but only 60 bytes follow, the index is
			// rewound, nothing is emitted, and the whole frame is decoded later.
			if (commandHead.length > in.readableBytes()) {
	
				in.resetReaderIndex();

				return;
			}
			// The body buffer is sized exactly to the header's length and flipped, so the response
			// reads it from the start; a length of 0 gives an empty buffer.
			ByteBuffer body = ByteBuffer.allocate( commandHead.length);
			byte[] bodys = new byte[commandHead.length];
			in.readBytes(bodys, 0, bodys.length);
			body.put(bodys, 0, bodys.length);

			((Buffer) body).flip();

			AbstractResponse info;
		
			// The enum constant selects the response class in the switch below; the two log lines
			// only trace its name and index.
			CommandType commandType =CommandType.get(commandHead.command);
			Logger.info("","commandHead.getName()=="+commandType.getName());
			Logger.info("","commandHead.getIndex()=="+commandType.getIndex());
			switch (commandType) {
				case  LOGIN: {
					info = new loginResponse(commandHead, body);
					break;
				}
				case  MEMBER_LIST: {
					info = new MemberListResponse(commandHead, body);
					break;
				}
				case  WATCH_DETAIL: {
					info = new WatchDetailResponse(commandHead, body);
					break;
				}
				case SEND_CHAT:
				{
					info = new SendResponse(commandHead, body);
					break;
				}
				case CHAT_LIST_UNREAD:
				{
					info = new PullUnreadListResponse(commandHead, body);
					break;
				}
				case GET_CHAT_RECORDS: {
					info = new GetRecordsResponse(commandHead, body);
					break;
				}	
				case CHAT_SINGLE_UNREAD: {
					info = new PullUnreadResponse(commandHead, body);
					break;
				} 
				case REMIND_LIST: {
					info = new RemindListResponse(commandHead, body);
					break;
				}
				case FRIEND_LIST: {
					info = new FriendListResponse(commandHead, body);
					break;
				}
				case GROUP_LIST: {
					info = new GroupListResponse(commandHead, body);
					break;
				}
				case DEVICE_STATUS: {
					info = new DeviceStatusResponse(commandHead, body);
					break;
				}
				case HEALTHY_DETAIL: {
					info = new HealthyProfileResponse(commandHead, body);
					break;
				}
				case GET_USER_INFO: {
					info = new GetUserBaseInfoResponse(commandHead, body);
					break;
				}
				case MONITOR_DATA: {
					info = new MonitorDataResponse(commandHead, body);
					break;
				}	
				case GET_RATE_INFO: {
					// Rate info is parsed with the same response class as monitor data.
					info = new MonitorDataResponse(commandHead, body);
					break;
				}
				case WATCH_LOCATION: {
					info = new UserLocationResponse(commandHead, body);
					break;
				}
				case GET_STEP_AND_TARGET: {
					info = new GetStepAndTargetResponse(commandHead, body);
					break;
				}
				case DEVICE_LIST: {
					info = new DeviceListResponse(commandHead, body);
					break;
				}
				case REMIND_DETAIL: {
					info = new RemindDetailResponse(commandHead, body);
					break;
				}
				case HEALTHY_LIST: {
					info = new HealthListResponse(commandHead, body);
					break;
				}
				case GET_HEALTHY_SET: {
					info = new GetHealthSetResponse(commandHead, body);
					break;
				}
				case GET_SLEEP_INFO: {
					info = new SleepDataResponse(commandHead, body);
					break;
				}
				// All five family-related commands share FamilyResponse parsing.
				case   SCAN_WATCH:
				case   SAVE_FAMILY_INFO:
				case    MANAGE_FAMILY_RELATION:
				case    GET_FAMILY_INFO:
				case    QUITE_FAMILY:
					{
					info = new FamilyResponse(commandHead, body);
					break;
				}
				case PUBLIC_DATAS: {
					info = new PublicDataResponse(commandHead, body);
					break;
				}
				case CREATE_GROUP: {
					info = new CreateGroupResponse(commandHead, body);
					break;
				}
				case GROUP_DETAIL: {
					info = new GroupDetailResponse(commandHead, body);
					break;
				}
				case VERSION_INFO: {
					info = new VersionResponse(commandHead, body);
					break;
				}
				case SET_WATCH:{
					info = new WatchParamsResponse(commandHead, body);
					break;
				}
				case	LOCAL_LIST:{
					info = new LocalListResponse(commandHead, body);
					break;
				}
				case GET_FENCE_SET:
				{
					info = new MapFenceResponse(commandHead, body);
				break;
				}
				case SERVER_PUSH:{
					// A server push is assigned to the same AbstractResponse variable, so it
					// travels the same pipeline path as replies.
					info=new AbstractPush(commandHead, body);
					break;
				}
				default: {
					// Any known command without its own case falls back to a SimpleResponse.
					info = new SimpleResponse(commandHead, body);
					break;
				}

			}
			Logger.debug("",
					"info is " +info);
			// One object per complete frame is passed on to the next inbound handler.
			out.add(info);
		}
	}

}
