package util;

import android.net.Uri;

/**
 * The tables of the weather app's content provider.
 */
public final class WeatherContract {
    public static final String AUTHORITY = "com.vivo.weather.provider";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** Row _id=1 holds lbsstate, 1 when locating is on. */
    public static final Uri lbsUri = Uri.withAppendedPath(BASE_URI, "lbs");
    /** The cities with their live weather and pressure. */
    public static final Uri cityUri = Uri.withAppendedPath(BASE_URI, "city");
    public static final Uri hourUri = Uri.withAppendedPath(BASE_URI, "hour");
    /** Daily forecast; the first row also holds the day's details. */
    public static final Uri forecastUri = Uri.withAppendedPath(BASE_URI, "forecast");
    public static final Uri airUri = Uri.withAppendedPath(BASE_URI, "air");
    public static final Uri alertUri = Uri.withAppendedPath(BASE_URI, "alert");
    public static final Uri indexUri = Uri.withAppendedPath(BASE_URI, "index");

    private WeatherContract() {
    }
}
