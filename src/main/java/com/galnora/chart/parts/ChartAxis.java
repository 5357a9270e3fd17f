/*
 * Draws one edge line of the chart area and, for the bottom and left edges, evenly spaced tick
 * marks. The constructor fixes which edge is drawn and which side the ticks face. Draw then draws
 * the edge line followed by the ticks. Every coordinate is read from the shared ChartParam at draw
 * time, so layout changes show on the next redraw. Top and right axes get only the line.
 */
package com.galnora.chart.parts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnora.chart.ChartParam;

//チャート軸クラス
public class ChartAxis {

	//チャート軸位置列挙体
	public static final int AXIS_POSITION_TOP = 0;
	public static final int AXIS_POSITION_BOTTOM = 1;
	public static final int AXIS_POSITION_LEFT = 2;
	public static final int AXIS_POSITION_RIGHT = 3;

	//目盛線位置列挙体
	public static final int AXIS_SCALE_POSITION_INSIDE = 0;
	public static final int AXIS_SCALE_POSITION_OUTSIDE = 1;
	public static final int AXIS_SCALE_POSITION_NONE = 2;

	private ChartParam mChartParam;
	private int mAxisPosition = AXIS_POSITION_TOP;
	/**
	 * Tick length in pixels: inside ticks reach this far into the chart area, outside ticks this
	 * far beyond its edge.
	 */
	private int scaleLength = 5;
	private float scaleThickness = 0.5f;
	private int mScaleSide = AXIS_SCALE_POSITION_INSIDE;	
	private Paint mPaint;
	
	public ChartAxis(ChartParam aChartParam,int aAxisPosition,int aScalePosition){
		mChartParam = aChartParam;
		mAxisPosition = aAxisPosition;
		mScaleSide = aScalePosition;
		
		mPaint = new Paint();
		// Axis and tick colour follow the font colour, read once here, so a later colour change in
		// ChartParam is not picked up by this instance.
		mPaint.setColor(mChartParam.GetFontColor());
		mPaint.setStrokeWidth(scaleThickness);
		mPaint.setAntiAlias(true);
	}
	   
	/**  軸を描画する **/
	private void drawAxis(Canvas aCanvas){
		
		// Each case draws along one side of the rectangle given by left, top, width and height; an
		// unknown position draws nothing.
		switch(mAxisPosition){
		case AXIS_POSITION_TOP:
			aCanvas.drawLine(
					mChartParam.GetChartAreaLeftPosition()
					,mChartParam.GetChartAreaTopPosition()
					,mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize()
					,mChartParam.GetChartAreaTopPosition()
					,mPaint);
			break;
		case AXIS_POSITION_BOTTOM:
			aCanvas.drawLine(
					mChartParam.GetChartAreaLeftPosition()
					,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
					,mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize()
					,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
					,mPaint);
			break;
		case AXIS_POSITION_LEFT:
			aCanvas.drawLine(
					mChartParam.GetChartAreaLeftPosition()
					,mChartParam.GetChartAreaTopPosition()
					,mChartParam.GetChartAreaLeftPosition()
					,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
					,mPaint);
			break;
		case AXIS_POSITION_RIGHT:
			aCanvas.drawLine(
					mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize()
					,mChartParam.GetChartAreaTopPosition()
					,mChartParam.GetChartAreaLeftPosition() + mChartParam.GetChartAreaWidthSize()
					,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
					,mPaint);
			break;
		default:
			break;
		}
	}

	/** 目盛線を描画する **/
	private void drawScale(Canvas aCanvas){
		float scaleSpace;

		switch(mAxisPosition){
		case AXIS_POSITION_TOP:
			break;
		case AXIS_POSITION_BOTTOM:
		{
			//目盛線の描画間隔を算出
			scaleSpace = mChartParam.GetChartAreaWidthSize() / (mChartParam.GetHorizontalScaleNum() + 1);
			for(int i=0;i<mChartParam.GetHorizontalScaleNum() + 1;i++){
				switch(mScaleSide){
					case AXIS_SCALE_POSITION_INSIDE:
						// Inside ticks go upward from the bottom edge into the plot, since y grows
						// downward on the canvas.
						aCanvas.drawLine(
								mChartParam.GetChartAreaLeftPosition() + i*scaleSpace
								,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
								,mChartParam.GetChartAreaLeftPosition()+ i*scaleSpace
								,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize() - scaleLength
								,mPaint);
						break;

					case AXIS_SCALE_POSITION_OUTSIDE:
						aCanvas.drawLine(
								mChartParam.GetChartAreaLeftPosition() + i*scaleSpace
								,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize()
								,mChartParam.GetChartAreaLeftPosition()+ i*scaleSpace
								,mChartParam.GetChartAreaTopPosition() + mChartParam.GetChartAreaHeightSize() + scaleLength
								,mPaint);
							break;
						// AXIS_SCALE_POSITION_NONE and any other value fall here, leaving the axis
						// without ticks.
						default:
							break;
				}//switch
			}//for
			break;
		}
		case AXIS_POSITION_LEFT:
		{
			//目盛線の描画間隔を算出
			scaleSpace = mChartParam.GetChartAreaHeightSize() / (mChartParam.GetVerticalScaleNum() + 1);
			
			for(int i=0;i<mChartParam.GetVerticalScaleNum() + 1;i++){
				switch(mScaleSide){
					case AXIS_SCALE_POSITION_INSIDE:
						// Inside ticks point right into the chart area; the outside case below
						// points left, away from it.
						aCanvas.drawLine(
								mChartParam.GetChartAreaLeftPosition()
								,mChartParam.GetChartAreaTopPosition() + i*scaleSpace
								,mChartParam.GetChartAreaLeftPosition() + scaleLength
								,mChartParam.GetChartAreaTopPosition() + i*scaleSpace
								,mPaint);
							break;
					case AXIS_SCALE_POSITION_OUTSIDE:
						aCanvas.drawLine(
								mChartParam.GetChartAreaLeftPosition()
								,mChartParam.GetChartAreaTopPosition() + i*scaleSpace
								,mChartParam.GetChartAreaLeftPosition() - scaleLength
								,mChartParam.GetChartAreaTopPosition() + i*scaleSpace
								,mPaint);
							break;
					default:
							break;
				}//switch
			}//for
			
			break;
		}
		case AXIS_POSITION_RIGHT:
			break;
		default:
			break;
		}
	}

	/** 描画 **/
	public void Draw(Canvas aCanvas){
		drawAxis(aCanvas);
		drawScale(aCanvas);
	}
}
