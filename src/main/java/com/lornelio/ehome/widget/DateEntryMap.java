/*
 * Keeps SportSample values in a TreeMap keyed by date strings and sorted newest-first by
 * DateEntryComparator. getKeys returns the keys in the opposite, oldest-first order. toEntryArray
 * is a static helper that snapshots any map's entries into an array.
 */
package com.lornelio.ehome.widget;

import com.lornelio.ehome.health.model.SportSample;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DateEntryMap {

	private TreeMap<String, SportSample> entries;

	public DateEntryMap() {
		this.entries = new TreeMap<String, SportSample>(new DateEntryComparator(this));
	}

	public void putEntry(String key, SportSample sample) {
		this.entries.put(key, sample);
	}

	public SportSample getEntry(String key) {
		return (SportSample) this.entries.get(key);
	}

	public int size() {
		return this.entries.size();
	}

	/**
	 * Returns the backing map itself, so changes made through it change this object.
	 */
	public TreeMap<String, SportSample> getEntries() {
		return this.entries;
	}

	public String[] getKeys() {
		int i = 0;
		String[] keys = new String[this.entries.size()];
		Map.Entry[] entryArray = toEntryArray(this.entries);
		while (i < entryArray.length) {
			// Entry i goes to slot length-1-i; with three entries, the newest (index 0) lands in
			// slot 2.
			keys[(-1 + (entryArray.length - i))] = entryArray[i]
					.getKey().toString();
			i++;
		}
		return keys;
	}

	public static Map.Entry[] toEntryArray(Map map) {
		Set entrySet = map.entrySet();
		return (Map.Entry[]) (Map.Entry[]) entrySet
				.toArray(new Map.Entry[entrySet.size()]);
	}

	/**
	 * The null check only guards the field; the constructor always assigns it.
	 */
	public void clearEntries() {
		if (this.entries != null)
			this.entries.clear();
	}
}
