package com.lornelio.ehome.health.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人: an entry of the phone's address book (ContactLoader), of the stored copy (my_contacts,
 * ContactDao) or of a watch's address book (WatchContactsResponse).
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 2941739125486210931L;

	private String id;
	private String version;
	private String name = "";
	private String number = "";
	/** Initial letter of the sorted list, 'A' to 'Z' or '#'. */
	private char sortKey;
	/** First contact of its letter, which shows the letter above it. */
	private boolean head;
	/** 1 a friend, 2 a family member, 3 invited; 0 otherwise. */
	private int state;

	public Contact() {
	}

	public Contact(String id, String version, String name, String number) {
		this.id = id;
		this.version = version;
		this.name = name;
		this.number = number;
	}

	/**
	 * Reads an entry of a watch's address book: "name" and "phoneNumber" are required.
	 */
	public void parse(JSONObject json) throws JSONException {
		name = json.getString("name");
		number = json.getString("phoneNumber");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public char getSortKey() {
		return sortKey;
	}

	public void setSortKey(char sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
