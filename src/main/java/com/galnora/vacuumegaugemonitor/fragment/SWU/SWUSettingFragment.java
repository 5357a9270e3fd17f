/*
 * Shows the gauge's current pressure next to three calibration buttons and a pressure unit
 * spinner. Presses of the zero adjust, ATM adjust and adjust clear buttons are forwarded unchanged
 * to the FunctionButtonClickListener, which must be set through setFunctionButtonClickListener
 * before any press or unit change. A unit choice is stored through CommonData and then announced
 * with ChangePressureUnit. Readings and status states arrive through public setters that post to
 * the inherited UIHandler and update the pressure panel there.
 */
package com.galnora.vacuumegaugemonitor.fragment.SWU;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.fragment.SettingFragment;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

public class SWUSettingFragment extends SettingFragment implements View.OnClickListener {
    private static final String HEADER = ":00";
    private static final String CMD_WRITE_SETPOINT = "WSP";
    private static final String CMD_READ_SETPOINT = "RSP";

    private Button btZeroPointAdjust;
    private Button btATMPointAdjust;
    private Button btAdjustClear;
    private Spinner spUnit;

    private String setpoint1Value;
    private String setpoint2Value;
    private String setpoint3Value;

    private PressureLayoutPanel pressureLayoutPanel;
    private FunctionButtonClickListener mFunctionBtClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.swu_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pressureLayoutPanel = view.findViewById(R.id.swu_pressure_layout);

        btZeroPointAdjust = view.findViewById(R.id.btZeroPointAdjust);
        btATMPointAdjust = view.findViewById(R.id.btATMPointAdjust);
        btAdjustClear = view.findViewById(R.id.btAdjustClear);
        spUnit = view.findViewById(R.id.spUnit);

        btZeroPointAdjust.setOnClickListener(this);
        btATMPointAdjust.setOnClickListener(this);
        btAdjustClear.setOnClickListener(this);

        // The listener is a field initialised with the instance, so it already exists when the
        // view is built here.
        spUnit.setOnItemSelectedListener(onItemSelectedListener);

        pressureLayoutPanel = view.findViewById(R.id.swu_pressure_layout);
    }

    private String[] setFragment_initCmdList = {"1R","2R","3R"};

    @Override
    public void onClick(View view) {
        // Each button maps to one listener call, and a click from any other id does nothing.
        switch (view.getId()) {
            case R.id.btZeroPointAdjust:
                mFunctionBtClickListener.OnZeroAdjust();
                break;
            case R.id.btATMPointAdjust:
                mFunctionBtClickListener.OnATMAdjust();
                break;
            case R.id.btAdjustClear:
                mFunctionBtClickListener.OnAdjustClear();
                break;
        }
    }

    public void setFunctionButtonClickListener(FunctionButtonClickListener listener) {
        mFunctionBtClickListener = listener;
    }

    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()){
                case R.id.spUnit:
                    // A spinner that is not focusable swallows this selection: it is made
                    // focusable and nothing is saved. Only selections made while it is focusable
                    // store the position and notify. For example, if the spinner starts out not
                    // focusable, its first event is ignored and its second changes the unit.
                    if (!spUnit.isFocusable()) {
                        spUnit.setFocusable(true);
                    }
                    else {
                        // The unit is stored as the raw spinner position before the listener is
                        // told, so anything that reads it during ChangePressureUnit sees the new
                        // index.
                        CommonData.setPressureUnit(getContext(),position);
                        mFunctionBtClickListener.ChangePressureUnit();    //Monitor and data grid change unit
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public void SetPressurePanelValue(final String pressureValue) {
        // If UIHandler is null the reading is dropped; otherwise the panel is updated later on the
        // handler's thread.
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setPressureValue(pressureValue);
                }
            });
        }
    }

    /**
     * Hands both the error text and the pressure text to the panel in a single call, posted the
     * same way as the reading.
     */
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

    /**
     * setNoConnected, setTimeout and setNoData each switch the panel to a fixed status and carry
     * no value, and each is posted through UIHandler the same way.
     */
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

}
