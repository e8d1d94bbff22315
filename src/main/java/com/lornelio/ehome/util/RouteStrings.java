/*
 * Holds fixed Chinese text fragments for building route descriptions: distance units, walking and
 * bus steps, stops, origin and destination, and previous and next step labels. Every field is a
 * public static final String literal, so each is a compile-time constant inlined into the code
 * that uses it.
 */
package com.lornelio.ehome.util;

public class RouteStrings {

	public static final String kilometers = "公里";
	public static final String meters = "米";
	public static final String walk = "步行";
	public static final String headingTo = "去往";
	public static final String station = "车站";
	public static final String destination = "目的地";
	public static final String origin = "出发地";
	public static final String approximately = "大约";
	public static final String direction = "方向";
	public static final String boardBus = "上车";
	public static final String alightBus = "下车";
	public static final String stop = "站";
	public static final String intersection = "交叉路口";
	public static final String category = "类别";
	public static final String address = "地址";
    public static final String previousStep = "上一步";
    public static final String nextStep = "下一步";
    public static final String bus = "公交";
    public static final String rideBus = "乘车";
    public static final String arrive = "到达";
}
