/*
 * Colours two text views by whether a typed number meets the scan limits held by a MainActivity.
 * After each edit it reads the number from one of those views or from the edited text. It checks
 * that number against scanLimit and fallbackScanLimit under the fallbackLimitApiV2 and useApiV2
 * flags. Both views get colour 2131100448 when the check passes and colour 2131100457 on a failed
 * check, a parse error or a "/∞" label.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class RangeTextWatcher implements TextWatcher {
    public final int mode;
    public final MainActivity activity;

    public RangeTextWatcher(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void beforeFirstInputChanged(int start, int count, int after, CharSequence s) {}

    private void onFirstInputChanged(int start, int count, int after, CharSequence s) {}

    private void beforeSecondInputChanged(int start, int count, int after, CharSequence s) {}

    private void onSecondInputChanged(int start, int count, int after, CharSequence s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing happens before or during a change; only afterTextChanged reacts.
        int mode = this.mode;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.mode;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mode 0 parses the number from view 2131362437, and every other mode parses the edited
        // text itself; the test is the same.
        switch (mode) {
            case 0:
                // A second view that reads "/∞" skips every check and takes colour 2131100457.
                if (!((TextView) this.activity.findViewById(2131362439)).getText().toString().equals("/\u221e")) {
                    try {
                        // A negative scanLimit skips the check and falls through to the second
                        // colour.
                        if (this.activity.scanLimit >= 0) {
                            // Empty or non-numeric text makes parseInt throw
                            // NumberFormatException, and the catch below applies colour 2131100457
                            // instead of keeping the old colour.
                            int value = Integer.parseInt(((TextView) this.activity.findViewById(2131362437)).getText().toString());
                            int lowerLimit = this.activity.scanLimit;
                            // Because && binds tighter than ||, the second group passes with no
                            // fallbackLimitApiV2, or with useApiV2 and fallbackScanLimit ≥
                            // scanLimit, or with fallbackScanLimit ≥ 0 and value ≥
                            // fallbackScanLimit. When fallbackScanLimit exceeds scanLimit, the
                            // first group passes for any value. E.g. with scanLimit 10,
                            // fallbackScanLimit 5 and fallbackLimitApiV2 false, 12 passes and 8
                            // fails. With the flag true and useApiV2 false, 12 still passes
                            // through the last clause.
                            if ((value >= lowerLimit || lowerLimit < this.activity.fallbackScanLimit) && (!this.activity.fallbackLimitApiV2 || this.activity.useApiV2 && this.activity.fallbackScanLimit >= lowerLimit || this.activity.fallbackScanLimit >= 0 && Integer.parseInt(((TextView) this.activity.findViewById(2131362437)).getText().toString()) >= this.activity.fallbackScanLimit)) {
                                ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100448));
                                ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100448));
                                // Returning here skips the 2131100457 writes below, so each edit
                                // applies exactly one colour.
                                return;
                            }
                        }
                        ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                        ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                    } catch (Exception e) {
                        ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                        ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                    }
                } else {
                    ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                    ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                }
                break;
            default:
                if (!((TextView) this.activity.findViewById(2131362439)).getText().toString().equals("/\u221e")) {
                    try {
                        if (this.activity.scanLimit >= 0) {
                            // s holds the text after the edit; a non-numeric entry throws and is
                            // caught below like in mode 0.
                            int value = Integer.parseInt(s.toString());
                            int lowerLimit = this.activity.scanLimit;
                            // Same test as mode 0, with s parsed a second time for the fallback
                            // comparison.
                            if ((value >= lowerLimit || lowerLimit < this.activity.fallbackScanLimit) && (!this.activity.fallbackLimitApiV2 || this.activity.useApiV2 && this.activity.fallbackScanLimit >= lowerLimit || this.activity.fallbackScanLimit >= 0 && Integer.parseInt(s.toString()) >= this.activity.fallbackScanLimit)) {
                                ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100448));
                                ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100448));
                                return;
                            }
                        }
                        ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                        ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                    } catch (Exception e2) {
                        ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                        ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                    }
                } else {
                    ((TextView) this.activity.findViewById(2131362437)).setTextColor(this.activity.getResources().getColor(2131100457));
                    ((TextView) this.activity.findViewById(2131362439)).setTextColor(this.activity.getResources().getColor(2131100457));
                }
                break;
        }
    }
}
