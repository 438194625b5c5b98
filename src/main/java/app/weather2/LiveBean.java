/*
 * Plain holder for a city's current conditions: condition text, temperature string, two int codes
 * for icon and background, the release time as a string, and a link. Nothing is parsed or
 * validated, and toString prints every field in declaration order.
 */
package app.weather2;

/**
 * Current conditions of a city.
 */
public class LiveBean {
    public String condition;
    public String temp;
    public int icon;
    public int background;
    public String releaseTime;
    public String mobileLink;

    public LiveBean(String condition, String temp, int icon, int background, String releaseTime,
            String mobileLink) {
        this.condition = condition;
        this.temp = temp;
        this.icon = icon;
        this.background = background;
        this.releaseTime = releaseTime;
        this.mobileLink = mobileLink;
    }

    @Override
    public String toString() {
        return "LiveBean{"
                + "condition=" + condition
                + ", temp=" + temp
                + ", icon=" + icon
                + ", background=" + background
                + ", releaseTime=" + releaseTime
                + ", mobileLink=" + mobileLink
                + "}";
    }
}
