package weatherapi;

import android.content.pm.PackageManager;

import com.vivo.moodcube.MoodCubeApplication;

import weatherrequest.WeatherQuery;
import weatherresponse.WeatherResult;

/**
 * Reads the weather app's data.
 */
public interface WeatherDataSource {
    String WEATHER_PACKAGE = "com.vivo.weather";

    /**
     * 1 when the weather app may locate the user, -1 when unknown.
     */
    int isLbStateOn();

    /**
     * The weather of every city the user has added, with the parts the query asks for.
     */
    WeatherResult queryAllAddCitysWeatherInfo(WeatherQuery query);

    default WeatherResult query(WeatherQuery query) {
        return queryAllAddCitysWeatherInfo(query);
    }

    /**
     * The weather app's version code, or -1 when it is not installed.
     */
    default int getVersionCode() {
        try {
            return (int) MoodCubeApplication.getAppContext().getPackageManager()
                    .getPackageInfo(WEATHER_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
