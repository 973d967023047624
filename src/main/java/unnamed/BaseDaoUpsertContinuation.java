/*
 * Keeps the state of a suspending ItemCounter call between suspensions: the counter it was started
 * on, a saved counter, the resume result, an extra state slot and the label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group._BaseDao", f = "BaseDao.kt", l = {
		92, 92 }, m = "_Upsert$suspendImpl")
@SuppressWarnings("rawtypes")
final public class BaseDaoUpsertContinuation<T> extends ContinuationImpl {
	public BaseDaoUpsertContinuation(ItemCounter<T> dao,
			Continuation<? super BaseDaoUpsertContinuation> continuation) {
		super((Continuation) continuation);
		this.dao = dao;
	}

	public final ItemCounter<T> dao;
	public ItemCounter savedDao;
	public Object result;
	public int label;
	public Object state;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		// Resumes through ItemCounter.countOneSuspend with a null second argument, handing itself
		// back as the continuation.
		return ItemCounter.countOneSuspend(dao, null, this);
	}
}
