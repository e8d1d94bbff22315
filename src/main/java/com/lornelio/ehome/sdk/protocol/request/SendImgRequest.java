/*
 * Builds the body of an image chat message and records the image file for upload. The constructor
 * adds the file to fileList, and initResource turns each file into an "image" ResourceInfo.
 * getBodyBytes then sends the first resource's resourceId as content, so a resource must exist
 * before the body is built. The body is sent under the SEND_CHAT command with a zero extend byte
 * and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SendImgRequest extends AbstractFileRequest {

    /**
     * Sent as the receiveUserId value.
     */
    private String id;
    /**
     * Sent as decimal text under the key receiveUserType.
     */
    private int userType;

    /**
     * Only queues the image in fileList; the resource entry is made later, in initResource.
     */
    public SendImgRequest(String id, File image, int userType){
        this.id = id;
        this.userType = userType;
        fileList.add(image);
    }

    @Override
    public ByteBuffer getBodyBytes() {

        byte[] receiveUserIDDataBytes = ProtocolUtils.encodeText("receiveUserId", head.encode);
        // id is encoded as is, so a null is not turned into "null" here.
        byte[] receiveUserIDValuesBytes = ProtocolUtils.encodeText(id, head.encode);

        byte[] receiveUserTypeDataBytes = ProtocolUtils.encodeText("receiveUserType", head.encode);
        byte[] receiveUserTypeValuesBytes = ProtocolUtils.encodeText("" + userType, head.encode);

        byte[] imgTypeDataBytes = ProtocolUtils.encodeText("contentType", head.encode);
        // contentType is the fixed text "4" for every image message.
        byte[] imgTypeValuesBytes = ProtocolUtils.encodeText("4", head.encode);


        byte[] contentDataBytes = ProtocolUtils.encodeText("content", head.encode);
        // content is the first resource's resourceId. If resourceList is empty, get(0) throws
        // IndexOutOfBoundsException.
        byte[] contentValuesBytes = ProtocolUtils.encodeText(resourceList.get(0).resourceId, head.encode);

        byte[] contentTimeDataBytes = ProtocolUtils.encodeText("contentTime", head.encode);
        // contentTime is always "0" for images, so the pair has the same shape as the audio
        // message's duration pair.
        byte[] contentTimeValuesBytes = ProtocolUtils.encodeText("0", head.encode);

        // Capacity covers all five pairs plus 320 bytes of headroom for the length prefixes.
        ByteBuffer out = ByteBuffer.allocate(320
                +receiveUserIDDataBytes.length+receiveUserIDValuesBytes.length
                +receiveUserTypeDataBytes.length+receiveUserTypeValuesBytes.length
                +imgTypeDataBytes.length+imgTypeValuesBytes.length
                +contentTimeDataBytes.length+contentTimeValuesBytes.length
                +contentDataBytes.length +contentValuesBytes.length);


        // Pairs are written in this order: contentTime, content, contentType, receiveUserId,
        // receiveUserType.
        put(out,contentTimeDataBytes,contentTimeValuesBytes);

        put(out, contentDataBytes, contentValuesBytes);

        put(out,imgTypeDataBytes, imgTypeValuesBytes);

        put(out,receiveUserIDDataBytes,receiveUserIDValuesBytes);

        put(out,receiveUserTypeDataBytes,receiveUserTypeValuesBytes);

        ((Buffer) out).flip();
        // The flip before this leaves the buffer readable from zero up to the last pair written.
        return out;
    }

    @Override
    protected void initResource(){
        // Each file becomes a ResourceInfo tagged "image", holding the path passed through
        // stripPackageName and the absolute path.
        for (File file: fileList){
            String path = file.getAbsolutePath();
            ResourceInfo resourceInfo = new ResourceInfo("image", ProtocolUtils.stripPackageName(path), path);
            resourceList.add(resourceInfo);
        }
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Images share the SEND_CHAT command with audio; the contentType value of "4" tells them
        // apart.
        return ServerConfig.CommandType.SEND_CHAT.getIndex();
    }

    @Override
    public String geToken() {
        // Reads the session token at call time.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "SendImgRequest{" +
                "id='" + id + '\'' +
                ", userType=" + userType +
                "} " + super.toString();
    }
}
