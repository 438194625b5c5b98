/*
 * Plain holder for a city's air quality: a numeric level code, the level text, the AQI and PM2.5
 * readings kept as strings, and a link. All fields are public and mutable, and toString prints
 * each one for logging.
 */
package app.weather2;

/**
 * Air quality of a city.
 */
public class AirBean {
    public int levelCode;
    public String level;
    public String aqi;
    public String pm25;
    public String mobileLink;

    public AirBean(int levelCode, String level, String aqi, String pm25, String mobileLink) {
        this.levelCode = levelCode;
        this.level = level;
        this.aqi = aqi;
        this.pm25 = pm25;
        this.mobileLink = mobileLink;
    }

    @Override
    public String toString() {
        return "AirBean{"
                + "levelCode=" + levelCode
                + ", level=" + level
                + ", aqi=" + aqi
                + ", pm25=" + pm25
                + ", mobileLink=" + mobileLink
                + "}";
    }
}
