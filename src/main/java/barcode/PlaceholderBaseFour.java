/*
 * Declares no members, so extending it adds nothing except the type.
 */
package barcode;

public abstract class PlaceholderBaseFour {
}
