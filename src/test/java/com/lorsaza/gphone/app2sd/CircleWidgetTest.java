package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The circle widget's settings: the chosen figure is the one it shows, and the chosen tap action is what a tap does. */
@RunWith(HostRunner.class)
public class CircleWidgetTest {
    @Test
    public void savedSettingsChangeWhatTheWidgetShowsAndDoes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("storage internal 64G free 21G",
                "app org.example.circle \"Circle\" user internal code=12M data=3M cache=7M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.act("widget:com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleProvider"); // opens its settings
        screen.act("tap:wc_cw_scale_spinner");
        screen.act("item:Free space");
        screen.act("tap:wc_cw_style_spinner");
        screen.act("item:Refresh");
        screen.act("back");
        assertTrue(screen.print(), screen.print().contains("#wc_icon \"22.5 GB\""));
        screen.act("widgettap:wc_icon");
        assertEquals(screen.print(), ClearAppsCacheWnd.class, screen.activity().getClass());
    }
}
