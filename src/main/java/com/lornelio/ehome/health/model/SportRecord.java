package com.lornelio.ehome.health.model;

import java.util.ArrayList;

/**
 * Summary of a sport session together with its samples. The totals are stored separately and are
 * not derived from the samples.
 */
public class SportRecord {

	private ArrayList<SportSample> samples;
	private long startTime;
	private long endTime;
	private float totalEnergy;
	private float totalDistance;
	private float averageSpeed;

	/**
	 * Returns the list itself, not a copy. It may be null if setSamples() was never called.
	 */
	public ArrayList<SportSample> getSamples() {
		return samples;
	}

	public void setSamples(ArrayList<SportSample> samples) {
		this.samples = samples;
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

	public float getTotalEnergy() {
		return totalEnergy;
	}

	public void setTotalEnergy(float totalEnergy) {
		this.totalEnergy = totalEnergy;
	}

	public float getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(float totalDistance) {
		this.totalDistance = totalDistance;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	/*
	 * A sleep record (GET_SLEEP_INFO, SleepDataResponse) keeps its values in the same fields: the
	 * sleep pages read the total sleep time as totalEnergy, the deep sleep time as totalDistance
	 * and the units as samples.
	 */

	public void setTotalTime(float totalTime) {
		this.totalEnergy = totalTime;
	}

	public void setDeepSleepTime(float deepSleepTime) {
		this.totalDistance = deepSleepTime;
	}

	/**
	 * Kept in averageSpeed; no sleep page shows it.
	 */
	public void setWakeSleepTime(float wakeSleepTime) {
		this.averageSpeed = wakeSleepTime;
	}

	public void setUnitDatas(ArrayList<SportSample> unitDatas) {
		this.samples = unitDatas;
	}

	public ArrayList<SportSample> getSleepDetails() {
		return samples;
	}
	
	
}
