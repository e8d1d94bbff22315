/*
 * A mutable holder for one time slot: start time, end time, duration and an integer type, all set
 * in the constructor and changeable through setters. The duration is stored as given and is not
 * derived from the start and end times.
 */
package com.lornelio.ehome.widget;

public class TimeSlot {
	
	private long startTime;
	private int type;
	private long endTime;
	private long duration;
	
	public TimeSlot(long startTime, int type, long endeTime,long duration) {
		super();
		this.startTime = startTime;
		this.type = type;
		this.endTime = endeTime;
		this.duration = duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	
}
