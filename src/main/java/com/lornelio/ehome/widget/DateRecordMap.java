/*
 * Keeps ChartItem values in a TreeMap keyed by date strings and sorted newest-first by
 * DateRecordComparator. getKeys hands the keys back oldest-first. toEntryArray is a static helper
 * that copies any map's entries into an array.
 */
package com.lornelio.ehome.widget;

import com.lornelio.ehome.health.model.ChartItem;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DateRecordMap {

	private TreeMap<String, ChartItem> records;

	public DateRecordMap() {
		this.records = new TreeMap<String, ChartItem>(new DateRecordComparator(this));
	}

	public void putRecord(String key, ChartItem record) {
		this.records.put(key, record);
	}

	public ChartItem getRecord(String key) {
		return (ChartItem) this.records.get(key);
	}

	public int size() {
		return this.records.size();
	}

	/**
	 * Returns the live backing map, so edits made through it are edits to this object.
	 */
	public TreeMap<String, ChartItem> getRecords() {
		return this.records;
	}

	public String[] getKeys() {
		int i = 0;
		String[] keys = new String[this.records.size()];
		Map.Entry[] entries = toEntryArray(this.records);
		// Fills the array from the end: entry i goes to slot length-1-i, so with four entries the
		// first goes to slot 3.
		while (i < entries.length) {
			keys[(-1 + (entries.length - i))] = entries[i]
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
	 * The constructor always sets records, so the null check never skips the clear.
	 */
	public void clearRecords() {
		if (this.records != null)
			this.records.clear();
	}
}
