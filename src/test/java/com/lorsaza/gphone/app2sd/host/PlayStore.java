package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play's side of in-app updates and reviews: Play's own fakes from the served app-update
 * and review artifacts stand for the store. The device file's "update VERSION" line offers an
 * update above the app's installed version code; the step update:accept|reject answers the store's
 * update dialog (an accepted update downloads at once, and installs at once when the app completes
 * it: the app's package takes the update's version code). The store keeps one state per
 * device: each manager that the app makes is the same fake. The print shows the store's
 * dialogs, each review asked for and each review flow launched.
 */
public final class PlayStore {
    /** The version code that the store offers, or 0 for none. */
    public static int offered;
    /** The device's store, which the managers that the app makes (one per window's view model) all reach; null until the first. */
    public static FakeAppUpdateManager update;
    /** The app completed the downloaded update, which is now installed (printed once). */
    private static boolean installed;
    public static final List<String> reviews = new ArrayList<>();

    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateFactory {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            if (update != null) return update;
            update = new FakeAppUpdateManager(context) {
                @Override
                public Task<Void> completeUpdate() { // the update installs at once: the store offers it no more
                    Task<Void> done = super.completeUpdate();
                    installed = isInstallSplashScreenVisible();
                    installCompletes();
                    // The app's package is now the update's version: the next start is a new process of it.
                    if (installed) self(context).setLongVersionCode(offered);
                    return done;
                }
            };
            if (offered > self(context).getLongVersionCode()) update.setUpdateAvailable(offered);
            return update;
        }
    }

    /** The app's package as the device has it installed. */
    private static PackageInfo self(Context context) {
        return shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    }

    @Implements(ReviewManagerFactory.class)
    public static class ReviewFactory {
        @Implementation
        protected static ReviewManager create(Context context) {
            return new FakeReviewManager(context) {
                @Override
                public Task<ReviewInfo> requestReviewFlow() {
                    reviews.add("asked for");
                    return super.requestReviewFlow();
                }

                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    reviews.add("flow over " + activity.getClass().getSimpleName());
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    static void step(String arg) {
        if (update == null) throw new IllegalArgumentException("the app asked the store for no update");
        switch (arg) {
            case "accept":
                update.userAcceptsUpdate();
                update.downloadStarts();
                update.downloadCompletes();
                break;
            case "reject": update.userRejectsUpdate(); break;
            default: throw new IllegalArgumentException("unknown step update:" + arg);
        }
    }

    static void print(StringBuilder out) {
        if (update != null && update.isConfirmationDialogVisible()) out.append("play store: update dialog (update:accept / update:reject)\n");
        if (installed) out.append("play store: the update is installed\n");
        installed = false;
        for (String review : reviews) out.append("play store: review ").append(review).append('\n');
        reviews.clear();
    }
}
