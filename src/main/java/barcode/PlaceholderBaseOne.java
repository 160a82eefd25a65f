/*
 * Has no members; subclasses inherit only the abstract type itself.
 */
package barcode;

public abstract class PlaceholderBaseOne {
}
