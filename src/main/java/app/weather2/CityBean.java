/*
 * Plain holder for one city entry: area id, display name and time zone, four boolean flags, and
 * country and parent-area data. The constructor takes all ten values positionally. Several of them
 * are adjacent booleans or adjacent strings, so swapped arguments still compile; keep call sites
 * in the declared order.
 */
package app.weather2;

/**
 * One city of the weather app: its area id, name, time zone and list flags.
 */
public class CityBean {
    public String areaId;
    public String city;
    public String timezone;
    public boolean local;
    public boolean recommend;
    public boolean noticeMark;
    public boolean widgetSelected;
    public String countryCode;
    public String parentId;
    public String parentCity;

    /**
     * The four booleans run local, recommend, noticeMark, widgetSelected, and the last three
     * strings run countryCode, parentId, parentCity.
     */
    public CityBean(String areaId, String city, String timezone, boolean local, boolean recommend,
            boolean noticeMark, boolean widgetSelected, String countryCode, String parentId,
            String parentCity) {
        this.areaId = areaId;
        this.city = city;
        this.timezone = timezone;
        this.local = local;
        this.recommend = recommend;
        this.noticeMark = noticeMark;
        this.widgetSelected = widgetSelected;
        this.countryCode = countryCode;
        this.parentId = parentId;
        this.parentCity = parentCity;
    }

    @Override
    public String toString() {
        return "CityBean{"
                + "areaId=" + areaId
                + ", city=" + city
                + ", timezone=" + timezone
                + ", local=" + local
                + ", recommend=" + recommend
                + ", noticeMark=" + noticeMark
                + ", widgetSelected=" + widgetSelected
                + ", countryCode=" + countryCode
                + ", parentId=" + parentId
                + ", parentCity=" + parentCity
                + "}";
    }
}
