package com.lorsaza.gphone.app2sd.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * One run of the start command inside Robolectric (Host starts it; surefire skips it, as its name
 * isn't a test's): the Application is already created from the manifest; this puts the device's
 * state in, starts the component, prints the screen, then does each step and prints again.
 */
@RunWith(HostRunner.class)
public class HostSession {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.read(Paths.get(System.getProperty("host.device", "device.txt"))).install(app);
        Screen screen = new Screen(app);
        ShadowSavedState.packageReplaced(app); // the device's grants are back (Screen)
        String component = System.getProperty("host.component", "");
        Intent intent = component.isEmpty() ? screen.launcherIntent() : new Intent().setComponent(new ComponentName(app, component));
        String action = System.getProperty("host.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        List<String> extras = lines(System.getProperty("host.extras", ""));
        if (!extras.isEmpty()) intent.putExtras(Screen.extras(extras));
        System.out.println("> start " + intent.getComponent().getClassName());
        try {
            screen.start(intent);
            System.out.print(screen.print());
            for (String step : lines(System.getProperty("host.steps", ""))) {
                System.out.println("> " + step);
                screen.act(step);
                System.out.print(screen.print());
            }
        } finally { // a failing step prints its failure; what the app wrote so far stays
            ShadowSavedState.save(app);
        }
    }

    private static List<String> lines(String text) {
        return text.isEmpty() ? List.of() : Arrays.asList(text.split("\n"));
    }
}
