/*
 * Holder for a media item's id, name and image URL, all set by the constructor.
 */
package app.model;

public class MediaInfo {

    public String id;
    public String name;
    public  String imageUrl;


    public MediaInfo(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
