/*
 * Comparator for plant lists whose sort rule is picked by mode. Modes 1, 3 and any value outside 0
 * to 5 order PlantItem2 entries newest first by parsing their date text. Modes 0, 2 and 5 put
 * entries typed "Top" first and order those by MainActivity.sortKey. Mode 4 orders PlantItem
 * entries by the sortKey of their names. Each comparison builds its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package app.ui;

import app.model.PlantItem;
import app.model.PlantItem2;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 1: {
                // The casts come before the try, so an element of the wrong class throws
                // ClassCastException instead of comparing as 0.
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                // The pattern expects a two-digit day, month and year, then 24-hour time after " -
                // ".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                try {
                    // Comparing s2 to s1 reverses the natural order, so later dates come first. An
                    // unparseable date prints its stack trace and counts as equal.
                    return sdf.parse(s2.date).compareTo(sdf.parse(s1.date));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } case 0: {
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                try {
                    // Items of type Top come first, ordered by name key. Two items of any other
                    // type, or any exception, give 0.
                    boolean t1 = "Top".equals(s1.type), t2 = "Top".equals(s2.type);
                    // Top against any other type gives -1, and the reverse pair gives 1, so Top
                    // entries lead whichever side they are on.
                    if (t1 != t2) return t1 ? -1 : 1;
                    if (t1)
                        return MainActivity.sortKey(s1.name).compareTo(MainActivity.sortKey(s2.name));
                } catch (Exception e) { }
                return 0;
            } case 3: {
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                try {
                    return sdf.parse(s2.date).compareTo(sdf.parse(s1.date));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } case 2: {
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                try {
                    boolean t1 = "Top".equals(s1.type), t2 = "Top".equals(s2.type);
                    // The rule is the same as in mode 0, and entries that are not Top keep
                    // comparing as equal.
                    if (t1 != t2) return t1 ? -1 : 1;
                    if (t1)
                        return MainActivity.sortKey(s1.name).compareTo(MainActivity.sortKey(s2.name));
                } catch (Exception e) { }
                return 0;
            } default: {
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                try {
                    return sdf.parse(s2.date).compareTo(sdf.parse(s1.date));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } case 4: {
                // Mode 4 expects PlantItem rather than PlantItem2, and any exception from sortKey
                // counts as equal.
                PlantItem s1 = (PlantItem)o1, s2 = (PlantItem)o2;
                try {
                    return MainActivity.sortKey(s1.name).compareTo(MainActivity.sortKey(s2.name));
                } catch (Exception e) { }
                return 0;
            } case 5: {
                // Mode 5 uses the same Top-first rule as modes 0 and 2.
                PlantItem2 s1 = (PlantItem2)o1, s2 = (PlantItem2)o2;
                try {
                    boolean t1 = "Top".equals(s1.type), t2 = "Top".equals(s2.type);
                    if (t1 != t2) return t1 ? -1 : 1;
                    if (t1)
                        return MainActivity.sortKey(s1.name).compareTo(MainActivity.sortKey(s2.name));
                } catch (Exception e) { }
                return 0;
            }
        }
    }
}
