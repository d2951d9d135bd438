package common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Field-by-field equality for the project's value objects.
 */
public final class EqualityUtil {

    private EqualityUtil() {
    }

    /**
     * Equal when both are null, or both have the same runtime class and every field (see
     * {@link #fields}) holds equal values; arrays are compared by content.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        for (Field field : fields(a.getClass())) {
            if (!Objects.deepEquals(read(field, a), read(field, b))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The non-static, non-transient fields of the class and its superclasses, subclass first. The
     * walk stops at the first library class (java., javax., android., androidx., kotlin.), so the
     * state of e.g. androidx.databinding.BaseObservable, the change-callback registry that Base
     * inherits, never takes part.
     */
    static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && !isLibraryClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isLibraryClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.");
    }
}
