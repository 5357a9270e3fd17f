/*
 * Declares two callbacks, OnClose with no data and OnEnter carrying a string.
 */
package com.galnora.vacuumegaugemonitor.comm;

public interface OnDialogCloseListener {
    public void OnClose();
    public void OnEnter(String data);
}
