package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent information of the User Messaging Platform, for the application.
 */
public final class ConsentInfoProvider {
    public static ConsentInformation get() {
        return UserMessagingPlatform.getConsentInformation(BaseApplication.getInstance());
    }
}
