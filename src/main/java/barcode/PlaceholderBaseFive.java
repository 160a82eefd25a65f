/*
 * Has no fields or methods; subclasses gain only its type from it.
 */
package barcode;

public abstract class PlaceholderBaseFive {
}
