/*
 * Base for Kotlin lambdas that keeps the arity given to the constructor, reports it as the
 * Prioritized priority, and renders itself through Kotlin reflection in toString.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public abstract class AbstractLambda<R> extends Lambda<R> implements Prioritized<R>, Serializable {
    public final int arity;

    public AbstractLambda(int i) {
        super(i);
        this.arity = i;
    }

    @Override // java.lang.Object
    public final String toString() {
        return Reflection.renderLambdaToString(this);
    }

    @Override
    public final int getPriority() {
        return this.arity;
    }
}
