/*
 * Copies the version-check fields of a reply (version number, description, update flag and
 * download URL) from the inherited string map into public fields, parsing the two numeric ones.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class VersionResponse extends AbstractResponse{
    private static final long serialVersionUID = -1376458387025889714L;

    public int versionCode;  //版本号
    public String desc="";   //描述
    public int updateFlag; // 升级标志
    public String downloadUrl = ""; // 下载地址

    /**
     * Instantiates a new version response.
     *
     * @param msgType the msg type
     * @param body    the body
     */
    public VersionResponse(MsgHead msgType, ByteBuffer body) {
        super(msgType, body);
    }

    @Override
    public void parseEverySelf() {
        String vCode = map.get("versionNumber");
        try{
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
            // either case falls back to version 1.
            versionCode = Integer.parseInt(vCode);
        }catch (NumberFormatException n){
            versionCode = 1;
        }
       // The description and download URL are copied with no key check, so they take whatever the
       // map returns for these keys.
       desc = map.get("versionDescribe");
        String str = map.get("updateFlag");
        try {
            // If this parse fails, updateFlag keeps its previous value, which is 0 on a fresh
            // object.
            updateFlag = Integer.parseInt(str);
        }catch (NumberFormatException e){

        }
        downloadUrl = map.get("downloadUrl");
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "VersionResponse{" +
                "} " + super.toString();
    }
}
