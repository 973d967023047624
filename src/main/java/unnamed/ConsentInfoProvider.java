package unnamed;

import com.google.android.ump.ConsentInformation;

/**
 * Stand-in: the consent information of the User Messaging Platform. No consent service runs here,
 * so the status is always 0 (unknown).
 */
public final class ConsentInfoProvider {
    public static final ConsentInformation INSTANCE = () -> 0;

    public static ConsentInformation get() {
        return INSTANCE;
    }
}
