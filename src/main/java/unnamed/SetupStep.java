package unnamed;

/**
 * Steps of the setup window, in the order they are passed. AppSetupWnd goes by ordinal: 1 shows
 * the description, 3 the permission request, and 0, 2 and 4 the progress list.
 */
public enum SetupStep {
    GET_STARTED,
    SHOW_DESC,
    SHOW_DESC_DONE,
    REQUEST_PERMISSION,
    REQUEST_PERMISSION_DONE
}
