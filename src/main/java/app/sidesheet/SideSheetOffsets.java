/*
 * Computes side-sheet offsets from the behavior's fields, and the edge value switches between two
 * formulas in every method. The fields are read at call time, so each result follows the
 * behavior's current values.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetOffsets {
    public final SideSheetBehavior behavior;

    // loại mép: 0 hoặc giá trị khác, quyết định cách tính offset
    public final int edge;

    public SideSheetOffsets(SideSheetBehavior behavior, int edge) {
        this.edge = edge;

        this.behavior = behavior;
    }

    // tính offset tối đa
    public final int getMaxOffset() {
        switch (edge) {
            case 0 -> {
                // Clamped at zero, so the maximum is never negative. The other branch gives m − l
                // − o; for example, m 1080, l 300 and o 16 give 764.
                return Math.max(0, behavior.n + behavior.o);
            }
            default -> {
                return Math.max(0, behavior.m - behavior.l - behavior.o);
            }
        }
    }

    // tính offset tối thiểu
    public final int getMinOffset() {
        switch (edge) {
            case 0 -> {
                return -behavior.l - behavior.o;
            }
            default -> {
                return behavior.m;
            }
        }
    }

    // tính offset theo view
    public final int getViewOffset(View view) {
        switch (edge) {
            case 0 -> {
                // o is added for edge 0 and subtracted otherwise, measured from the view's right
                // or left side respectively.
                return view.getRight() + behavior.o;
            }
            default -> {
                return view.getLeft() - behavior.o;
            }
        }
    }
}
