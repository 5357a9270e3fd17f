/*
 * Declares callbacks for function buttons and settings. They include parameterless actions such as
 * OnDegas, OnZeroAdjust and OnChartClear, spinner changes that pass an int or a String, and
 * OnExportFile, which receives a list of files.
 */
package com.galnora.vacuumegaugemonitor;

import java.io.File;
import java.util.List;

public interface FunctionButtonClickListener {
    void OnCheckSumActive();
    void OnDegas();
    void OnFilON();
    void OnFilNo();
    void OnZeroAdjust();
    void OnATMAdjust();
    void OnAdjustClear();
    void OnWritePassword();
    void ChangePressureUnit();
    void OnChartClear();
    void OnLoggingStart();
    void OnFragmentResume();
    void SetBaudRate(int baudRate);
    void OnAddressSpinnerChanged(int address);
    void OnModeSpinnerChanged(int mode);
    void OnOutputspinnerChanged(int output);
    void SetSetpoint1();
    void SetSetpoint2();
    void SetSetpoint3();
    void OnSetpoint1Enable();
    void OnSetpoint2Enable();
    void OnSetpoint3Enable();
    void OnBaudRateSpinnerChanged(String baudRate);
    void OnExportFile(List<File> listFile);
}
