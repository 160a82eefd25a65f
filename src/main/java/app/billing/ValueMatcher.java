/*
 * Predicate that tests equality with a stored string; mode changes only what toString returns.
 */
package app.billing;

import app.functions.ValuePredicate;

import app.text.TextHolder;

public final class ValueMatcher implements ValuePredicate {
    public String value;
    public final int mode;

    public ValueMatcher(int mode) {
        this.mode = mode;
    }

    public ValueMatcher(TextHolder holder) {
        this.mode = 3;
        this.value = holder.text;
    }

    public ValueMatcher(String str, int mode) {
        this.mode = mode;
        this.value = str;
    }

    /**
     * Identity is tested first, so a null value matches only null; otherwise equals decides.
     * Example: a value of "a" matches any String equal to "a".
     */
    @Override
    public final boolean test(Object obj) {
        String str = this.value;
        if (obj == str) {
            return true;
        }
        if (obj == null || !obj.equals(str)) {
            return false;
        }
        return true;
    }

    /**
     * Mode 5 returns the value as it is, and mode 6 wraps it, so "x" prints as "<x>".
     */
    @Override
    public final String toString() {
        switch (this.mode) {
            case 5:
                return this.value;
            case 6:
                return "<" + this.value + ">";
            default:
                return super.toString();
        }
    }
}
