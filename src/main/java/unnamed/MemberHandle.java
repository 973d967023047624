/*
 * Pairs a reflective Member with a MethodHandleBase; both fields are final and null.
 */
package unnamed;

import java.lang.reflect.Member;

public final class MemberHandle
{
    private final Member member = null;
    private final MethodHandleBase handle = null;
}
