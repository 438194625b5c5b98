package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Which optional columns the installed weather app's provider offers. Each call asks the provider
 * again, so an update of the weather app is seen at once.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * The city table has the notice, widget, country and parent-city columns.
     */
    public static boolean hasExtendedCity(Context context) {
        return hasColumn(context, WeatherContract.cityUri, "parent_city");
    }

    /**
     * The hour and forecast tables have the precipitation probability column.
     */
    public static boolean hasExtendedForecast(Context context) {
        return hasColumn(context, WeatherContract.hourUri, "prob")
                && hasColumn(context, WeatherContract.forecastUri, "prob");
    }

    private static boolean hasColumn(Context context, Uri uri, String column) {
        // Selects no row: only the column names are needed.
        try (Cursor cursor = context.getContentResolver().query(uri, null, "0", null, null)) {
            return cursor != null && cursor.getColumnIndex(column) >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
