package weatherapi;

import weatherrequest.WeatherQuery;
import weatherresponse.WeatherResult;

/**
 * Reads the weather app's data.
 */
public interface WeatherDataSource {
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
     * The version of a client that answers for the weather app itself; one that reads the weather
     * app's provider has none (0), so the query's result decides.
     */
    default int getVersionCode() {
        return 0;
    }
}
