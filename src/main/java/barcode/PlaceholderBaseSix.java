/*
 * Has no fields or methods; a subclass inherits only the type.
 */
package barcode;

public abstract class PlaceholderBaseSix {
}
