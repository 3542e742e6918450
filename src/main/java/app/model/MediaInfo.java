package app.model;

/**
 * Mutable holder. The constructor stores its arguments as given, nulls included.
 */
public class MediaInfo {

    public String title;
    public String url;
    public  String path;


    public MediaInfo(String title, String url, String path) {
        this.title = title;
        this.url = url;
        this.path = path;
    }
}
