/*
 * Plain mutable holder for one collection entry's five text columns.
 */
package app.model;

public final class CollectionRecord {
  public String name;
  public String image;
  public String data;
  public String url;
  public String time;
}
