package com.lornelio.ehome.ui.model;

/**
 * Event carrying a scan result: the capture type the scan was started with, the scanned id (the
 * family id passed on to WatchNameFragment) and the watch's phone number.
 */
public class FamilyEvent {
    /**
     * ScanCodeHandler's capture type: 1 for change-bind, 2 for bind.
     */
    private int type;
    /**
     * ScanCodeHandler passes the trimmed scanned code here.
     */
    private String fid;
    private String phone;

    public FamilyEvent(int type, String fid, String phone) {
        this.type = type;
        this.fid = fid;
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public String getFid() {
        return fid;
    }

    public String getPhone() {
        return phone;
    }
}
