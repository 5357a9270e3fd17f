package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnora.chart.ChartParam;

import org.junit.Test;

public class MonitorTest extends GaugeTestBase {
    private void assertPressureShown() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertTrue(text(R.id.tvPressureValue).matches("\\d\\.\\d\\d"));
        assertTrue(text(R.id.tvPressureIndex).matches("[+-]\\d\\d"));
        assertEquals("Pa", text(R.id.tvPressureUnit));
        assertFalse(monitor().GetSeriesData().isEmpty());
    }

    @Test
    public void threeSetpointModelShowsStatusAndSetpoints() {
        gauge.dsub = "H";
        start(true);
        run(3);
        assertPressureShown();
        assertEquals("FIL 1", text(R.id.tvFilNo));
        assertTrue(activity.findViewById(R.id.tvFILON).isEnabled());
        assertFalse(activity.findViewById(R.id.tvDEGASON).isEnabled());
        assertTrue(activity.findViewById(R.id.tv24VON).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSPUConnect).getVisibility());
        ChartParam chart = chart();
        assertEquals(1e4, chart.GetSetpoint1Value(), 1e-6);
        assertEquals(1e2, chart.GetSetpoint2Value(), 1e-6);
        assertEquals(1, chart.GetSetpoint3Value(), 1e-6);
    }

    @Test
    public void twoSetpointModelReadsTwoSetpoints() {
        gauge.model = "SW100";
        gauge.dsub = "H";
        start(true);
        run(3);
        assertPressureShown();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvSPUConnect).getVisibility());
        assertEquals(1e4, chart().GetSetpoint1Value(), 1e-6);
        assertEquals(1e2, chart().GetSetpoint2Value(), 1e-6);
        assertEquals(0, chart().GetSetpoint3Value(), 0);
    }

    @Test
    public void otherModelPollsPressure() {
        gauge.model = "SWU";
        start(true);
        run(3);
        assertPressureShown();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvFilNo).getVisibility());
    }

    @Test
    public void pollReplyErrorReplacesPressureUntilCleared() {
        start(true);
        run(2);
        gauge.error = "PS";
        run(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertEquals("Sensor error", text(R.id.tvErrorMessage));

        gauge.error = "NN";
        run(1);
        assertPressureShown();
    }

    @Test
    public void errorMarkAsksErrorCode() {
        gauge.model = "SWU";
        start(true);
        run(2);
        gauge.error = "PF";
        run(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertEquals("Filament error", text(R.id.tvErrorMessage));

        gauge.error = "NN";
        run(1);
        assertPressureShown();
    }
}
