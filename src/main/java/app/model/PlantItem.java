package app.model;

/**
 * A plant in a list: its name, image URL, details (line 0 the synonyms or scientific name, line 1
 * the document fields as JSON), key (document id / saved url) and date. Search and category
 * results pass "" as the date; the collection passes its saved time "dd/MM/yy - HH:mm:ss".
 */
public final class PlantItem {
    public final String name;
    public final String title;
    public final String category;
    public final String identifiedName;
    public final String image;
    public final String fileName;
    public final String id;
    public final String details;
    public final String description;
    public final String content;
    public final String key;
    public final String scientificName;
    public final String query;
    public final String label;
    public final String uid;
    public final String date;

    public PlantItem(String name, String image, String details, String key, String date) {
        this.name = name;
        this.title = name;
        this.category = name;
        this.identifiedName = name;
        this.image = image;
        this.fileName = image;
        this.id = image;
        this.details = details;
        this.description = details;
        this.content = details;
        this.key = key;
        this.scientificName = key;
        this.query = key;
        this.label = key;
        this.uid = key;
        this.date = date;
    }

    public final String getName() {
        return this.name;
    }

    public final String getFileName() {
        return this.image;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getData() {
        return this.details;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.key;
    }
}
