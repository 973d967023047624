/*
 * Handler whose method ignores the error it receives, passes the holder's 鼵 value to the scope's 鷦
 * method, and returns ffp.黂.
 */
package unnamed;

public final class ErrorResultHandler extends iwq implements aym {
    public final agt scope;
    public final agt.hzv holder;

    public ErrorResultHandler(agt scope, agt.hzv holder) {
        super(1);
        this.scope = scope;
        this.holder = holder;
    }

    @Override
    public final Object 鷇(Object error) {
        Object owner = holder.鼵;
        scope.鷦(owner);
        return ffp.黂;
    }
}
