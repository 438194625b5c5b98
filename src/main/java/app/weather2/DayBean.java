/*
 * Plain holder for one day of forecast. The temperatures and the probability are stored as
 * strings, not numbers, so no arithmetic or range check happens here. toString prints all eight
 * fields.
 */
package app.weather2;

/**
 * The forecast for one day.
 */
public class DayBean {
    public String date;
    public String week;
    public String high;
    public String low;
    public String prob;
    public String mobileLink;
    public String condition;
    /**
     * The only int field, and the last constructor argument.
     */
    public int icon;

    public DayBean(String date, String week, String high, String low, String prob,
            String mobileLink, String condition, int icon) {
        this.date = date;
        this.week = week;
        this.high = high;
        this.low = low;
        this.prob = prob;
        this.mobileLink = mobileLink;
        this.condition = condition;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "DayBean{"
                + "date=" + date
                + ", week=" + week
                + ", high=" + high
                + ", low=" + low
                + ", prob=" + prob
                + ", mobileLink=" + mobileLink
                + ", condition=" + condition
                + ", icon=" + icon
                + "}";
    }
}
