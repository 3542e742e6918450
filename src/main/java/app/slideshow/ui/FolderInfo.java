/*
 * Groups a name with a list of path strings; neither field is set here.
 */
package app.slideshow.ui;

import java.util.ArrayList;

public class FolderInfo {
    public String name;
    public ArrayList<String> paths;
}
