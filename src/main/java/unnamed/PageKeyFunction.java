/*
 * Two-argument callback that writes a long into an editor under the key prefixed with "p_",
 * reusing one StringBuilder to build each key. A null value is written as 0; ("home", 5) stores 5
 * under "p_home".
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class PageKeyFunction implements Function2 {
    public final StringBuilder keyBuffer;
    public final MmkvStore.Editor editor;

    public PageKeyFunction(StringBuilder stringBuilder, MmkvStore.Editor editor) {
        this.keyBuffer = stringBuilder;
        this.editor = editor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String key = (String) obj;
        Long pageVal = (Long) obj2;
        StringBuilder keyBuffer = this.keyBuffer;
        // The builder is shared between calls, so it must be emptied before each key is built.
        keyBuffer.setLength(0);
        String str = keyBuffer.append("p_").append(key).toString();
        long j = 0;
        if (pageVal != null) {
            j = pageVal.longValue();
        }
        this.editor.putLong(j, str);
        return null;
    }
}
