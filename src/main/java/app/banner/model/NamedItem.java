/*
 * Plain mutable holder pairing an integer id with a name.
 */
package app.banner.model;

public class NamedItem {
    public int id;
    public String name;

    public NamedItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
