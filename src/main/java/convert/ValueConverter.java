package convert;

/**
 * Null-safe conversions between boxed numbers and text. A null number gives null text; null, blank
 * or unparsable text gives a null number. Text is trimmed before parsing.
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    public static String longToString(Long value) {
        return value == null ? null : value.toString();
    }

    public static String shortToString(Short value) {
        return value == null ? null : value.toString();
    }

    public static String intToString(Integer value) {
        return value == null ? null : value.toString();
    }

    public static Long parseLong(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Short parseShort(String text) {
        try {
            return text == null ? null : Short.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer parseInteger(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
