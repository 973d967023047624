package com.lorsaza.gphone.app2sd.setup;

/**
 * What a setup step asks for, in the order that MoveResultFragment's observer goes by ordinal:
 * the query-all-packages notice, usage access, the notification permission, then done.
 */
public enum State {
    QUERY_ALL_PACKAGES,
    USAGE_ACCESS,
    NOTIFICATIONS,
    DONE
}
