/*
 * Draws axis labels outside the chart area: time labels under the bottom edge, or power-of-ten
 * labels down the left side of a log-scaled vertical axis. Positions come from ChartParam's
 * chart-area geometry and show ranges, and text is measured through ChartUtility. The spacing
 * formulas match those ChartGrid uses, so labels line up with its grid lines for the same
 * ChartParam.
 */
package com.galnora.chart.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnora.chart.ChartParam;
import com.galnora.chart.ChartUtility;

public class ChartAxisText {

    private Paint mPaint;
    private ChartParam mChartParam;
    private int mAxisPosition = ChartAxis.AXIS_POSITION_TOP;
    private Context mContext;

    public ChartAxisText(Context aContext, ChartParam aChartParam, int aAxisPosition) {
        this.mContext = aContext;
        this.mChartParam = aChartParam;
        this.mAxisPosition = aAxisPosition;

        mPaint = new Paint();
        mPaint.setColor(this.mChartParam.GetFontColor());
        mPaint.setTextSize(ChartUtility.GetCanvasTextSize(aContext, this.mChartParam.GetFontSize()));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
    }

    /**
     * Maps a value to y on a base-10 log scale: min lands on the chart bottom, max on the top.
     * Example: min 1, max 1000, top 20, height 300, value 10 gives 20 + 300 × (1 − 1/3) = 220. Min
     * must be positive and differ from max, or the logs or the divisor break down.
     */
    private float getPointY(double aPos) {
        return (float) (this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize() *
                (1 - (Math.log10(aPos) - Math.log10(this.mChartParam.GetVerticalShowRangeMin())) /
                        (Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - Math.log10(this.mChartParam.GetVerticalShowRangeMin()))));
    }

    public void Draw(Canvas aCanvas) {
        switch (mAxisPosition) {
            case ChartAxis.AXIS_POSITION_BOTTOM:
                // Runs HorizontalScaleNum + 2 times, labelling both edges plus every inner
                // division; the time for label i is min plus i equal steps of the shown range,
                // truncated to int before formatting.
                for (int i = 0; i < this.mChartParam.GetHorizontalScaleNum() + 2; i++) {
                    float xPos = (this.mChartParam.GetChartAreaWidthSize() / (this.mChartParam.GetHorizontalScaleNum() + 1)) * i;
                    String strTimeFormat = ChartUtility.DateFormat((int) ((this.mChartParam.GetHorizontalShowRangeMax() - this.mChartParam.GetHorizontalShowRangeMin()) / (this.mChartParam.GetHorizontalScaleNum() + 1) * i + this.mChartParam.GetHorizontalShowRangeMin()));
                    float textWidth = ChartUtility.GetTextWidthSize(this.mContext, strTimeFormat, this.mChartParam.GetFontSize());
                    // The label's right end sits 5 px left of its division, and its baseline 1.5
                    // text heights below the chart bottom.
                    aCanvas.drawText(strTimeFormat,
                            this.mChartParam.GetChartAreaLeftPosition() + xPos - textWidth - 5,
                            this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize() + ChartUtility.GetTextHeight(strTimeFormat, mPaint)*1.5f,
                            mPaint);
                }
                break;
            case ChartAxis.AXIS_POSITION_LEFT:
                // This counts the decades from the lowest one at or above min up to the top label.
                // For a range of 1..1000 the count is 3, giving 4 labels.
                int digits = (int)Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - (int)Math.ceil(Math.log10(this.mChartParam.GetVerticalShowRangeMin()));
                for (int i=0; i<digits+1; i++) {
                    // Labels start at the highest power of ten not above max (when max is at least
                    // 1) and step down one decade per pass.
                    int idx = (int)Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - i;
                    double logVal = Math.pow(10,idx);
                    // The top label hangs below its line instead of sitting above it, keeping it
                    // inside the chart when max is itself a power of ten and maps to the top edge.
                    if(i==0) {
                        aCanvas.drawText(ChartUtility.LogDataFormat(idx),
                                0,
                                getPointY(logVal) + ChartUtility.GetTextHeight(ChartUtility.LogDataFormat(idx), mPaint) - 5,
                                mPaint);
                    }
                    else {
                        aCanvas.drawText(ChartUtility.LogDataFormat(idx),
                                0,
                                getPointY(logVal) - 5,
                                mPaint);
                    }
                }
                break;
        }
    }
}
