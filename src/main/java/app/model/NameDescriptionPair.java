/*
 * Immutable name and description pair; NameListAdapter shows one per row.
 */
package app.model;

public final class NameDescriptionPair {
  public final String name;
  public final String description;

  public NameDescriptionPair(String name, String description) {
    this.name = name;
    this.description = description;
  }
}
