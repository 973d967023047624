package unnamed;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notifications.
 */
public final class NotifyCenter {
    public static final NotifyCenter INSTANCE = new NotifyCenter();

    public final NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getInstance());
}
