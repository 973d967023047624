package unnamed;

import androidx.activity.ComponentActivity;

import kotlin.Unit;

/**
 * Each getResult call reports the held activity as fully drawn.
 */
public final class ActivityStateProvider implements ResultSupplier {
    public final ComponentActivity activity;

    @Override
    public final Object getResult() {
        activity.reportFullyDrawn();
        return Unit.INSTANCE;
    }

    public ActivityStateProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }
}
