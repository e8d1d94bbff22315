/*
 * Holds one track entry: a point array kept by reference, an integer point type and a time.
 */
package com.lornelio.ehome.model;

public class LocationTrack extends BaseModel 
{
	public double[] points;
	
	public int type;
	
	public long time;
	
	public LocationTrack(double[] pointData,int pointType,long time) 
	{
		this.points = pointData;
		this.type = pointType;
		this.time = time;
	}
}
