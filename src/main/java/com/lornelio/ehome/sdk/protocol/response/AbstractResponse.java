/*
 * Base for decoded server responses. The constructor reads the body into a string map, and doParse
 * later lets each subclass turn that map into typed fields and then persist them.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.callback.BodyParser;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class AbstractResponse implements BodyParser , Serializable{
	
	private static final long serialVersionUID = -8051471147594380031L;
	
	public MsgHead head; 
	
	public HashMap<String, String> map; //包体信息集合
	
	public AbstractResponse() {
		map = new HashMap<String, String>();
	}
	
	public AbstractResponse(MsgHead head ,ByteBuffer buffer) {
		map = new HashMap<String, String>();
		this.head = head;
		int tmp = 0;
		if(head.length > 0)
		{
			  // The body is a run of pairs, each a 4-byte key length, the key bytes, a 4-byte
			  // value length and the value bytes. tmp sums these until it reaches head.length; for
			  // example, key "a" with value "bc" adds 4+1+4+2 = 11. A negative or oversized length
			  // throws BufferUnderflowException, and a repeated key keeps its last value.
			  while(tmp < head.length)
			  {
				  int keylength = buffer.getInt();
				  if(keylength < 0 || keylength > buffer.remaining())
				  {
					  throw new BufferUnderflowException();
				  }
				  tmp += 4;
				  byte[] key = new byte[keylength];
				  buffer.get(key);
				  String keyText = ProtocolUtils.decodeText(key, head.encode);
				  int valuelength = buffer.getInt();
				  if(valuelength < 0 || valuelength > buffer.remaining())
				  {
					  throw new BufferUnderflowException();
				  }
				  byte[] value = new byte[valuelength];
				  buffer.get(value);
				  tmp = tmp + keylength + 4 + valuelength;
				  String valueText = ProtocolUtils.decodeText(value, head.encode);
				  map.put(keyText, valueText);
			  }
		 }
	}

	public void doParse() 
	{
		// Parsing runs first so that doLocalSave persists the fields it filled.
		parseEverySelf();
		doLocalSave();
	}
	
	protected abstract void doLocalSave();
	
	public boolean isServicePush()
	{
		return false;
	};
	
	public String toString()
	{
		return "[head=" + head + ", map=" + map +"]";
	}
	
}
