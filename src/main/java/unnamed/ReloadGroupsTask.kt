package unnamed

import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the groups from the database and posts them to the view model's live data (it runs off
 * the main thread); true once they are posted.
 */
class ReloadGroupsTask(private val viewModel: GroupsViewModel,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        viewModel.groupsLiveData.postValue(
            AppGroup.AppGroupLoader.createGroupList(MyAppsDb.getDatabase().getDeviceDao()) as List<AppGroup>)
        return true
    }
}
