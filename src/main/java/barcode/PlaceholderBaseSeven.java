/*
 * Declares nothing, so subclasses get no state or behaviour from it.
 */
package barcode;

public abstract class PlaceholderBaseSeven {
}
