/*
 * Plain holder for a tile's title and drawable resource id.
 */
package app.slideshow.ui;

public class CategoryItem {
    public String title;
    public int imageRes;

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

}
