/*
 * Server push response: after super(head, buffer), the inherited map holds the body's key-value
 * pairs, and the constructor picks the concrete notice wrapper from them. It resolves notyType
 * first and asks PushFactory for a message wrapper. Only when that yields null does it resolve
 * noticeType and try the notification wrapper; otherwise noticeType is set to none. The second
 * constructor builds a push in memory, with a new header whose command is SERVER_PUSH.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.PushFactory;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.Logger;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AbstractPush extends AbstractResponse implements Serializable {

	private static final long serialVersionUID = -1856843231395344019L;

	// 推送的消息
	private ServerConfig.MessageKind notyType;
	// 推送的通知
	private ServerConfig.PushType noticeType;

	// 消息的内容
	private String content;
	private BaseNoticeInfo noticeInfo;

	public AbstractPush(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);

		Logger.info(this, map.toString());

		// 获取消息的实际内容
		if (map.containsKey("content")) {
			content = map.get("content");
		}
		
		// notyType is checked first, so a remind or chat kind takes precedence over any noticeType
		// in the same body.
		notyType = ServerConfig.MessageKind.get(ProtocolUtils.parseInt(map.get("notyType")));
		noticeInfo = PushFactory.createPushByNotyType(notyType, head, map);

		
		if (noticeInfo == null) {
			// notyType未对应到推送实体时，按noticeType解析
			noticeType = ServerConfig.PushType.get(ProtocolUtils.parseInt(map.get("noticeType")));
			noticeInfo = PushFactory.createPushByNoticeType(noticeType, head, map);
		} else {
			// none records that the push was handled as a message kind, so getNoticeType reports
			// none for remind and chat pushes.
			noticeType = ServerConfig.PushType.none;
		}

		Logger.info("", "收到推送，notyType为 : " + notyType.getName() + " , noticeType为 : " + noticeType.getName());

	}

	/**
	 * No buffer is parsed here; only the command in the new header marks the object as a server
	 * push.
	 */
	public AbstractPush(ServerConfig.MessageKind notyType, ServerConfig.PushType noticeType, BaseNoticeInfo noticeInfo) {
		super();
		head = new MsgHead();
		head.command = ServerConfig.CommandType.SERVER_PUSH.getIndex();
		this.notyType = notyType;
		this.noticeType = noticeType;
		this.noticeInfo = noticeInfo;
	}

	@Override
	protected void doLocalSave() {
	}

	/**
	 * 获取具体的推送实体类
	 * 
	 * @return
	 */
	public BaseNoticeInfo getNoticeInfo() {
		return noticeInfo;
	}

	/**
	 * 服务器推送
	 */
	@Override
	public boolean isServicePush() {
		return true;
	}

	public ServerConfig.PushType getNoticeType() {
		return noticeType;
	}

	@Override
	public void parseEverySelf() {
	}

	public ServerConfig.MessageKind getNotyType() {
		return notyType;
	}
}
