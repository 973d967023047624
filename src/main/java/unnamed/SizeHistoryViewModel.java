/*
 * Backs a size-history screen. Each value set on queryParams makes switchMap start a new history
 * query, whose Flow becomes historyEntries through asLiveData. loading is raised when a query
 * starts. HistoryEntriesFlow gets this view model, so results can reach its state. QueryParams has
 * value equality over types and the time bounds.
 */
package unnamed;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import kotlinx.coroutines.flow.Flow;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Collections;
import java.util.List;

public final class SizeHistoryViewModel extends CacheViewModel {

	public static final class QueryParams {
		public final List<Integer> types;
		public final long minTime;
		public final long maxTime;

		public QueryParams() {
			// The default holds a single type of -1, with both time bounds at Long.MIN_VALUE.
			this(Collections.singletonList(Integer.valueOf(-1)), Long.MIN_VALUE, Long.MIN_VALUE);
		}

		public QueryParams(List<Integer> types, long minTime, long maxTime) {
			this.types = types;
			this.minTime = minTime;
			this.maxTime = maxTime;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof QueryParams)) return false;
			QueryParams params = (QueryParams)o;
			// equals compares types through objectsEqual, but hashCode dereferences types, so
			// types must not be null.
			if (!CommonUtils2.objectsEqual(types, params.types)) return false;
			if (minTime != params.minTime) return false;
			return maxTime == params.maxTime;
		}

		@Override
		public int hashCode() {
			int result = types.hashCode();
			// Folds the high and low 32 bits as Long.hashCode does; for example, minTime of 1L
			// shifted left 32 contributes 1.
			result = 31 * result + (int) (minTime ^ (minTime >>> 32));
			result = 31 * result + (int) (maxTime ^ (maxTime >>> 32));
			return result;
		}

		@Override
		public String toString() {
			return "QueryParams(m_nTypes=" + types
					+ ", m_lMinTime=" + minTime + ", m_lMaxTime=" + maxTime + ")";
		}
	}

	public final MediatorLiveData historyEntries;

	public final DistinctLiveData<Boolean> loading = new DistinctLiveData<>(Boolean.FALSE);

	public final DistinctLiveData<Long> startTime = new DistinctLiveData<>(0L);

	public final MutableLiveData<QueryParams> queryParams = new MutableLiveData<>(new QueryParams());

	/**
	 * Read once from preferences at construction, defaulting to 8; later preference changes are
	 * not seen.
	 */
	public final DistinctLiveData<Integer> sizeFlags = new DistinctLiveData<>(PrefWnd.PrefsFragment.getPrefs(store)
			.getInt("size_hist_size_flags", 8));
	public int getSizeFlags() { return ((Number) sizeFlags.value).intValue(); }

	public final DistinctLiveData<Boolean> pendingRefresh = new DistinctLiveData<>(Boolean.FALSE);

	public final DistinctLiveData<Boolean> pendingDelete = new DistinctLiveData<>(Boolean.FALSE);

	public SizeHistoryViewModel() {
		// The function runs on each queryParams change and replaces the previous source, so only
		// the latest query feeds historyEntries.
		historyEntries = (MediatorLiveData) Transformations.switchMap(this.queryParams,
				new ValuePredicate() {
					@Override
					public Object test(Object o) {
						QueryParams param = (QueryParams) o;
						loading.setValueOrDispatch(Boolean.TRUE, true);
						Flow flow = MyAppsDb.Companion.getDatabase()
								.getHistoryDao()
								.queryHistory(
										(List) param.types,
										param.minTime, param.maxTime);
						// asLiveData collects the flow while historyEntries has active observers.
						return FlowLiveDataConversions.asLiveData(new HistoryEntriesFlow(flow, SizeHistoryViewModel.this));
					}
				});
	}
}
