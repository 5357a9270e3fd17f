/*
 * Draws faint grid lines over the chart in one of two directions chosen at construction, either
 * solid or 2-on/2-off dashed. One direction draws vertical lines at the same horizontal divisions
 * ChartAxisText labels. The other draws horizontal lines at each power of ten on the log-scaled
 * vertical range, using the same decade count as the left-axis labels.
 */
package com.galnora.chart.parts;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.galnora.chart.ChartParam;

//グリッドクラス
public class ChartGrid {

    //グリッドの種類設定
    public static final int GRID_TYPE_SOLID = 0;
    public static final int GRID_TYPE_DASH = 1;

    //グリッドの方向設定
    public static final int GRID_ORIENTATION_HORIZONTAL = 0;
    public static final int GRID_ORIENTATION_VERTICAL = 1;

    float gridThickness = 0.5f;
    int mGridOrientation = GRID_ORIENTATION_HORIZONTAL;
    int mGridType = GRID_TYPE_DASH;
    ChartParam mChartParam;
    Paint mPaint;

    //コンストラクタ
    public ChartGrid(ChartParam aChartParam, int aGridOrientation, int aGridType) {
        this.mChartParam = aChartParam;

        mPaint = new Paint();
        mPaint.setColor(this.mChartParam.GetFontColor());
        // Alpha is set after setColor because setColor replaces the alpha too; 50 of 255 keeps the
        // grid faint.
        mPaint.setAlpha(50);
        mPaint.setAntiAlias(true);
        mGridOrientation = aGridOrientation;
        mGridType = aGridType;
    }


    /**
     * Same log-scale mapping as the axis labels, so grid lines and labels line up exactly.
     */
    private float getPointY(double aPos) {
        return (float) (this.mChartParam.GetChartAreaTopPosition() + this.mChartParam.GetChartAreaHeightSize() *
                (1 - (Math.log10(aPos) - Math.log10(this.mChartParam.GetVerticalShowRangeMin())) /
                        (Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - Math.log10(this.mChartParam.GetVerticalShowRangeMin()))));
    }

    public void Draw(Canvas aCanvs) {

        switch (mGridOrientation) {
            case GRID_ORIENTATION_HORIZONTAL:
                // Solid grids set no path effect here, so the paint keeps the plain line it was
                // built with.
                if (mGridType == GRID_TYPE_DASH) {
                    //グリッド種類が"ダッシュ"の時、2px/2pxで線を描画する
                    PathEffect pe = new DashPathEffect(new float[]{2, 2}, 0);
                    mPaint.setPathEffect(pe);
                }

                // HORIZONTAL orientation yields vertical lines: HorizontalScaleNum + 2 of them,
                // covering both chart edges and each inner division, running from the chart top to
                // the bottom of the whole canvas.
                for (int i = 0; i < this.mChartParam.GetHorizontalScaleNum() + 2; i++) {
                    float xPos = (this.mChartParam.GetChartAreaWidthSize() / (this.mChartParam.GetHorizontalScaleNum() + 1)) * i;
                    aCanvs.drawLine(
                            this.mChartParam.GetChartAreaLeftPosition() + xPos
                            , this.mChartParam.GetChartAreaTopPosition()
                            , this.mChartParam.GetChartAreaLeftPosition() + xPos
                            , this.mChartParam.GetCanvasHeightsize()
                            , mPaint);
                }
                break;
            case GRID_ORIENTATION_VERTICAL:
                if (mGridType == GRID_TYPE_DASH) {
                    //グリッド種類が"ダッシュ"の時、2px/2pxで線を描画する
                    PathEffect pe = new DashPathEffect(new float[]{2, 2}, 0);
                    mPaint.setPathEffect(pe);
                }
                // Example: range 1..1000 gives 3 − 0 = 3, so lines are drawn at 1000, 100, 10 and
                // 1, each across the full canvas width.
                int digits = (int)Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - (int)Math.ceil(Math.log10(this.mChartParam.GetVerticalShowRangeMin()));
                for (int i=0; i<digits+1; i++) {
                    double logVal = Math.pow(10,(int)Math.log10(this.mChartParam.GetVerticalShowRangeMax()) - i);
                    aCanvs.drawLine(0
                            , getPointY(logVal)
                            , this.mChartParam.GetCanvasWidthSize()
                            , getPointY(logVal)
                            , mPaint);
                }
                break;
            default:
                break;
        }

    }//Draw

}
