/*
 * Reports whether weather data is available by querying the client from WeatherClientFactory and
 * checking, in order, the client version, a null result, a nonzero code, and a null or empty list.
 * Each failed check logs under one tag and returns false, except the empty list, which returns
 * false without logging.
 */
package app.weather;

import android.content.Context;

import app.imagecache.PelsaLiaLog;

import weatherapi.WeatherClientFactory;
import weatherapi.WeatherDataSource;
import weatherrequest.WeatherQuery;
import weatherresponse.WeatherResult;

public class WeatherApiAdapter {
    public Context context;
    public WeatherDataSource weatherClient;

    public WeatherApiAdapter(Context context) {
        this.context = context;
        weatherClient = WeatherClientFactory.create(context);
    }

    public boolean hasWeatherInfo() {
        WeatherQuery query = new WeatherQuery(9);
        // The query is issued before the version check, so it runs even when the version alone
        // decides the answer.
        WeatherResult result = weatherClient.query(query);
        // Any positive client version counts as available.
        if (getAppVersionCode() > 0) {
            return true;
        }
        if (result == null) {
            PelsaLiaLog.debug("Launcher.WeatherAPIAdapter", "weatherInfoResult == null");
            return false;
        }
        if (result.getCode() != 0) {
            PelsaLiaLog.debug("Launcher.WeatherAPIAdapter", "weatherInfoResult.getCode() != 0 getCode:" + result.getCode());
            return false;
        }
        if (result.getWeatherInfos() == null) {
            PelsaLiaLog.debug("Launcher.WeatherAPIAdapter", "weatherInfoResult.getWeatherInfos() == null");
            return false;
        }
        if (result.getWeatherInfos().size() <= 0) {
            return false;
        }
        PelsaLiaLog.debug("Launcher.WeatherAPIAdapter", "weatherInfoResult.getWeatherInfos().size(): " + result.getWeatherInfos().size());
        return true;
    }

    /**
     * Returns -1 when the stored client is null; otherwise it reads the version from the object
     * WeatherClientFactory.create(context) returns, not from the stored field.
     */
    public int getAppVersionCode() {
        if (weatherClient == null) {
            return -1;
        }
        return WeatherClientFactory.create(context).getVersionCode();
    }
}
