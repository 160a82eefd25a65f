package app.model;

/**
 * An entry of the Search screen's list: a plant seen recently ("Recent") or a popular one
 * ("Top"), with its name, image URL, details (line 0 the scientific name, line 1 the document
 * fields as JSON), document id, section and time "dd/MM/yy - HH:mm:ss".
 */
public final class PlantItem2 {
    public final String plantName;
    public final String title;
    public final String identifiedName;
    public final String image;
    public final String fileName;
    public final String details;
    public final String description;
    public final String data;
    public final String name;
    public final String plantId;
    public final String id;
    public final String key;
    public final String section;
    public final String type;
    public final String category;
    public final String date;
    public final String info;

    public PlantItem2(String name, String image, String details, String key, String section, String date) {
        this.plantName = name;
        this.title = name;
        this.identifiedName = name;
        this.image = image;
        this.fileName = image;
        this.details = details;
        this.description = details;
        this.data = details;
        this.name = key;
        this.plantId = key;
        this.id = key;
        this.key = key;
        this.section = section;
        this.type = section;
        this.category = section;
        this.date = date;
        this.info = date;
    }

    public final String getPlantName() {
        return this.plantName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getDetails() {
        return this.details;
    }

    public final String getDetailText() {
        return this.details;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getPlantKey() {
        return this.key;
    }

    public final String getCategory() {
        return this.section;
    }
}
