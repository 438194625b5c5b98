package searchindex;

/**
 * One parent/child link of the settings site map.
 */
public class SiteMapPair {
    public String parentClass;
    public String parentTitle;
    public String childClass;
    public String childTitle;
}
