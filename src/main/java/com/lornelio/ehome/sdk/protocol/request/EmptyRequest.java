/*
 * Represents a command that carries no body. getBodyBytes returns null, and only the command code
 * and the token differ between instances.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ServerConfig.CommandType;

import java.nio.ByteBuffer;

public class EmptyRequest extends AbstractRequest {

	private CommandType command;

	public EmptyRequest(CommandType command) {
		this.command = command;
	}
	@Override
	public ByteBuffer getBodyBytes() {
		return null;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		// Throws NullPointerException if the object was constructed with a null command.
		return command.getIndex();
	}

	@Override
	public String geToken() {
		// 公共数据和心跳不需要登录令牌
		if (command == CommandType.PUBLIC_DATAS || command == CommandType.HEART_BEAT) {
			// Compared by identity, which is sound because enum constants are singletons. These
			// two commands get this fixed constant, and every other command falls through to the
			// session token.
			return "00000000000000000000000000000000";
		} else {
			return UserSession.getInstance().getToken();
		}
	}
	@Override
	public String toString() {
		return "EmptyRequest{" +
				"command=" + command +
				"} " + super.toString();
	}
}
