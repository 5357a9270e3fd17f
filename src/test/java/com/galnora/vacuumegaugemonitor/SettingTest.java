/*
 * Exercises the settings screen against the VacuumGauge: unit conversion, setpoint entry through
 * the keypad dialog with range and password checks, adjustments, filament switching, mode, output,
 * address, baud rate, password and checksum writes, and the read-only cases with D-sub on. Each
 * test calls openSettings, which replaces any running activity with a fresh plugged-in one and
 * opens the settings tab, then enters values with select and type and reads the outcome from
 * toasts, views, stored preferences or the chart. 1234 is the password the gauge accepts and 9999
 * one it refuses.
 */
package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends GaugeTestBase {
    /**
     * Destroys the current activity first so a test can change the gauge and open settings again
     * over a new connection; three looper seconds let the gauge connect before the tab switch.
     */
    private void openSettings() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        start(true);
        run(3);
        click(R.id.btSetting);
        run(1);
    }

    private String keypadText() {
        // The keypad shows its text as one view per character in the first child of
        // CustomInputLayout; this joins them, e.g. "1.00E+04".
        ViewGroup slots = (ViewGroup) ((ViewGroup) keypad().findViewById(R.id.CustomInputLayout)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) {
            text.append(((TextView) slots.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void unitConvertsPanelChartAndSetpoints() {
        openSettings();
        // Index 1 is Torr: 1e4 Pa shows as 7.50 +01 and reaches the chart as 75.0, and the first
        // sample drops below 1e3.
        select(R.id.spUnit, 1);
        run(1);
        assertEquals("Torr", text(R.id.tvPressureUnit));
        assertEquals("Torr", text(R.id.tvSet1Unit));
        assertEquals("7.50", text(R.id.tvSet1Value));
        assertEquals("+01", text(R.id.tvSet1Index));
        assertEquals(75.0, chart().GetSetpoint1Value(), 1e-6);
        assertTrue(monitor().GetSeriesData().get(0).VALUE < 1e3);
        // The chart reaches down to the model's lower limit, 1e-5 Pa, in Torr too.
        assertTrue(chart().GetVerticalMinRange() <= 1e-5 / 133.32);

        select(R.id.spUnit, 0);
        run(1);
        assertEquals("Pa", text(R.id.tvPressureUnit));
        assertEquals("1.00", text(R.id.tvSet1Value));
        assertEquals("+04", text(R.id.tvSet1Index));
    }

    @Test
    public void setpointIsWrittenAndReadBack() {
        openSettings();
        // The keypad opens with setpoint 1's current value.
        click(R.id.btSetpoint1Setting);
        assertEquals("1.00E+04", keypadText());
        // Mantissa 500 and exponent +3 give 5.00 +03, that is 5e3 Pa, once the write is confirmed.
        type("500+3");
        run(1);
        assertEquals("Setpoint 1 written", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", text(R.id.tvSet1Value));
        assertEquals("+03", text(R.id.tvSet1Index));
        assertEquals(5e3, chart().GetSetpoint1Value(), 1e-6);
    }

    @Test
    public void backLeavesKeypadOpen() {
        openSettings();
        click(R.id.btSetpoint1Setting);
        // Back is ignored by the keypad dialog.
        keypad().onBackPressed();
        run(0.2);
        assertTrue(keypad().isShowing());
    }

    @Test
    public void refusedSetpointWriteReturnsToPolling() {
        // The gauge refuses setpoint writes; exactly one failure toast appears and the shown value
        // stays 1.00.
        gauge.refusesSetpoints = true;
        openSettings();
        click(R.id.btSetpoint1Setting);
        type("500+3");
        run(2);
        assertEquals("Setpoint 1 write failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("1.00", text(R.id.tvSet1Value));
    }

    @Test
    public void setpointRangeDependsOnModel() {
        openSettings();
        click(R.id.btSetpoint1Setting);
        // On the default model 2e5 and 5e-6 are both refused without a write; SH200 accepts 5e-6
        // and shows the -06 exponent.
        type("200+5");
        assertEquals("Setpoint out of range", ShadowToast.getTextOfLatestToast());
        click(R.id.btSetpoint1Setting);
        type("500-6");
        assertEquals("Setpoint out of range", ShadowToast.getTextOfLatestToast());

        // A fresh gauge is taken before setting the model, and openSettings then reconnects to it.
        resetGauge();
        gauge.model = "SH200";
        openSettings();
        click(R.id.btSetpoint1Setting);
        type("500-6");
        run(1);
        assertEquals("Setpoint 1 written", ShadowToast.getTextOfLatestToast());
        assertEquals("-06", text(R.id.tvSet1Index));
    }

    @Test
    public void dsubOnAsksPasswordBeforeSetpoint() {
        // With D-sub on, setpoint 2 asks for the password first; a wrong one closes the keypad,
        // the right one reopens it with the setpoint's value.
        gauge.dsub = "H";
        openSettings();
        click(R.id.btSetpoint2Setting);
        type("9999");
        run(1);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertNull(keypad());

        click(R.id.btSetpoint2Setting);
        type("1234");
        run(0.4);
        assertEquals("1.00E+02", keypadText());
    }

    @Test
    public void setpointLineChoiceIsKept() {
        openSettings();
        click(R.id.btSet2Enable);
        assertFalse(chart().GetSetpoint2ShowFlag());
        assertTrue(chart().GetSetpoint1ShowFlag());
        openSettings();
        click(R.id.btMonitor);
        assertFalse(chart().GetSetpoint2ShowFlag());
    }

    @Test
    public void adjustmentsSendTheirCommands() {
        gauge.dsub = "H";
        openSettings();
        assertTrue(activity.findViewById(R.id.btZeroPointAdjust).isEnabled());
        // Each adjustment asks for the password and reports with its own toast.
        int[] buttons = {R.id.btZeroPointAdjust, R.id.btATMPointAdjust, R.id.btAdjustClear};
        String[] toasts = {"Zero adjustment done", "ATM adjustment done", "Adjustment cleared"};
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            type("1234");
            run(1);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void filamentButtonSwitchesFilament() {
        openSettings();
        assertEquals("FIL 1", text(R.id.tvFilNo));
        // Each press swaps between filament 1 and 2.
        click(R.id.btFilNo);
        run(1);
        assertEquals("FIL 2", text(R.id.tvFilNo));
        click(R.id.btFilNo);
        run(1);
        assertEquals("FIL 1", text(R.id.tvFilNo));
    }

    @Test
    public void modeIsWrittenAndReadBack() {
        openSettings();
        // Picking mode 2 asks for the password; once written, the mode is stored and the spinner
        // keeps it.
        select(R.id.spMode, 2);
        type("1234");
        run(3);
        assertEquals("Mode written", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommonData.getMode(activity));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spMode)).getSelectedItemPosition());
    }

    /**
     * Coming back to the settings tab must not treat the spinner's restored selection as a pick:
     * no keypad and no toast until the user picks.
     */
    @Test
    public void firstModePickAfterAnotherTabAsksPassword() {
        openSettings();
        click(R.id.btMonitor);
        run(1);
        click(R.id.btSetting);
        run(3);
        assertNull(keypad());
        assertNull(ShadowToast.getTextOfLatestToast());
        select(R.id.spMode, 2);
        assertNotNull(keypad());
    }

    @Test
    public void modePickAfterRefusedPasswordAsksAgain() {
        openSettings();
        select(R.id.spMode, 2);
        type("9999");
        run(1);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // After a refused password the spinner returns to 0, and picking again asks again.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spMode)).getSelectedItemPosition());
        select(R.id.spMode, 1);
        assertNotNull(keypad());
    }

    @Test
    public void outputIsWrittenAndReadBack() {
        // The output spinner is tried on the two-setpoint model.
        gauge.model = "SW100";
        openSettings();
        select(R.id.spOutputAnalog, 3);
        type("1234");
        run(3);
        assertEquals("Output written", ShadowToast.getTextOfLatestToast());
        assertEquals(3, CommonData.getOutput(activity));
    }

    @Test
    public void addressIsWrittenAndReadBack() {
        gauge.model = "ST200R";
        openSettings();
        // Address writes need no password, only two looper seconds.
        select(R.id.spAddress, 5);
        run(2);
        assertEquals("Address written", ShadowToast.getTextOfLatestToast());
        assertEquals(5, CommonData.getAddress(activity));
    }

    @Test
    public void baudRateIsWrittenAndAppReconnects() {
        openSettings();
        // Index 1 is written to the gauge, the app reconnects at that rate, the home screen shows
        // the model again and the number is stored.
        select(R.id.spSettingBaudRate, 1);
        run(4);
        assertEquals(1, gauge.baudNo);
        assertEquals("Connecting", text(R.id.tvComStatus));
        assertEquals("ST200", text(R.id.tvVGModel));
        assertEquals(1, CommonData.getBaudRateNo(activity));
    }

    @Test
    public void newPasswordReplacesOldOne() {
        openSettings();
        // Old password first, then a keypad titled New password; after 5678 is written, 1234 is
        // refused and 5678 accepted.
        click(R.id.btWritePassword);
        type("1234");
        run(0.4);
        assertEquals("New password", ((TextView) keypad().findViewById(R.id.tvTitle)).getText().toString());
        type("5678");
        run(1);
        assertEquals("Password written", ShadowToast.getTextOfLatestToast());

        click(R.id.btWritePassword);
        type("1234");
        run(1);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        click(R.id.btWritePassword);
        type("5678");
        run(0.4);
        assertEquals("New password", ((TextView) keypad().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void checksumButtonWritesOppositeState() {
        gauge.model = "ST200R";
        openSettings();
        // Checksum starts on for ST200R; the button writes the opposite state and its background
        // switches to the plain style.
        assertEquals(R.drawable.check_button_style_on, shadowOf(activity.findViewById(R.id.btCheckSumActive).getBackground()).getCreatedFromResId());
        click(R.id.btCheckSumActive);
        type("1234");
        run(2);
        assertEquals(R.drawable.button_style, shadowOf(activity.findViewById(R.id.btCheckSumActive).getBackground()).getCreatedFromResId());
    }

    @Test
    public void digitalGaugeWithDsubOnIsReadOnly() {
        // With D-sub on, this model's setpoint and password buttons are disabled, and clicking
        // them opens no keypad.
        gauge.model = "ST200R";
        gauge.dsub = "H";
        openSettings();
        assertFalse(activity.findViewById(R.id.btSetpoint1Setting).isEnabled());
        assertFalse(activity.findViewById(R.id.btWritePassword).isEnabled());
        click(R.id.btSetpoint1Setting);
        click(R.id.btWritePassword);
        assertNull(keypad());
    }

    @Test
    public void dsubOnRefusesModeChange() {
        // D-sub on refuses a mode pick with a toast before any password is asked.
        gauge.dsub = "H";
        openSettings();
        select(R.id.spMode, 1);
        assertEquals("Cannot be changed while D-sub is on", ShadowToast.getTextOfLatestToast());
        assertNull(keypad());
    }
}
