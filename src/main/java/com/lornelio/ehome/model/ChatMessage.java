/*
 * One chat message as held for a message list. The constructor derives adapterType, which picks
 * the row layout, from the content type and from whether the current user sent the message.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

public class ChatMessage extends BaseModel implements Serializable {
    public static final int AdapterType_TIP = 0;

    /**
     * The ME variants are for messages with sendType 1; the OTHER variants are for any other
     * sendType.
     */
    public static final int AdapterType_ME_TEXT = 1;
    public static final int AdapterType_OTHER_TEXT = 2;
    public static final int AdapterType_ME_AUDIO = 3;
    public static final int AdapterType_OTHER_AUDIO = 4;
    public static final int AdapterType_ME_IMAGE = 5;
    public static final int AdapterType_OTHER_IMAGE = 6;

    /**
     * Equals the number of row layouts, values 0 through 6.
     */
    public static final int AdapterType_COUNT = 7;


    private static final long serialVersionUID = -1501591518608068482L;
    /**
     * 使用类型
     */
    public int adapterType;

    /**
     * 聊天对象的ID
     */
    public String chatId = "";

    public String uid = "";

    /**
     * 聊天类型  单聊  群聊
     */
    public int chatType;

    /**
     * 内容类型  发送类型  已读取  已发送
     */
    public String content = "";

    public int contentType;

    public long time;

    public boolean isRead;

    public int length;

    public boolean isPlaying;

    public int sendType;

    public int sendStatus;

    public String messageId;

    /**
     * Defaults to "0", but the constructor always overwrites it with its argument.
     */
    public String preMessageId  = "0";

    public ChatMessage(String chatId, int chatType, String uid, String content,  int contentType, long time, boolean isRead, int length, int sendType, int sendStatus, String messageId,  String preMessageId) {
        this.messageId = "1";
        this.chatId = chatId;
        this.chatType = chatType;

        this.uid = uid;
        this.content = content;
        this.contentType = contentType;
        this.time = time;
        this.isRead = isRead;
        this.length = length;
        this.sendType = sendType;
        this.sendStatus = sendStatus;
        this.messageId = messageId;
        this.preMessageId = preMessageId;

        // contentType 2 maps to the audio layouts, 4 to image, 1 to text and 5 to the tip row.
        // sendType 1 picks ME, anything else OTHER. Example: contentType 4 with sendType 2 gives
        // 6. Any other contentType leaves adapterType at its default 0, the tip layout.
        if (contentType == 2) {
            if (sendType == 1) {
                this.adapterType = AdapterType_ME_AUDIO;
            } else {
                this.adapterType = AdapterType_OTHER_AUDIO;
            }
        } else if(contentType == 5 ){
          this.adapterType = AdapterType_TIP;

        } else if(contentType == 4 ) {
            if (sendType == 1) {
                this.adapterType = AdapterType_ME_IMAGE;
            } else {
                this.adapterType = AdapterType_OTHER_IMAGE;
            }
        }else if(contentType == 1 ){
            if (sendType == 1) {
                this.adapterType = AdapterType_ME_TEXT;
            } else {
                this.adapterType = AdapterType_OTHER_TEXT;
            }
        }
    }
}
