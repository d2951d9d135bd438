package common;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Text naming the class and listing the fields that {@link EqualityUtil#isEqual} compares, e.g.
 * {@code User{code=7, roleName=null, ...}}.
 */
public final class ToStringUtil {

    private ToStringUtil() {
    }

    public static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder(o.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Field field : EqualityUtil.fields(o.getClass())) {
            // deepToString of a one-element array, without its outer brackets, shows arrays by content.
            String value = Arrays.deepToString(new Object[]{EqualityUtil.read(field, o)});
            text.append(separator).append(field.getName()).append('=')
                    .append(value, 1, value.length() - 1);
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
