/*
 * Base for outgoing requests, with the header in the head field. doInitHead fills that header from
 * the subclass's extend, command and token hooks, then getBuffer frames header, optional body from
 * getBodyBytes and an end marker into one flipped buffer. put writes each pair as a 4-byte length
 * and the bytes, for key then value.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public abstract class AbstractRequest implements Serializable {
    /**
     * Room reserved per key/value pair when a body is sized: put writes two 4-byte lengths (8
     * bytes), and 16 also covers SendTextRequest, which counts four pads for its five pairs.
     */
    protected static final int childLengthPadd = 16;

    public MsgHead head = new MsgHead();

    public AbstractRequest() {

    }

    public abstract byte getExtend();

    public abstract int getCommand();

    public abstract String geToken();

    /**
     * Call before getBuffer: body text is encoded with head.encode, and sessionId takes the
     * current time in milliseconds.
     */
    public void doInitHead() {
        head.encode = 0;
        head.encrypt = 0;
        head.version = 1;
        head.clinetType = 2;
        head.sessionId = System.currentTimeMillis();
        head.result = 0;
        head.extend = getExtend();
        head.command = getCommand();
        head.token = geToken();
    }

    public abstract ByteBuffer getBodyBytes();
    /**
     * Obtenir le flux d'octets pour envoyer des données au serveur
     */
    public ByteBuffer getBuffer() {
        ByteBuffer bodyBuffer = getBodyBytes();

        int size;
        int bodyCapacity;

        // A null body, as ChatListUnreadRequest returns, sends the header and end marker only,
        // with length 0.
        if (bodyBuffer == null) {
            head.length = 0;
            bodyCapacity = 0;
            size = 57 + 5;
        } else {
            // getBodyBytes flips its buffer, so limit is the number of bytes written; e.g. one
            // pair with a 6-byte key and a 10-byte value gives 24, and a total buffer of 57 + 24 +
            // 5 = 86.
            head.length = bodyBuffer.limit();
            bodyCapacity = head.length;
            size = 57 + bodyCapacity + 5;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(size);
        byteBuffer.put(head.getBytes());
        if (bodyBuffer != null) {
            byteBuffer.put(bodyBuffer);
        }

        byteBuffer.put(ProtocolUtils.encodeText("##_**", head.encode));// EOF
        byteBuffer.flip();
        return byteBuffer;
    }

    protected void put(ByteBuffer byteBuffer, byte[] keyBytes, byte[] valueBytes) {
        byteBuffer.putInt(keyBytes.length);
        byteBuffer.put(keyBytes);
        byteBuffer.putInt(valueBytes.length);
        byteBuffer.put(valueBytes);
    }


    @Override
    public String toString() {
        return "AbstractRequest{" +
                "head=" + head +
                '}';
    }
}
