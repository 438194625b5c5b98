package weatherapi;

import android.content.Context;

import app.weather3.WeatherBaseImpl;

/**
 * Builds the client that reads the weather app's provider.
 */
public final class WeatherClientFactory {

    private WeatherClientFactory() {
    }

    public static WeatherDataSource create(Context context) {
        return new WeatherBaseImpl(context);
    }
}
