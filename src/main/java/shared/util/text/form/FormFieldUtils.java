package shared.util.text.form;

import android.content.ContentValues;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.List;

/**
 * Small string, form-field and ContentValues helpers.
 */
public class FormFieldUtils {

    /**
     * The text must not be null, because the StringBuilder constructor throws on null.
     */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /** The trimmed text of the field, never null. */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** True when the field holds more than whitespace. */
    public static boolean hasText(EditText editText) {
        return !getText(editText).isEmpty();
    }

    /** Appends the tail to the text (the caller has already cut the old tail off). */
    public static String replaceTail(String text, String tail) {
        // Plain concatenation: a null tail appends the word "null".
        return text + tail;
    }

    /** Logs the prefix followed by the list. */
    public static void logList(StringBuilder prefix, List<?> list, String tag) {
        // append changes the caller's builder, so reusing the same prefix repeats the earlier
        // list.
        Log.d(tag, prefix.append(list).toString());
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatStrings(String first, String second, String third) {
        return first + second + third;
    }

    /** Puts an int and a string column together. */
    public static void putIntAndString(int intValue, ContentValues values, String intKey, String stringKey, String stringValue) {
        values.put(intKey, intValue);
        values.put(stringKey, stringValue);
    }

    /** Copies a JSON boolean (or the default when it is missing) into a column. */
    public static void putJsonBoolean(JSONObject source, String jsonKey, boolean defaultValue, ContentValues values, String column) {
        // optBoolean also accepts the strings "true" and "false". Any other value, or a missing
        // key, gives the default.
        values.put(column, source.optBoolean(jsonKey, defaultValue));
    }
}
