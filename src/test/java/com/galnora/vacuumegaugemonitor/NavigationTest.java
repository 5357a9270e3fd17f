/*
 * Checks switching between the four screens by tab buttons, options menu items and the back key,
 * and the help dialog's contents. A screen counts as active when one of its views is found and
 * only its tab button has blue text. Menu clicks and key events are followed by an idle of the
 * main looper so fragment changes land before the checks.
 */
package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;

public class NavigationTest extends GaugeTestBase {
    /**
     * Exactly the selected tab is blue; each of the other three keeps the font color.
     */
    private void assertTab(int tab, int view) {
        assertNotNull(activity.findViewById(view));
        for (int id : new int[]{R.id.btHome, R.id.btMonitor, R.id.btSetting, R.id.btRecord}) {
            int color = ContextCompat.getColor(activity, id == tab ? R.color.GALNORABlue : R.color.FontColor);
            assertEquals(color, ((Button) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void tabsMenuAndBackSwitchScreens() {
        start(true);
        run(2);
        click(R.id.btSetting);
        assertTab(R.id.btSetting, R.id.setting_pressure_layout);
        click(R.id.btRecord);
        assertTab(R.id.btRecord, R.id.lvRecordsList);
        click(R.id.btHome);
        assertTab(R.id.btHome, R.id.tvComStatus);
        click(R.id.btMonitor);
        assertTab(R.id.btMonitor, R.id.monitor_pressure_layout);

        // The settings menu item selects the same tab as its button, and back then returns to the
        // monitor screen shown before it.
        shadowOf(activity).clickMenuItem(R.id.settingItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(R.id.btSetting, R.id.setting_pressure_layout);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(R.id.btMonitor, R.id.monitor_pressure_layout);
        click(R.id.btRecord);
        // The monitor menu item works from the record screen too.
        shadowOf(activity).clickMenuItem(R.id.monitorItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(R.id.btMonitor, R.id.monitor_pressure_layout);
    }

    @Test
    public void helpShowsVersionsAndCloses() {
        // Only the firmware is set, so the model shown is the gauge's default, ST200.
        gauge.firmware = "305";
        start(true);
        run(2);
        shadowOf(activity).clickMenuItem(R.id.helpItem);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment");
        Dialog dialog = help.getDialog();
        assertEquals("ST200", ((TextView) dialog.findViewById(R.id.tvModelValue)).getText().toString());
        assertEquals("305", ((TextView) dialog.findViewById(R.id.tvFarmVerValue)).getText().toString());
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.tvSoftVerValue)).getText().toString());

        // Close must remove the dialog fragment, not only hide it.
        dialog.findViewById(R.id.btClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment"));
    }
}
