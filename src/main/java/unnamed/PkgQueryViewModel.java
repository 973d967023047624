/*
 * View model that loads size-history records for one package and exposes them as LiveData. The
 * package name, app name and id live in a SavedStateHandle under class-prefixed keys. Each new
 * QueryParams value posted to queryParams makes switchMap run ResultsLoader, which marks loading
 * and swaps results to a LiveData over a database flow for those types and that time range.
 * Several DistinctLiveData flags hold UI state beside it.
 */
package unnamed;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.flow.Flow;

public final class PkgQueryViewModel extends CacheViewModel {
    /**
     * Index 0 is the package name, 1 the app name and 2 the package id. The getters, the
     * constructor and ResultsLoader all rely on this order.
     */
    public static final KProperty<Object>[] PROPERTIES;
    public static final Companion Companion;
    /**
     * Each key is the class name plus a suffix, for example "unnamed.PkgQueryViewModel.pkg_name".
     */
    public static final String KEY_PKG_NAME;
    public static final String KEY_APP_NAME;
    public static final String KEY_PID;
    public final ReadWriteProperty appName;
    public final DistinctLiveData<Boolean> enabled;
    public final DistinctLiveData<Boolean> loading;
    public final ReadWriteProperty pkgId;
    public final DistinctLiveData<Long> pkgIdState;
    public final ReadWriteProperty pkgName;
    public final DistinctLiveData<Boolean> visible;
    public final MutableLiveData<QueryParams> queryParams;
    public final MediatorLiveData results;

    /**
     * Runs on each queryParams value. It sets loading, then opens the record flow for that value
     * and the current package id.
     */
    final class ResultsLoader extends AbstractLambda implements Function1 {
        ResultsLoader() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            QueryParams queryParams = (QueryParams) obj;
            PkgQueryViewModel.this.loading.setValueOrDispatch(Boolean.TRUE, true);
            // The package id is read here, when the query starts. Changing only the id does not
            // rerun the query; a new queryParams value must be posted.
            Flow observeRecords = MyAppsDb.Companion.getDatabase().getSizeHistoryDao().observeRecords(queryParams.types, ((Number) PkgQueryViewModel.this.pkgId.getValue(PkgQueryViewModel.this, PkgQueryViewModel.PROPERTIES[2])).longValue(), queryParams.minTime, queryParams.maxTime);
            final PkgQueryViewModel pkgQueryViewModel = PkgQueryViewModel.this;
            // The flow and this view model are wrapped in AppSizeHistoryFlow, then converted to
            // LiveData. That LiveData becomes the source behind results.
            return FlowLiveDataConversions.asLiveData(new AppSizeHistoryFlow(observeRecords, pkgQueryViewModel));
        }
    }

    static {
        MutablePropertyReference1Impl pkgNameProperty = new MutablePropertyReference1Impl(PkgQueryViewModel.class, "m_strPkgName", "getM_strPkgName()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(pkgNameProperty);
        // The names and JVM signatures name the properties' Kotlin accessors; the entries are
        // stored in the index order used throughout the class.
        PROPERTIES = new KProperty[]{pkgNameProperty, new MutablePropertyReference1Impl(PkgQueryViewModel.class, "m_strAppName", "getM_strAppName()Ljava/lang/String;", 0), new MutablePropertyReference1Impl(PkgQueryViewModel.class, "m_lPkgId", "getM_lPkgId()J", 0)};
    }

    public static final class Companion {
    }

    /**
     * Immutable query key: the record types plus a minimum and maximum time. It has value-based
     * equality.
     */
    public static final class QueryParams {
        public final List<Integer> types;
        public final long minTime;
        public final long maxTime;

        public QueryParams() {
            // Delegates to the int constructor, which ignores its argument.
            this(0);
        }

        public QueryParams(List<Integer> list, long minTime, long maxTime) {
            this.types = list;
            this.minTime = minTime;
            this.maxTime = maxTime;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof QueryParams)) {
                return false;
            }
            QueryParams queryParams = (QueryParams) obj;
            List<Integer> list = queryParams.types;
            Object obj2 = this.types;
            // A null types list matches only another null list.
            if (obj2 == null ? list != null : !obj2.equals(list)) {
                return false;
            }
            if (this.minTime != queryParams.minTime) {
                return false;
            }
            return this.maxTime == queryParams.maxTime;
        }

        public final int hashCode() {
            int hashCode = this.types.hashCode() * 31;
            long min = this.minTime;
            long max = this.maxTime;
            // Each long is folded to an int by XOR-ing its high and low halves. For example,
            // minTime 1 gives 1 ^ 0 = 1, so two params with the same fields give the same hash.
            return ((hashCode + ((int) (min ^ (min >>> 32)))) * 31) + ((int) (max ^ (max >>> 32)));
        }

        public final String toString() {
            return "QueryParams(m_nTypes=" + this.types + ", m_lMinTime=" + this.minTime + ", m_lMaxTime=" + this.maxTime + ")";
        }

        public QueryParams(int i) {
            // The default is a one-element list holding -1, with Long.MIN_VALUE for both times.
            this(Collections.singletonList(-1), Long.MIN_VALUE, Long.MIN_VALUE);
        }
    }

    static {
        Companion = new Companion();
        String name = PkgQueryViewModel.class.getName();
        KEY_PKG_NAME = name.concat(".pkg_name");
        KEY_APP_NAME = name.concat(".app_name");
        KEY_PID = name.concat(".pid");
    }

    public final String getPkgName() {
        return (String) this.pkgName.getValue(this, PROPERTIES[0]);
    }

    public final String getAppName() {
        return (String) this.appName.getValue(this, PROPERTIES[1]);
    }

    public final long getPkgId() {
        return ((Number) this.pkgId.getValue(this, PROPERTIES[2])).longValue();
    }

    public PkgQueryViewModel(SavedStateHandle savedStateHandle) {
        // Each saved-state property gets its key, a starting value ("" here, 0L for the id) and
        // the matching PROPERTIES entry.
        this.pkgName = CommonUtils.createSavedStateProperty(savedStateHandle, "", KEY_PKG_NAME).provideDelegate(this, PROPERTIES[0]);
        this.appName = CommonUtils.createSavedStateProperty(savedStateHandle, "", KEY_APP_NAME).provideDelegate(this, PROPERTIES[1]);
        Long zero = 0L;
        this.pkgId = CommonUtils.createSavedStateProperty(savedStateHandle, zero, KEY_PID).provideDelegate(this, PROPERTIES[2]);
        // queryParams starts with the default params, so ResultsLoader runs for them as soon as
        // results becomes active.
        this.queryParams = new MutableLiveData<>(new QueryParams(0));
        Boolean bool = Boolean.FALSE;
        this.loading = new DistinctLiveData<>(bool);
        // switchMap drops the previous query's LiveData whenever queryParams emits, so only the
        // newest query feeds results.
        this.results = (MediatorLiveData) Transformations.switchMap(this.queryParams, new ResultsLoader());
        this.pkgIdState = new DistinctLiveData<>(zero);
        this.enabled = new DistinctLiveData<>(bool);
        this.visible = new DistinctLiveData<>(bool);
    }
}
