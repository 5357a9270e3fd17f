/*
 * A chart view that stacks pressure-axis labels, five time-axis labels and a SurfaceView, and
 * hands the actual plotting to DrawGraph, which shares the same ChartParameter object with this
 * view. The Y range is held as whole decade exponents and the X range as a time window in
 * milliseconds. Pinches zoom either axis, flings scroll it, and a double tap centres the Y range
 * on the latest pressure. New data passed to setSeriesData slides the time window forward. Every
 * range change is written back through CommonData, and the constructor restores the last saved
 * ranges from there.
 */
package com.galnora.vacuumegaugemonitor.ulchart;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LineChart extends LinearLayout {
    private static final SimpleDateFormat SAMPLING_TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private static final SimpleDateFormat SAMPLING_TIME_FORMAT2 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Static, so one flag serves every LineChart instance; onTouchEvent clears it and the pinch
     * handlers set it.
     */
    private static boolean isScaling=false;

    DrawGraph drawGraph;

    ChartParameter chartParam;

    Series pressureSeries;

    SurfaceView graphArea;

    Context context;

    Handler handler = new Handler();

    TextView tvMaxRange, tvMinRange;
    TextView tvTimeScale[] = new TextView[5];

    /**
     * Index into ChartParameter.ScaleType for the current time-window width; it starts at 1
     * whatever time range was restored from storage.
     */
    private int timeScale=1;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * Exponent limits for the Y axis; a label reading 1.0×10+9 means a range edge of 10^9.
     */
    private final int YRANGE_MAX=10;
    private final int YRANGE_MIN=-10;

    /**
     * Finger spans recorded when a pinch begins; onScaleEnd compares them with the final spans.
     */
    float prevSpanX;
    float prevSpanY;

    public LineChart(Context context) {
        super(context);
        this.context=context;
        initializeLayout();
    }
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initializeLayout();
    }

    private void initializeLayout() {

        LinearLayout layout =(LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.linechart_main_layout, this);
        tvMaxRange = layout.findViewById(R.id.tvMaxRange);
        tvMinRange = layout.findViewById(R.id.tvMinRange);
        graphArea = layout.findViewById(R.id.graphArea);

        tvTimeScale[0] = layout.findViewById(R.id.tvTimeScale0);
        tvTimeScale[1] = layout.findViewById(R.id.tvTimeScale1);
        tvTimeScale[2] = layout.findViewById(R.id.tvTimeScale2);
        tvTimeScale[3] = layout.findViewById(R.id.tvTimeScale3);
        tvTimeScale[4] = layout.findViewById(R.id.tvTimeScale4);

        // 前回終了時データ読み込み
        long lastMinRange=CommonData.getChartTimeRangeMin(getContext());
        long lastMaxRange=CommonData.getChartTimeRangeMax(getContext());

        // The view has not been laid out yet, so these sizes may be zero; onWindowFocusChanged
        // reads them again later.
        chartParam=new ChartParameter(graphArea.getHeight(),graphArea.getWidth(),graphArea.getLeft(),graphArea.getTop(),
                CommonData.getChartPressRangeMax(context),CommonData.getChartPressRangeMin(context),
                CommonData.getChartTimeRangeMax(getContext()),CommonData.getChartTimeRangeMin(getContext())
                ,3);


        // surfaceViewを最前面に描画
        graphArea.setZOrderOnTop(true);

        drawGraph=new DrawGraph(context,graphArea,chartParam);
        setTimeScaleIndication(chartParam.getXRangeMin(),chartParam.getXRangeMax(),
                chartParam.getTimeDivideNo());

        updataScale();

        mScaleDetector = new ScaleGestureDetector(context,scaleListener);
        mGestureDetector = new GestureDetector(context,gestureListener);

    }

    public void setXRange(long xMin, long xMax)
    {
        chartParam.setXRangeMin(xMin);
        chartParam.setXRangeMax(xMax);
    }
    public long getXRangeMin()
    {
        return chartParam.getXRangeMin();
    }
    public long getXRangeMax()
    {
        return chartParam.getXRangeMax();
    }

    /**
     * Time of the newest sample in the series, or 0 before any series is set; once a series is set
     * it must hold at least one point.
     */
    public long getCurrentXRangeValue()
    {
        if(pressureSeries!=null) {
            return pressureSeries.seriesData.get(pressureSeries.seriesData.size() - 1).time;
        }else
            return 0;
    }

    /**
     * Only the first series object reaches DrawGraph; later calls replace just this view's
     * reference, so callers are expected to keep adding to the same Series.
     */
    public void setSeriesData(Series _pressure, int selectChannel)
    {
        pressureSeries=_pressure;
        if(drawGraph.pressureSeries==null) // 最初の一回目
            drawGraph.setSeries(pressureSeries);
       // When the newest sample passes the right edge, the window moves by a quarter of its width
       // once per call; a larger jump still leaves it beyond the edge until the next call.
       if(pressureSeries.seriesData.get(pressureSeries.seriesData.size()-1).time>chartParam.getXRangeMax()) {
            chartParam.setXRangeMax(chartParam.getXRangeMax() + chartParam.getTimeScale()/ 4);
            chartParam.setXRangeMin(chartParam.getXRangeMin() + chartParam.getTimeScale()/ 4);
            drawGraph.setDrawOverFlag(true);

            setTimeScaleIndication(chartParam.getXRangeMin(), chartParam.getXRangeMax(),
                    chartParam.getTimeDivideNo());

           CommonData.setChartTimeRangeMax(getContext(),chartParam.getXRangeMax());
           CommonData.setChartTimeRangeMin(getContext(),chartParam.getXRangeMin());
        }
    }

    private void setTimeScaleIndication(final long timeRangeMin, final long timeRangeMax, final int divideNo)
    {
        // Labels are spaced evenly across divideNo+1 intervals, e.g. min 0, max 60000, divideNo 3
        // gives a step of 15000 and labels 00:00, 00:15, 00:30, 00:45 and 01:00.
        final long timeDivideSize = (timeRangeMax-timeRangeMin)/(divideNo+1);
        Thread drawTimeIndicator=new Thread(new Runnable() {
            @Override
            public void run() {

                // The handler was created with the view, so the text updates run on the UI thread
                // that owns the TextViews.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < tvTimeScale.length; i++) {
                            long xTimeValue = timeRangeMin + i * timeDivideSize;
                            long sec = xTimeValue / 1000;
                            long min = sec / 60;
                            long hour = min / 60;
                            min = min % 60;
                            sec = sec % 60;

                            String strMin;
                            // The format is chosen per label, so a window that crosses one hour
                            // mixes mm:ss and HH:mm:ss labels.
                            if(xTimeValue<3600*1000)
                                strMin = String.format(Locale.US, "%1$02d:%2$02d", min, sec);
                            else
                                strMin = String.format(Locale.US, "%1$02d:%2$02d:%3$02d", hour, min, sec);
                            tvTimeScale[i].setText(strMin);
                        }
                    }
                });
            }
        });
        drawTimeIndicator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // A pinch sets isScaling in onScaleEnd, and the gesture detector is then skipped so the
        // same touch is not also read as a fling or double tap.
        isScaling=false;
        mScaleDetector.onTouchEvent(ev);

        if(isScaling==true)
            return true;
        mGestureDetector.onTouchEvent(ev);

        switch ( ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // Every touch is consumed, so parent views never receive them.
        return true;
    }

    /**
     * Shifts the Y window one decade up when count is positive or one decade down otherwise,
     * keeping its width; e.g. a max of 8 becomes 9, but a max of 9 stays because 10 is not below
     * YRANGE_MAX.
     */
    private synchronized void scrollYRange(int count)
    {
        if(count>0) {
            if (chartParam.getYRangeMax() + 1.0 < YRANGE_MAX) {
                chartParam.setYRangeMax((int)(chartParam.getYRangeMax() + 1.0));
                chartParam.setYRangeMin((int)(chartParam.getYRangeMin() + 1.0));
            }
        }else {
            if(chartParam.getYRangeMin()-1.0>YRANGE_MIN)
            {
                chartParam.setYRangeMax((int)(chartParam.getYRangeMax()-1.0));
                chartParam.setYRangeMin((int)(chartParam.getYRangeMin()-1.0));
            }
        }
        updataScale();
        CommonData.setChartPressRangeMax(context,chartParam.getYRangeMax());
        CommonData.setChartPressRangeMin(context,chartParam.getYRangeMin());
    }
    /**
     * With W the current ScaleType width, a negative count moves the window forward and a positive
     * count moves it back, each by W/4.
     */
    private synchronized void scrollXRange(int count)
    {
        if(timeScale<0 || timeScale>=ChartParameter.ScaleType.length)
            return;

        if(count<0) {
            // Moves forward by W/4 only if the newest sample would still be past the new right
            // edge; otherwise it jumps so that the newest sample sits W/4 from the right edge.
            if (getCurrentXRangeValue() > chartParam.getXRangeMax()+ChartParameter.ScaleType[timeScale]/4) {
                chartParam.setXRangeMax(chartParam.getXRangeMax()+ChartParameter.ScaleType[timeScale]/4);
                chartParam.setXRangeMin(chartParam.getXRangeMin()+ChartParameter.ScaleType[timeScale]/4);
            }else{
                if (0 < getCurrentXRangeValue() && getCurrentXRangeValue() < ChartParameter.ScaleType[timeScale]) {
                    // 現在値が最初の表示範囲内なら移動しない
                }else {
                    chartParam.setXRangeMax(getCurrentXRangeValue() + ChartParameter.ScaleType[timeScale]/4);
                    chartParam.setXRangeMin(getCurrentXRangeValue() - ChartParameter.ScaleType[timeScale]*3/4);
                }
            }
        }else {
            // Moves back only while the newest sample lies more than W/4 left of the right edge,
            // and snaps to [0, W] instead of letting the left edge reach 0 or below.
            if(getCurrentXRangeValue()<chartParam.getXRangeMax()-ChartParameter.ScaleType[timeScale]/4)
            {
                if(chartParam.getXRangeMin()-ChartParameter.ScaleType[timeScale]/4 > 0) {
                    chartParam.setXRangeMin(chartParam.getXRangeMin() - ChartParameter.ScaleType[timeScale] / 4);
                    chartParam.setXRangeMax(chartParam.getXRangeMax() - ChartParameter.ScaleType[timeScale] / 4);
                }else{
                    chartParam.setXRangeMin(0);
                    chartParam.setXRangeMax(ChartParameter.ScaleType[timeScale]);
                }
            }
        }
        drawGraph.setDrawOverFlag((true));
        setTimeScaleIndication(chartParam.getXRangeMin(), chartParam.getXRangeMax(),
                chartParam.getTimeDivideNo());
        CommonData.setChartTimeRangeMax(getContext(),chartParam.getXRangeMax());
        CommonData.setChartTimeRangeMin(getContext(),chartParam.getXRangeMin());
    }
    /**
     * A true argument narrows the Y range by one decade at each end, as long as more than two
     * decades remain; e.g. [-3, 1] becomes [-2, 0] but [-2, 0] stays. A false argument widens it.
     */
    private synchronized void zoomRange(boolean yAxis)
    {
        isScaling=true;

        if(yAxis) {
            // 表示範囲を上下から狭める
            if (chartParam.getYRangeMin() + 2.0 < chartParam.getYRangeMax()) {
                chartParam.setYRangeMax((int)(chartParam.getYRangeMax() - 1.0));
                chartParam.setYRangeMin((int)(chartParam.getYRangeMin() + 1.0));
            }
        }
        else {
            // Widening adds a decade at each end, or only at the lower end when the top would
            // pass YRANGE_MAX, or only at the upper end when the bottom would pass YRANGE_MIN, or
            // nothing when both would.
            if(chartParam.getYRangeMax()+1.0>YRANGE_MAX && chartParam.getYRangeMin()-1.0>=YRANGE_MIN)
                chartParam.setYRangeMin((int)(chartParam.getYRangeMin()-1.0));
            else if(chartParam.getYRangeMax()+1.0<=YRANGE_MAX && chartParam.getYRangeMin()-1.0<YRANGE_MIN)
                chartParam.setYRangeMax((int)(chartParam.getYRangeMax()+1.0));
            else if(chartParam.getYRangeMax()+1.0<=YRANGE_MAX && chartParam.getYRangeMin()-1.0>=YRANGE_MIN) {
                chartParam.setYRangeMax((int) (chartParam.getYRangeMax() + 1.0));
                chartParam.setYRangeMin((int) (chartParam.getYRangeMin() - 1.0));
            }
        }

        updataScale();
        CommonData.setChartPressRangeMax(context,chartParam.getYRangeMax());
        CommonData.setChartPressRangeMin(context,chartParam.getYRangeMin());
    }
    /**
     * Example with a 60000 ms width and a newest sample at 90000: the window becomes [45000,
     * 105000], putting the newest sample three quarters of the way across.
     */
    private synchronized void zoomTimeRange(int kindOfScale)
    {
        if(kindOfScale<0 || kindOfScale>=ChartParameter.ScaleType.length)
            return;
        // 現在値が新しいスケール幅に収まる時は0から表示、それ以外は現在値を右から1/4の位置に置く
        if(0 <= getCurrentXRangeValue() && getCurrentXRangeValue() < ChartParameter.ScaleType[kindOfScale]) {
            chartParam.setXRangeMax(ChartParameter.ScaleType[kindOfScale]);
            chartParam.setXRangeMin(0);
        }else{
            chartParam.setXRangeMax(getCurrentXRangeValue() + ChartParameter.ScaleType[kindOfScale]*1 / 4);
            chartParam.setXRangeMin(getCurrentXRangeValue() - ChartParameter.ScaleType[kindOfScale]*3 / 4);
        }

        drawGraph.setDrawOverFlag((true));
        setTimeScaleIndication(chartParam.getXRangeMin(), chartParam.getXRangeMax(),
                chartParam.getTimeDivideNo());
        CommonData.setChartTimeRangeMax(getContext(),chartParam.getXRangeMax());
        CommonData.setChartTimeRangeMin(getContext(),chartParam.getXRangeMin());
    }

    /**
     * Restarts the time origin in DrawGraph and shows [0, W] for the current time scale.
     */
    public synchronized void Clear()
    {
        drawGraph.resetStartTime();
        chartParam.setXRangeMin(0);
        chartParam.setXRangeMax(ChartParameter.ScaleType[timeScale]);
        setTimeScaleIndication(chartParam.getXRangeMin(), chartParam.getXRangeMax(),
                chartParam.getTimeDivideNo());
        CommonData.setChartTimeRangeMax(getContext(),chartParam.getXRangeMax());
        CommonData.setChartTimeRangeMin(getContext(),chartParam.getXRangeMin());
    }

    /**
     * Layout is done by the time focus arrives, so the real graph-area size and position reach
     * ChartParameter here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Chart関連
        chartParam.setChartAreaHeight(graphArea.getHeight());
        chartParam.setChartAreaWidth(graphArea.getWidth());
        chartParam.setChartAreaLeftPosition(graphArea.getLeft());
        chartParam.setChartAreaTopPosition(graphArea.getTop());
        updataScale();

        setTimeScaleIndication(chartParam.getXRangeMin(),chartParam.getXRangeMax(),
                chartParam.getTimeDivideNo());
    }

    // スケール変更用
    // 1.縦ピンチで圧力表示範囲を変更する
    // 2.横ピンチで時間設定を変更してsetDrawOverFlagを呼び出して描画し直す
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener=new ScaleGestureDetector.SimpleOnScaleGestureListener(){
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            prevSpanX = Math.abs(detector.getCurrentSpanX());
            prevSpanY = Math.abs(detector.getCurrentSpanY());

            return super.onScaleBegin(detector);
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Vertical and horizontal spans are judged separately, so one pinch can change both
            // axes.
            float curSpanX = Math.abs(detector.getCurrentSpanX());
            float curSpanY = Math.abs(detector.getCurrentSpanY());

            double spanYabs = curSpanY-prevSpanY;
            // Spreading the fingers by more than 20 px narrows the Y range, and pinching in by
            // more than 10 px widens it.
            if (spanYabs > 20.0f) {
                zoomRange(true);
                isScaling=true;
            } else if (spanYabs < -10.0f) {
                zoomRange(false);
                isScaling=true;
            }

            double spanXabs = curSpanX-prevSpanX;
            // Spreading moves to the previous ScaleType index and pinching moves to the next one,
            // stopping at either end of the array.
            if(spanXabs>20.0f){
                if(timeScale>0)
                    zoomTimeRange(--timeScale);
                isScaling=true;
            }else if(spanXabs<-20.0f){
                if(timeScale<ChartParameter.ScaleType.length-1)
                    zoomTimeRange(++timeScale);

                isScaling=true;
            }

            super.onScaleEnd(detector);
        }
    };

    // ダブルタップ用
    // 1.ダブルタップで圧力最適化(表示が消える場合あり)
    // 2.フリックで表示範囲をスクロール
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(pressureSeries==null || pressureSeries.seriesData.isEmpty())
                return super.onDoubleTap(e);
            // The raw value of the newest sample is converted to a pressure, and its log10 sets a
            // range of about two decades either side. The int cast truncates toward zero, so
            // 3.2e-4 (log about -3.49) gives [-5, -1]. YRANGE_MAX and YRANGE_MIN do not limit
            // this.
            double currentPress =  CommonData.CalcPressureValue(pressureSeries.seriesData.get(pressureSeries.seriesData.size()-1).value,getContext());
            double prePressExample=Math.log10(currentPress);

            chartParam.setYRangeMax((int)(prePressExample+2.0));
            chartParam.setYRangeMin((int)(prePressExample-2.0));

            updataScale();
            CommonData.setChartPressRangeMax(context,chartParam.getYRangeMax());
            CommonData.setChartPressRangeMin(context,chartParam.getYRangeMin());

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Each axis needs at least 50 px/s of velocity and is handled on its own; a downward
            // fling (positive velocityY) raises the Y range.
            if(Math.abs(velocityY)>=50.0f)
            {
                scrollYRange(velocityY>0.0f?1:-1);
            }
            if(Math.abs(velocityX)>=50.0f)
            {
                scrollXRange(velocityX>0.0f?1:-1);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    /**
     * Writes the Y range edges as powers of ten, with an explicit plus sign for non-negative
     * exponents, e.g. max 2 gives "↑ 1.0×10+2" and min -3 gives "↓ 1.0×10-3"; the small tag
     * shrinks the ×10.
     */
    public void updataScale() {

        String strMaxRange,strMinRange;

        if(chartParam.getYRangeMax()>=0)
            strMaxRange="\u2191 1.0<small>\u00D710</small>+"+String.valueOf((int)chartParam.getYRangeMax());
        else
            strMaxRange="\u2191 1.0<small>\u00D710</small>"+String.valueOf((int)chartParam.getYRangeMax());

        if(chartParam.getYRangeMin()>=0)
            strMinRange="\u2193 1.0<small>\u00D710</small>+"+String.valueOf((int)chartParam.getYRangeMin());
        else
            strMinRange="\u2193 1.0<small>\u00D710</small>"+String.valueOf((int)chartParam.getYRangeMin());
        // API 24 and later need the flag-taking fromHtml, and older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            tvMaxRange.setText(Html.fromHtml(strMaxRange,Html.FROM_HTML_MODE_LEGACY) );
            tvMinRange.setText(Html.fromHtml(strMinRange,Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvMaxRange.setText(Html.fromHtml(strMaxRange) );
            tvMinRange.setText(Html.fromHtml(strMinRange));
        }
    }
}
