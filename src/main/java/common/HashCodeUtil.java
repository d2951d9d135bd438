package common;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A hash over the same fields that {@link EqualityUtil#isEqual} compares, so equal objects hash
 * alike.
 */
public final class HashCodeUtil {

    private HashCodeUtil() {
    }

    public static int hashCodeOf(Object o) {
        if (o == null) {
            return 0;
        }
        int hash = o.getClass().getName().hashCode();
        for (Field field : EqualityUtil.fields(o.getClass())) {
            // deepHashCode matches the content comparison of arrays in Objects.deepEquals.
            hash = 31 * hash + Arrays.deepHashCode(new Object[]{EqualityUtil.read(field, o)});
        }
        return hash;
    }
}
