/*
 * Holds one weather result — city, live conditions, hourly and daily lists, detail, air quality,
 * alert and indexes — filled in through setters and rendered by toString as a bracketed,
 * multi-line debug string. The lists are untyped. toString casts each element of hours to HourBean
 * and each element of days to DayBean, so any other element type there throws ClassCastException.
 */
package app.weather2;

import java.util.Iterator;
import java.util.List;

public class WeatherInfo {

    public CityBean city;

    public List hours; //逐小时

    public List days; //预报

    public LiveBean live; //实况

    public DetailBean detail; //天气详情

    public AirBean air; //空气质量

    public AlertBean alert; //预警

    public List indexes; //指数信息

    public void setCity(CityBean city) {
        this.city = city;
    }

    public void setHours(List hours) {
        this.hours = hours;
    }

    public void setDays(List days) {
        this.days = days;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setAir(AirBean air) {
        this.air = air;
    }

    public void setAlert(AlertBean alert) {
        this.alert = alert;
    }

    public void setIndexes(List indexes) {
        this.indexes = indexes;
    }

    @Override
    public String toString() {
        StringBuilder sbr = new StringBuilder();
        sbr.append("[");
        sbr.append(("cityBean:" + (city == null ? "null" : city.toString())));
        sbr.append((",\nliveBean:" + (live == null ? "null" : live.toString())));
        // An empty list prints the same as a null one: "hourBeans: null".
        if (hours != null && !hours.isEmpty()) {
            sbr.append(",\nhourBeans: [");
            Iterator iterator = hours.iterator();
            while (iterator.hasNext()) {
                sbr.append(((HourBean) iterator.next()).toString() + ",\n");
            }
            int len = sbr.length();
            // Trace: with two entries the text ends "A,\nB,\n". delete(len - 2, len - 1) removes
            // only the last comma, so the output ends "B\n]".
            sbr.delete(len - 2, len - 1);
            sbr.append("]");
        } else {
            sbr.append(",\nhourBeans: null");
        }
        // The daily list follows the same rules as the hourly list: empty prints as null, and only
        // the last comma is removed.
        if (days != null && !days.isEmpty()) {
            sbr.append(",\ndayBeans: [");
            Iterator iterator = days.iterator();
            while (iterator.hasNext()) {
                sbr.append(((DayBean) iterator.next()).toString() + ",\n");
            }
            int len = sbr.length();
            sbr.delete(len - 2, len - 1);
            sbr.append("]");
        } else {
            sbr.append(",\ndayBeans: null");
        }

        sbr.append((",\ndetailBean:" + (detail == null ? "null" : detail.toString())));
        sbr.append((",\nairBean:" + (air == null ? "null" : air.toString())));
        sbr.append((",\nalertBean:" + (alert == null ? "null" : alert.toString())));
        // The index list is printed through the list's own toString with no casts, and an empty
        // list is not turned into "null" here.
        sbr.append((",\nindexBeans:" + (indexes == null ? "null" : indexes.toString())));
        sbr.append("]");
        return sbr.toString();
    }

}
