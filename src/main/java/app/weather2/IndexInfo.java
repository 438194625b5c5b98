/*
 * Plain holder for one life index: two ints, type and index, and two text fields. No check limits
 * type to the three values the class comment lists, and toString prints all four fields.
 */
package app.weather2;

/**
 * One life index of a city: type 1 dress, 2 comfort, 3 sun protection.
 */
public class IndexInfo {
    public int type;
    public int index;
    public String category;
    public String details;

    public IndexInfo(int type, int index, String category, String details) {
        this.type = type;
        this.index = index;
        this.category = category;
        this.details = details;
    }

    @Override
    public String toString() {
        return "IndexInfo{"
                + "type=" + type
                + ", index=" + index
                + ", category=" + category
                + ", details=" + details
                + "}";
    }
}
