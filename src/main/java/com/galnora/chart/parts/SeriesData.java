/*
 * Holds one plotted point: a time and its value, in public mutable fields.
 */
package com.galnora.chart.parts;

//プロットデータクラス
/**
 *  プロットデータを保持する
 * **/
public class SeriesData {

	//時間
	public double TIME = 0;
	//値
	public double VALUE = 0;
	
	public SeriesData(double aTime, double aValue) {
		this.TIME  = aTime;
		this.VALUE = aValue;
	}

}
