/*
 * Declares no members, so extending it adds only the type.
 */
package barcode;

public abstract class PlaceholderBaseThree {
}
