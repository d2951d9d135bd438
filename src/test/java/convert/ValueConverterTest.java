/*
 * Checks ValueConverter's null handling: null numbers give null text, and parsing gives null for
 * null, blank, non-numeric, decimal or out-of-range text, while surrounding whitespace is trimmed.
 */
package convert;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ValueConverterTest {

    @Test
    public void nullNumbersGiveNullText() {
        assertNull(ValueConverter.longToString(null));
        assertNull(ValueConverter.shortToString(null));
        assertNull(ValueConverter.intToString(null));
        assertEquals("-5", ValueConverter.shortToString((short) -5));
    }

    @Test
    public void nullBlankOrBadTextGivesNull() {
        // The 20-digit value exceeds Long's 19-digit range, and "40000" below exceeds Short's
        // maximum of 32767.
        for (String text : new String[]{null, "", "   ", "12a", "1.5", "99999999999999999999"}) {
            assertNull(text, ValueConverter.parseLong(text));
            assertNull(text, ValueConverter.parseInteger(text));
        }
        assertNull(ValueConverter.parseShort("40000"));
        assertEquals(Short.valueOf((short) 7), ValueConverter.parseShort(" 7 "));
        assertEquals(Long.valueOf(1700000000000L), ValueConverter.parseLong(" 1700000000000\n"));
    }
}
