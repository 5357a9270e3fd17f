/*
 * Fragment that shows live readings from an ST200 sensor head: a pressure panel, FIL and DEGAS
 * status indicators, a pressure chart and a logging START/STOP button. Other code pushes data in
 * through the public methods. Most of the methods that update views post their work to the
 * inherited UIHandler, so they may be called off the UI thread, and they do nothing while
 * UIHandler is null. Chart points build up in pressureSeries, and the whole list is handed to the
 * chart on every append. The FunctionButtonClickListener must be set before onResume and before
 * the logging button is tapped, because both call it without a null check.
 */
package com.galnora.vacuumegaugemonitor.fragment.ST200;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnora.chart.ULChart;
import com.galnora.chart.parts.SeriesData;
import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;
import com.galnora.vacuumegaugemonitor.VGStatus;
import com.galnora.vacuumegaugemonitor.fragment.MonitorFragment;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * ST200 センサヘッド接続時のモニタリングクラス
 */
public class ST200MonitorFragment extends MonitorFragment implements View.OnClickListener
{
    private final String TAG = "ST200UMonitorFragment";

    private TextView tvFilON;
    private TextView tvDegasON;
    public Button btLogging;
    ULChart mULChart;
    /**
     * Created in onCreate rather than with the views, so with the retained instance the points
     * outlive a view rebuild while the chart view itself is new.
     */
    private List<SeriesData> pressureSeries;
    private PressureLayoutPanel pressureLayoutPanel;
    /**
     * Set through setFunctionButtonClickListener and used in onResume and onClick without a null
     * check.
     */
    private FunctionButtonClickListener mFunctionBtClickListener;

    private Spinner spLogSaveTime;
    public Button btChartClear;
    private ArrayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // onCreate is not repeated for a retained fragment on configuration change, so
        // pressureSeries is not recreated and its points are kept.
        setRetainInstance ( true );
        pressureSeries = new ArrayList<SeriesData>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView ( inflater, container, savedInstanceState );
        Log.e ( TAG, "onCreateView" );

        //Inflate the layout for this fragment
        return inflater.inflate(R.layout.st200_monitor_fragment, container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated");

        //ステータスの表示
        tvFilON = view.findViewById(R.id.tvFilON);
        tvDegasON = view.findViewById(R.id.tvDegasON);

        btLogging = view.findViewById(R.id.btLogging);
        spLogSaveTime = view.findViewById(R.id.spInterval);

        //ログの収集時間
        int savetime = CommonData.getGaugeLogSaveTime( getContext() );
        // The spinner lists the interval texts, but only the selected position is stored, never
        // the text.
        adapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, getResources().getStringArray(R.array.sampling_interval_list));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        spLogSaveTime.setAdapter(adapter);
        // The saved value is a position in sampling_interval_list, so reordering that array
        // changes what previously saved values select.
        spLogSaveTime.setSelection(savetime);

        // The listener is attached after the saved selection is applied, so if the spinner reports
        // that selection it only writes the same position back.
        spLogSaveTime.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                CommonData.setGaugeLogSaveTime( getContext(), position );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        //ULVACのチャートを使用する.
        mULChart = view.findViewById(R.id.linechart);
        mULChart.SetSeriesColor( ContextCompat.getColor(getContext(), R.color.GALNORABlue) );

        //データ収集の開始。
        btLogging.setOnClickListener(this);

        //圧力を表示するレイアウト
        pressureLayoutPanel = view.findViewById(R.id.st200_pressure_layout);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the listener learns each time the monitor screen comes back to
        // the front.
        mFunctionBtClickListener.OnFragmentResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // btLogging is the only view registered with this listener, but the id check keeps other
        // clicks from starting logging.
        if( v.getId() == R.id.btLogging )
        {
            // Sent on every tap whatever the current state; the button switches between START and
            // STOP only when setLoggingState is called.
            mFunctionBtClickListener.OnLoggingStart();
        }
    }

    /**
     * ロギングの状態を設定する.
     *
     * @param bState ロギング状態
     */
    public void setLoggingState( boolean bState )
    {
        // Changes the button directly without posting, so it must be called on the UI thread.
        if( bState )
        {
            //実行中の場合はSTOPボタンに
            btLogging.setText( "STOP" );
            btLogging.setBackgroundResource(R.drawable.stopbutton);
        }
        else
        {
            //未実行の場合はSTARTボタンに
            btLogging.setText( "START" );
            btLogging.setBackgroundResource(R.drawable.startbutton);
        }
    }

    /**
     * Main表示(圧力のみ)画面への圧力表示
     * @param pressureValue 圧力
     */
    public void SetPressurePanelValue( final String pressureValue )
    {
        // With no handler the value is dropped, not queued.
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pressureLayoutPanel.setPressureValue(pressureValue);
                }
            });
        }
    }

    /**
     * List<SeriesData>にデータを追加して、グラフにも反映させます。
     * @param seriesData 追加するデータ
     * */
    public void AddPressureSeries( final SeriesData seriesData )
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The null check runs when the task executes, so a point posted before the
                    // chart exists is dropped and never added to the list.
                    if( mULChart != null )
                    {
                        pressureSeries.add(seriesData);
                        // The full list is passed each time; after three appends, for example, the
                        // chart receives all three points.
                        mULChart.SetSerisData(pressureSeries);
                    }
                }
            });
        }
    }

    /**
     * 設定した値でグラフ上にラインを設定します。
     * @param index 圧力ラインNo
     * @param value 圧力ライン値
     * */
    public void SetSetpoint( int index, String value )
    {
        // 数値でない場合は設定無し。
        if( Utility.IsNumeric(value) )
        {
            // A value that Utility.IsNumeric rejects leaves the existing line unchanged. Unlike
            // most setters this one is not posted and has no chart null check, so it needs the
            // view to exist and the UI thread.
            mULChart.SetSetpoint( index, Double.parseDouble(value) );
        }
    }

    /**
     * 設定した値でグラフ上にラインを設定します。
     * @param index 圧力ラインNo
     * @param visible ライン表示 ON/OFF
     * */
    public void SetSetpointEnable( int index, boolean visible )
    {
        // Calls the chart directly, with the same view and UI-thread needs as SetSetpoint.
        mULChart.SetSetpointEnable( index, visible );
    }

    /**
     * グラフの表示をリセットします。
     * */
    public void chartReset()
    {
        // Resets only the chart display; the points in pressureSeries stay and are sent again on
        // the next append unless chartDataClear is also called.
        mULChart.Reset();
    }

    /**
     * グラフ用に保持しているデータをクリアします。
     * */
    public void chartDataClear()
    {
        // Empties the list without telling the chart, and runs on the calling thread rather than
        // through UIHandler.
        pressureSeries.clear();
    }

    public List<SeriesData> GetSeriesData()
    {
        // Returns the live list, not a copy, so a caller's changes are what the next
        // AddPressureSeries sends to the chart.
        return pressureSeries;
    }

    public void RemoveSeriesData( int arrayNo )
    {
        // Removes by index and shifts later points down; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        pressureSeries.remove(arrayNo);
    }

    public void setStatus(final VGStatus vgStatus){

        if( UIHandler != null ) {
            UIHandler.post(new Runnable() {
                //Runable内部からViewを操作する場合はfinalが必要
                @Override
                public void run() {
                    // Each flag shows the blue background when on and the normal background when
                    // off, and both are updated on every call.
                    if (vgStatus.IsFILON) {
                        tvFilON.setBackgroundResource(R.color.GALNORABlue);
                    } else {
                        tvFilON.setBackgroundResource(R.color.BackgroundColor);
                    }
                    if (vgStatus.IsDegasON) {
                        tvDegasON.setBackgroundResource(R.color.GALNORABlue);
                    } else {
                        tvDegasON.setBackgroundResource(R.color.BackgroundColor);
                    }
                }
            });
        }
    }

    /**
     * Transaction Timeout.
     */
    public void setTimeout()
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only the panel shows the timeout; the chart and its points are left as they
                    // are.
                    pressureLayoutPanel.setTimeout();
                }
            });
        }
    }

    /**
     * Transaction not connected.
     */
    public void setNoConnected()
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pressureLayoutPanel.setNoConnected();

                }
            });
        }
    }

    /**
     * Transaction inValid Stat/Model.
     */
    public void setErrorValue( final String status , final String connectModel)
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passes both the status and the connected model to the panel; setErrorValue2
                    // passes the status only, through a different panel method.
                    pressureLayoutPanel.setErrorMessage(status, connectModel);
                }
            });
        }
    }
    public void setErrorValue2( final String status)
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pressureLayoutPanel.SetErrorMessage2(status);
                }
            });
        }
    }

    /**
     * Transaction no data.
     */
    public void setNoData()
    {
        if( UIHandler != null )
        {
            UIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pressureLayoutPanel.setNoData();
                }
            });
        }
    }

    /**
     * グラフの水平軸のMin/Maxを設定します。
     *
     * @param min 表示範囲の下限値
     * @param max 表示範囲の上限値
     */
    public void SetChartTimeRange(long min, long max)
    {
        // Silently ignored before the chart is created.
        if (mULChart != null)
        {
            mULChart.SetHorizontalShowRange( min, max );
        }
    }

    /**
     * グラフの水平軸のMinを返却します。
     *
     * @return 表示範囲の下限値 （-1の場合は、nullからみる。）
     */
    public double GetChartTimeRangeMin()
    {
        double dMin = -1;
        if (mULChart != null)
        {
            // Reads the range currently shown on the chart.
            dMin = mULChart.GetHorizontalShowRangeMin();
        }
        return dMin;
    }

    /**
     * グラフの水平軸のMaxを返却します。
     *
     * @return 表示範囲の上限値 （-1の場合は、nullからみる。）
     */
    public double GetChartTimeRangeMax()
    {
        double dMax = -1;
        if( mULChart != null )
        {
            dMax = mULChart.GetHorizontalShowRangeMax();
        }
        return dMax;
    }

    /**
     * グラフの垂直軸のMin/Maxを設定します。
     *
     * @param min 表示範囲の下限値
     * @param max 表示範囲の上限値
     */
    public void SetChartVerticalRange( double min, double max )
    {
        // Sets the chart's vertical range, which is a separate setting from the show range set by
        // SetChartVericalShowRange.
        if( mULChart != null )
        {
            mULChart.SetVerticalRange( min, max );
        }
    }

    /**
     * グラフの垂直軸のMin/Maxを設定します。
     *
     * @param min 表示範囲の下限値
     * @param max 表示範囲の上限値
     */
    public void SetChartVericalShowRange( double min, double max )
    {
        if( mULChart != null )
        {
            mULChart.SetVerticalShowRange(min, max);
        }
    }

    /**
     * グラフの垂直軸のMinを返却します。
     *
     * @return 表示範囲の下限値 （-1の場合は、nullからみる。）
     */
    public double GetChartVerticalRangeMin()
    {
        double dMin = -1;
        if( mULChart != null )
        {
            // Reads the show range, not the value set by SetChartVerticalRange, so that setter and
            // this getter do not round-trip.
            dMin = mULChart.GetVerticalShowRangeMin();
        }
        return dMin;
    }

    /**
     * グラフの垂直軸のMaxを返却します。
     *
     * @return 表示範囲の上限値 （-1の場合は、nullからみる。）
     */
    public double GetChartVerticalRangeMax()
    {
        double dMax = -1;
        if( mULChart != null )
        {
            dMax = mULChart.GetVerticalShowRangeMax();
        }
        return dMax;
    }

    /**
     * グラフで使用する単位・倍率を設定します。
     * @param scaleNo ULChart参照
     * @param unitNo ULChart参照
     */
    public void SetTimeScaleNo(int scaleNo, int unitNo)
    {
        if (mULChart != null)
        {
            mULChart.SetTimeScaleNo(scaleNo, unitNo);
        }
    }

    /**
     * グラフで使用する単位・倍率の番号を取得します。
     * @return scaleNo
     */
    public int GetTimeScaleNo()
    {
        // -1 is returned when the chart has not been created.
        int no = -1;
        if (mULChart != null)
        {
            no = mULChart.GetTimeScaleNo();
        }
        return no;
    }

    /**
     * 折れ線グラフ(波形)の色を設定します。
     *
     * @param seriesColor 折れ線グラフの色
     */
    public void SetSeriesColor( int seriesColor )
    {
        if (mULChart != null)
        {
            // Same call as in onViewCreated, so it replaces the default blue until the view is
            // created again.
            mULChart.SetSeriesColor( seriesColor );
        }
    }

    public void setFunctionButtonClickListener (FunctionButtonClickListener fbtLis )
    {
        // Must be called before the fragment resumes or the logging button is tapped.
        mFunctionBtClickListener = fbtLis;
    }

}
