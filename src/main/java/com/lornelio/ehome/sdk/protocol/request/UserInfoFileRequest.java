/*
 * Sends user info with one attached file. The constructor queues the file in fileList, and
 * initResource turns each queued file into an "image" ResourceInfo in resourceList. getBodyBytes
 * then sends userId plus the first resource's id under the key "image". Because getBodyBytes reads
 * resourceList.get(0), initResource must have filled the list before the body is built.
 */
package com.lornelio.ehome.sdk.protocol.request;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UserInfoFileRequest extends AbstractFileRequest {


    private String uid;

    public UserInfoFileRequest(String uid, File fldFile) {
        this.uid = uid;
        fileList.add(fldFile);
    }

    @Override
    public ByteBuffer getBodyBytes() {

        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        byte[] userIdValue = ProtocolUtils.encodeText("" + uid, head.encode);

        byte[] imageKey = ProtocolUtils.encodeText("image", head.encode);
        // Only the first resource is referenced. The list needs at least one entry here, and this
        // constructor adds exactly one file.
        byte[] imagePicValue = ProtocolUtils.encodeText(resourceList.get(0).resourceId, head.encode);

        // Nine pads are reserved for two pairs. flip later sets the limit to the bytes actually
        // written, so the spare capacity never reaches the caller.
        int length = 9 * childLengthPadd + userIdKey.length + userIdValue.length + imageKey.length + imagePicValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // TextUtils.isEmpty catches both a null and an empty uid, cases the "" + prefix would
        // otherwise encode as "null" or as zero bytes. In those cases nothing is written, and
        // after flip the buffer has a limit of 0, an empty body.
        if (TextUtils.isEmpty(uid) || userIdValue.length == 0) {
            //不提交上去
        } else {
            put(buffer, userIdKey, userIdValue);
            put(buffer, imageKey, imagePicValue);
        }
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    protected void initResource() {
        for (File file : fileList) {
            String fullPicFileName = file.getAbsolutePath();
            // Each ResourceInfo gets the key "image", a name from ProtocolUtils.stripPackageName
            // applied to the absolute path, and the absolute path itself.
            ResourceInfo fullPic = new ResourceInfo("image", ProtocolUtils.stripPackageName(fullPicFileName), fullPicFileName);
            resourceList.add(fullPic);
        }
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SAVE_USER_INFO.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }


    @Override
    public String toString() {
        return "UserInfoFileRequest{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
