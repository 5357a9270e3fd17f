/*
 * A SurfaceView that redraws a chart on its own background thread about every 200 ms while its
 * surface exists. The constructor builds each drawing part around one shared ChartParam, so a
 * change to that object or to the series list shows on the next pass. The surface callbacks start
 * the thread when the surface is created and end it when the surface is destroyed. Each pass of
 * the run loop locks the canvas, draws the parts in a fixed order and posts the frame.
 */
package com.galnora.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galnora.chart.parts.ChartArea;
import com.galnora.chart.parts.ChartAxis;
import com.galnora.chart.parts.ChartAxisText;
import com.galnora.chart.parts.ChartGrid;
import com.galnora.chart.parts.Series;
import com.galnora.chart.parts.SeriesData;
import com.galnora.chart.parts.Setpoint;

import java.util.List;

/**
 * キャンバスの座標系は、左上を原点(0,0)とし、x軸の正の向きが右向き、y軸の正の向きが下向きとなる。
 */

public class LineChart extends SurfaceView implements SurfaceHolder.Callback , Runnable {

    Context mContext;
    ChartParam mChartParam;
    SurfaceHolder mSurfaceHolder;
    /**
     * Volatile so the render thread sees the UI thread's writes in surfaceCreated and
     * surfaceDestroyed, which the run loop tests on every pass.
     */
    volatile Thread thread;

    ChartArea mChartArea;
    ChartAxis mHorizontalAxis;
    ChartAxis mVerticalAxis;
    ChartGrid mHorizontalGrid;
    ChartGrid mVerticalGrid;
    ChartAxisText mHorizontalAxisScale;
    ChartAxisText mVerticalAxisScale;
    Series mSeries;
    Setpoint mSetpoint;

    //**********************
    // コンストラクタ
    //**********************
    public LineChart(Context context, ChartParam param){
        super(context);

        mContext = context;

        // Surface を一番上に配置
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // With a translucent format and the surface placed above the window, areas the parts leave
        // transparent show what lies behind the view.
        this.setZOrderOnTop(true);

        // サーフェイスの再構築を通知するリスナの取得
        mSurfaceHolder = this.getHolder();
        // Registering this view as the callback is what lets surfaceCreated start drawing; without
        // it the thread never runs.
        mSurfaceHolder.addCallback(this);

        // Chartパラメータのセット
        mChartParam = param;
        // The thread is created here and started in surfaceCreated. A Thread object cannot be
        // started a second time, so a recreated surface gets a new one.
        thread = new Thread(this);

        // パーツの生成
        mChartArea = new ChartArea(mChartParam);    // エリアパーツ
        // Every part gets the same ChartParam instance, so all of them read one set of sizes,
        // ranges and colors.
        mHorizontalAxis = new ChartAxis( mChartParam, ChartAxis.AXIS_POSITION_BOTTOM, ChartAxis.AXIS_SCALE_POSITION_INSIDE ); // 横軸パーツ
        mVerticalAxis = new ChartAxis ( mChartParam, ChartAxis.AXIS_POSITION_LEFT, ChartAxis.AXIS_SCALE_POSITION_INSIDE ); // 縦軸パーツ
        mHorizontalGrid = new ChartGrid ( mChartParam, ChartGrid.GRID_ORIENTATION_HORIZONTAL, ChartGrid.GRID_TYPE_DASH ); // 横グリッドラインパーツ
        mVerticalGrid = new ChartGrid ( mChartParam, ChartGrid.GRID_ORIENTATION_VERTICAL, ChartGrid.GRID_TYPE_DASH ); // 縦グリッドラインパーツ
        mHorizontalAxisScale = new ChartAxisText( context, mChartParam, ChartAxis.AXIS_POSITION_BOTTOM );    // 横軸スケールテキスト表示
        mVerticalAxisScale = new ChartAxisText( context, mChartParam, ChartAxis.AXIS_POSITION_LEFT );    // 縦軸スケールテキスト表示
        mSeries = new Series(mChartParam);  // シリーズ（折れ線部分の表示）
        mSetpoint = new Setpoint( context, mChartParam );  // 設定点の表示部分
    }
    //********************************
    // ChartSeries リストのセットメソッド
    //********************************
    public void SetSeriesData(List<SeriesData> data) {
        // Delegates to Series. The run loop draws mSeries on every pass, so new data shows within
        // about one 200 ms cycle.
        mSeries.SetSeriesData(data);
    }
    //********************************
    // ChartSeries リストのゲットメソッド
    //********************************
    public List<SeriesData> GetSeriesData() {
        return mSeries.GetSeriesData();
    }

    //************************
    // サーフェイス作成イベント
    //************************
    public void surfaceCreated( SurfaceHolder holder ){
        // The field is null only after surfaceDestroyed has run. The first creation starts the
        // thread made in the constructor.
        if (thread == null) {
            thread = new Thread(this);
        }
        thread.start();
    }

    //************************
    // サーフェイス変更時のイベント
    //************************
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ){
    }

    //************************
    // サーフェイス破棄イベント
    //************************
    public void surfaceDestroyed( SurfaceHolder holder ){
        // The interrupt wakes the loop from its sleep, and clearing the field makes the loop
        // condition false, so the thread stops after its current pass.
        thread.interrupt();
        thread = null;
    }
    //**********************
    //　描画処理
    //**********************
    public void run() {
        // Reads the thread field each pass. Once surfaceDestroyed clears it, or a recreated surface
        // has replaced it with a new thread, the loop exits.
        while( thread == Thread.currentThread() ) {
            // lockCanvas can return null when the surface is not ready. That pass draws nothing
            // but still sleeps.
            Canvas canvas =  mSurfaceHolder.lockCanvas();
            if( canvas != null) {
                synchronized(mSurfaceHolder) {
                    // Draw order is paint order: the area goes first and the setpoints last, so
                    // each later part is painted over the earlier ones.
                    mChartArea.Draw( canvas );              // チャートエリアの生成
                    mHorizontalGrid.Draw( canvas );         // 横軸グリッドラインの生成
                    mVerticalGrid.Draw( canvas );           // 縦軸グリッドラインの生成
                    mHorizontalAxisScale.Draw( canvas );    // 横軸スケールテキストの生成
                    mVerticalAxisScale.Draw( canvas );      // 縦軸スケールテキストの生成
                    mSeries.Draw(canvas);                   // シリーズ（折れ線グラフ部分）の生成
                    mSetpoint.Draw(canvas);                 // 設定点の表示部分生成
                }
                // Posting runs outside the synchronized block and only after lockCanvas returned a
                // canvas, so each lock is paired with exactly one unlock.
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
            try {
                // The 200 ms sleep caps redraws at about five per second.
                Thread.sleep(200);
            } catch( InterruptedException e ) {
                // On an interrupt, the loop tests the thread field again instead of exiting at
                // once, so it stops only when the field no longer names this thread.
                continue;
            }
        }
    }
}
