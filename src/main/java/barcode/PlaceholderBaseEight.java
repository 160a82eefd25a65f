/*
 * Declares no members, so subclasses inherit nothing from it beyond Object.
 */
package barcode;

public abstract class PlaceholderBaseEight {
}
