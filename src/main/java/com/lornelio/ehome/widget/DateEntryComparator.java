/*
 * Orders the string keys of DateEntryMap's TreeMap newest-first. When both keys contain a dash, it
 * compares the slash-separated date before the first dash, after zero-padding the one-digit parts.
 * Any other pair is compared as plain strings in reverse order.
 */
package com.lornelio.ehome.widget;

import java.util.Comparator;

class DateEntryComparator implements Comparator {

	final DateEntryMap owner;

	DateEntryComparator(DateEntryMap owner) {

		this.owner = owner;

	}

	@Override
	public int compare(Object first, Object second) {

		return compareDates((String) first, (String) second);

	}

	public int compareDates(String first, String second) {
		int result;
		// Both keys need a dash; a mixed pair falls through to the plain comparison.
		if ((first.contains("-")) && (second.contains("-"))) {
			int j = 0;
			// For example, "3/7-a" becomes "0307" and "10/2-b" becomes "1002", so "10/2-b" sorts
			// first. Keys with the same date prefix compare equal, and the TreeMap then treats
			// them as one key.
			String firstDate = first.substring(0, first.indexOf("-"));
			String secondDate = second.substring(0, second.indexOf("-"));
			String[] firstParts = firstDate.split("/");
			String[] secondParts = secondDate.split("/");
			// single-digit parts are zero-padded so the joined strings sort like dates
			String firstKey = "";
			int k = 0;
			while (k < firstParts.length) {
				if (firstParts[k].length() == 1)
					firstParts[k] = ("0" + firstParts[k]);
				firstKey = firstKey + firstParts[k];
				k++;
			}
			String secondKey = "";
			while (j < secondParts.length) {
				if (secondParts[j].length() == 1)
					secondParts[j] = ("0" + secondParts[j]);
				secondKey = secondKey + secondParts[j];
				j++;
			}
			// reverse order
			result = secondKey.compareTo(firstKey);
			return result;
		}
		result = second.compareTo(first);
		return result;

	}
}
