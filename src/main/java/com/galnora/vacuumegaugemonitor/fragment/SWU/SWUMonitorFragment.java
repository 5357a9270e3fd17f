/*
 * Hosts the live pressure view for one gauge: a pressure panel, a line chart fed with SeriesData
 * samples, a logging button and a spinner for the log save interval. Other code pushes readings,
 * samples and status into it through public methods, most of which post work to the inherited
 * UIHandler. Logging presses and resume events go back out through the
 * FunctionButtonClickListener. Samples build up in pressureSeries, and the whole list is handed to
 * the chart on each addition. The chart range and time-scale accessors forward to the chart once
 * the view exists, and otherwise do nothing or return -1.
 */
package com.galnora.vacuumegaugemonitor.fragment.SWU;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.galnora.chart.ULChart;
import com.galnora.chart.parts.SeriesData;
import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.fragment.MonitorFragment;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

import java.util.ArrayList;
import java.util.List;

public class SWUMonitorFragment extends MonitorFragment implements View.OnClickListener {
    private final String TAG = "SWUMonitorFragment";
    private ULChart mULChart;

    private PressureLayoutPanel pressureLayoutPanel;

    public Button btLogging;
    private Spinner spLogSaveTime;

    private FunctionButtonClickListener mFunctionBtClickListener;
    /**
     * Every sample added so far, in the order added; it is created in onCreate rather than with
     * the view, so it is not rebuilt when the view is.
     */
    private List<SeriesData> pressureSeries;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Retains this instance across configuration changes, so onCreate does not run again and
        // pressureSeries keeps its samples while the view is recreated.
        setRetainInstance(true);
        pressureSeries = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        Log.e(TAG, "onCreateView");
        return inflater.inflate(R.layout.swu_monitor_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated");

        btLogging = view.findViewById(R.id.btLogging);
        spLogSaveTime = view.findViewById(R.id.spInterval);

        // The stored value is a spinner position, the same index onItemSelected saves below, so
        // the last chosen interval is selected again when the view is built.
        int spinnerSelect = CommonData.getGaugeLogSaveTime(getContext());
        spLogSaveTime.setSelection(spinnerSelect);

        spLogSaveTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CommonData.setGaugeLogSaveTime(getContext(),position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Until this line runs mULChart is null, which is why the chart methods below check it and
        // the getters fall back to -1.
        mULChart = view.findViewById(R.id.linechart);
        mULChart.SetSeriesColor(ContextCompat.getColor(getContext(),R.color.GALNORABlue));
        btLogging.setOnClickListener(this);

        pressureLayoutPanel = view.findViewById(R.id.swu_pressure_layout);
    }

    public void chartReset() {
        mULChart.Reset();
    }
    /**
     * Empties only the list and does not call the chart; the next AddPressureSeries hands the
     * chart a list that starts from the new sample.
     */
    public void chartDataClear() {
        pressureSeries.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is used without a null check, so setFunctionButtonClickListener must be
        // called before this fragment first resumes.
        mFunctionBtClickListener.OnFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btLogging:
                // The same call is made whether the button reads START or STOP; the label changes
                // only when setLoggingState is called.
                mFunctionBtClickListener.OnLoggingStart();

                break;
        }
    }

    public void setFunctionButtonClickListener(FunctionButtonClickListener listener) {
        mFunctionBtClickListener = listener;
    }

    /**
     * Relabels the button: true shows STOP with the stop background, false shows START with the
     * start background. It touches the view directly, so it needs btLogging set by onViewCreated
     * and must run on the thread that owns the view.
     */
    public void setLoggingState(final boolean isLogging) {
        if (isLogging) {
            btLogging.setText("STOP");
            btLogging.setBackgroundResource(R.drawable.stopbutton);
        }
        else {
            btLogging.setText("START");
            btLogging.setBackgroundResource(R.drawable.startbutton);
        }
    }

    public void SetPressurePanelValue(final String pressureValue) {

        // Posting defers the panel update to UIHandler's thread; if UIHandler is null the value is
        // dropped, and the status setters below follow the same pattern.
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setPressureValue(pressureValue);
                }
            });
        }
    }

    public void AddPressureSeries(final SeriesData seriesData) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A sample that arrives before the chart view exists is discarded rather than
                    // kept in the list. Each accepted sample is appended and the whole list is
                    // passed to the chart again, e.g. three items after the third accepted call.
                    if (mULChart != null) {
                        pressureSeries.add(seriesData);
                        mULChart.SetSerisData(pressureSeries);
                    }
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

    public void setNoConnected() {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setNoConnected();
                }
            });
        }
    }

    public void setErrorValue(final String errorValue, final String pressureValue) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setErrorMessage(errorValue,pressureValue);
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
    public void setLoggingTime(String time) {

    }
    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in the next chart
     * update.
     */
    public List<SeriesData> GetSeriesData() {
        return pressureSeries;
    }

    /**
     * Removes by index, so i must be from 0 to size minus 1 or List.remove throws
     * IndexOutOfBoundsException; unlike AddPressureSeries it runs on the caller's thread and does
     * not update the chart.
     */
    public void RemoveSeriesData(int i) {
        pressureSeries.remove(i);
    }

    public void SetChartTimeRange(long minValue, long maxValue) {
        if (mULChart != null) {
            mULChart.SetHorizontalShowRange(minValue, maxValue);
        }
    }

    /**
     * -1.0 only signals that no chart exists yet, and callers should not read it as a real bound;
     * the other range getters use the same value.
     */
    public double GetChartTimeRangeMin() {
        if (mULChart != null) {
            return mULChart.GetHorizontalShowRangeMin();
        }

        return -1.0;
    }

    public double GetChartTimeRangeMax() {
        if (mULChart != null) {
            return mULChart.GetHorizontalShowRangeMax();
        }

        return -1.0;
    }

    public void SetChartVerticalRange(double minValue, double divValue) {
        if (mULChart != null) {
            mULChart.SetVerticalRange(minValue,divValue);
        }

    }

    public void SetChartVericalShowRange(double minValue, double divValue) {
        if (mULChart != null) {
            mULChart.SetVerticalShowRange(minValue,divValue);
        }
    }

    public double GetChartVerticalRangeMin() {
        if (mULChart != null) {
            return mULChart.GetVerticalShowRangeMin();
        }
        return -1.0;
    }

    public double GetChartVerticalRangeMax() {
        if (mULChart != null) {
            return mULChart.GetVerticalShowRangeMax();
        }
        return -1.0;
    }

    public void SetTimeScaleNo(int hourNo,int secondNo) {
        if (mULChart != null) {
            mULChart.SetTimeScaleNo(hourNo, secondNo);
        }
    }

    /**
     * Here the fallback is the int -1 rather than the -1.0 that the range getters return.
     */
    public int GetTimeScaleNo() {
        if (mULChart != null) {
            return mULChart.GetTimeScaleNo();
        }
        return -1;
    }

}
