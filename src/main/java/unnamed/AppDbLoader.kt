package unnamed

import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppDbLoader : BaseLoader() {

    companion object {
        const val UNSET_STATE = 0

        // Opens the apps database, then loads its groups; both steps run on the same dispatcher
        suspend fun AppDbLoader.loadDatabase(): ArrayList<Pair<String, String>>? {
            Debug.dump()

            // A null database returns null at once, so group loading never runs without a
            // database.
            val db: MyAppsDb = withContext(Dispatchers.Unconfined) {
                MyAppsDb.getDatabase()
            } ?: return null

            return withContext(Dispatchers.Unconfined) {
                unnamed.LoadPkgGroupsCoroutine(db).invokeSuspend()
            }
        }
    }
}
