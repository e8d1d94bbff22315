/*
 * Sends a reminder together with one attached file under ADD_REMIND with the session token. The
 * constructor stores the reminder fields and puts the file in fileList; doInitResource must then
 * run initResource, which turns that file into an audio or video ResourceInfo according to
 * remindType. getBodyBytes reads the first resource's resourceId as the content value and writes
 * ten length-prefixed key/value pairs, with every non-string value sent as decimal text.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.io.File;
import java.nio.ByteBuffer;

public class CreateRemindFileRequest extends AbstractFileRequest {
    /**
     * Sent under the key sendUserId, while deliverUserId keeps its own name on the wire.
     */
    private String uid;

    private String remindId;

    private String remindName;

    /**
     * Picks the resource kind in initResource: 1 gives audio and 2 gives video; any other value
     * adds no resource, and getBodyBytes then fails at resourceList.get(0).
     */
    private int remindType;

    private String deliverUserId;

    private long deliverTime;

    private int remindRepeatType;

    private long deliverDeadTime;

    private int durationTime;

    /**
     * Only the single file passed here goes into fileList, so exactly one resource exists after
     * initResource when remindType is 1 or 2.
     */
    public CreateRemindFileRequest(String uid, String remindId, String remindName, File file, int remindType, String deliverUserId,
                                   long deliverTime, int remindRepeatType, long deliverDeadTime, int durationTime) {
        this.uid = uid;
        this.remindId = remindId;
        this.remindName = remindName;
        this.remindType = remindType;
        this.deliverUserId = deliverUserId;
        this.deliverTime = deliverTime;
        this.remindRepeatType = remindRepeatType;
        this.deliverDeadTime = deliverDeadTime;
        this.durationTime = durationTime;
        this.fileList.add(file);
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
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {

        byte[] sendUserIdKeyBytes = ProtocolUtils.encodeText("sendUserId", head.encode);
        // Appending "" turns each field into text: a null string field is sent as the four
        // characters null, and a long such as a deliverTime of 1500 becomes "1500".
        byte[] sendUserIdValueBytes = ProtocolUtils.encodeText(uid + "", head.encode);

        byte[] remindIdKeyBytes = ProtocolUtils.encodeText("remindId", head.encode);
        byte[] remindIdValueBytes = ProtocolUtils.encodeText(remindId + "", head.encode);
        byte[] remindNameKeyBytes = ProtocolUtils.encodeText("remindName", head.encode);
        byte[] remindNameValueBytes = ProtocolUtils.encodeText(remindName + "", head.encode);
        byte[] remindTypeKeyBytes = ProtocolUtils.encodeText("remindType", head.encode);
        byte[] remindTypeValueBytes = ProtocolUtils.encodeText(remindType + "", head.encode);
        byte[] deliverUserIdKeyBytes = ProtocolUtils.encodeText("deliverUserId", head.encode);
        byte[] deliverUserIdValueBytes = ProtocolUtils.encodeText(deliverUserId + "", head.encode);
        byte[] deliverTimeKeyBytes = ProtocolUtils.encodeText("deliverTime", head.encode);
        byte[] deliverTimeValueBytes = ProtocolUtils.encodeText(deliverTime + "", head.encode);
        byte[] remindRepeatTypeKeyBytes = ProtocolUtils.encodeText("remindRepeatType", head.encode);
        byte[] remindRepeatTypeValueBytes = ProtocolUtils.encodeText(remindRepeatType + "", head.encode);
        byte[] deliverDeadTimeKeyBytes = ProtocolUtils.encodeText("deliverDeadTime", head.encode);
        byte[] deliverDeadTimeValueBytes = ProtocolUtils.encodeText(deliverDeadTime + "", head.encode);
        byte[] durationTimeKeyBytes = ProtocolUtils.encodeText("durationTime", head.encode);
        byte[] durationTimeValueBytes = ProtocolUtils.encodeText(durationTime + "", head.encode);
        byte[] contentKeyBytes = ProtocolUtils.encodeText("content", head.encode);
        // Needs doInitResource to have run first, because until then resourceList is empty and
        // get(0) throws IndexOutOfBoundsException; only the first resource's id is sent, even if
        // more exist.
        byte[] contentValueBytes = ProtocolUtils.encodeText(resourceList.get(0).resourceId, head.encode);

        // The 576 spare bytes sit on top of the summed lengths and hold the ten pairs' 4-byte
        // length prefixes, 80 bytes in all.
        int allocateByteSize = contentKeyBytes.length + 576 + remindIdKeyBytes.length + remindIdValueBytes.length + sendUserIdKeyBytes.length
                + remindNameKeyBytes.length + remindNameValueBytes.length + remindTypeKeyBytes.length + remindTypeValueBytes.length
                +  sendUserIdValueBytes.length +deliverUserIdKeyBytes.length + deliverUserIdValueBytes.length + deliverTimeKeyBytes.length + deliverTimeValueBytes.length
                + remindRepeatTypeKeyBytes.length + remindRepeatTypeValueBytes.length + deliverDeadTimeKeyBytes.length +deliverDeadTimeValueBytes.length+contentValueBytes.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allocateByteSize);

        // The first nine pairs are written inline in the same length-then-bytes layout as put; on
        // the wire the order is sendUserId, remindId, remindName, remindType, deliverUserId,
        // deliverTime, remindRepeatType, deliverDeadTime, durationTime, then content.
        byteBuffer.putInt(sendUserIdKeyBytes.length);
        byteBuffer.put(sendUserIdKeyBytes);
        byteBuffer.putInt(sendUserIdValueBytes.length);
        byteBuffer.put(sendUserIdValueBytes);

        byteBuffer.putInt(remindIdKeyBytes.length);
        byteBuffer.put(remindIdKeyBytes);
        byteBuffer.putInt(remindIdValueBytes.length);
        byteBuffer.put(remindIdValueBytes);
        byteBuffer.putInt(remindNameKeyBytes.length);
        byteBuffer.put(remindNameKeyBytes);
        byteBuffer.putInt(remindNameValueBytes.length);
        byteBuffer.put(remindNameValueBytes);

        byteBuffer.putInt(remindTypeKeyBytes.length);
        byteBuffer.put(remindTypeKeyBytes);
        byteBuffer.putInt(remindTypeValueBytes.length);
        byteBuffer.put(remindTypeValueBytes);

        byteBuffer.putInt(deliverUserIdKeyBytes.length);
        byteBuffer.put(deliverUserIdKeyBytes);
        byteBuffer.putInt(deliverUserIdValueBytes.length);
        byteBuffer.put(deliverUserIdValueBytes);

        byteBuffer.putInt(deliverTimeKeyBytes.length);
        byteBuffer.put(deliverTimeKeyBytes);
        byteBuffer.putInt(deliverTimeValueBytes.length);
        byteBuffer.put(deliverTimeValueBytes);
        byteBuffer.putInt(remindRepeatTypeKeyBytes.length);
        byteBuffer.put(remindRepeatTypeKeyBytes);


        byteBuffer.putInt(remindRepeatTypeValueBytes.length);
        byteBuffer.put(remindRepeatTypeValueBytes);


        byteBuffer.putInt(deliverDeadTimeKeyBytes.length);
        byteBuffer.put(deliverDeadTimeKeyBytes);
        byteBuffer.putInt(deliverDeadTimeValueBytes.length);
        byteBuffer.put(deliverDeadTimeValueBytes);

        byteBuffer.putInt(durationTimeKeyBytes.length);
        byteBuffer.put(durationTimeKeyBytes);
        byteBuffer.putInt(durationTimeValueBytes.length);
        byteBuffer.put(durationTimeValueBytes);

        // content goes last and carries the resource id, not the file's bytes; the file itself is
        // not written into this body.
        put(byteBuffer, contentKeyBytes, contentValueBytes);
        // Flipping makes limit the written length, which getBuffer uses as head.length.
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        // Lists the reminder fields, then the AbstractFileRequest text, which in turn adds the
        // file paths, the resource ids and the header.
        return "CreateRemindFileRequest{" +
                "uid='" + uid + '\'' +
                ", remindId='" + remindId + '\'' +
                ", remindName='" + remindName + '\'' +
                ", remindType=" + remindType +
                ", deliverUserId='" + deliverUserId + '\'' +
                ", deliverTime=" + deliverTime +
                ", remindRepeatType=" + remindRepeatType +
                ", deliverDeadTime=" + deliverDeadTime +
                ", durationTime=" + durationTime +
                "} " + super.toString();
    }

    /**
     * Builds one ResourceInfo per file from its absolute path, passing the path both through
     * ProtocolUtils.stripPackageName and as given, with the kind taken from remindType.
     */
    @Override
    protected void initResource() {
        for (File file : fileList) {
            String name = file.getAbsolutePath();
            // Type 1 maps to audio and type 2 to video; the if/else chain skips any other type,
            // leaving resourceList without an entry for that file.
            if (remindType == 1) {
                ResourceInfo info = new ResourceInfo("audio", ProtocolUtils.stripPackageName(name), name);
                resourceList.add(info);
            } else if (remindType == 2) {
                ResourceInfo info = new ResourceInfo("video", ProtocolUtils.stripPackageName(name), name);
                resourceList.add(info);
            }
        }
    }
}
