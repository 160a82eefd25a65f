package app.text;

/**
 * String building shortcut: a StringBuilder holding first followed by second, for more appends.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** Appends the number and the text to the builder and returns the whole string. */
    public static String appendAndBuild(StringBuilder builder, int number, String text) {
        return builder.append(number).append(text).toString();
    }
}
