/*
 * Draws up to three horizontal setpoint reference lines across the chart area, each dashed in its
 * own ChartParam colour and tagged SET1, SET2 or SET3. Draw paints every line first and then every
 * label, so labels sit on top of the dashes. Line and label drawing apply the same visibility test
 * per setpoint. Both use the log-scale y mapping that the axis labels and grid also use, so a
 * setpoint lines up with the decade marks.
 */
package com.galnora.chart.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.galnora.chart.ChartParam;
import com.galnora.chart.ChartUtility;

public class Setpoint {

    private ChartParam mChartParam;

    private Paint pSet1;
    private Paint pSet1Text;
    private Paint pSet2;
    private Paint pSet2Text;
    private Paint pSet3;
    private Paint pSet3Text;
    private Context mContext;

    /**
     * Each setpoint gets a line paint and a text paint with the same colour and alpha, read once
     * here from ChartParam.
     */
    public Setpoint(Context aContext, ChartParam aChartParam) {
        this.mContext = aContext;
        this.mChartParam = aChartParam;

        //Setpoint１
        this.pSet1 = new Paint();
        this.pSet1.setColor(this.mChartParam.GetSetpoint1Color());
        this.pSet1.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet1.setAntiAlias(true);
        this.pSet1.setStrokeWidth(2);
        this.pSet1.setStyle(Paint.Style.STROKE);
        // Dashes of 10 on and 10 off; the alpha that follows must come after setColor, which also
        // sets alpha and would otherwise overwrite it.
        this.pSet1.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        this.pSet1.setAlpha(200);

        this.pSet1Text = new Paint();
        this.pSet1Text.setColor(this.mChartParam.GetSetpoint1Color());
        // Text size converts the ChartParam font size through ChartUtility, while the label's x
        // offset in drawText uses the raw font size.
        this.pSet1Text.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet1Text.setAntiAlias(true);
        this.pSet1Text.setAlpha(200);

        //Setpoint2
        this.pSet2 = new Paint();
        this.pSet2.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet2.setColor(this.mChartParam.GetSetpoint2Color());
        this.pSet2.setAntiAlias(true);
        this.pSet2.setStrokeWidth(2);
        this.pSet2.setStyle(Paint.Style.STROKE);
        this.pSet2.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        this.pSet2.setAlpha(200);

        this.pSet2Text = new Paint();
        this.pSet2Text.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet2Text.setColor(this.mChartParam.GetSetpoint2Color());
        this.pSet2Text.setAntiAlias(true);
        this.pSet2Text.setAlpha(200);

        //Setpoint3
        this.pSet3 = new Paint();
        this.pSet3.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet3.setColor(this.mChartParam.GetSetpoint3Color());
        this.pSet3.setAntiAlias(true);
        this.pSet3.setStrokeWidth(2);
        this.pSet3.setStyle(Paint.Style.STROKE);
        this.pSet3.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        this.pSet3.setAlpha(200);

        this.pSet3Text = new Paint();
        this.pSet3Text.setTextSize(ChartUtility.GetCanvasTextSize(this.mContext, this.mChartParam.GetFontSize()));
        this.pSet3Text.setColor(this.mChartParam.GetSetpoint3Color());
        this.pSet3Text.setAntiAlias(true);
        this.pSet3Text.setAlpha(200);
    }

    /**
     * A setpoint is drawn only when its show flag is on, its value is not exactly -1, and it lies
     * within the vertical show range, inclusive at both ends. Outside that range the log mapping
     * would place the line above the top or below the bottom of the chart area. Example: range
     * 1..1000 with value 2000 gives a fraction above 1 and a y above the top.
     */
    private void drawLine(Canvas aCanvas) {
        //Setpoint1
        if (this.mChartParam.GetSetpoint1ShowFlag() &&
                this.mChartParam.GetSetpoint1Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint1Value() &&
                this.mChartParam.GetSetpoint1Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            // The line spans exactly the chart-area width, at the y found for the setpoint value.
            aCanvas.drawLine(
                    this.mChartParam.GetChartAreaLeftPosition()
                    , getPointYtoValue(this.mChartParam.GetSetpoint1Value())
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetChartAreaWidthSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint1Value())
                    , this.pSet1);
        }

        //Setpoint2
        if (this.mChartParam.GetSetpoint2ShowFlag() &&
                this.mChartParam.GetSetpoint2Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint2Value() &&
                this.mChartParam.GetSetpoint2Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            // Setpoints 2 and 3 repeat the same test and placement with their own paints and
            // values, so their lines overlap when values match.
            aCanvas.drawLine(
                    this.mChartParam.GetChartAreaLeftPosition()
                    , getPointYtoValue(this.mChartParam.GetSetpoint2Value())
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetChartAreaWidthSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint2Value())
                    , this.pSet2);

        }

        //Setpoint3
        if (this.mChartParam.GetSetpoint3ShowFlag() &&
                this.mChartParam.GetSetpoint3Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint3Value() &&
                this.mChartParam.GetSetpoint3Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            aCanvas.drawLine(
                    this.mChartParam.GetChartAreaLeftPosition()
                    , getPointYtoValue(this.mChartParam.GetSetpoint3Value())
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetChartAreaWidthSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint3Value())
                    , this.pSet3);

        }

    }

    /**
     * Uses the same three-part test as drawLine, so a label appears exactly when its line does.
     */
    private void drawText(Canvas aCanvas) {
        //Setpoint1
        if (this.mChartParam.GetSetpoint1ShowFlag() &&
                this.mChartParam.GetSetpoint1Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint1Value() &&
                this.mChartParam.GetSetpoint1Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            // The label starts one font-size value to the right of the chart's left edge, and its
            // baseline sits one text height above the line, leaving a gap of about that height
            // between text and dashes.
            aCanvas.drawText(
                    "SET1"
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetFontSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint1Value()) - ChartUtility.GetTextHeight("SET1", this.pSet1Text)
                    , this.pSet1Text);
        }

        //Setpoint2
        if (this.mChartParam.GetSetpoint2ShowFlag() &&
                this.mChartParam.GetSetpoint2Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint2Value() &&
                this.mChartParam.GetSetpoint2Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            // SET2 and SET3 follow the same placement with their own text paints.
            aCanvas.drawText(
                    "SET2"
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetFontSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint2Value()) - ChartUtility.GetTextHeight("SET2", pSet2Text)
                    , this.pSet2Text);

        }

        //Setpoint3
        if (this.mChartParam.GetSetpoint3ShowFlag() &&
                this.mChartParam.GetSetpoint3Value() != -1 &&
                this.mChartParam.GetVerticalShowRangeMin() <= this.mChartParam.GetSetpoint3Value() &&
                this.mChartParam.GetSetpoint3Value() <= this.mChartParam.GetVerticalShowRangeMax()) {

            aCanvas.drawText(
                    "SET3"
                    , this.mChartParam.GetChartAreaLeftPosition() + this.mChartParam.GetFontSize()
                    , getPointYtoValue(this.mChartParam.GetSetpoint3Value()) - ChartUtility.GetTextHeight("SET3", pSet3Text)
                    , this.pSet3Text);

        }
    }

    public void Draw(Canvas aCanvas) {
        drawLine(aCanvas);
        drawText(aCanvas);
    }

    /**
     * 指定された値に対応するy座標を算出
     *
     * @param aPos 対応座標求めたい値
     * @return 対応するY座標
     */
    private float getPointYtoValue(double aPos) {
        // Log-scale mapping: with min 10, max 10000, top 0 and height 600, a setpoint of 100 has
        // fraction (2 − 1)/(4 − 1) = 1/3 and lands at y = 600 × 2/3 = 400. Min must be positive
        // and unequal to max.
        return (float) (this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize() *
                (1 - (Math.log10(aPos) - Math.log10(this.mChartParam.GetVerticalShowRangeMin())) /
                        (Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - Math.log10(this.mChartParam.GetVerticalShowRangeMin()))));
    }
}
