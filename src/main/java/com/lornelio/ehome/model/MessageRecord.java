/*
 * Serializable message log entry holding a database id, user id, icon type, content and time.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

public class MessageRecord extends BaseModel implements Serializable {

    private static final long serialVersionUID = 2523734347338338710L;
    public int typeIcon;
    public long time;
    public String desc;
    public String uid;
    public String db_id;
    public String content;


    /**
     * desc is not set here and stays null until it is assigned directly.
     */
    public MessageRecord(String db_id, String uid, int typeIcon, String content,
                         long time) {
        super();
        this.db_id = db_id;
        this.uid = uid;
        this.typeIcon = typeIcon;
        this.content = content;
        this.time = time;
    }

}
