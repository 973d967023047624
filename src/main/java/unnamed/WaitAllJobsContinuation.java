/*
 * Holds the suspended state of JobStorage.waitUntilAllJobsHandled: the saved locals, the resume
 * label and the last result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WaitAllJobsContinuation extends ContinuationImpl {
        public JobStorage job;
        public JobStorage.MyJob jobStore;
        public long timeoutMillis;
        public int label;
        public Object result;
        public final JobStorage storage;

        public WaitAllJobsContinuation(JobStorage jobStorage, Continuation<? super WaitAllJobsContinuation> tContinuation) {
            super((Continuation) tContinuation);
            this.storage = jobStorage;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result=obj;
            // Setting the sign bit marks a resumption, so waitUntilAllJobsHandled continues with
            // this object instead of starting over.
            label |= Integer.MIN_VALUE;
            return JobStorage.waitUntilAllJobsHandled(storage, null, this);
        }
    }
