/*
 * Comparator whose ordering rule is picked by an int mode, so one class serves many sort sites.
 * Each mode casts both arguments to the type it expects, and a mismatched type throws
 * ClassCastException. KeyIdPair holds the instances for modes 0 and 1. Modes cover document keys,
 * key/index pairs, mutation batches, timed entries, byte arrays, files, listings, list entries,
 * collection records and plant items, and several later modes repeat the same rule. The record and
 * plant modes catch any exception and return 0, while the other modes let exceptions propagate.
 */
package app.sync.targets;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import core.SortedField;
import documents.Document;
import documents.DocumentKey;
import documents.Keys;
import documents.TimedEntry;
import entries.ListEntry;
import files.FileNames;
import app.model.CollectionRecord;
import app.model.PlantItem;
import mutation.MutationBatch;
import records.Listing;
import records.NamedListing;
import util.Comparisons;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    /**
     * Fixed at construction; any value not matched by a case, including negatives and values above
     * 28, falls to the date rule in default.
     */
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                KeyIdPair pair1 = (KeyIdPair) first;
                KeyIdPair pair2 = (KeyIdPair) second;
                int byKey = pair1.key.compareWith(pair2.key);
                // The index only breaks ties: pairs (a, 7) and (b, 1) order by key, so (a, 7)
                // comes first when key a compares lower.
                return byKey == 0 ? Comparisons.compareInts(pair1.index, pair2.index) : byKey;
            }
            case 1: {
                KeyIdPair pair1 = (KeyIdPair) first;
                KeyIdPair pair2 = (KeyIdPair) second;
                int byIndex = Comparisons.compareInts(pair1.index, pair2.index);
                // Same two fields as mode 0 in the opposite priority: (a, 7) and (b, 1) put (b, 1)
                // first, since 1 is less than 7.
                return byIndex == 0 ? pair1.key.compareWith(pair2.key) : byIndex;
            }
            case 2:
                // Reversed arguments give descending order: comparing 3 with 5 returns a positive
                // value, so 5 sorts before 3.
                return ((Long) second).compareTo((Long) first);
            case 3:
                TimedEntry entry1 = (TimedEntry) first;
                TimedEntry entry2 = (TimedEntry) second;
                int compare = Long.compare(entry1.time.value, entry2.time.value);
                // Entries order by time value; the key only breaks ties between equal times.
                return compare == 0 ? entry1.key.compareTo(entry2.key) : compare;
            case 4:
                MutationBatch batch1 = (MutationBatch) first;
                MutationBatch batch2 = (MutationBatch) second;
                // Ascending batch id, so lower ids sort first.
                return Comparisons.compareInts(batch1.batchId, batch2.batchId);
            case 5:
                return ((DocumentKey) first).compareWith((DocumentKey) second);
            case 6:
                Document document1 = (Document) first;
                Document document2 = (Document) second;
                // Documents order by the key Keys.of derives from each.
                return Keys.of(document1).compareWith(Keys.of(document2));
            case 7:
                SortedField sorted1 = (SortedField) first;
                SortedField sorted2 = (SortedField) second;
                return sorted1.field.compareWith(sorted2.field);
            case 8:
                // Natural ordering of the arguments themselves.
                return ((Comparable) first).compareTo((Comparable) second);
            case 9:
                byte[] bytes1 = (byte[]) first;
                byte[] bytes2 = (byte[]) second;
                // Length decides first: {9} sorts before {0, 0} because 1 - 2 = -1. Equal lengths
                // compare signed bytes at the first difference, so {1, 2} versus {1, 5} returns
                // -3, and a byte of -128 sorts before 0.
                if (bytes1.length == bytes2.length) {
                    for (int i = 0; i < bytes1.length; i++) {
                        byte byte1 = bytes1[i];
                        byte byte2 = bytes2[i];
                        if (byte1 != byte2) return byte1 - byte2;
                    }
                    return 0;
                }
                return bytes1.length - bytes2.length;
            case 10:
                File file1 = (File) first;
                // Arguments are swapped, so the most recently modified file sorts first.
                return Long.compare(((File) second).lastModified(), file1.lastModified());
            case 11:
                Listing listing1 = (Listing) first;
                Listing listing2 = (Listing) second;
                // Both listings must be NamedListing instances; they order by name.
                return ((NamedListing) listing1).name.compareTo(((NamedListing) listing2).name);
            case 12:
                ListEntry listEntry1 = (ListEntry) first;
                ListEntry listEntry2 = (ListEntry) second;
                // A pinned entry always sorts before an unpinned one; when both or neither are
                // pinned, entries order by ascending position.
                if (listEntry1.isPinned() && !listEntry2.isPinned()) {
                    return -1;
                }
                // Reached when the first entry is unpinned or both are pinned: it returns 1 only
                // for an unpinned first entry against a pinned second one.
                return (!listEntry2.isPinned() || listEntry1.isPinned()) ? Integer.compare(listEntry1.details().position(), listEntry2.details().position()) : 1;
            case 13:
                File file2 = (File) first;
                // Swapped arguments give reverse name order, so "b.txt" sorts before "a.txt".
                return ((File) second).getName().compareTo(file2.getName());
            case 14:
                File file3 = (File) first;
                File file4 = (File) second;
                String name1 = file3.getName();
                int prefixLength = FileNames.PREFIX_LENGTH;
                // Only the first PREFIX_LENGTH characters of each name are compared; a shorter
                // name makes substring throw StringIndexOutOfBoundsException, which propagates.
                return name1.substring(0, prefixLength).compareTo(file4.getName().substring(0, prefixLength));
            // Used by modes 15, 17, 19, 21 and 26. Records whose url is "medical" sort before the
            // rest, and records within each group order by name. Any exception, such
            // as a null url or name, yields 0.
            case 15:
                int page_names;
                CollectionRecord cr1 = (CollectionRecord) first;
                CollectionRecord cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("medical") == cr2.url.equals("medical") ? cr1.name.compareTo(cr2.name) : (cr1.url.equals("medical") ? -1 : 1);
                } catch (Exception ignored) {
                }
                return 0;
            // Modes 16, 18, 20, 22 and 27 share this rule: the result is -1 when the first
            // record's url is "common", otherwise 0, and the second record is never read.
            case 16:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("common") ? -1 : 0;
                } catch (Exception ignored) {
                }
                return 0;
            case 17:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("medical") == cr2.url.equals("medical") ? cr1.name.compareTo(cr2.name) : (cr1.url.equals("medical") ? -1 : 1);
                } catch (Exception ignored) {
                }
                return 0;
            case 18:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("common") ? -1 : 0;
                } catch (Exception ignored) {
                }
                return 0;
            case 19:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("medical") == cr2.url.equals("medical") ? cr1.name.compareTo(cr2.name) : (cr1.url.equals("medical") ? -1 : 1);
                } catch (Exception ignored) {
                }
                return 0;
            case 20:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("common") ? -1 : 0;
                } catch (Exception ignored) {
                }
                return 0;
            case 21:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("medical") == cr2.url.equals("medical") ? cr1.name.compareTo(cr2.name) : (cr1.url.equals("medical") ? -1 : 1);
                } catch (Exception ignored) {
                }
                return 0;
            case 22:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return cr1.url.equals("common") ? -1 : 0;
                } catch (Exception ignored) {
                }
                return 0;
            case 23:
                PlantItem p1 = (PlantItem) first;
                PlantItem p2 = (PlantItem) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    // Modes 23, 24, 25 and 28 share this rule: items order by the value
                    // MainActivity.sortKey gives for each name, and any exception yields 0.
                    return MainActivity.sortKey(p1.name).compareTo(MainActivity.sortKey(p2.name));
                } catch (Exception ignored) {
                }
                return 0;
            case 24:
                p1 = (PlantItem) first;
                p2 = (PlantItem) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return MainActivity.sortKey(p1.name).compareTo(MainActivity.sortKey(p2.name));
                } catch (Exception ignored) {
                }
                return 0;
            case 25:
                p1 = (PlantItem) first;
                p2 = (PlantItem) second;
                page_names = CategoriesActivity.ZERO;
                try {
                    return MainActivity.sortKey(p1.name).compareTo(MainActivity.sortKey(p2.name));
                } catch (Exception ignored) {
                }
                return 0;
            case 26:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                try {
                    return cr1.url.equals("medical") == cr2.url.equals("medical") ? cr1.name.compareTo(cr2.name) : (cr1.url.equals("medical") ? -1 : 1);
                } catch (Exception ignored) {
                }
                return 0;
            case 27:
                cr1 = (CollectionRecord) first;
                cr2 = (CollectionRecord) second;
                try {
                    return cr1.url.equals("common") ? -1 : 0;
                } catch (Exception ignored) {
                }
                return 0;
            case 28:
                p1 = (PlantItem) first;
                p2 = (PlantItem) second;
                try {
                    return MainActivity.sortKey(p1.name).compareTo(MainActivity.sortKey(p2.name));
                } catch (Exception ignored) {
                }
                return 0;
            default:
                PlantItem plantItem1 = (PlantItem) first;
                PlantItem plantItem2 = (PlantItem) second;
                page_names = CollectionActivity.initialIndex;
                // The pattern is 19 characters long, which matches the substring taken from each
                // date below; a new formatter is built on every call.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                try {
                    // Swapped arguments give later timestamps first; a date shorter than 19
                    // characters or one that fails to parse yields 0.
                    return formatter.parse(plantItem2.date.substring(0, 19)).compareTo(formatter.parse(plantItem1.date.substring(0, 19)));
                } catch (Exception ignored) {
                }
                return 0;
        }
    }
}
