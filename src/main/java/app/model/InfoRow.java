package app.model;

/**
 * One row of a plant's detail list: a title, the row text (which may end with a "[button:...]"
 * marker), an image URL (two URLs joined by " - " for a map with its base layer) and a status
 * colour ("red", "green", "yellow" or "").
 */
public final class InfoRow {
    public final String name;
    public final String text;
    public final String description;
    public final String value;
    public final String image;
    public final String status;

    public InfoRow(String name, String text, String image, String status) {
        this.name = name;
        this.text = text;
        this.description = text;
        this.value = text;
        this.image = image;
        this.status = status;
    }
}
