/*
 * Holds the layout, range, color and setpoint settings that a chart's drawing parts read, as plain
 * get/set pairs with defaults. ChartAdjust is the one method that derives values. From the canvas
 * size, a left offset and the margins, it sets the chart area's position and size, and it keeps
 * room for one line of density-scaled text below the area. The horizontal and vertical range
 * fields are static, so every ChartParam instance shares them, and a setter called on one changes
 * what all the others return.
 */
package com.galnora.chart;

import android.content.Context;
import android.graphics.Color;

import com.galnora.chart.parts.Series;

public class ChartParam {

    /**
     * The range constants are in milliseconds, so RANGE_MIN1 is 60000 and RANGE_HOUR2 is 7200000,
     * well inside int. ChartUtility.DateFormat compares a time against RANGE_HOUR1 to choose
     * between mm:ss and hh:mm:ss labels.
     */
    public static final int RANGE_MIN1 = 60000;         // 1min
    public static final int RANGE_MIN2 = RANGE_MIN1*2;  // 2min
    public static final int RANGE_MIN3 = RANGE_MIN1*3;  // 3min
    public static final int RANGE_MIN5 = RANGE_MIN1*5;  // 5min
    public static final int RANGE_MIN10 = RANGE_MIN1*10; // 10min
    public static final int RANGE_MIN15 = RANGE_MIN1*15; // 15min
    public static final int RANGE_MIN30 = RANGE_MIN1*30; // 30min
    public static final int RANGE_HOUR1 = RANGE_MIN1*60; // 1hour
    public static final int RANGE_HOUR2 = RANGE_MIN1*60*2; // 2hour

    /**
     * The canvas sizes start at zero until ChartAdjust or their setters fill them in. The chart
     * area fields keep these defaults until ChartAdjust overwrites them.
     */
    private float mCanvasWidthSize = 0.0f;            // Canvas の横幅サイズ
    private float mCanvasHeightSize = 0.0f;           // Canvas の高さサイズ
    private float mChartAreaWidthSize = 100.0f;       // ChartArea の横幅サイズ
    private float mChartAreaHeightSize = 100.0f;      // ChartArea の高さサイズ
    private float mChartAreaLeftPosition = 0.0f;      // ChartArea の左側ポジション
    private float mChartAreaTopPosition = 0.0f;       // ChartArea の上部ポジション
    /**
     * ChartAdjust reads the margins, so changing one moves the chart area only after the next
     * ChartAdjust call.
     */
    private float mChartAreaTopMargin = 10.0f;        // ChartArea の topmargin
    private float mChartAreaBottomMargin = 10.0f;     // ChartArea の bottommargin
    private float mChartAreaLeftMargin = 10.0f;       // ChartArea の leftmargin
    private float mChartAreaRightMargin = 10.0f;      // ChartArea の rightmargin
    /**
     * These eight range fields are static, so they belong to the class, not the instance. Two
     * charts built with separate ChartParam objects still share one horizontal and one vertical
     * range.
     */
    private static double mHorizontalRangeMin = 0; // 横 軸レンジ 最小値
    private static double mHorizontalRangeMax = RANGE_MIN1; // 横 軸レンジ 最大値
    private static double mVerticalMaxRange = 10000000.0; // 縦軸の最大値のレンジ
    private static double mVerticalMinRange = 0.0000001;  // 縦軸の最小
    private static double mHorizontalShowRangeMin = 0; // 横 軸レンジ 最小値
    private static double mHorizontalShowRangeMax = RANGE_MIN1; // 横 軸レンジ 最大値
    /**
     * With these defaults, ChartUtility.GetLogScaleNum(1.0, 10000000.0) takes the log10 values 0
     * and 7 and returns 7 - 0 - 1 = 6.
     */
    private static double mVerticalShowRangeMin = 1.0;  // 縦 軸レンジ 最小値
    private static double mVerticalShowRangeMax = 10000000.0; // 縦 軸レンジ 最大値

    private int mHorizontalScaleNum = 3;  // 横 スケール数
    private int mVerticalScaleNum = 5;    // 縦 スケール数
    private String mVerticalAxisScaleTextFormat = "F.Fx10+FF"; // 縦軸のスケール表示フォーマット （1.0x10+07 - 1.0x10-10など表示）
    /**
     * Font size is in units that ChartUtility.GetCanvasTextSize multiplies by display density, so
     * at density 2.0 the default 14 becomes 28 canvas pixels.
     */
    private float mFontSize = 14.0f;  // フォントサイズ
    private float mScrollBarSize = 10.0f; // スクロールバーのサイズ
    private int mBackgroundColor = Color.BLACK; // チャート背景色
    private int mFontColor = Color.WHITE; // 文字色
    /**
     * Each setpoint has a show flag, a color and a value. By default the first two setpoints are
     * shown and the third is hidden, and all three values start at 0.
     */
    private boolean isSetpoint1Show = true; // 設定点1表示に true
    private boolean isSetpoint2Show = true; // 設定点2表示に true
    private boolean isSetpoint3Show = false; // 設定点3表示に false
    private int mSeriesColor = Color.GREEN; // Series色
    private int mSetpoint1Color = Color.RED; // 設定点1色
    private int mSetpoint2Color = Color.YELLOW; // 設定点2色
    private int mSetpoint3Color = Color.CYAN; // 設定点3色
    private double mSetpoint1Value = 0; // 設定点１の値
    private double mSetpoint2Value = 0; // 設定点２の値
    private double mSetpoint3Value = 0; // 設定点３の値
    private int mTimeScale = 0; // 時間スケール

    /**
     * SetSeriesDrawType stores any int without checking it against the Series constants.
     */
    private int mSeriesDrawType = Series.DRAW_TYPE_LINE; // 描画点タイプ
    /**
     * コンストラクタ
     */
    public ChartParam(){}

    /**
     * Chart サイズ 調整メソッド
     * @param context
     * @param v
     */
    public void ChartAdjust(Context context, float v, float width, float height) {
        // The area values are computed only here. The setters for canvas size, margins or font
        // size store their value and leave the area unchanged.
        mCanvasWidthSize = width;
        mCanvasHeightSize = height;

        // 初期設定値のセット
        mChartAreaLeftPosition = v + mChartAreaLeftMargin;  // 初期位置 から ChartArea左端までの間隔 + leftMarginの大きさ分だけ右寄せ
        // The left edge is offset by v plus the left margin, while the top uses only the top
        // margin, so v shifts the area sideways but not down.
        mChartAreaTopPosition = mChartAreaTopMargin;
        // Worked example: a 480-wide canvas with v = 40 and margins of 10 gives left 50 and width
        // 480 - 50 - 10 = 420. Nothing clamps the result, so a canvas narrower than the offsets
        // gives a negative width.
        mChartAreaWidthSize = (mCanvasWidthSize - mChartAreaLeftPosition - mChartAreaRightMargin);
        // Height keeps room for one line of text at the density-scaled font size. Example: a
        // height of 300 at density 2.0 with the default margins gives 300 - 10 - 28 - 10 = 252,
        // and this too can go negative on a small canvas.
        mChartAreaHeightSize = (mCanvasHeightSize - mChartAreaTopPosition - ChartUtility.GetCanvasTextSize(context, mFontSize) - mChartAreaBottomMargin);

    }
    //**********************
    // パラメータセット
    //**********************
    public void SetCanvasWidthSize(float v) { mCanvasWidthSize = v; }
    public float GetCanvasWidthSize() { return mCanvasWidthSize; }

    public void SetCanvasHeightSize(float v) { mCanvasHeightSize = v; }
    /**
     * The getter is spelled with a lowercase s, unlike SetCanvasHeightSize, and callers must use
     * this exact name.
     */
    public float GetCanvasHeightsize() { return mCanvasHeightSize; }

    public void SetChartAreaWidthSize(float v) { mChartAreaWidthSize = v; }
    public float GetChartAreaWidthSize() { return mChartAreaWidthSize; }

    public void SetChartAreaHeightSize(float v) { mChartAreaHeightSize = v; }
    public float GetChartAreaHeightSize() { return mChartAreaHeightSize; }

    public void SetChartAreaLeftPosition(float v) { mChartAreaLeftPosition = v; }
    public float GetChartAreaLeftPosition() { return mChartAreaLeftPosition; }

    public void SetChartAreaTopPosition(float v) { mChartAreaTopPosition = v; }
    public float GetChartAreaTopPosition() { return mChartAreaTopPosition; }

    public void SetChartAreaTopMargin(float v) { mChartAreaTopMargin = v; }
    public float GetChartAreaTopMargin() { return mChartAreaTopMargin; }

    public void SetChartAreaBottomMargin(float v) { mChartAreaBottomMargin = v; }
    public float GetChartAreaBottomMargin() { return mChartAreaBottomMargin; }

    public void SetChartAreaLeftMargin(float v) { mChartAreaLeftMargin = v; }
    public float GetChartAreaLeftMargin() { return mChartAreaLeftMargin; }

    public void SetChartAreaRightMargin(float v) { mChartAreaRightMargin = v; }
    public float GetChartAreaRightMargin() { return mChartAreaRightMargin; }

    /**
     * These range setters write static fields, so the value shows through every ChartParam
     * instance. No check here keeps a min below its max.
     */
    public void SetHorizontalRangeMin(double v) { mHorizontalRangeMin = v; }
    public double GetHorizontalRangeMin() { return mHorizontalRangeMin; }

    public void SetHorizontalRangeMax(double v) { mHorizontalRangeMax = v; }
    public double GetHorizontalRangeMax() { return mHorizontalRangeMax; }

    public void SetHorizontalShowRangeMin(double v) { mHorizontalShowRangeMin = v; }
    public double GetHorizontalShowRangeMin() { return mHorizontalShowRangeMin; }

    public void SetHorizontalShowRangeMax(double v) { mHorizontalShowRangeMax = v; }
    public double GetHorizontalShowRangeMax() { return mHorizontalShowRangeMax; }

    public void SetVerticalShowRangeMin(double v) { mVerticalShowRangeMin = v; }
    public double GetVerticalShowRangeMin() { return mVerticalShowRangeMin; }

    public void SetVerticalShowRangeMax(double v) { mVerticalShowRangeMax = v; }
    public double GetVerticalShowRangeMax() { return mVerticalShowRangeMax; }

    /**
     * The vertical max and min range are separate from the vertical show range below. Their
     * defaults span 0.0000001 to 10000000.0.
     */
    public void SetVerticalMaxRange(double v) { mVerticalMaxRange = v; }
    public double  GetVerticalMaxRange() { return mVerticalMaxRange; }

    public void SetVerticalMinRange(double v) { mVerticalMinRange = v; }
    public double GetVerticalMinRange() { return mVerticalMinRange; }

    public void SetTimeScaleNo(int v) { mTimeScale = v; }
    public int GetTimeScaleNo() { return mTimeScale; }

    public void SetHorizontalScaleNum(int v) { mHorizontalScaleNum = v; }
    public int GetHorizontalScaleNum() { return mHorizontalScaleNum; }

    public void SetVerticalScaleNum(int v) { mVerticalScaleNum = v; }
    public int GetVerticalScaleNum() { return mVerticalScaleNum; }

    /**
     * The setter name SetVerticalAxiScaleTextFormat pairs with GetVerticalAxisScaleTextFormat, and
     * both use the same field.
     */
    public void SetVerticalAxiScaleTextFormat(String v) { mVerticalAxisScaleTextFormat = v; }
    public String GetVerticalAxisScaleTextFormat() { return mVerticalAxisScaleTextFormat; }

    /**
     * SetScrollBartSize is the setter that pairs with GetScrollBarSize.
     */
    public void SetScrollBartSize(float v) { mScrollBarSize = v; }
    public float GetScrollBarSize() { return mScrollBarSize; }

    public void SetFontSize(float v) { mFontSize = v; }
    public float GetFontSize() { return mFontSize; }

    public void SetBackgroundColor(int v) {  mBackgroundColor = v; }
    public int GetBackgroundColor() { return mBackgroundColor; }

    public void SetFontColor(int v) { mFontColor = v; }
    public int GetFontColor() { return mFontColor; }

    public void SetSetpoint1ShowFlag(boolean v) { isSetpoint1Show = v; }
    public boolean GetSetpoint1ShowFlag() { return isSetpoint1Show; }

    public void SetSetpoint2ShowFlag(boolean v) { isSetpoint2Show = v; }
    public boolean GetSetpoint2ShowFlag() { return isSetpoint2Show; }

    public void SetSetpoint3ShowFlag(boolean v) { isSetpoint3Show = v; }
    public boolean GetSetpoint3ShowFlag() { return isSetpoint3Show; }

    public void SetSeriesColor(int v) { mSeriesColor = v; }
    public int GetSeriesColor() { return mSeriesColor; }

    public void SetSetpoint1Color(int v) { mSetpoint1Color = v; }
    public int GetSetpoint1Color() { return mSetpoint1Color; }

    public void SetSetpoint2Color(int v) { mSetpoint2Color = v; }
    public int GetSetpoint2Color() { return mSetpoint2Color; }

    public void SetSetpoint3Color(int v) { mSetpoint3Color = v; }
    public int GetSetpoint3Color() { return mSetpoint3Color; }

    public void SetSetpoint1Value(double v) { mSetpoint1Value = v; }
    public double GetSetpoint1Value() { return mSetpoint1Value; }

    public void SetSetpoint2Value(double v) { mSetpoint2Value = v; }
    public double GetSetpoint2Value() { return mSetpoint2Value; }

    public void SetSetpoint3Value(double v) { mSetpoint3Value = v; }
    public double GetSetpoint3Value() { return mSetpoint3Value; }

    public void SetSeriesDrawType(int v) { mSeriesDrawType = v; }
    public int GetSeriesDrawType() { return mSeriesDrawType; }

}
