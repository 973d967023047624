package unnamed;

import androidx.activity.ComponentActivity;

/**
 * Each getResult call evaluates the ComponentActivity static call afresh for the held activity.
 */
public final class ActivityStateProvider implements ResultSupplier {
    public final ComponentActivity activity;

    @Override
    public final Object getResult() {
        return ComponentActivity.鷩(activity);
    }

    public ActivityStateProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }
}
