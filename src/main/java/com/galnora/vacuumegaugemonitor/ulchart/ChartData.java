/*
 * Holds one chart sample: a value and the time it is plotted at.
 */
package com.galnora.vacuumegaugemonitor.ulchart;

public class ChartData {
	public long time;
	public float value;
	
	public ChartData(float value, long time){
		this.time = time;
		this.value = value;
	}
}
