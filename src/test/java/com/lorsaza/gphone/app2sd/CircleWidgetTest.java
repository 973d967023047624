package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleProvider;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.CircleWidgetConfig;

/** The circle widget's settings: the chosen figure is the one it shows, and the chosen tap action is what a tap does; a restore keeps them under the widget's new id. */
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

        // A restore from a backup moves the saved settings to the widget's new id.
        int id = WidgetCircleProvider.getWidgetIds(app)[0];
        CircleWidgetConfig saved = CircleWidgetConfig.load(app, id, 1);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED)
                .setComponent(new ComponentName(app, WidgetCircleProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, new int[]{id})
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id + 100}));
        screen.act("wait:500");
        CircleWidgetConfig restored = CircleWidgetConfig.load(app, id + 100, 1);
        assertEquals(saved.innerStrokeWidth, restored.innerStrokeWidth);   // the scale chosen
        assertEquals(saved.textAlign, restored.textAlign);                 // the tap action chosen
    }
}
