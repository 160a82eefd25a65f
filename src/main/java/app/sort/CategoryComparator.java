package app.sort;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.Comparator;

import app.model.CollectionRecord;

/**
 * Orders category groups (CollectionRecord): kind 26 by name, 27 by parent category (url).
 */
public final class CategoryComparator implements Comparator<Object> {
    public final int kind;

    public CategoryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 27) {
            return String.valueOf(((CollectionRecord) first).url).compareTo(String.valueOf(((CollectionRecord) second).url));
        }
        return MainActivity.sortKey(((CollectionRecord) first).name).compareTo(MainActivity.sortKey(((CollectionRecord) second).name));
    }
}
