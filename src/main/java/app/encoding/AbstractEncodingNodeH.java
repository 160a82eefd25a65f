/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package app.encoding;

abstract public class AbstractEncodingNodeH {
}
