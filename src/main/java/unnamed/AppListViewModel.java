/*
 * Loads app size history records for a chosen time as LiveData. updateTime records the time and
 * posts new QueryParams into paramsLive. resultLive switch-maps each params value to a database
 * flow of the records from the second before that time, passes it through MapFlow, and turns it
 * into LiveData. A newer params value therefore replaces the older query. loadingLive is raised to
 * true whenever a query is requested.
 */
package unnamed;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class AppListViewModel extends CacheViewModel {
    /**
     * Starts as QueryParams(0), meaning time Long.MIN_VALUE and types [-1]. The switchMap
     * therefore runs a query with these values as soon as resultLive is observed.
     */
    public final MutableLiveData<QueryParams> paramsLive = new MutableLiveData<>(new QueryParams(0));
    public final DistinctLiveData<Long> timeLive = new DistinctLiveData<>(0L);
    public final DistinctLiveData<Boolean> loadingLive = new DistinctLiveData<>(Boolean.FALSE);
    /**
     * Built in the constructor from paramsLive, so observers only ever see records for the latest
     * params.
     */
    public final MediatorLiveData resultLive;

    public final class QueryFunction extends AbstractLambda implements ValuePredicate {
        public QueryFunction() {
            super(1);
        }

        @Override
        public final Object test(Object obj) {
            QueryParams queryParams = (QueryParams) obj;
            // Loading is set to true each time switchMap hands new params to this function,
            // including the initial value.
            loadingLive.setValueOrDispatch(Boolean.TRUE, true);
            AppSizeHistoryDao historyDao = MyAppsDb.Companion.getDatabase().getSizeHistoryDao();
            // records of the last second up to the requested time
            Flow historyFlowObserveRecordsInRange = historyDao.observeRecordsInRange(queryParams.types, queryParams.time - 1000, queryParams.time);
            return FlowLiveDataConversions.asLiveData(new MapFlow(historyFlowObserveRecordsInRange, AppListViewModel.this));
        }
    }

    public static final class QueryParams {
        public final List<Integer> types;
        public final long time;

        public QueryParams() {
            this(0);
        }

        /**
         * The int argument is ignored; each instance gets the same initial time and types.
         */
        public QueryParams(int i) {
            this(Long.MIN_VALUE, Collections.singletonList(-1));
        }

        public QueryParams(long j, List list) {
            this.types = list;
            this.time = j;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof QueryParams)) {
                return false;
            }
            QueryParams queryParams = (QueryParams) obj;
            // Equality covers both the types list and the time, which lets updateTime skip posting
            // params equal to the current ones.
            return CommonUtils2.objectsEqual(this.types, queryParams.types) && this.time == queryParams.time;
        }

        @Override
        public final int hashCode() {
            // Combines the list hash times 31 with the long time folded to an int by xoring its
            // two halves, keeping it consistent with equals.
            int iHashCode = this.types.hashCode() * 31;
            long j = this.time;
            return iHashCode + ((int) (j ^ (j >>> 32)));
        }

        @Override
        public final String toString() {
            return "QueryParams(m_nTypes=" + this.types + ", m_lTime=" + this.time + ")";
        }
    }

    public AppListViewModel() {
        this.resultLive = (MediatorLiveData) Transformations.switchMap(this.paramsLive, new QueryFunction());
    }

    public final void updateTime(long j) {
        Long current = this.timeLive.getValue();
        // Continues only when the time differs or none is stored yet; repeating the same time does
        // nothing at all.
        if (current == null || current.longValue() != j) {
            this.timeLive.setValueOrDispatch(j, true);
            // Every query from here asks for types 0 and 1 only.
            List listOf = CommonUtils.listOf(0, 1);
            MutableLiveData<QueryParams> mutableLiveData = this.paramsLive;
            QueryParams queryParams = mutableLiveData.getValue();
            QueryParams queryParams2 = new QueryParams(j, listOf);
            // The params can still match even though timeLive differed, and in that case no new
            // query is posted.
            if (CommonUtils2.objectsEqual(queryParams, queryParams2)) {
                return;
            }
            this.loadingLive.setValueOrDispatch(Boolean.TRUE, true);
            // postValue delivers on the main thread later, so this method can be called from any
            // thread.
            mutableLiveData.postValue(queryParams2);
        }
    }
}
