/*
 * Builds the body of a voice chat message and describes the audio file for upload as a resource.
 * The constructor puts the file in the inherited fileList. initResource turns each file into an
 * "audio" ResourceInfo, and getBodyBytes sends the first resource's resourceId under the content
 * key. So resourceList must hold a resource by the time the body is built, or get(0) fails on the
 * empty list. The body is sent under the SEND_CHAT command.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.util.Logger;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SendAudioRequest extends AbstractFileRequest {

    /**
     * Sent as the receiveUserId value.
     */
    private String id;
    /**
     * Sent as decimal text under the key receiveUserType.
     */
    private int userType;
    /**
     * Sent as decimal text under the key contentTime.
     */
    private int audioTime;

    /**
     * Only adds the file to fileList; the matching ResourceInfo is created later, in initResource.
     */
    public SendAudioRequest(String id,int time,File audioFile, int userType){
        this.audioTime = time;
        this.userType = userType;
        fileList.add(audioFile);
        this.id = id;
    }


    @Override
    public ByteBuffer getBodyBytes() {

        byte[] receiveUserIDDataBytes = ProtocolUtils.encodeText("receiveUserId", head.encode);
        // id is encoded directly, so a null is not turned into the text "null".
        byte[] receiveUserIDValuesBytes = ProtocolUtils.encodeText(id, head.encode);

        byte[] receiveUserTypeDataBytes = ProtocolUtils.encodeText("receiveUserType", head.encode);
        byte[] receiveUserTypeValuesBytes = ProtocolUtils.encodeText("" + userType, head.encode);

        byte[] audioTypeDataBytes = ProtocolUtils.encodeText("contentType", head.encode);
        // contentType is the fixed text "2" for every audio message.
        byte[] audioTypeValuesBytes = ProtocolUtils.encodeText("2", head.encode);


        byte[] audioTimeDataBytes = ProtocolUtils.encodeText("contentTime", head.encode);
        byte[] audioTimeValuesBytes = ProtocolUtils.encodeText("" + audioTime, head.encode);


        byte[] contentDataBytes = ProtocolUtils.encodeText("content", head.encode);
        // content carries the resourceId of the first resource, not the file bytes. This relies on
        // resourceList already holding an entry.
        byte[] contentValuesBytes = ProtocolUtils.encodeText(resourceList.get(0).resourceId, head.encode);
        Logger.debug(this,"resourceId is " +resourceList.get(0).resourceId);

        // Capacity sums all five pairs plus 320 bytes of headroom for the length prefixes.
        ByteBuffer out = ByteBuffer.allocate(320
                +receiveUserIDDataBytes.length+receiveUserIDValuesBytes.length
                +receiveUserTypeDataBytes.length+receiveUserTypeValuesBytes.length
                +audioTypeDataBytes.length+audioTypeValuesBytes.length
                +audioTimeDataBytes.length+audioTimeValuesBytes.length
                +contentDataBytes.length +contentValuesBytes.length);

        // Pairs are written in this order: content, contentTime, contentType, receiveUserType,
        // receiveUserId. This is the reverse of the order they were built in.
        put(out, contentDataBytes, contentValuesBytes);

        put(out,audioTimeDataBytes,audioTimeValuesBytes);

        put(out, audioTypeDataBytes, audioTypeValuesBytes);

        put(out,receiveUserTypeDataBytes,receiveUserTypeValuesBytes);

        put(out, receiveUserIDDataBytes, receiveUserIDValuesBytes);

        ((Buffer) out).flip();
        // The flip before this rewinds the buffer and limits it to the five written pairs.
        return out;
    }

    @Override
    protected void initResource() {
        // One ResourceInfo is added per file, holding the tag "audio", the path passed through
        // stripPackageName, and the full absolute path. Only the first entry's resourceId ends up
        // in the body.
        for (File file: fileList){
            String path = file.getAbsolutePath();
            ResourceInfo resourceInfo = new ResourceInfo("audio", ProtocolUtils.stripPackageName(path), path);
            resourceList.add(resourceInfo);
        }


    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Audio goes out under the shared SEND_CHAT command; the content type in the body marks it
        // as audio.
        return ServerConfig.CommandType.SEND_CHAT.getIndex();
    }

    @Override
    public String geToken() {
        // Token is read from the session singleton on each call.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "SendAudioRequest{" +
                "id='" + id + '\'' +
                ", userType=" + userType +
                ", audioTime=" + audioTime +
                "} " + super.toString();
    }
}
