/*
 * Paints the chart background: Draw wipes the whole canvas to transparent, then fills the
 * chart-area rectangle from ChartParam with the background colour, so anything outside that
 * rectangle stays see-through.
 */
package com.galnora.chart.parts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

import com.galnora.chart.ChartParam;

public class ChartArea {
    ChartParam mChartParam;
    Paint mPaint;

    public ChartArea(ChartParam aChartParam) {
        this.mChartParam = aChartParam;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void Draw(Canvas aCanvas) {
        //塗りつぶし　グラフ背景色描画
        mPaint.setColor(this.mChartParam.GetBackgroundColor());
        // CLEAR mode resets every pixel, including those outside the chart area, so each redraw
        // starts from an empty canvas rather than over the previous frame.
        aCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The path runs top-left, bottom-left, bottom-right, top-right; the paint's default fill
        // style closes and fills it.
        Path path = new Path();
        path.moveTo(this.mChartParam.GetChartAreaLeftPosition(), this.mChartParam.GetChartAreaTopPosition());
        path.lineTo(this.mChartParam.GetChartAreaLeftPosition(), this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize());
        path.lineTo(this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetChartAreaWidthSize(), this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize());
        path.lineTo(this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetChartAreaWidthSize(), this.mChartParam.GetChartAreaTopPosition());
        aCanvas.drawPath(path, mPaint);
    }
}
