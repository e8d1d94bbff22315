package com.lornelio.ehome.health.model;

/**
 * 监测数据的一项 (MONITOR_DATA): one bar of the step, ride and climb charts, or one heart-rate
 * record. MonitorDataResponse fills it; the charts and lists read the same names.
 */
public class ChartItem {

	public int userId;
	/** Start and end of the period the item covers. */
	public long startTime;
	public long endTime;
	public long steps;
	/** 千卡 */
	public long calories;
	/** 里程 */
	public long distance;
	/** 爬升高度 */
	public long height;
	/** Start and end of the exercise within the period (rides and climbs). */
	public long exerciseStart;
	public long exerciseEnd;
	public int heartRate;
}
