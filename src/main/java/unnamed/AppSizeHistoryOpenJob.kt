package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withCreated
import com.lorsaza.gphone.app2sd.SizeHistory.AppSizeHistoryWnd
import com.lorsaza.gphone.app2sd.group.MyAppsDb

/**
 * Opens the size history of the package [intName] once [act] is at least created.
 */
suspend fun AppSizeHistoryOpenJob(
    act: FragmentActivity,
    intName: String,
    name: String
) {
    val appDao = MyAppsDb.getDatabase().getPackageDao()
    // An unknown package or a non-positive id returns without opening anything.
    val pkg = appDao.findPkgByName(intName) ?: return
    val pid = pkg.id
    if (pid <= 0) {
        return
    }

    // Waits until act is at least CREATED before starting the activity.
    act.withCreated {
        val intent = Intent(act, AppSizeHistoryWnd::class.java)
        intent.putExtra(PkgQueryViewModel.KEY_PKG_NAME, intName)
        intent.putExtra(PkgQueryViewModel.KEY_APP_NAME, name)
        // The package id is sent under KEY_PID.
        intent.putExtra(PkgQueryViewModel.KEY_PID, pid)
        act.startActivity(intent)
    }
}
