/*
 * Holds a chart's data points in arrival order; LineChart reads the last element as the newest
 * sample.
 */
package com.galnora.vacuumegaugemonitor.ulchart;

import java.util.ArrayList;

public class Series {
    public ArrayList<ChartData> seriesData=new ArrayList<>();

    public void addData(ChartData _chartData)
    {
        seriesData.add(_chartData);
    }

    // データクリア用メソッド
    public void clear()
    {
        seriesData.clear();
    }
}
