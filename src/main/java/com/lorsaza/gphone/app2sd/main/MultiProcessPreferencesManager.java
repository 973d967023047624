package com.lorsaza.gphone.app2sd.main;

import unnamed.MultiProcessPreferencesProvider;

/**
 * Declares no members; all behavior comes from MultiProcessPreferencesProvider.
 */
public final class MultiProcessPreferencesManager extends MultiProcessPreferencesProvider {
}
