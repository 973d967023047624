package unnamed;

/**
 * The type of CoreApp.component. Nothing in the app sets or reads that field, so the type has
 * no members.
 */
public final class AppComponent {
}
