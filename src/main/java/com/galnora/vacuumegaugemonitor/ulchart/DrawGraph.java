/*
 * Renders a live pressure chart onto the holder of a SurfaceView passed in, from a background
 * thread that pauses 200 ms between frames. Each frame draws the line, a translucent fill under
 * it, the rounded frame and the grid, all placed through the shared ChartParameter, with a
 * logarithmic Y axis. The thread runs between surfaceCreated and surfaceDestroyed. Callers supply
 * samples through setSeries and steer the first sample drawn with setDrawOverFlag and
 * resetStartTime, which both act on startTimeCount.
 */
package com.galnora.vacuumegaugemonitor.ulchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galnora.vacuumegaugemonitor.CommonData;

public class DrawGraph extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Paint paint;
    private Paint polygonPaint;
    private Paint framePaint;
    private Paint gridPaint;
    private Paint gridLogPaint;

    private SurfaceHolder holder;
    private volatile Thread thread;

    /**
     * When set, the next frame recomputes startTimeCount from the X-range minimum and clears the
     * flag.
     */
    private boolean drawOverFlag = false;

    public Series pressureSeries;

    private ChartParameter chartParam;

    /**
     * Index into seriesData of the first sample drawn; -1 means no sample is newer than the
     * X-range minimum, and nothing is plotted until the flag or resetStartTime changes it.
     */
    int startTimeCount = 0;

    public DrawGraph(Context ctx, SurfaceView surfaceView, ChartParameter param) {
        super(ctx);

        // A translucent surface placed on top lets the chart show over the views behind it, with
        // cleared pixels left transparent.
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.setZOrderOnTop(true);

        holder = surfaceView.getHolder();
        holder.addCallback(this);
        thread = new Thread(this);

        this.chartParam = param;

        paint = new Paint();
        polygonPaint = new Paint();
        framePaint = new Paint();
        gridPaint = new Paint();
        gridLogPaint = new Paint();

    }

    public void setSeries(Series series) {
        this.pressureSeries = series;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        paint.setColor(Color.BLUE);                        //色
        paint.setStrokeWidth(3f);                    //線の太さ
        paint.setAntiAlias(true);                //アンチエイリアス
        paint.setStyle(Paint.Style.STROKE);        //線のみ

        polygonPaint.setColor(Color.BLUE);                        //色
        polygonPaint.setAlpha(50);
        polygonPaint.setAntiAlias(true);                //アンチエイリアス
        polygonPaint.setStyle(Paint.Style.FILL_AND_STROKE);        //塗りつぶし

        framePaint.setColor(0xff8acee9);     //色
        framePaint.setStrokeWidth(10f);                    //線の太さ
        framePaint.setAntiAlias(true);                    //アンチエイリアス
        framePaint.setStyle(Paint.Style.STROKE);            //ボーダーのみ

        gridPaint.setColor(0xff8acee9);     //色
        gridPaint.setStrokeWidth(3f);                    //線の太さ
        gridPaint.setAntiAlias(true);                    //アンチエリアシス
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 2));
        gridPaint.setStyle(Paint.Style.STROKE);            //ボーダーのみ

        gridLogPaint.setColor(0xff8acee9);     //色
        gridLogPaint.setStrokeWidth(1f);                    //線の太さ
        gridLogPaint.setAntiAlias(true);                    //アンチエリアシス
        gridLogPaint.setStyle(Paint.Style.STROKE);            //ボーダーのみ

        // The thread starts only once the surface exists; a Thread object cannot be started twice,
        // so a surface created again gets a new one.
        if (thread == null) {
            thread = new Thread(this);
        }
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the size follows the surface; left and top keep their configured offsets.
        chartParam.setChartAreaHeight(height);
        chartParam.setChartAreaWidth(width);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Interrupting wakes the thread from its sleep, and clearing the field fails its loop
        // condition, so it exits after at most one more frame.
        thread.interrupt();
        thread = null;
    }

    @Override
    public void run() {

        // An interrupted sleep is swallowed, so the loop exits only once the thread field no longer
        // holds this thread: cleared, or replaced for a recreated surface.
        while (thread == Thread.currentThread()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }

            // lockCanvas returns null while the surface is not ready, and that frame is skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // The drawing order sets the layering: the fill covers the line, and the frame and
                // grid are drawn over both.
                synchronized (holder) {
                    drawGraph(canvas);
                    drawPolygonGraph(canvas);
                    drawFrame(canvas);
                    drawGrid(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawGraph(Canvas canvas) {
        //グラフの線を描く処理
        if (this.pressureSeries == null ||      //データがない
                this.pressureSeries.seriesData.size() <= 1)   //データが１つしかない）
        {
            return;
        }

        // drawGraph runs first in each frame and consumes the flag, so the check in
        // drawPolygonGraph sees it cleared and both use the same startTimeCount.
        if (drawOverFlag) {
            //データが１つ以上あるけど、グラフ上に１つも表示されていない状態の時に、
            //描画開始位置となる点を進める
            this.startTimeCount = this.searchStartPoint(chartParam.getXRangeMin());
            this.drawOverFlag = false;
        }

        if (this.startTimeCount > -1) {
            // The surface is cleared only here, so a frame with fewer than two samples or with
            // startTimeCount at -1 is drawn without clearing.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Draws one segment per consecutive pair from startTimeCount on; with startTimeCount
            // 3, the first segment joins samples 3 and 4.
            for (int i = this.startTimeCount + 1; i < this.pressureSeries.seriesData.size(); i++) {
                canvas.drawLine(
                        getPointX(this.pressureSeries.seriesData.get(i - 1).time),
                        getPointY(this.pressureSeries.seriesData.get(i - 1).value),
                        getPointX(this.pressureSeries.seriesData.get(i).time),
                        getPointY(this.pressureSeries.seriesData.get(i).value),
                        paint
                );
            }
        }

    }

    private void drawPolygonGraph(Canvas canvas) {
        //グラフの塗りつぶし領域を描く処理
        if (this.pressureSeries == null ||      //データがない
                this.pressureSeries.seriesData.size() <= 1)   //データが１つしかない）
        {
            return;
        }

        if (drawOverFlag) {
            //データが１つ以上あるけど、グラフ上に１つも表示されていない状態の時に、
            //描画開始位置となる点を進める
            this.startTimeCount = this.searchStartPoint(chartParam.getXRangeMin());
            this.drawOverFlag = false;
        }

        if (this.startTimeCount > -1) {
            Path path = new Path();
            // The outline starts at the bottom-left corner of the area, runs through every drawn
            // sample and drops to the baseline under the last one; filling closes it back to the
            // corner.
            path.moveTo(
                    this.chartParam.getChartAreaLeftPosition(),
                    this.chartParam.getChartAreaTopPosition() + this.chartParam.getChartAreaHieght()
            );

            for (int i = this.startTimeCount; i < this.pressureSeries.seriesData.size(); i++) {
                path.lineTo(
                        getPointX(this.pressureSeries.seriesData.get(i).time),
                        getPointY(this.pressureSeries.seriesData.get(i).value)
                );
            }

            // Closes the fill back to the baseline under the last sample; getPointX already
            // includes the left offset.
            path.lineTo(
                    getPointX(this.pressureSeries.seriesData.get(this.pressureSeries.seriesData.size() - 1).time),//グラフの終点
                    this.chartParam.getChartAreaTopPosition() + this.chartParam.getChartAreaHieght()//原点yc
            );

            canvas.drawPath(path, polygonPaint);
        }
    }

    private void drawFrame(Canvas canvas) {
        //ラウンドレクト
        RectF oval = new RectF(
                this.chartParam.getChartAreaLeftPosition(),
                this.chartParam.getChartAreaTopPosition(),
                this.chartParam.getChartAreaLeftPosition() + this.chartParam.getChartAreaWidth(),
                this.chartParam.getChartAreaTopPosition() + this.chartParam.getChartAreaHieght()
        );
        canvas.drawRoundRect(oval, 10, 10, framePaint);
    }

    private void drawGrid(Canvas canvas) {
        int sepPos;

        //Y軸グリッド
        sepPos = this.chartParam.getChartAreaWidth() / (this.chartParam.getTimeDivideNo() + 1);
        // Draws timeDivideNo+1 lines from the left edge: width 600 with timeDivideNo 5 gives
        // spacing 100 and lines at offsets 0 to 500, and the frame supplies the right edge;
        // integer division drops any remainder.
        for (int i = 0; i < this.chartParam.getTimeDivideNo() + 1; i++) {
            canvas.drawLine(
                    this.chartParam.getChartAreaLeftPosition() + i * sepPos,
                    this.chartParam.getChartAreaTopPosition(),
                    this.chartParam.getChartAreaLeftPosition() + i * sepPos,
                    this.chartParam.getChartAreaTopPosition() + this.chartParam.getChartAreaHieght(),
                    gridPaint
            );
        }

        //X軸グリッド
        int counter = (int) (this.chartParam.getYRangeMax() - this.chartParam.getYRangeMin());
        // A zero span would divide by zero below, so no horizontal lines are drawn.
        if (counter == 0) {
            return;
        }
        // Height 400 over 8 decades gives a line every 50 px from the top edge; the frame supplies
        // the bottom edge.
        int scaleSepPos = this.chartParam.getChartAreaHieght() / counter;

        for (int i = 0; i < counter; i++) {
            canvas.drawLine(
                    this.chartParam.getChartAreaLeftPosition(),
                    this.chartParam.getChartAreaTopPosition() + i * scaleSepPos,
                    this.chartParam.getChartAreaLeftPosition() + this.chartParam.getChartAreaWidth(),
                    this.chartParam.getChartAreaTopPosition() + i * scaleSepPos,
                    gridPaint
            );
        }
    }

    private int getPointX(long time) {
        // Linear map of time onto the width: width 600, a range of 0 to 60000 and time 30000 give
        // 300, and then the left offset is added.
        float pos = (float) this.chartParam.getChartAreaWidth() * (time - this.chartParam.getXRangeMin()) / (this.chartParam.getXRangeMax() - this.chartParam.getXRangeMin());
        return this.chartParam.getChartAreaLeftPosition() + (int) pos;
    }

    private int getPointY(double value) {
        double pos = CommonData.CalcPressureValue(value, getContext());
        // Maps the decade exponent of the converted value onto the height: height 400, a range of
        // -5 to 3 and a converted value of 1.0 give log10 0, so pos is 400*5/8 = 250.
        pos = this.chartParam.getChartAreaHieght() * (Math.log10(pos) - this.chartParam.getYRangeMin()) / (this.chartParam.getYRangeMax() - this.chartParam.getYRangeMin());
        // Canvas y grows downward, so pos is measured up from the bottom edge: 250 in a 400 px
        // area lands 150 below the top.
        return this.chartParam.getChartAreaTopPosition() + this.chartParam.getChartAreaHieght() - (int) pos;
    }

    private int searchStartPoint(long targetTime) {
        //時間の流れに沿って概要を説明すると時系列順に値を追加していくので、
        //seriesDataには最新のデータが最後に格納されている状態になる。
        //例えば目盛り幅が１分の時を考えて見る。グラフ上に表示される時間幅は過ぎた時間の１分間の
        //データになるが、実際には「今」のデータが格納された状態でも差し支えない。
        //これはグラフの描画では目盛り幅の時間以上は表示しないようにしているからである。
        //※これは描画する範囲を求めるメソッドにて適切な範囲を限定しているためである
        //なので実際にデータが３分前までしか存在しない場合でも、表示する範囲を限定するのであれば
        //それはそれで良い。それが表す内容について言えば目盛り幅の範囲（１分）でデータが存在しないので
        //何も表示しなければ良い、ということになる。
        //
        //このクラス内の表示に関する時間については、startTimeCountメンバで管理しており、これは適切な範囲に
        //限ってdrawメソッドにて使用されている。表示する時系列データに対する表示開始位置を表す内容となる。
        //
        //ここで使用されているtargetTimeは表示開始位置を指すが、上で述べた時系列順にデータを格納する
        //セオリーの通り、表示開始位置を進めることで、データ全体を表示させるべき概要が変られる。
        //セオリーに従って今が１０分とするならば(X軸表示範囲も10分)、データを最初から追加して今までを
        //使用してseries1,series2というように存在するとした場合、series1,series2ともに１０分を超えるデータ量は存在しないはず。
        //つまり表示するデータ全てでもって、X軸表示範囲を超えることはない。超えた時点で表示範囲を１０分とした場合、
        //必ず表示させるべきではないデータが存在してしまう。なのでデータ全てで表示させるべきデータが１つでも含まれていればDraw
        //できるが、全てのデータで表示させないデータしか含まれていない場合、表示されない。
        for (int i = 0; i < this.pressureSeries.seriesData.size(); i++) {
            // Returns the first sample strictly newer than targetTime, relying on seriesData being
            // in time order; a sample exactly at targetTime is skipped.
            if (targetTime < this.pressureSeries.seriesData.get(i).time) {
                return i;
            }
        }
        //表示するデータが存在しないのでDraw出来ない。
        return -1;
    }

    /**
     * Takes effect on the drawing thread's next frame, not at once.
     */
    public void setDrawOverFlag(boolean overFlag) {
        this.drawOverFlag = overFlag;
    }

    /**
     * Drawing restarts from the first sample on the next frame, even after startTimeCount had
     * become -1.
     */
    public void resetStartTime() {
        this.startTimeCount = 0;
    }
}
