package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StandbyTest {
    @Test
    public void withoutDeviceShowsStandbyScreen() {
        gauge.VacuumGauge.reset();
        CommonData.setBaudRateNo(org.robolectric.RuntimeEnvironment.getApplication(), 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Please connect vacuum gauge", ((TextView) a.findViewById(R.id.tvComStatus)).getText().toString());
        assertEquals("Soft ver：1.0.0", ((TextView) a.findViewById(R.id.tvSoftver)).getText().toString());
        int blue = ContextCompat.getColor(a, R.color.GALNORABlue);
        int plain = ContextCompat.getColor(a, R.color.BackgroundColor);
        assertEquals(plain, ((ColorDrawable) a.findViewById(R.id.btBR38400).getBackground()).getColor());
        assertEquals(blue, ((ColorDrawable) a.findViewById(R.id.btBR19200).getBackground()).getColor());
        assertEquals(plain, ((ColorDrawable) a.findViewById(R.id.btBR9600).getBackground()).getColor());
        assertEquals(blue, ((Button) a.findViewById(R.id.btHome)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.FontColor), ((Button) a.findViewById(R.id.btMonitor)).getCurrentTextColor());
    }
}
