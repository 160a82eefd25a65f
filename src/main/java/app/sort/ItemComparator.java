package app.sort;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import app.model.CollectionRecord;
import app.model.PlantItem;

/**
 * List orders, by kind: 15 and 17 order category groups (CollectionRecord) by name, 16 and 18 by
 * their parent category (url), so that sorting by name and then by category gives groups by
 * category and by name inside one; 23, 24 and 25 order plants (PlantItem) by name; 29 orders
 * saved plants by their saved time "dd/MM/yy - HH:mm:ss", newest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 15:
            case 17:
                return MainActivity.sortKey(((CollectionRecord) first).name).compareTo(MainActivity.sortKey(((CollectionRecord) second).name));
            case 16:
            case 18:
                return String.valueOf(((CollectionRecord) first).url).compareTo(String.valueOf(((CollectionRecord) second).url));
            case 29:
                return Long.compare(savedTime((PlantItem) second), savedTime((PlantItem) first));
            default:
                return MainActivity.sortKey(((PlantItem) first).name).compareTo(MainActivity.sortKey(((PlantItem) second).name));
        }
    }

    private static long savedTime(PlantItem item) {
        try {
            return new SimpleDateFormat("dd/MM/yy - HH:mm:ss", Locale.US).parse(item.date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0L;
        }
    }
}
