/*
 * Maps the numbers 1 to 4 to the labels "A." to "D."; getLabel returns null for any other number.
 */
package com.lornelio.ehome.util;

import android.util.SparseArray;

public class LetterLabels
{
	public static SparseArray<String> labels;

	static
	{
		labels = new SparseArray<String>();
		labels.put(1, "A.");
		labels.put(2, "B.");
		labels.put(3, "C.");
		labels.put(4, "D.");
		
	}
	
	public final static String getLabel(int sequence)
	{
		return labels.get(sequence);
	}

}
