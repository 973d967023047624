package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsConfWnd;
import com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A home-screen widget placed on the launcher shows the device's cache and free space; a widget's settings are kept. */
@RunWith(HostRunner.class)
public class WidgetTest {
    @Test
    public void widgetsShowTheDeviceCacheAndKeepTheirSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("storage internal 64G free 21G",
                "app org.example.widgetcache \"Widget cache\" user internal code=12M data=3M cache=7M"), "test").install(app);
        Screen screen = new Screen(app);
        // The provider starts a size calculation; its status broadcast fills the widget.
        screen.act("widget:com.lorsaza.gphone.app2sd.widget.WidgetProvider");
        String shown = screen.print();
        for (int i = 0; i < 50 && !shown.contains("#info \"7.34 megabytes\""); i++) {
            screen.act("wait:100");
            shown = screen.print();
        }
        assertTrue(shown, shown.contains("#info \"7.34 megabytes\""));
        assertTrue(shown, shown.contains("#extra_info \"Free: 22.5 gigabytes\""));

        // A widget's settings window, opened as it is placed, keeps what the user set, as it pauses.
        screen.act("widget:com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider");
        screen.act("type:tvTitle=My caches");
        screen.act("back");
        for (int i = 0; i < 50 && !screen.print().contains("#image \"My caches\n"); i++) screen.act("wait:100");
        assertTrue(screen.print(), screen.print().contains("#image \"My caches\n"));
        // The freeze widget's save, begun in a coroutine as its settings window pauses, ends before the window goes.
        screen.act("widget:com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider");
        screen.act("type:edit=Ice");
        screen.act("back");
        assertTrue(screen.print(), screen.print().contains("#ivIcon \"Ice\n0\""));
    }

    @Test
    public void findAppsEditButtonOpensTheWidgetsSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen(app);
        // Two letter grids; each one's settings window opens as it is placed, and the user closes it.
        for (String step : List.of("widget:com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsProvider@320x220", "back",
                "widget:com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsProvider@320x220", "back", "widgettap:btn_edit#2")) {
            screen.act(step);
        }
        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, WidgetFindAppsProvider.class));
        assertTrue(screen.print(), screen.activity() instanceof WidgetFindAppsConfWnd);
        assertEquals(ids[1], ((WidgetFindAppsConfWnd) screen.activity()).appWidgetId);
    }
}
