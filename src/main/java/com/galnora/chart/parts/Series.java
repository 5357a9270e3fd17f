/*
 * Renders one data series into the chart area described by a shared ChartParam, placing TIME
 * linearly across and VALUE on a base-10 logarithmic vertical scale clamped to the visible range.
 * Draw finds the index window of samples inside the horizontal show range, then either strokes a
 * polyline onto the caller's canvas or fills the area under the data on an offscreen bitmap. For
 * the filled style, setpoint values split the vertical range into horizontal bands painted with
 * SRC_ATOP so they tint only the fill, and the bitmap is then composited with a partly transparent
 * paint. Geometry, colors and setpoints are read from the ChartParam on every Draw.
 */
package com.galnora.chart.parts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.galnora.chart.ChartParam;

import java.util.List;

/**
 * Keeps only three pieces of state: the data list, the parameter object and the compositing paint.
 * Every coordinate, range and color is fetched from mChartParam during Draw, so an instance can be
 * redrawn after its parameters or data change without being rebuilt, and two instances sharing one
 * ChartParam draw into the same chart area.
 */
public class Series {

    /**
     * Compared with ChartParam.GetSeriesDrawType() in Draw; this value strokes the samples as a
     * 4-pixel polyline straight onto the target canvas and leaves out all setpoint bands.
     */
    public static final int DRAW_TYPE_LINE = 0;
    /**
     * Selects the filled style: the area under the samples is filled on an offscreen bitmap,
     * tinted by setpoint bands when all three setpoint values differ from -1, and then composited
     * onto the target canvas.
     */
    public static final int DRAW_TYPE_POLYGON = 1;

    /**
     * Read by index only. GetStartNo and GetEndNo scan it in list order, so the window they return
     * matches a time range only when TIME ascends; a null or empty list makes Draw return without
     * drawing.
     */
    private List<SeriesData> mSeriesData;
    /**
     * Supplies the chart area rectangle, both show ranges, the draw type, the colors and the
     * setpoint values and flags. Nothing from it is cached, so each Draw uses its current values.
     */
    private ChartParam mChartParam;
    /**
     * Used only in drawBitmap for the polygon style. Its alpha of 150 out of 255 lets about 59
     * percent of the bitmap through, so whatever is already on the target canvas stays visible
     * under the fill.
     */
    private Paint mPaint;

    /**
     * Stores the parameter object as given and sets no data, so Draw draws nothing until
     * SetSeriesData supplies a list.
     */
    public Series(ChartParam param) {
        mChartParam = param;
        mPaint = new Paint();
        // Only alpha and anti-aliasing are changed; the paint's color does not matter because
        // drawBitmap takes its colors from the bitmap's pixels and applies only the paint's alpha
        // on top.
        mPaint.setAlpha(150);
        mPaint.setAntiAlias(true);      //アンチエイリアス設定
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes made by the caller
     * show up on the next Draw. Passing null clears the series; Draw then returns at once because
     * GetStartNo and GetEndNo both give -1.
     */
    public void SetSeriesData(List<SeriesData> data) {
        mSeriesData = data;
    }

    /**
     * Returns the stored reference, or null before any list has been set.
     */
    public List<SeriesData> GetSeriesData() {
        return mSeriesData;
    }

    /**
     * Maps a TIME to an x pixel linearly: the horizontal show range min lands on the chart area's
     * left edge and max on its right edge. For example, left 50, width 400, a range of 0 to 100
     * and a time of 25 give 50 + 400 * 25 / 100 = 150. Values outside the range are not clamped
     * and land beyond the edges, and equal min and max make the divisor zero, giving an infinite
     * or NaN coordinate.
     */
    private float getPointX(double dValue) {
       return (float) (mChartParam.GetChartAreaLeftPosition()+ ((mChartParam.GetChartAreaWidthSize() * (dValue - mChartParam.GetHorizontalShowRangeMin())
                / (mChartParam.GetHorizontalShowRangeMax() - mChartParam.GetHorizontalShowRangeMin()))));
    }

    /**
     * Clamps a value into the vertical show range before the logarithmic mapping, so values above
     * max are drawn on the top edge and those below min on the bottom edge. For example, with a
     * range of 1 to 1000 a value of 5000 is placed exactly where 1000 would be, and 0.5 where 1
     * would be.
     */
    private float getPointY(double dValue) {
        float fPointY;
        // Max is tested with <= and min with <, so a value equal to min falls through to the plain
        // formula; that formula puts min on the bottom edge anyway, so the result is the same.
        if (mChartParam.GetVerticalShowRangeMax() <= dValue) {
            fPointY = getPointYtoValue(mChartParam.GetVerticalShowRangeMax());
        } else if (dValue < mChartParam.GetVerticalShowRangeMin()) {
            fPointY = getPointYtoValue(mChartParam.GetVerticalShowRangeMin());
        } else {
            fPointY = getPointYtoValue(dValue);
        }
        return fPointY;
    }



    /**
     * Converts a value to a y pixel on a base-10 log scale turned upside down for screen
     * coordinates: max maps to the chart area's top and min to its bottom. For example, top 20,
     * height 300, a range of 1 to 1000 and a value of 10 give 1 - (1 - 0) / (3 - 0) = 2/3 of the
     * height, so y = 20 + 200 = 220. The range min must be positive, since Math.log10 returns
     * negative infinity for zero and NaN for negatives.
     */
    private float getPointYtoValue(double dValue) {
        return (float)(mChartParam.GetChartAreaTopPosition()+ (mChartParam.GetChartAreaHeightSize() * (1 - (Math.log10(dValue) - Math.log10(mChartParam.GetVerticalShowRangeMin())) /
                (Math.log10(mChartParam.GetVerticalShowRangeMax()) - Math.log10(mChartParam.GetVerticalShowRangeMin())))));
    }

    /**
     * Returns the first index in list order whose TIME is strictly greater than StartTime, or -1
     * for a null or empty list or when no sample is later. For example, with times 0, 10, 20, 30,
     * a start of 5 gives 1, a start of 10 gives 2 because a sample exactly at the start is
     * skipped, and a start of 30 gives -1.
     */
    private int GetStartNo(double StartTime) {
        int func_ret = -1;
        if (mSeriesData != null) {
            for (int i = 0; i < mSeriesData.size(); i++) {               //データ数分ループ
                // The comparison is strict, so a sample exactly at the start time is left out of
                // the window, whereas GetEndNo keeps a last sample sitting exactly on the end
                // time.
                if (StartTime < mSeriesData.get(i).TIME) {
                    func_ret = i;
                    break;
                }
            }
        }
        return func_ret;
    }


    /**
     * This gives the end of the index range, which callers treat as exclusive. It is the list size
     * when the last sample's TIME is at or below EndTime. Otherwise it is one past the highest
     * index whose TIME is below EndTime. For example, with times 0, 10, 20, 30 and an end of 25,
     * it returns 3. It returns -1 for a null or empty list, or when every sample lies after
     * EndTime.
     */
    private int GetEndNo(double EndTime) {
        int func_ret = -1;
        if (mSeriesData != null && mSeriesData.size() > 0) {
            //該当データがなければ全件を範囲とする
            func_ret = mSeriesData.size();
            if (mSeriesData.get(mSeriesData.size() - 1).TIME > EndTime) {
                func_ret = -1;
                for (int i = mSeriesData.size() - 1; i >= 0; i--) {               //データ数分ループ
                    // This scan is strict too, so only the size shortcut above can take in a
                    // sample that lies exactly on EndTime. With times 0, 10, 20, 30 and an end of
                    // 20, the scan passes indices 3 and 2, stops at 1 and returns 2, leaving the
                    // sample at 20 out; with an end of 30 the shortcut returns 4 and the sample at
                    // 30 is kept.
                    if (mSeriesData.get(i).TIME < EndTime) {
                        func_ret = i + 1;
                        break;
                    }
                }
            }
        }
        return func_ret;
    }

    /**
     * Scans indices StartNo up to but not including EndNo and keeps the largest VALUE. Because the
     * running maximum starts at -1, the result is also -1 when every value in the window is -1 or
     * lower. For example, values 3, 8 and 5 give 8.
     */
    private double GetTopPosition(int StartNo, int EndNo) {
        //指定範囲内の最大値を取得する。
        //値が存在しなければ-1を返す。

        double TempValue = -1;
        if (mSeriesData != null && mSeriesData.size() > 0) {
            // The indices are used as given without a bounds check, so StartNo must not be -1 and
            // EndNo must not exceed the list size, or List.get throws IndexOutOfBoundsException.
            for (int i = StartNo; i < EndNo; i++) {            //指定範囲内で最大値を抽出
                if (TempValue < mSeriesData.get(i).VALUE) {
                    TempValue = mSeriesData.get(i).VALUE;
                }
            }
        }
        return TempValue;
    }

    /**
     * Turns the three show flags into one case number for Draw's switch: 0 for none, 1, 2 or 3 for
     * a single setpoint 1, 2 or 3, 4 for setpoints 1 and 2, 5 for 1 and 3, 6 for 2 and 3, and 7
     * for all three. This is not a bitmask: setpoint 3 alone gives 3, where a bit layout would
     * give 4, so these numbers must stay in step with the case labels in Draw.
     */
    private int GetSetpointShowNo(boolean bSP1Flag, boolean bSP2Flag, boolean bSP3Flag) {

        int nShowNo = 0;
        if (!bSP1Flag && !bSP2Flag && !bSP3Flag) {
            nShowNo = 0;
        } else if (bSP1Flag && !bSP2Flag && !bSP3Flag) {
            nShowNo = 1;
        } else if (!bSP1Flag && bSP2Flag && !bSP3Flag) {
            nShowNo = 2;
        } else if (!bSP1Flag && !bSP2Flag && bSP3Flag) {
            nShowNo = 3;
        } else if (bSP1Flag && bSP2Flag && !bSP3Flag) {
            nShowNo = 4;
        } else if (bSP1Flag && !bSP2Flag && bSP3Flag) {
            nShowNo = 5;
        } else if (!bSP1Flag && bSP2Flag && bSP3Flag) {
            nShowNo = 6;
        } else {
            // Reached only when all three flags are true, since the seven tests above cover every
            // other combination.
            nShowNo = 7;
        }
        return nShowNo;
    }

    /**
     * Strokes the samples from StartNo to EndNo - 1 in list order onto the given canvas. Only y is
     * bounded, through getPointY's clamp, while x comes from getPointX unclamped. StartNo must be
     * a valid index, which Draw ensures by skipping the call when either index is -1.
     */
    private void drawLine(Canvas mCanvas, int StartNo, int EndNo, int nDrawColor) {

        Path path = new Path();
        path.rewind();
        // The first vertex is pinned to the chart area's left edge rather than the x of its own
        // TIME, which lies after the horizontal min, so the line starts flush with the left
        // border. For example, with a range starting at 0 and a first sample at time 7, the line
        // starts at x = left instead of left + width * 7 / range.
        path.moveTo(mChartParam.GetChartAreaLeftPosition(), getPointY(mSeriesData.get(StartNo).VALUE));
        // When EndNo is StartNo + 1 or less the loop does not run and the path holds only a move,
        // so no segment is stroked.
        for (int i = StartNo + 1; i < EndNo; i++) {
            path.lineTo(getPointX(mSeriesData.get(i).TIME), getPointY(mSeriesData.get(i).VALUE));
        }
        // A separate Paint keeps the stroke style and width off mPaint, which holds the alpha for
        // compositing the polygon bitmap.
        Paint paint = new Paint();
        paint.setColor(nDrawColor);
        paint.setAntiAlias(true);  //アンチエイリアス
        paint.setStyle(Paint.Style.STROKE);        //線のみ描画
        paint.setStrokeWidth(4);        //線の幅を変更
        mCanvas.drawPath(path, paint);
    }

    /**
     * Builds the outline of the area under the data: from the bottom-left corner of the chart area
     * up to the first sample's height, along the samples, then straight down to the bottom at the
     * last sample's x. The path is left open and drawn with the default fill style, which closes
     * it along the bottom edge back to the starting corner.
     */
    private void drawChart(Canvas mCanvas, int StartNo, int EndNo, int nDrawColor) {
        Path path = new Path();
        // The bottom edge is top plus height because y grows downward; the outline starts and ends
        // on this line, so the fill reaches the chart's bottom border.
        path.moveTo(mChartParam.GetChartAreaLeftPosition(), mChartParam.GetChartAreaTopPosition()+ mChartParam.GetChartAreaHeightSize());
        // As in drawLine, the first sample is placed on the left edge, so the fill begins flush
        // with the chart border rather than at the first sample's time.
        path.lineTo(mChartParam.GetChartAreaLeftPosition(), getPointY(mSeriesData.get(StartNo).VALUE));
        for (int i = StartNo + 1; i < EndNo; i++) {
            path.lineTo(getPointX(mSeriesData.get(i).TIME), getPointY(mSeriesData.get(i).VALUE));
        }
        // Dropping to the bottom at the last included sample's x, not at the right edge, leaves
        // the area to the right of the data unfilled.
        path.lineTo(getPointX(mSeriesData.get(EndNo-1).TIME), mChartParam.GetChartAreaTopPosition()+ mChartParam.GetChartAreaHeightSize());
        // No alpha is set here, so the fill's final opacity on screen is the series color's own
        // alpha scaled by mPaint's 150 at compositing; the pixels this fill covers are the only
        // ones the setpoint bands can recolor.
        Paint paint = new Paint();
        paint.setColor(nDrawColor);
        paint.setAntiAlias(true);  //アンチエイリアス
        mCanvas.drawPath(path, paint);
    }

    /**
     * Fills a full-width horizontal band between the y positions of two values, each clamped by
     * getPointY, so a band ending at max reaches the chart top. Swapping the two values gives the
     * same rectangle. For example, with a range of 1 to 1000, top 20 and height 300, a band from
     * 10 to 1000 covers y 220 up to y 20.
     */
    private void drawSetpoint(Canvas mCanvas, double StartValue, double EndValue, int nDrawColor) {

        // The corners run up the left edge, across the width and down the right edge; the path is
        // left open and filled, which closes it along the StartValue line.
        Path path = new Path();
        path.moveTo(mChartParam.GetChartAreaLeftPosition(), getPointY(StartValue));
        path.lineTo(mChartParam.GetChartAreaLeftPosition(), getPointY(EndValue));
        path.lineTo(mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize(), getPointY(EndValue));
        path.lineTo(mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize(), getPointY(StartValue));
        Paint paintSrc = new Paint();
        paintSrc.setColor(nDrawColor);
        // SRC_ATOP paints the band only where the destination already has coverage and keeps the
        // destination's alpha, so on the offscreen bitmap the band recolors just the filled
        // polygon and the transparent space above the data stays clear. This depends on a canvas
        // whose only content is the polygon, which is why Draw passes the bitmap's canvas here.
        paintSrc.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mCanvas.drawPath(path, paintSrc);
    }

    /**
     * This sorts two setpoints against the vertical range into cases 0 to 13, and the callers'
     * switches are keyed to these numbers. 0 means both are at or above max and nothing is drawn.
     * Cases 1 to 4 have one setpoint inside the range, or equal to min, with the other at or above
     * max. Cases 5 to 7 have both strictly inside the range: equal, ascending or descending. Cases
     * 8 to 11 have one setpoint at or below min and the other inside the range or at or above max.
     * Cases 12 and 13 have both at or below min. The branches are tested in order, so the first
     * match wins, and -1 is returned when none match.
     */
    private int GetSP2Case(double sp1, double sp2) {
        // -1 stays only if no test matches; Draw's switches send it, like case 0, to their default
        // branch, which draws nothing. The examples below all use a vertical range of 1 to 1000.
        int nReturn = -1;

        if (mChartParam.GetVerticalShowRangeMax() <= sp1 && mChartParam.GetVerticalShowRangeMax() <= sp2)
        {
            // Example: sp1 1000 and sp2 5000 give 0, since a value equal to max already counts as
            // beyond the range.
            nReturn = 0;
        }
        else if (mChartParam.GetVerticalShowRangeMin() < sp1 && sp1 < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= sp2)
        {
            // Example: sp1 50 and sp2 2000 give 1, and Draw fills from 50 up to max in the first
            // argument's color.
            nReturn = 1;
        }
        else if (mChartParam.GetVerticalShowRangeMin() == sp1 && sp1 < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= sp2)
        {
            // Example: sp1 1 and sp2 5000 give 2; Draw fills min to max, which is the same
            // rectangle as sp1 to max because sp1 sits on min.
            nReturn = 2;
        }
        else if (mChartParam.GetVerticalShowRangeMin() < sp2 && sp2 < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= sp1)
        {
            // Example: sp1 5000 and sp2 50 give 3, the mirror of case 1, with the band in the
            // second argument's color.
            nReturn = 3;
        }
        else if (mChartParam.GetVerticalShowRangeMin() == sp2 && sp2 < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= sp1)
        {
            // Example: sp1 5000 and sp2 1 give 4, the mirror of case 2.
            nReturn = 4;
        }
        else if (mChartParam.GetVerticalShowRangeMin() < sp1 && sp1 == sp2 && sp2 < mChartParam.GetVerticalShowRangeMax())
        {
            // Example: sp1 and sp2 both 100 give 5; Draw draws one band from 100 to max in the
            // first argument's color.
            nReturn = 5;
        }
        else if (mChartParam.GetVerticalShowRangeMin() < sp1 && sp1 < sp2 && sp2 < mChartParam.GetVerticalShowRangeMax())
        {
            // Example: sp1 10 and sp2 100 give 6, drawn as two adjacent bands, 10 to 100 in the
            // first color and 100 to max in the second.
            nReturn = 6;
        }
        else if (mChartParam.GetVerticalShowRangeMin() < sp2 && sp2 < sp1 && sp1 < mChartParam.GetVerticalShowRangeMax())
        {
            // Example: sp1 100 and sp2 10 give 7, so the second argument's band sits beneath the
            // first argument's band.
            nReturn = 7;
        }
        else if (sp1 <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < sp2 && mChartParam.GetVerticalShowRangeMax() <= sp2)
        {
            // Example: sp1 0.5 and sp2 5000 give 8; Draw fills min to max in the first argument's
            // color, since the second adds nothing at or above max.
            nReturn = 8;
        }
        else if (sp1 <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < sp2 && sp2 < mChartParam.GetVerticalShowRangeMax())
        {
            // Example: sp1 0.5 and sp2 100 give 9: the first argument's band is lifted to start at
            // min and ends at 100, and the second runs from 100 to max.
            nReturn = 9;
        }
        else if (sp2 <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < sp1 && mChartParam.GetVerticalShowRangeMax() <= sp1)
        {
            // Example: sp1 5000 and sp2 0.5 give 10, and the second argument's color fills min to
            // max.
            nReturn = 10;
        }
        else if (sp2 <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < sp1 && sp1 < mChartParam.GetVerticalShowRangeMax())
        {
            // Example: sp1 100 and sp2 0.5 give 11, the mirror of case 9 with the second argument
            // lifted to min.
            nReturn = 11;
        }
        else if (sp1 <= mChartParam.GetVerticalShowRangeMin() && sp2 <= mChartParam.GetVerticalShowRangeMin() && sp2 <= sp1)
        {
            // Example: sp1 0.5 and sp2 0.2 give 12, and so do two equal values at or below min,
            // because this test uses <= between them.
            nReturn = 12;
        }
        else if (sp1 <= mChartParam.GetVerticalShowRangeMin() && sp2 <= mChartParam.GetVerticalShowRangeMin() && sp1 < sp2)
        {
            // Example: sp1 0.2 and sp2 0.5 give 13; case 12 has already taken the tie, so only a
            // strictly higher sp2 lands here.
            nReturn = 13;
        }

        return nReturn;
    }


    /**
     * Entry point called with the target canvas. It finds the sample window for the horizontal
     * show range and draws nothing when either end of it is missing. The line style writes
     * straight onto mCanvas, while the polygon style builds a new bitmap on every call, fills and
     * tints it, and composites it at the canvas origin.
     */
    public void Draw(Canvas mCanvas) {

        //指定時間範囲から開始、終了インデックス値を取得
        int StartNo = GetStartNo(mChartParam.GetHorizontalShowRangeMin());
        // EndNo is exclusive, so the drawing methods use samples StartNo through EndNo - 1. With
        // times 0, 10, 20, 30 and a show range of 5 to 25, StartNo is 1 and EndNo is 3, so the
        // samples at 10 and 20 are drawn.
        int EndNo = GetEndNo(mChartParam.GetHorizontalShowRangeMax());

        // Either index being -1 means there is no data, or no sample after the start time or
        // before the end time, so nothing is drawn.
        if (StartNo != -1 && EndNo != -1) {

            // Only the two DRAW_TYPE constants are handled; any other value reaches the default
            // branch and draws nothing.
            switch (mChartParam.GetSeriesDrawType()) {
                case DRAW_TYPE_LINE:
                    // The line style uses only the series color; setpoint values and flags are not
                    // read on this path.
                    drawLine(mCanvas, StartNo, EndNo, mChartParam.GetSeriesColor());
                    break;
                case DRAW_TYPE_POLYGON:

                    // Width and height run from the canvas origin to the chart area's right and
                    // bottom edges, so bitmap pixels line up with canvas coordinates when it is
                    // drawn at (0, 0). The casts truncate: left 40.5 plus width 300.7 gives a
                    // width of 341. A size that truncates to zero or less makes createBitmap throw
                    // IllegalArgumentException.
                    Bitmap bitmap = Bitmap.createBitmap((int) (mChartParam.GetChartAreaLeftPosition()+ mChartParam.GetChartAreaWidthSize()), (int) (mChartParam.GetChartAreaTopPosition()+ mChartParam.GetChartAreaHeightSize()), Bitmap.Config.ARGB_8888);
                    // A new ARGB_8888 bitmap starts fully transparent, so after drawChart the
                    // polygon is its only covered area, which the SRC_ATOP bands rely on.
                    Canvas bitmapCanvas = new Canvas(bitmap);

                    // The fill must come before any band, since SRC_ATOP paints only over pixels
                    // already present; a band drawn first would have nothing to land on.
                    drawChart(bitmapCanvas, StartNo, EndNo, mChartParam.GetSeriesColor());

                    // A value of -1 in any of the three setpoints skips every band, even for
                    // setpoints whose show flag is on, and the plain fill is composited.
                    if (mChartParam.GetSetpoint1Value() != -1 && mChartParam.GetSetpoint2Value() != -1 && mChartParam.GetSetpoint3Value() != -1) {
                        //全SPの値が設定されている
                        switch (GetSetpointShowNo(mChartParam.GetSetpoint1ShowFlag(), mChartParam.GetSetpoint2ShowFlag(), mChartParam.GetSetpoint3ShowFlag())) {

                            // With every show flag off, the fill is composited without bands.
                            case 0:     //SP表示なし
                                break;

                            // A single shown setpoint gives at most one band, running up to max;
                            // the other setpoints' values are not read here, although all three
                            // had to differ from -1 to reach this switch.
                            case 1:     //SP1表示あり
                                // A setpoint at or above max gets no band, since getPointY would
                                // put both of its edges on the top line.
                                if (mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //SP1 超過
                                } else {
                                    // Drawing from min instead of the setpoint gives the same
                                    // rectangle, because getPointY moves values below min to the
                                    // bottom edge; for example, a setpoint of 0.5 on a range of 1
                                    // to 1000 still fills the whole height.
                                    if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                        // min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    } else {
                                        // SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    }
                                }
                                break;

                            // Same rules as case 1, applied to setpoint 2 and its color.
                            case 2:     //SP2表示あり
                                if (mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //SP2 超過
                                } else {
                                    if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                        // min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    } else {
                                        // SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    }
                                }
                                break;

                            // Same rules as case 1, applied to setpoint 3 and its color.
                            case 3:     //SP3表示あり
                                if (mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP3 超過
                                } else {
                                    if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                        // min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    } else {
                                        // SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    }
                                }
                                break;

                            case 4:     //SP1SP2表示あり
                                // In this switch and those for cases 5 and 6, the lower setpoint
                                // colors the band up to the higher one and the higher one colors
                                // from there to max. Values at or below min are lifted to min,
                                // where only the higher of them gets a band; values at or above
                                // max get none; an exact tie goes to the first argument. All three
                                // switches share GetSP2Case's numbers, so changing that method
                                // changes all of them.
                                switch (GetSP2Case(mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value())) {
                                    case 1:
                                        //SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 2:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 3:
                                        //SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 4:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 5:
                                        //SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 6:
                                        //SP1～SP2　SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 7:
                                        //SP2～SP1　SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 8:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 9:
                                        //min～SP2　SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 10:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 11:
                                        //min～SP1　SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 12:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 13:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    // Case 0, with both at or above max, and the -1 result land
                                    // here and draw no band.
                                    default:
                                        break;
                                }
                                break;

                            case 5:     //SP1SP3表示あり
                                // Same mapping as case 4 with setpoint 3 in the second role;
                                // GetSP2Case sees only these two values, so the hidden setpoint 2
                                // has no effect.
                                switch (GetSP2Case(mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value())) {
                                    case 1:
                                        //SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 2:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 3:
                                        //SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 4:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 5:
                                        //SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 6:
                                        //SP1～SP3　SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 7:
                                        //SP3～SP1　SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 8:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 9:
                                        //min～SP3　SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 10:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 11:
                                        //min～SP1　SP1～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 12:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                        break;
                                    case 13:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            case 6:     //SP2SP3表示あり

                                // Same mapping with setpoint 2 as the first argument, so an exact
                                // tie, or a tie at or below min, takes setpoint 2's color.
                                switch (GetSP2Case(mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value())) {
                                    case 1:
                                        //SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 2:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 3:
                                        //SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 4:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 5:
                                        //SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 6:
                                        //SP2～SP3　SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 7:
                                        //SP3～SP2　SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 8:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 9:
                                        //min～SP3　SP3～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 10:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;
                                    case 11:
                                        //min～SP2　SP2～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                        drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 12:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                        break;
                                    case 13:
                                        //min～max
                                        drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            // Unlike cases 4 to 6, the three-setpoint case is a chain of ifs, not
                            // a GetSP2Case number. Each if tests one arrangement of the three
                            // values against min, max and one another; a matching block draws its
                            // bands, if any, lowest first, and breaks out of this switch, so the
                            // first match wins. A new arrangement must go before any broader test
                            // that would also match it.
                            case 7:     //SP1SP2SP3表示あり

                                // The break inside this if leaves the whole switch, not just the
                                // if, so no later test runs once this one matches.
                                if (mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //各SP 超過
                                    break;
                                }
                                // Example on a range of 1 to 1000: values 50, 5000 and 2000 give
                                // one band from 50 to max in setpoint 1's color.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 1, 5000 and 5000 fill the whole range in
                                // setpoint 1's color, the same rectangle as from setpoint 1 to
                                // max.
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                // Example: values 0.5, 100 and 5000 fill min to 100 in setpoint
                                // 1's color and 100 to max in setpoint 2's color.
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Example: values 0.5, 1 and 5000 put setpoint 2 on min, above
                                // setpoint 1, so setpoint 2's color fills the whole range.
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Setpoints 1 and 2 tie on min and setpoint 3 is at or above max;
                                // the tie takes setpoint 1's color.
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // A setpoint exactly on max adds no band, so with values 0.5, 1000
                                // and 5000 only setpoint 1's band from min to max remains.
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint2Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint3Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 100, 0.5 and 5000 fill min to 100 in setpoint
                                // 2's color and 100 to max in setpoint 1's color.
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint1Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint3Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() == mChartParam.GetSetpoint1Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint1Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint2Value() == mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                // Example: values 100, 100 and 5000 give a single band from 100 to
                                // max; the tie between setpoints 1 and 2 takes setpoint 1's color.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 10, 100 and 5000 fill 10 to 100 in setpoint 1's
                                // color and 100 to max in setpoint 2's color.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP1～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //SP2～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //SP1～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //SP3～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //SP2～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //SP3～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Example: three setpoints all at 100 draw one band from 100 to
                                // max in setpoint 1's color.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP1～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Example: values 20, 10 and 20 fill 10 to 20 in setpoint 2's
                                // color and 20 to max in setpoint 1's color, which wins the tie
                                // with setpoint 3.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP2～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP3～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example on a range of 1 to 1000: values 10, 50 and 200 give
                                // three stacked bands, 10 to 50, 50 to 200 and 200 to max, in the
                                // colors of setpoints 1, 2 and 3.
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP1～SP2　SP2～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP1～SP3　SP3～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP2～SP1　SP1～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP2～SP3　SP3～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP3～SP2　SP2～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //SP3～SP1　SP1～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Example: values 0.5, 100 and 100 lift setpoint 1's band to start
                                // at min and end at 100, and the tied setpoints 2 and 3 give one
                                // band from 100 to max in setpoint 2's color.
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP2　SP2～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP3　SP3～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP3　SP3～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 100, 100 and 0.5 fill min to 100 in setpoint 3's
                                // color and 100 to max in setpoint 1's color, which wins the tie
                                // with setpoint 2.
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP2　SP2～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 0.2, 0.5 and 50 leave setpoints 1 and 2 below
                                // min; only the higher, setpoint 2, colors min to 50, and setpoint
                                // 3 colors 50 to max.
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() <= mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                // Example: values 0.5, 0.2 and 50 fill min to 50 in setpoint 1's
                                // color, the higher of the two below min, and 50 to max in
                                // setpoint 3's color.
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP3　SP3～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint3Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint3Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                // Example: values 0.2, 1 and 1 put setpoints 2 and 3 on min; the
                                // tie goes to setpoint 2, whose color fills the whole range.
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() == mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint3Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() <= mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP2　SP2～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint2Value(), mChartParam.GetSetpoint1Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint2Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint3Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() == mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint2Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint3Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() < mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() < mChartParam.GetVerticalShowRangeMax()) {
                                    //min～SP1　SP1～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetSetpoint1Value(), mChartParam.GetSetpoint2Color());
                                    drawSetpoint(bitmapCanvas, mChartParam.GetSetpoint1Value(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Example: values 1, 0.5 and 0.2 leave setpoint 1 on min and the
                                // others below, so setpoint 1's color fills the whole range.
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMin() == mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                    break;
                                }
                                if (mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin() && mChartParam.GetVerticalShowRangeMax() <= mChartParam.GetSetpoint1Value()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // All three are at or below min with setpoint 1 the highest or
                                // tied for highest; example values 0.5, 0.2 and 0.5 fill the whole
                                // range in setpoint 1's color.
                                if (mChartParam.GetSetpoint2Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint1Value() && mChartParam.GetSetpoint1Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint1Color());
                                    break;
                                }
                                // Setpoint 2 is the highest, strictly above setpoint 1, with all
                                // three at or below min; example values 0.2, 0.5 and 0.3 fill the
                                // whole range in setpoint 2's color.
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetSetpoint2Value() && mChartParam.GetSetpoint2Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint2Color());
                                    break;
                                }
                                // Setpoint 3 is strictly above both others with all at or below
                                // min; example values 0.2, 0.3 and 0.5 fill the whole range in
                                // setpoint 3's color. This last test has no break of its own and
                                // relies on the one after it.
                                if (mChartParam.GetSetpoint1Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint2Value() < mChartParam.GetSetpoint3Value() && mChartParam.GetSetpoint3Value() <= mChartParam.GetVerticalShowRangeMin()) {
                                    //min～max
                                    drawSetpoint(bitmapCanvas, mChartParam.GetVerticalShowRangeMin(), mChartParam.GetVerticalShowRangeMax(), mChartParam.GetSetpoint3Color());
                                }
                                // Reached after the last test whether or not it matched, so an
                                // arrangement that no test covers leaves the fill untinted.
                                break;
                        }
                    }

                    getPointY(GetTopPosition(StartNo, EndNo));
                    // Composites the finished bitmap at the canvas origin through mPaint, so the
                    // fill and its bands appear at alpha 150 over whatever the canvas already
                    // holds.
                    mCanvas.drawBitmap(bitmap, 0, 0, mPaint);
                    break;
                default:
                    break;

            }

        }

    }


}
