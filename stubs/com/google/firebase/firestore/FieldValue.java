// Stand-in for com.google.firebase.firestore.FieldValue (Firestore), written from the callers:
// sentinels resolved by FirebaseFirestore when a write is applied.
package com.google.firebase.firestore;

public final class FieldValue {
    enum Kind { DELETE, INCREMENT }

    final Kind kind;
    final Number operand;

    private FieldValue(Kind kind, Number operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(Kind.INCREMENT, d);
    }
}
