/*
 * Stand-in for the Mobile Ads SDK's version triple (play-services-ads is served by no registry
 * here); it prints as major.minor.micro.
 */
package com.google.android.gms.ads;

import java.util.Locale;

public final class VersionInfo {
    public final int major;
    public final int minor;
    public final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d.%d.%d", major, minor, micro);
    }
}
