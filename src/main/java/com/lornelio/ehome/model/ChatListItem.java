/*
 * Row data for a chat list: the chat id and type, display name, last message and time, pin time
 * and icon URLs. The full constructor takes every value. The two short ones start a fresh entry
 * with contentType 6, topTime 0 and the current time.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

public class ChatListItem extends BaseModel implements  Serializable{
    public int uType;


    public String chatId = "";

    public int chatType;

    public String[] icons;

    public String name = "";

    public String lastContent = "";

    public long lastTime ;

    public int contentType;

    public long topTime;

    private static final long serialVersionUID = 1831742726682458603L;
    
    /**
     * urls is stored as the icons array exactly as passed.
     */
    public ChatListItem(int uType,int chatType,String chatId, String name, String lastContent,long lastTime, int contentType,long topTime, String... urls){
    	this.uType = uType;
    	this.chatType = chatType;
        this.chatId = chatId;
        this.name = name;
        this.lastContent = lastContent;
        this.lastTime = lastTime;
        this.contentType = contentType;
        this.icons = urls;
        this.topTime = topTime;
    }

    public ChatListItem(int uType,int chatType,String chatId, String name, String... urls) {
    	this.uType = uType;
    	this.chatType = chatType;
        this.chatId = chatId;
        this.name = name;
    	this.icons = urls;
    	this.topTime = 0;
    	contentType = 6;
    	lastTime = System.currentTimeMillis();
    }
    /**
     * This form takes no uType, so uType stays 0.
     */
    public ChatListItem(int chatType,String chatId, String name, String... urls) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.name = name;
        this.icons = urls;
        this.topTime = 0;
        contentType = 6;
        lastTime = System.currentTimeMillis();
    }
    public void modify(String lastContent,String lastTime)
    {
    }
    /**
     * Joins icons 0 to 2, and icon 3 if present, with commas. Any exception is swallowed, so a
     * short or null array returns what was appended so far: {"a"} gives "a," and null gives an
     * empty string. Icons after the fourth are ignored.
     */
    public  String getIconUrls()
    {
        StringBuilder sb=new StringBuilder();
        try {
            sb.append(icons[0]);
            sb.append(",");
            sb.append(icons[1]);
            sb.append(",");
            sb.append(icons[2]);
            if(icons.length>3) {
                sb.append(",");
                sb.append(icons[3]);
            }
        } catch (Exception e){}
        return sb.toString();
    }
    public void modifyName(String name) {
        this.name = name;
    }
}
