/*
 * Reads every phone entry from the contacts provider, ordered by locale-aware sort key, into
 * Contact objects with a grouping letter and a header flag.
 */
package com.lornelio.ehome.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lornelio.ehome.health.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader {
	
	private static String[] PHONE_PROJECTION = new String[]{
        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.Data.DATA1, "sort_key"
    };

	/**
	 * Loads the phone contacts from the contact provider, sorted by sort key.
	 * 
	 */
	public static List<Contact> readContacts(Context context) {
		List<Contact> contactsList = new ArrayList<Contact>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
		// first holds the previous group letter, and a contact whose letter differs is marked as a
		// group header: in A, A, B order the first A and the B get setHead(true). Keys not
		// starting with A to Z after upper-casing share the '#' group.
		char first = ' ';
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.setName(cursor.getString(0));
			contact.setNumber(cursor.getString(1).replace(" ", ""));
			char firstChar = cursor.getString(2).toUpperCase().charAt(0);
			if (firstChar >= 'A' && firstChar <= 'Z') {
				contact.setSortKey(firstChar);
			} else {
				contact.setSortKey('#');
			}
			if (first != contact.getSortKey()) {
				first = contact.getSortKey();
				contact.setHead(true);
			}
			contactsList.add(contact);
		}
		cursor.close();
		return contactsList;
	}

}
