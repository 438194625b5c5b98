/*
 * Plain holder for a city's weather details, all kept as strings. The constructor sets every
 * field, and pressure alone also has a setter. An instance can therefore be built before its
 * pressure is known and completed afterwards.
 */
package app.weather2;

/**
 * Weather details of a city. The pressure comes from the city table and may be set later.
 */
public class DetailBean {
    public String sunrise;
    public String sunset;
    public String feelsLike;
    public String humidity;
    public String direction;
    public String wind;
    public String pressure;

    public DetailBean(String sunrise, String sunset, String feelsLike, String humidity,
            String direction, String wind, String pressure) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.feelsLike = feelsLike;
        this.humidity = humidity;
        this.direction = direction;
        this.wind = wind;
        this.pressure = pressure;
    }

    /**
     * Overwrites whatever pressure the constructor received; any value, null included, is
     * accepted.
     */
    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        return "DetailBean{"
                + "sunrise=" + sunrise
                + ", sunset=" + sunset
                + ", feelsLike=" + feelsLike
                + ", humidity=" + humidity
                + ", direction=" + direction
                + ", wind=" + wind
                + ", pressure=" + pressure
                + "}";
    }
}
