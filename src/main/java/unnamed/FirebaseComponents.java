/*
 * Static helpers for string building, small arithmetic and index conversion, plus two Firebase
 * hooks. The hooks pass a registrar's components through unchanged and ignore deferred providers.
 * loadServices returns a fixed one-element list holding an Android main-dispatcher factory and
 * wraps any failure in a ServiceConfigurationError.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.QsTiles.ClearCacheTileSrvc;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class FirebaseComponents implements ComponentRegistrarProcessor, Deferred.DeferredHandler {
    /**
     * copyOrdinals copies a prefix of this array.
     */
    public static final int[] ORDINALS = {1, 2, 3};

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static String joinWithInts(String s, int i, String s1, int i1) {
        return new StringBuilder(s).append(i).append(s1).append(i1).toString();
    }

    public static StringBuilder builderWithInt(String s, int i, String s1) {
        return new StringBuilder(s).append(i).append(s1);
    }

    public static String concat(String s, String s1) {
        return s + s1;
    }

    // Turns a one-based ordinal into an index; zero is rejected.
    public static int toIndex(int i) {
        // throw null raises a NullPointerException. Example: toIndex(3) returns 2.
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }

    public static float scaleAndOffset(float f, float f1, float f2, float f3) {
        // Example: scaleAndOffset(5, 1, 2, 10) = (5 - 1) * 2 + 10 = 18.
        return (f - f1) * f2 + f3;
    }

    public static int[] copyOrdinals(int count) {
        int[] result = new int[count];
        // count must be 0 to 3. A larger count makes arraycopy throw IndexOutOfBoundsException,
        // and a negative one throws NegativeArraySizeException on the line above.
        System.arraycopy(ORDINALS, 0, result, 0, count);
        return result;
    }

    public static void failForClass(int i, int i1, Class c) {
        // Always ends in a NullPointerException; none of the arguments are read.
        throw null;
    }

    public static String describeFragment(String s, Fragment fragment, String s1) {
        return new StringBuilder(s).append(fragment).append(s1).toString();
    }

    public static int computeSizeSum(int i, int i1, int i2, int i3) {
        // Adds the varint byte length of i, taken as an unsigned 32-bit value, to the other three
        // sizes. Example: 300 needs 2 bytes, so computeSizeSum(300, 1, 2, 3) is 8.
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i1 + i2 + i3;
    }

    public static int hashWith(String s, int i, int i1) {
        // The addition and multiplication wrap on int overflow.
        return (s.hashCode() + i) * i1;
    }

    public static Iterator loadServices() {
        try {
            // The list is fixed: it holds exactly one AndroidDispatcherFactory.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String appendTwo(StringBuilder builder, String s, String s1) {
        builder.append(s);
        builder.append(s1);
        return builder.toString();
    }

    public static void failForObject(Object o, int i, int i1, int i2) {
        throw null;
    }

    public static String getTileString(ClearCacheTileSrvc srvc) {
        // Reads a string resource through the tile service's context.
        return srvc.getString(2131886737);
    }

    public static String concatInt(String s, int i) {
        return new StringBuilder(s).append(i).toString();
    }

    @Override
    public void handle(Provider provider) {
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Components pass through unchanged, with no filtering or wrapping.
        return componentRegistrar.getComponents();
    }
}
