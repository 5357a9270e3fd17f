/*
 * Builds a vertical chart widget with three rows: a scrollable row of nine time-scale buttons, a
 * LineChart drawing area and a SeekBar. All rows, gestures and public setters share one
 * ChartParam, which holds the full and shown ranges on both axes. Touch input goes first to a
 * pinch detector, which widens or narrows the vertical log range by whole decades. If no pinch
 * zoom happened, it goes to a gesture detector, where a double tap centres on the latest value and
 * a fling shifts the range. SetSerisData feeds samples and moves the horizontal window forward
 * while the view follows the newest data. The buttons and the SeekBar choose which time window is
 * shown.
 */
package com.galnora.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.galnora.chart.parts.SeriesData;
import com.galnora.vacuumegaugemonitor.R;

import java.util.List;

public class ULChart extends LinearLayout {
    /**
     * The ratio of the window width to the span from the full-range minimum to the latest sample.
     * It is rewritten in onProgressChanged before it is ever read, so the initial 100 is never
     * used.
     */
    private double curentRangePercent = 100;
    /**
     * Time of the newest sample, truncated to int in SetSerisData. Time-scale clicks and the seek
     * bar use it as the right edge.
     */
    private int currentTime = 0;
    LineChart mLineChart;
    ChartParam mChartParam;
    Button[] btTimeScale;
    HorizontalScrollView mScrollView;
    SeekBar mSeekBar;
    Context mContext;
    /**
     * True only while the seek bar sits at 100. SetSerisData scrolls the window forward only in
     * that state, so dragging the bar back freezes the view on older data.
     */
    private boolean isEnableShift = true;
    /**
     * Cleared at the start of every touch event and set only by onScaleEnd when a pinch actually
     * zoomed. onTouchEvent then skips the gesture detector for that event.
     */
    private boolean isScaling = false;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Absolute vertical finger span captured at pinch start and compared with the span at pinch
     * end.
     */
    private float prevSpanY = 0;
    private GestureDetector mGestureDetector;
    final int RALYOUT_ID_CHART_AREA = 1;
    final int RAYOUT_ID_SEEKBAR = 2;
    /**
     * The context is stored before init() because every child view and colour lookup in init()
     * reads mContext.
     */
    public ULChart(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Same set-up as the one-argument constructor, used when the widget is inflated from XML.
     */
    public ULChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Rows are added top to bottom: tools, chart, then seek bar. Each row has a height of 0 with
     * weights 0.1, 0.9 and 0.1, so they split the height roughly 1:9:1.
     */
    private void init() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.BackgroundColor4));

        // ChartParam must exist before LineChart receives it and before initBtTimeScale reads its
        // font size and time-scale number.
        mChartParam = new ChartParam();
        mChartParam.SetBackgroundColor(Color.TRANSPARENT);
        mChartParam.SetFontColor(ContextCompat.getColor(mContext, R.color.FontColor));
        mLineChart = new LineChart(mContext, mChartParam);
        mScrollView = new HorizontalScrollView(mContext);

        mSeekBar = new SeekBar(mContext);
        // The bar runs 0..100 and starts at 100, the right end that follows the newest data. It
        // stays disabled until SetSerisData finds more data than one window holds.
        mSeekBar.setMax(100);
        mSeekBar.setProgress(100);
        mSeekBar.setOnSeekBarChangeListener(SeekbarChangeListener);
        mSeekBar.setEnabled(false);

        mScaleDetector = new ScaleGestureDetector(mContext, scaleListener);
        mGestureDetector = new GestureDetector(mContext, gestureListener);

        LinearLayout toolLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This fills mScrollView with the buttons, so the scroll view must already be created.
        initBtTimeScale();
        mScrollView.setHorizontalScrollBarEnabled(false);
        toolLayout.addView(mScrollView, lpParent);
        LayoutParams lpScroll = new LayoutParams(LayoutParams.MATCH_PARENT,0);
        lpScroll.weight = 0.1f;
        toolLayout.setLayoutParams(lpScroll);
        addView(toolLayout);

        //内部レイアウトの作成
        //コントールの描画エリアの調整
        //縦軸目盛の文字幅から左端余白を計算する。
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs after every layout pass, but adjusts only while the stored canvas width and height
        // are both 0. The left margin is the width of the vertical-axis label format plus half the
        // font size; for example, a 40 px label at font size 12 gives a 46 px margin.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mChartParam.GetCanvasHeightsize() == 0.0f && mChartParam.GetCanvasWidthSize() == 0.0f) {
                    float width = ChartUtility.GetTextWidthSize(mContext, mChartParam.GetVerticalAxisScaleTextFormat(),mChartParam.GetFontSize());
                    mChartParam.ChartAdjust(mContext, width + (mChartParam.GetFontSize()/2.0f),
                            mLineChart.getWidth(),
                            mLineChart.getHeight());
                    ((LayoutParams) mSeekBar.getLayoutParams()).leftMargin = (int)mChartParam.GetChartAreaLeftPosition();
                    mSeekBar.requestLayout();
                }
            }
        });

        //描画エリアのレイアウトを登録
        LinearLayout.LayoutParams lpATF = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lpATF.weight = 0.9f;
        mLineChart.setLayoutParams(lpATF);
        addView(mLineChart);

        //シークバーの作成
        LayoutParams lpSeekbar = new LayoutParams(LayoutParams.MATCH_PARENT,0);
        lpSeekbar.weight = 0.1f;
        // The chart-area left position is read here, before any layout pass runs the listener
        // above, which moves the seek bar again once ChartAdjust has set the real margin.
        lpSeekbar.setMargins((int)mChartParam.GetChartAreaLeftPosition(),0,0,0);
        mSeekBar.setLayoutParams(lpSeekbar);
        addView(mSeekBar);
    }

    /**
     * Passing 0 as the time always takes the fallback branch of SetTimeRange, so the window
     * restarts at the full-range minimum with the current scale's width.
     */
    public void Reset() {
        SetTimeRange(mChartParam.GetTimeScaleNo(), 0);
    }

    /**
     * A pinch that zoomed consumes the event. Otherwise the event goes to the double-tap and fling
     * detector. The method returns true in every case, so the view keeps getting the rest of the
     * gesture stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isScaling = false;
        mScaleDetector.onTouchEvent(event);
        if (isScaling)
            return true;
        mGestureDetector.onTouchEvent(event);

        event.getAction();
        return true;
    }

    /**
     * Highlights only the button at index no and clears the others. An index outside 0..8 leaves
     * every button transparent.
     */
    private void SetBtTimeScaleCheck(int no) {
        for (int i = 0; i< btTimeScale.length; ++i) {
            if (i == no) {
                btTimeScale[i].setBackgroundResource(R.drawable.check_button_style_on);
            } else {
                btTimeScale[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Works in log10 decades of the shown vertical range. Zooming in lowers the top by one decade
     * only if at least two decades are shown. Zooming out raises the top if it is below the
     * vertical limit, otherwise it lowers the bottom. For example, a range of 1e-3..1e2 has a span
     * of 5: zooming in gives 1e-3..1e1, and the scale count is set to 3, taken from the new span
     * of 4.
     */
    private void ZoomRange(boolean isZoom) {
        double div =  Math.log10( mChartParam.GetVerticalShowRangeMax()) - Math.log10(mChartParam.GetVerticalShowRangeMin());
        double degitMin = Math.log10( mChartParam.GetVerticalShowRangeMin());
        double degitMax = Math.log10( mChartParam.GetVerticalShowRangeMax());
        if(isZoom){
            if(div >= 2) {
                degitMax =  degitMax - 1;
            }
        } else {
            if(mChartParam.GetVerticalShowRangeMax() < mChartParam.GetVerticalMaxRange()) {
                degitMax = degitMax + 1;
            } else if (mChartParam.GetVerticalShowRangeMin() > mChartParam.GetVerticalMinRange()) {
                degitMin = degitMin - 1;
            }
        }
        mChartParam.SetVerticalScaleNum((int)(degitMax - degitMin) - 1);
        mChartParam.SetVerticalShowRangeMax(Math.pow(10, degitMax));
        mChartParam.SetVerticalShowRangeMin(Math.pow(10, degitMin));
    }

    /**
     * Each button's tag holds its index, which the click listener parses back. The initial
     * highlight follows ChartParam's current time-scale number.
     */
    private void initBtTimeScale() {
        btTimeScale = new Button[9];
        LinearLayout btLayout = new LinearLayout(mContext);
        btLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < btTimeScale.length; ++i) {
            btTimeScale[i] = new Button(mContext);
            btTimeScale[i].setTextSize(mChartParam.GetFontSize());
            btTimeScale[i].setTextColor(ContextCompat.getColor(mContext, R.color.FontColor));
            if (i == mChartParam.GetTimeScaleNo()) {
                btTimeScale[i].setBackgroundResource(R.drawable.check_button_style_on);
            } else {
                btTimeScale[i].setBackgroundColor(Color.TRANSPARENT);
            }
            btTimeScale[i].setTag(i);
            btTimeScale[i].setText(GetTimeScaleText(i));
            btTimeScale[i].setMinHeight(0);
            btTimeScale[i].setIncludeFontPadding(false);
            btTimeScale[i].setOnClickListener(OnTimeScaleClickListener);
            btLayout.addView(btTimeScale[i]);
        }
        mScrollView.addView(btLayout);
    }
    /**
     * Labels match the widths in getHorizontalRangeWidth, index for index. An index outside 0..8
     * keeps the default string.
     */
    private String GetTimeScaleText(int no) {
        String text = "test";
        switch (no) {
            case 0:
                text = "1min";
                break;
            case 1:
                text = "2min";
                break;
            case 2:
                text = "3min";
                break;
            case 3:
                text = "5min";
                break;
            case 4:
                text = "10min";
                break;
            case 5:
                text = "15min";
                break;
            case 6:
                text = "30min";
                break;
            case 7:
                text = "1hour";
                break;
            case 8:
                text = "2hour";
                break;
        }
        return text;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
//EVENT Processor
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Only the vertical span matters, so horizontal pinches never zoom.
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            prevSpanY = Math.abs(detector.getCurrentSpanY());
            return super.onScaleBegin(detector);
        }

        // The zoom is decided once, when the pinch ends. If the fingers spread by more than 10 px
        // the view zooms in; if they close by more than 10 px it zooms out. A change within ±10 px
        // does nothing, and the event then reaches the gesture detector.
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float span = Math.abs(detector.getCurrentSpanY());
            float spanDiff = span - prevSpanY;

            if(spanDiff > 10) {
                ZoomRange(true);
                isScaling = true;
            } else if(spanDiff < -10) {
                ZoomRange(false);
                isScaling = true;
            }
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        // Needs at least two samples. With decade d of the latest value: within two decades of the
        // top limit, the top four decades are shown; within two of the bottom, the bottom four;
        // otherwise 10^(d-2)..10^(d+2). For example, with a top limit of 1e5 and a latest value of
        // 1e4, d = 4 > 3, so 1e1..1e5 is shown. A latest value of 0 gives d = -Infinity and takes
        // the bottom branch.
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            //最新の値を中心に上下2桁の範囲を表示する。
            //縦軸の最大・最小付近では範囲の端に合わせる。
            if (mLineChart.GetSeriesData() != null &&
                    mLineChart.GetSeriesData().size() > 1) {
                double point = mLineChart.GetSeriesData().get(mLineChart.GetSeriesData().size() - 1).VALUE;
                double degit = Math.log10(point);


                if (degit > Math.log10(mChartParam.GetVerticalMaxRange()) - 2.0) {
                    mChartParam.SetVerticalShowRangeMax(mChartParam.GetVerticalMaxRange());
                    mChartParam.SetVerticalShowRangeMin(mChartParam.GetVerticalMaxRange() / 10000.0);
                } else if (degit < Math.log10(mChartParam.GetVerticalMinRange()) + 2.0) {
                    mChartParam.SetVerticalShowRangeMax(mChartParam.GetVerticalMinRange() * 10000.0);
                    mChartParam.SetVerticalShowRangeMin(mChartParam.GetVerticalMinRange());
                } else {
                    mChartParam.SetVerticalShowRangeMax(Math.pow(10.0, degit + 2.0));
                    mChartParam.SetVerticalShowRangeMin(Math.pow(10.0, degit - 2.0));
                }
                mChartParam.SetVerticalScaleNum(3);
            }
            return super.onDoubleTap(e);
        }

        // Flings under 20 px/s vertically are ignored. A positive velocity (downward) moves both
        // ends up one decade if the top is still below the limit. A negative velocity moves them
        // down if the bottom is above the limit. The number of decades shown stays the same.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            //フリックの方向を識別し、負の場合は縦軸スケールを下げる
            //正の場合は上げる。
            if (Math.abs(velocityY) >= 20) {
                double degitMin = Math.log10( mChartParam.GetVerticalShowRangeMin());
                double degitMax = Math.log10( mChartParam.GetVerticalShowRangeMax());
                if (velocityY > 0) {
                    if(mChartParam.GetVerticalShowRangeMax() < mChartParam.GetVerticalMaxRange()) {
                        degitMax = degitMax + 1;
                        degitMin = degitMin + 1;
                    }
                } else {
                    if(mChartParam.GetVerticalShowRangeMin() > mChartParam.GetVerticalMinRange()) {
                        degitMax = degitMax - 1;
                        degitMin = degitMin - 1;
                    }

                }
                mChartParam.SetVerticalShowRangeMax(Math.pow(10, degitMax));
                mChartParam.SetVerticalShowRangeMin(Math.pow(10, degitMin));
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    /**
     * Writing r for the window width and m for the full-range minimum, the ratio r/(currentTime -
     * m) sets how much of the full range lies left of the last window. The window starts at m +
     * (max - m)·(1 - ratio)·progress/100. For example, m = 0, max = currentTime = 600000 and r =
     * 60000 give a ratio of 0.1. Progress 50 shows 270000..330000, and progress 100 shows
     * 540000..600000, ending at the newest sample. Only progress 100 turns following back on.
     */
    private SeekBar.OnSeekBarChangeListener SeekbarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            int range =  getHorizontalRangeWidth(mChartParam.GetTimeScaleNo());
            curentRangePercent = 1 / (((currentTime - mChartParam.GetHorizontalRangeMin() - range) / range) + 1);
            double startTime = mChartParam.GetHorizontalRangeMin() +
                            ((mChartParam.GetHorizontalRangeMax() - mChartParam.GetHorizontalRangeMin())
                             * ((1-curentRangePercent)*i/100.0));
            mChartParam.SetHorizontalShowRangeMax((int)(startTime + range));
            mChartParam.SetHorizontalShowRangeMin((int)startTime);
            if (i == 100) {
                isEnableShift = true;
            } else {
                isEnableShift = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Indices outside 0..8 are ignored. The new window ends at the newest sample time.
     */
    private OnClickListener OnTimeScaleClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int no = Integer.parseInt(view.getTag().toString());
            if (no >= 0 && no < 9) {
                SetTimeRange(no, currentTime);
                SetBtTimeScaleCheck(no);
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //Time Scale

    private void SetTimeRange(int no, double cTime) {
        double startTime = 0;
        mChartParam.SetTimeScaleNo(no);
        switch (mChartParam.GetTimeScaleNo()) {
            default:
                if (cTime > ChartParam.RANGE_MIN1) {
                    startTime = cTime - ChartParam.RANGE_MIN1;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN1;
                }
                break;
            case 1:
                if (cTime > ChartParam.RANGE_MIN2) {
                    startTime = cTime - ChartParam.RANGE_MIN2;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN2;
                }
                break;
            case 2:
                if (cTime > ChartParam.RANGE_MIN3) {
                    startTime = cTime - ChartParam.RANGE_MIN3;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN3;
                }
                break;
            case 3:
                if (cTime > ChartParam.RANGE_MIN5) {
                    startTime = cTime - ChartParam.RANGE_MIN5;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN5;
                }
                break;
            case 4:
                if (cTime > ChartParam.RANGE_MIN10) {
                    startTime = cTime - ChartParam.RANGE_MIN10;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN10;
                }
                break;
            case 5:
                if (cTime > ChartParam.RANGE_MIN15) {
                    startTime = cTime - ChartParam.RANGE_MIN15;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN15;
                }
                break;
            case 6:
                if (cTime > ChartParam.RANGE_MIN30) {
                    startTime = cTime - ChartParam.RANGE_MIN30;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_MIN30;
                }
                break;
            case 7:
                if (cTime > ChartParam.RANGE_HOUR1) {
                    startTime = cTime - ChartParam.RANGE_HOUR1;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_HOUR1;
                }
                break;
            case 8:
                if (cTime > ChartParam.RANGE_HOUR2) {
                    startTime = cTime - ChartParam.RANGE_HOUR2;
                } else {
                    startTime = mChartParam.GetHorizontalRangeMin();
                    cTime = startTime + ChartParam.RANGE_HOUR2;
                }
                break;
        }
        mChartParam.SetHorizontalShowRangeMax(cTime);
        mChartParam.SetHorizontalShowRangeMin(startTime);
    }

    //////////////////////////////////////////////////////////////////////////
    //ChartParamへのラッパー
    public void SetSeriesColor(int color) {
        mChartParam.SetSeriesColor(color);
    }
    /**
     * Setpoints are numbered 1..3; any other number is ignored. The same holds for
     * SetSetpointEnable.
     */
    public void SetSetpoint(int no, double value) {
        switch (no) {
            case 1:
                mChartParam.SetSetpoint1Value(value);
                break;
            case 2:
                mChartParam.SetSetpoint2Value(value);
                break;
            case 3:
                mChartParam.SetSetpoint3Value(value);
                break;
        }
    }
    public void SetSetpointEnable(int no, boolean enable) {
        switch (no) {
            case 1:
                mChartParam.SetSetpoint1ShowFlag(enable);
                break;
            case 2:
                mChartParam.SetSetpoint2ShowFlag(enable);
                break;
            case 3:
                mChartParam.SetSetpoint3ShowFlag(enable);
                break;
        }
    }
    /**
     * Sets only the outer limits. The shown range is not re-clamped here.
     */
    public void SetVerticalRange(double min, double max){
        mChartParam.SetVerticalMinRange(min);
        mChartParam.SetVerticalMaxRange(max);
    }
    /**
     * Clamps the request to the outer limits, then recalculates the number of log scale lines. For
     * example, limits of 1e-5..1e5 and a request of 1e-7..1e2 give 1e-5..1e2.
     */
    public void SetVerticalShowRange(double min, double max){
        double mo = mChartParam.GetVerticalMaxRange() < max ? mChartParam.GetVerticalMaxRange(): max;
        double mi = mChartParam.GetVerticalMinRange() > min ?mChartParam.GetVerticalMinRange():min;
        mChartParam.SetVerticalShowRangeMin(mi);
        mChartParam.SetVerticalShowRangeMax(mo);
        mChartParam.SetVerticalScaleNum(ChartUtility.GetLogScaleNum(mChartParam.GetVerticalShowRangeMin(),mChartParam.GetVerticalShowRangeMax()));
    }
    public void SetHorizontalShowRange(double min, double max) {
        mChartParam.SetHorizontalShowRangeMin(min);
        mChartParam.SetHorizontalShowRangeMax(max);
    }

    public double GetHorizontalShowRangeMin() {
        return mChartParam.GetHorizontalShowRangeMin();
    }
    public double GetHorizontalShowRangeMax() {
        return mChartParam.GetHorizontalShowRangeMax();
    }
    public double GetVerticalShowRangeMin() {
        return mChartParam.GetVerticalShowRangeMin();
    }
    public double GetVerticalShowRangeMax() {
        return mChartParam.GetVerticalShowRangeMax();
    }
    public int GetTimeScaleNo() {
        return mChartParam.GetTimeScaleNo();
    }
    /**
     * Unlike the click listener, this does not bounds-check no. An unknown number gets a
     * one-minute window and no highlighted button.
     */
    public void SetTimeScaleNo(int no, int currentTime) {
        mChartParam.SetTimeScaleNo(no);
        SetTimeRange(no, currentTime);
        SetBtTimeScaleCheck(no);
    }
    /**
     * The list must be non-empty and in time order, because the first and last TIME become the
     * full horizontal range. The seek bar is enabled only when that range is at least one window
     * wide. Otherwise it is reset to 100, which re-enables following when the progress actually
     * changes. While following, a latest sample past the right edge shifts the window by a quarter
     * of its width per call. For example, a window of 0..60000 with the newest sample at 61000
     * moves to 15000..75000.
     */
    public void SetSerisData(List<SeriesData> mData) {
        mLineChart.SetSeriesData(mData);
        mChartParam.SetHorizontalRangeMin(mData.get(0).TIME);
        mChartParam.SetHorizontalRangeMax(mData.get(mData.size()-1).TIME);
        currentTime = (int) mData.get(mData.size()-1).TIME;

        if (mChartParam.GetHorizontalRangeMax() -mChartParam.GetHorizontalRangeMin() < getHorizontalRangeWidth(mChartParam.GetTimeScaleNo())) {
            mSeekBar.setEnabled(false);
            mSeekBar.setProgress(100);
        } else {
            mSeekBar.setEnabled(true);
        }

        if(isEnableShift) {
            if (currentTime > mChartParam.GetHorizontalShowRangeMax()) {
                int changeValue = (int)((mChartParam.GetHorizontalShowRangeMax() - mChartParam.GetHorizontalShowRangeMin())*1.0/4.0);
                mChartParam.SetHorizontalShowRangeMax(mChartParam.GetHorizontalShowRangeMax()+changeValue);
                mChartParam.SetHorizontalShowRangeMin(mChartParam.GetHorizontalShowRangeMin()+changeValue);
            }
        }
    }

    /**
     * Returns the same widths as SetTimeRange. Unknown indices fall back to 60000, one minute.
     */
    private int getHorizontalRangeWidth(int timeScale) {
        int range = ChartParam.RANGE_MIN1;
        switch (timeScale) {
            case 0:
                range = ChartParam.RANGE_MIN1;
                break;
            case 1:
                range = ChartParam.RANGE_MIN2;
                break;
            case 2:
                range = ChartParam.RANGE_MIN3;
                break;
            case 3:
                range = ChartParam.RANGE_MIN5;
                break;
            case 4:
                range = ChartParam.RANGE_MIN10;
                break;
            case 5:
                range = ChartParam.RANGE_MIN15;
                break;
            case 6:
                range = ChartParam.RANGE_MIN30;
                break;
            case 7:
                range = ChartParam.RANGE_HOUR1;
                break;
            case 8:
                range = ChartParam.RANGE_HOUR2;
                break;
        }
        return range;
    }
}
