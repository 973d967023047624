package unnamed;

/**
 * The application-wide listener that InitTask registers. Nothing in the app says it reacts to
 * any event, so it keeps AppListener's defaults.
 */
public final class AppEventListener extends BaseApplication.AppListener {
}
