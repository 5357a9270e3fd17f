/*
 * Mutable holder of the chart's drawing area in pixels and of its axis ranges, read on every frame
 * by DrawGraph. The Y range is in powers of ten, because DrawGraph maps log10 of each value onto
 * it, and the X range bounds the sample times. DrawGraph's surfaceChanged overwrites width and
 * height.
 */
package com.galnora.vacuumegaugemonitor.ulchart;

public class ChartParameter {
    public static final long[] ScaleType = {60000, 120000, 300000, 600000, 1800000, 3600000};
    private int chartAreaHieght;
    private int chartAreaWidth;
    private int chartAreaLeftPosition;
    private int chartAreaTopPosition;
    private long xRangeMax;
    private long xRangeMin;
    private float yRangeMax;
    private float yRangeMin;
    /**
     * A value n gives n+1 vertical grid lines spaced width/(n+1) apart in DrawGraph.drawGrid.
     */
    private int timeDivideNo;
    private long timeScale;

    /**
     * Parameters come height first, then width, left, top, then y-range max and min, then x-range
     * max and min.
     */
    public ChartParameter(int chartAreaHieght,
                          int chartAreaWidth,
                          int chartAreaLeftPosition,
                          int chartAreaTopPosition,
                          float yRangeMax,
                          float yRangeMin,
                          long xRangeMax,
                          long xRangeMin,
                          int timeDivideNo) {
        this.chartAreaHieght = chartAreaHieght;
        this.chartAreaWidth = chartAreaWidth;
        this.chartAreaLeftPosition = chartAreaLeftPosition;
        this.chartAreaTopPosition = chartAreaTopPosition;
        this.xRangeMax = xRangeMax;
        this.xRangeMin = xRangeMin;
        this.yRangeMax = yRangeMax;
        this.yRangeMin = yRangeMin;
        this.timeDivideNo = timeDivideNo;
        // Fixed here from the constructor's range; later setXRangeMax or setXRangeMin calls do not
        // update it.
        this.timeScale = xRangeMax - xRangeMin;
    }

    public void setChartAreaHeight(int height) {
        this.chartAreaHieght = height;
    }

    public int getChartAreaHieght() {
        return this.chartAreaHieght;
    }

    public void setChartAreaWidth(int width) {
        this.chartAreaWidth = width;
    }

    public int getChartAreaWidth() {
        return this.chartAreaWidth;
    }

    public void setChartAreaLeftPosition(int pos) {
        this.chartAreaLeftPosition = pos;
    }

    public int getChartAreaLeftPosition() {
        return this.chartAreaLeftPosition;
    }

    public void setChartAreaTopPosition(int pos) {
        this.chartAreaTopPosition = pos;
    }

    public int getChartAreaTopPosition() {
        return this.chartAreaTopPosition;
    }

    public void setXRangeMax(long max) {
        this.xRangeMax = max;
    }

    public long getXRangeMax() {
        return this.xRangeMax;
    }

    public void setXRangeMin(long min) {
        this.xRangeMin = min;
    }

    public long getXRangeMin() {
        return this.xRangeMin;
    }

    /**
     * Takes an int, so through this setter the bound is a whole exponent; a fractional bound can
     * be set only through the constructor.
     */
    public void setYRangeMax(int max) {
        this.yRangeMax = max;
    }

    public float getYRangeMax() {
        return this.yRangeMax;
    }

    public void setYRangeMin(int min) {
        this.yRangeMin = min;
    }

    public float getYRangeMin() {
        return this.yRangeMin;
    }

    public void setTimeDivideNo(int no) {
        this.timeDivideNo = no;
    }

    public int getTimeDivideNo() {
        return this.timeDivideNo;
    }

    public long getTimeScale() {
        return this.timeScale;
    }
}
