/*
 * MethodHandleBase subtype with a final MethodHandleInfo field set to null.
 */
package unnamed;

import java.lang.invoke.MethodHandleInfo;

public final class MethodHandleHolder extends MethodHandleBase
{
    private final MethodHandleInfo info = null;
}
