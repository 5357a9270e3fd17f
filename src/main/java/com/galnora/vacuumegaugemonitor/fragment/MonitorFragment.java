/*
 * Shows live vacuum gauge readings as a pressure panel plus a line chart of the collected samples,
 * and forwards the logging button to a FunctionButtonClickListener. Most updates come through
 * UIHandler, a Handler on the main looper, so callers on any thread can push readings, statuses
 * and errors, which are then applied to views on the UI thread in the order posted. The chart
 * series lives in SeriesL, which this fragment owns and rebuilds the chart from on each new
 * sample. The listener must be set before the fragment resumes, and views exist only after
 * onViewCreated.
 */
package com.galnora.vacuumegaugemonitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnora.chart.ULChart;
import com.galnora.chart.parts.SeriesData;
import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;
import com.galnora.vacuumegaugemonitor.VGStatus;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends Fragment implements View.OnClickListener {
    final String TAG = "MonitorFragment";

    private FunctionButtonClickListener mFunctionBtClickListener;

    ULChart mULChart;
    public Button btLogging;
    public Button btChartClear;
    private Spinner spLogSaveTime;

    // UIHandler
    protected Handler UIHandler;

    // 圧力表示パネル
    private PressureLayoutPanel pressureLayoutPanel;

    /**
     * History of chart samples, kept across view re-creation because the instance is retained.
     * AddPressureSeries appends to it, chartDataClear and RemoveSeriesData shrink it, and
     * GetSeriesData exposes it.
     */
    private List<SeriesData> SeriesL;
    protected long startedRecordTime;

    private ArrayAdapter adapter;

    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        Log.e(TAG, "onCreate");
        // A retained fragment keeps SeriesL and UIHandler when the activity is re-created on a
        // configuration change, so the chart history survives a rotation.
        setRetainInstance(true);
        SeriesL = new ArrayList<>();
        // Bound to the main looper so that runnables posted from reader threads touch views only
        // on the UI thread.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);
        Log.e(TAG, "onCreateView");

        // Fragmentで表示するViewを作成します。
        View v = inflater.inflate(R.layout.st200_monitor_fragment, container, false);
        return v;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Log.e(TAG, "onViewCreated");
        btLogging = v.findViewById(R.id.btLogging);
        spLogSaveTime = v.findViewById(R.id.spInterval);
        // The stored index is applied before the listener is attached; later selections are
        // written back through CommonData, so the spinner position persists between sessions.
        int pos = CommonData.getGaugeLogSaveTime(getContext());
        spLogSaveTime.setSelection(pos);
        spLogSaveTime.setEnabled(true);
        spLogSaveTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CommonData.setGaugeLogSaveTime(getContext(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mULChart = v.findViewById(R.id.linechart);
        // Sets the series colour as soon as the chart is found; SetSeriesColor can change it
        // later.
        mULChart.SetSeriesColor(ContextCompat.getColor(getContext(), R.color.GALNORABlue));
        btLogging.setOnClickListener(this);

        pressureLayoutPanel = v.findViewById(R.id.monitor_pressure_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check is made here, so setFunctionButtonClickListener must be called before the
        // fragment first resumes.
        mFunctionBtClickListener.OnFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only btLogging registers this fragment as its click listener; a tap only asks the
        // listener to start logging and does not change the button itself.
        switch (v.getId()) {
            case R.id.btLogging:
                mFunctionBtClickListener.OnLoggingStart();
                break;
        }
    }

    // 記録アイコン表示状態設定
    public void setLoggingState(final boolean isLogging) {
        if (UIHandler != null) {
            // The button and the spinner are changed in one posted runnable, so both switch state
            // together on the main thread.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onViewCreatedが動くまで、ここでの btLoggingはNull
                    if (btLogging != null) {
                        // 記録ボタン表示設定
                        if (isLogging) {
                            btLogging.setText(R.string.STOP);
                            btLogging.setBackgroundResource(R.drawable.stopbutton);
                        } else {
                            btLogging.setText(R.string.START);
                            btLogging.setBackgroundResource(R.drawable.startbutton);
                        }
                    }
                    // The interval spinner is locked while logging so the save time cannot change
                    // during a recording. Like btLogging, it is null until onViewCreated.
                    if (spLogSaveTime != null) {
                        spLogSaveTime.setEnabled(!isLogging);
                    }
                }
            });
        }
    }

    // 圧力表示
    public void SetPressurePanelValue(final String pressureValue) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted runnables run in the order they were posted, so the panel shows the
                    // value from the most recent call once the queue drains.
                    pressureLayoutPanel.setPressureValue(pressureValue);
                }
            });
        }
    }

    /**
     * Appends one sample and hands the whole list to the chart again, so the chart always draws
     * the full history. A sample is dropped, not queued, if the chart view does not exist yet when
     * the runnable runs.
     */
    public void AddPressureSeries(final SeriesData seriesData) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mULChart != null) {
                        SeriesL.add(seriesData);
                        mULChart.SetSerisData(SeriesL);
                    }
                }
            });
        }
    }

    // セットポイントセット
    public void SetSetpoint(int no, String value) {
        // Values rejected by Utility.IsNumeric are ignored without error, so Double.parseDouble is
        // only reached for strings it accepts. Unlike the panel updates, this runs on the calling
        // thread.
        if (!Utility.IsNumeric(value))
            return;

        if (mULChart != null) {
            mULChart.SetSetpoint(no, Double.parseDouble(value));
        }
    }

    public void SetSetpointShow(int no, boolean isShow) {
        if (mULChart != null) {
            mULChart.SetSetpointEnable(no, isShow);
        }
    }

    /**
     * Resets only the chart widget; SeriesL keeps its samples, so the next AddPressureSeries
     * redraws them all unless chartDataClear was called first.
     */
    public void chartReset(){
        if (mULChart != null) {
            mULChart.Reset();
        }
    }

    /**
     * Clears the history directly on the calling thread, not through UIHandler; the chart keeps
     * showing the old series until new data is set.
     */
    public void chartDataClear() {
        SeriesL.clear();
    }

    // モニター表示グラフ対象の履歴データを返す
    public List<SeriesData> GetSeriesData() {
        return SeriesL;
    }

    // モニター表示グラフ対象の履歴データを指定位置から削除する
    public void RemoveSeriesData(int sampleIndex) {
        // Removes by index, so an index outside 0 to size-1 throws IndexOutOfBoundsException from
        // the list.
        SeriesL.remove(sampleIndex);
    }

    public void setStatus(final VGStatus vgStatus){
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Copies the filament number, filament, degas, D-sub and read-only flags and
                    // the three unit connection flags from one status snapshot to the panel.
                    pressureLayoutPanel.SetPressureOption(vgStatus.FilNo, vgStatus.IsFILON, vgStatus.IsDegasON, vgStatus.DsubON, vgStatus.IsReadOnlyMode);
                    pressureLayoutPanel.SetVGConnectOption(vgStatus.IsSWUConnect, vgStatus.IsSPUConnect, vgStatus.IsSAUConnect);
                }
            });
        }
    }

    public void setTimeout() {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setTimeout();
                }
            });
        }
    }

    public void setNoConnected(){
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setNoConnected();
                }
            });
        }
    }

    public void setErrorValue(final String status, final String connectModel) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setErrorMessage(status, connectModel);
                }
            });
        }
    }

    public void setErrorValue2(final String status) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.SetErrorMessage2(status);
                }
            });
        }
    }

    public void setNoData() {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setNoData();
                }
            });
        }
    }

    public void SetChartTimeRange(long min, long max)
    {
        if (mULChart != null) {
            mULChart.SetHorizontalShowRange(min, max);
        }
    }

    /**
     * -1.0 means no chart view exists; callers should check for it before using the range.
     */
    public double GetChartTimeRangeMin(){
        if (mULChart != null) {
            return mULChart.GetHorizontalShowRangeMin();
        }
        return -1.0;
    }

    public double GetChartTimeRangeMax(){
        if (mULChart != null) {
            return mULChart.GetHorizontalShowRangeMax();
        }
        return -1.0;
    }

    public void SetChartVerticalRange(double min, double max)
    {
        if (mULChart != null) {
            mULChart.SetVerticalRange(min, max);
        }
    }

    public void SetChartVericalShowRange(double min, double max)
    {
        if (mULChart != null) {
            mULChart.SetVerticalShowRange(min, max);
        }
    }

    /**
     * Despite its name, this returns the visible (show) range, the same one
     * SetChartVericalShowRange sets, not the range from SetChartVerticalRange.
     */
    public double GetChartVerticalRangeMin(){
        if (mULChart != null) {
            return mULChart.GetVerticalShowRangeMin();
        }
        return -1.0;
    }

    public double GetChartVerticalRangeMax(){
        if (mULChart != null) {
            return mULChart.GetVerticalShowRangeMax();
        }
        return -1.0;
    }

    public void SetTimeScaleNo(int no, int currentTime){
        if (mULChart != null) {
            mULChart.SetTimeScaleNo(no, currentTime);
        }
    }

    public int GetTimeScaleNo()
    {
        if (mULChart != null) {
            return mULChart.GetTimeScaleNo();
        }
        // -1 marks that no chart view exists, as with the range getters.
        return -1;
    }

    public void SetSeriesColor(int color) {
        if (mULChart != null) {
            mULChart.SetSeriesColor(color);
        }
    }

    public void setFunctionButtonClickListener(FunctionButtonClickListener listener) {
        mFunctionBtClickListener = listener;
    }

    /**
     * Unlike setStatus, this calls the panel directly on the calling thread, and does nothing
     * until onViewCreated has found the panel.
     */
    public void SetShowPressureOption(boolean isFilNo, boolean isFil, boolean isDegas, boolean is24V, boolean isReadOnly){
        if (pressureLayoutPanel != null) {
            pressureLayoutPanel.SetShowPressureOption(isFilNo, isFil, isDegas, is24V, isReadOnly);
        }
    }

    public void SetShowVGConnectOption(boolean isWU, boolean isPU, boolean isAU){
        if (pressureLayoutPanel != null) {
            pressureLayoutPanel.SetShowVGConnectOption(isWU, isPU, isAU);
        }
    }
}
