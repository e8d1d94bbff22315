package com.lornelio.ehome.ui.model;

/**
 * Event carrying a picked person's phone number and name. Posted by the pickers
 * (AddMemberFromFriendActivity, PhoneContactsActivity); AddMemberActivity reads the number.
 */
public class ChatOpenEvent {
    private String phone;
    /**
     * The name is stored but has no getter; receivers read only the phone.
     */
    private String name;

    public ChatOpenEvent(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }
}
