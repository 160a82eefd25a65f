/*
 * Has no members; subclasses take nothing from it but its type.
 */
package barcode;

public abstract class PlaceholderBaseTwo {
}
