/*
 * Plain holder for one hour of forecast: time, temperature and probability as strings, two int
 * fields pic and count, and a link. All fields are public and mutable, and toString prints all
 * six.
 */
package app.weather2;

/**
 * The forecast for one hour.
 */
public class HourBean {
    public String time;
    public String temp;
    public int pic;
    public int count;
    public String mobileLink;
    public String prob;

    public HourBean(String time, String temp, int pic, int count, String mobileLink, String prob) {
        this.time = time;
        this.temp = temp;
        this.pic = pic;
        this.count = count;
        this.mobileLink = mobileLink;
        this.prob = prob;
    }

    @Override
    public String toString() {
        return "HourBean{"
                + "time=" + time
                + ", temp=" + temp
                + ", pic=" + pic
                + ", count=" + count
                + ", mobileLink=" + mobileLink
                + ", prob=" + prob
                + "}";
    }
}
