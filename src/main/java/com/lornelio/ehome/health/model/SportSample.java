package com.lornelio.ehome.health.model;

/**
 * One sampled interval of a sport session.
 */
public class SportSample {

	private float total;
	private float distance;
	private float heartRate;
	private int type;
	private long startTime;
	private long endTime;
	private float energy;

	/**
	 * total is recomputed from distance + energy on every read, so a value passed to setTotal() is
	 * overwritten. For example, distance 3 and energy 2 give 5.
	 */
	public float getTotal() {
		total = distance+energy;
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getEnergy() {
		return energy;
	}

	public void setEnergy(float energy) {
		this.energy = energy;
	}

	/*
	 * A sleep unit (SleepDataResponse) keeps its values in the same fields: the sleep pages and
	 * BarChartPanelSleep read the deep part as distance, the other part as energy and their sum as
	 * getTotal(); SleepTimeView sizes a segment by its length, read as getHeartRate().
	 */

	public void setTimeSpan(float timeSpan) {
		this.heartRate = timeSpan;
	}

	public void setTimeSpanDeep(float timeSpanDeep) {
		this.distance = timeSpanDeep;
	}

	public void setTimeSpanWake(float timeSpanWake) {
		this.energy = timeSpanWake;
	}
}
