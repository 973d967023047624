/*
 * Holds either a success value or a Throwable: each constructor fills one field and sets the other
 * to null. Equality compares errors by their string form.
 */
package unnamed;

import java.util.Arrays;

public final class ResultHolder2<V> {

    public final V value;
    public final Throwable error;

    public ResultHolder2(ResultPayload value) {
        this.value = (V) value;
        this.error = null;
    }


    public ResultHolder2(Throwable error) {
        this.error = error;
        this.value = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultHolder2)) {
            return false;
        }
        ResultHolder2 other = (ResultHolder2) obj;
        V v = this.value;
        // Equal when this value is non-null and equals the other's value. Otherwise both errors
        // must exist and print the same text, so two holders with nothing set are unequal unless
        // they are the same object.
        if (v != null && v.equals(other.value)) {
            return true;
        }
        Throwable th = this.error;
        if (th == null || other.error == null) {
            return false;
        }
        return th.toString().equals(other.error.toString());
    }


    @Override
    public int hashCode() {
        V v = this.value;
        Throwable th = this.error;
        // Hashes the error's toString rather than the error itself, which matches equals comparing
        // errors by text.
        return Arrays.hashCode(new Object[]{v, th == null ? null : th.toString()});
    }

}
