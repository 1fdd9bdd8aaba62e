/*
 * Converts a value from a parsed JSON tree to a requested class by testing the class against each
 * supported number, boolean and char type and parsing the value's trimmed string form; an
 * unsupported class and unparsable text both end in a JSONException.
 */
package app.json.base.util;

import com.alibaba.fastjson.JSONException;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Converts a parsed JSON value (string, number, boolean) to a plain target class. */
public final class BuildNumberErrorConsumer {
    private BuildNumberErrorConsumer() {
    }

    /**
     * Gives obj as an instance of type: the same object when it already is one, else a converted
     * number, boolean, char or string. "" and null give null for non-string targets.
     */
    @SuppressWarnings("unchecked")
    public static <T> T StockViewHolder(Object obj, Class<T> type) {
        if (obj == null) {
            return null;
        }
        // A null class, or an object already of that class, comes back unchanged.
        if (type == null || type.isInstance(obj)) {
            return (T) obj;
        }
        if (type == String.class) {
            return (T) obj.toString();
        }
        // Blank text or the word null gives null, even when the class is a primitive such as
        // int.class.
        String text = obj.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        try {
            if (type == Integer.class || type == int.class) {
                // Integer classes go through BigDecimal, so decimals and exponents parse and are
                // cut toward zero: "3.9" gives 3, "1e2" gives 100.
                return (T) Integer.valueOf(new BigDecimal(text).intValue());
            }
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(new BigDecimal(text).longValue());
            }
            if (type == Short.class || type == short.class) {
                return (T) Short.valueOf(new BigDecimal(text).shortValue());
            }
            if (type == Byte.class || type == byte.class) {
                return (T) Byte.valueOf(new BigDecimal(text).byteValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(text);
            }
            if (type == Float.class || type == float.class) {
                return (T) Float.valueOf(text);
            }
            if (type == BigDecimal.class) {
                return (T) new BigDecimal(text);
            }
            if (type == BigInteger.class) {
                return (T) new BigDecimal(text).toBigInteger();
            }
            if (type == Boolean.class || type == boolean.class) {
                // Only "true" or "y" in any case, or "1", give true; any other text, such as
                // "yes", gives false rather than failing.
                return (T) Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text));
            }
            if (type == Character.class || type == char.class) {
                // The text is non-empty here, so "abc" gives 'a'.
                return (T) Character.valueOf(text.charAt(0));
            }
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to " + type.getName() + ", value : " + obj, e);
        }
        throw new JSONException("can not cast to : " + type.getName());
    }
}
