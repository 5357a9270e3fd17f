/*
 * Checks the monitor screen and its chart against the VacuumGauge: which status and setpoint
 * fields a model shows, how a pressure error in a poll reply replaces the reading until it clears,
 * and chart drawing and zoom. Chart state is reached through the monitor fragment's private fields
 * via GaugeTestBase, and one test draws a series onto a bitmap-backed canvas and counts the points
 * of the first path drawn.
 */
package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;

import com.galnora.chart.ChartParam;
import com.galnora.chart.ChartUtility;
import com.galnora.chart.LineChart;
import com.galnora.chart.parts.Series;
import com.galnora.chart.parts.SeriesData;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

public class MonitorTest extends GaugeTestBase {
    /**
     * A reading counts as shown when the panel is visible, the value has one digit, a point and
     * two digits, the exponent has a sign and two digits, the unit is Pa and the chart holds at
     * least one sample.
     */
    private void assertPressureShown() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertTrue(text(R.id.tvPressureValue).matches("\\d\\.\\d\\d"));
        assertTrue(text(R.id.tvPressureIndex).matches("[+-]\\d\\d"));
        assertEquals("Pa", text(R.id.tvPressureUnit));
        assertFalse(monitor().GetSeriesData().isEmpty());
    }

    @Test
    public void threeSetpointModelShowsStatusAndSetpoints() {
        // With dsub "H" the default model shows filament and 24 V on, degas off and the SPU label;
        // its three setpoints read back as 1e4, 1e2 and 1 Pa.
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
        // The two-setpoint model leaves the third setpoint at exactly 0 and hides the SPU label.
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
        // Any other model still polls pressure but hides the filament number.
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
        // The error code is set after connecting, so a reading has already been shown; one more
        // second of polling must replace it with the message.
        gauge.error = "PS";
        run(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertEquals("Sensor error", text(R.id.tvErrorMessage));

        // After the code is set to "NN", one more second of polling must show the reading again.
        gauge.error = "NN";
        run(1);
        assertPressureShown();
    }

    @Test
    public void errorMarkAsksErrorCode() {
        gauge.model = "SWU";
        start(true);
        run(2);
        // The test name says this model asks for the error code, and "PF" must come out as the
        // filament message.
        gauge.error = "PF";
        run(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
        assertEquals("Filament error", text(R.id.tvErrorMessage));

        gauge.error = "NN";
        run(1);
        assertPressureShown();
    }

    /**
     * Passes if creating and destroying the chart surface twice in a row throws nothing; there are
     * no asserts.
     */
    @Test
    public void chartDrawsAgainOnRecreatedSurface() {
        start(true);
        run(1);
        LineChart lineChart = ReflectionHelpers.getField(ulChart(), "mLineChart");
        SurfaceHolder holder = lineChart.getHolder();
        lineChart.surfaceCreated(holder);
        lineChart.surfaceDestroyed(holder);
        lineChart.surfaceCreated(holder);
        lineChart.surfaceDestroyed(holder);
    }

    @Test
    public void chartWindowBeforeNewestSampleDrawsItsLastSample() {
        start(true);
        run(3);
        List<SeriesData> data = monitor().GetSeriesData();
        ChartParam chart = chart();
        // The shown window starts one time unit before sample 0 and ends halfway between samples 2
        // and 3, so sample 3 and every later one lie past its right edge.
        chart.SetHorizontalShowRangeMin(data.get(0).TIME - 1);
        chart.SetHorizontalShowRangeMax((data.get(2).TIME + data.get(3).TIME) / 2);
        Series series = ReflectionHelpers.getField(ReflectionHelpers.getField(ulChart(), "mLineChart"), "mSeries");
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        // Drawing straight on a bitmap canvas lets the canvas shadow record the path the series
        // drew.
        series.Draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        ShadowLegacyPath path = Shadow.extract(drawn.getDrawnPath(0));
        // The line starts at the left edge and runs through samples 1 and 2.
        assertEquals(3, path.getPoints().size());
    }

    @Test
    public void pinchZoomCountsScaleLinesOfTheNewRange() {
        start(true);
        run(1);
        // ZoomRange is private and called by reflection with true; after it, the vertical scale
        // line count must equal the log scale count of the new vertical range.
        ReflectionHelpers.callInstanceMethod(ulChart(), "ZoomRange", ClassParameter.from(boolean.class, true));
        ChartParam chart = chart();
        assertEquals(ChartUtility.GetLogScaleNum(chart.GetVerticalShowRangeMin(), chart.GetVerticalShowRangeMax()), chart.GetVerticalScaleNum());
    }
}
