package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import kotlin.Unit;

/**
 * Modelo de checagem da permissão notificação.
 */
public final class PostNotificationsPermissionChecker {
    public final blBaseGgFrgWnd host;
    public final ActivityResultLauncher<Intent> permissionLauncher;
    public final ValuePredicate<Boolean, Unit> resultCallback;
    public final ResultSupplier<Boolean> isEnabled;

    /**
     * Construtor.
     *
     * @param host    Janela do Android para suporte ao acesso à permissão
     * @param handler Disparar caso o result seja alterado
     */
    public PostNotificationsPermissionChecker(blBaseGgFrgWnd host, ResultSupplier<Boolean> isEnabled,
                                              ValuePredicate<? super Boolean, Unit> handler) {
        this.host = host;
        this.isEnabled = isEnabled;
        this.resultCallback = (ValuePredicate<Boolean, Unit>) handler;
        // Registered during construction, because AndroidX rejects registering a launcher once the
        // host's lifecycle has reached STARTED.
        // RuntimePermissionsWnd answers RESULT_OK when the permission was granted.
        permissionLauncher = host.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> resultCallback.test(result.getResultCode() == android.app.Activity.RESULT_OK));
    }

    /**
     * Pedir a permissão se necessário.
     *
     * @param activity Pedidor da permissão.
     */
    public void request(FragmentActivity activity) {
        // When isEnabled is false, nothing happens and the callback is never called.
        boolean granted = isEnabled.getResult();
        if (granted) {
            // When isOreoOrLater is false, or the permission is already granted, true is reported
            // at once.
            if (!DeviceChecks.isOreoOrLater()) {
                resultCallback.test(true);
            } else if (NotificationPermission.isGranted(activity)) {
                resultCallback.test(true);
            } else if (RuntimePermissionsWnd.ensureNotificationPermission(activity, permissionLauncher)) {
                resultCallback.test(true);
            }
        }
    }
}
