package com.lorsaza.gphone.app2sd.main;

import unnamed.PreferencesBase;

/**
 * Declares no members; all behavior comes from PreferencesBase.
 */
public final class MultiProcessPreferencesManager extends PreferencesBase {
}
