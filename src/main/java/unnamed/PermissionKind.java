package unnamed;

/**
 * The special permissions that the app checks through app ops; UsageStatsPermission2 checks
 * usage access.
 */
public enum PermissionKind {
    USAGE_STATS
}
