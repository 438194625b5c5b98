package weatherrequest;

/**
 * What a weather query asks for, as bits: 1 live, 2 hourly, 4 days, 8 detail, 16 air, 32 alert,
 * 64 indexes.
 */
public class WeatherQuery {
    private final int infoFlag;

    public WeatherQuery(int infoFlag) {
        this.infoFlag = infoFlag;
    }

    public int getInfoFlag() {
        return infoFlag;
    }

    @Override
    public String toString() {
        return "WeatherQuery{infoFlag=" + infoFlag + "}";
    }
}
