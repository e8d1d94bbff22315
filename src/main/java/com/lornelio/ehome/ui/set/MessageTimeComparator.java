/*
 * Orders message records newest first by their time field; the raw Comparator casts both arguments
 * to MessageRecord, so any other element type fails with ClassCastException.
 */
package com.lornelio.ehome.ui.set;

import java.util.Comparator;

import com.lornelio.ehome.model.MessageRecord;

class MessageTimeComparator implements Comparator {
    final MessageActivity activity;

    MessageTimeComparator(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTimeDesc((MessageRecord) o1,(MessageRecord)o2);
    }

    /**
     * Example: for times 5 and 9 the result is 1, so the record with time 9 sorts first.
     */
    public  int compareByTimeDesc(MessageRecord mr1, MessageRecord mr2) {
        // compared without subtraction so large time gaps cannot overflow
        return mr2.time > mr1.time ? 1 : (mr2.time < mr1.time ? -1 : 0);
    }

}
