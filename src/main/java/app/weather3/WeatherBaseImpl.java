/*
 * Reads weather data that is already stored behind the WeatherContract content provider URIs and
 * assembles it into WeatherInfo objects inside a WeatherResult. queryAllAddCitysWeatherInfo first
 * checks the location switch with isLbStateOn, which decides which city rows to list. For each
 * listed row it builds a CityBean with getCityInfoByIdAndCity and then fills the WeatherInfo with
 * getWeatherInfoByIdAndCity. That method calls the per-section getters chosen by the bits of
 * infoFlag. Every getter selects by the pair area_id and city, closes its cursor in finally, and
 * logs any exception instead of throwing it, leaving its result at null. ConfigUtil flags, checked
 * against the stored context, decide which column sets the city, hour and day queries ask for.
 */
package app.weather3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.weather2.AirBean;
import app.weather2.AlertBean;
import app.weather2.CityBean;
import app.weather2.DayBean;
import app.weather2.DetailBean;
import app.weather2.HourBean;
import app.weather2.IndexInfo;
import app.weather2.LiveBean;
import app.weather2.WeatherInfo;

import weatherapi.WeatherDataSource;
import weatherrequest.WeatherQuery;
import weatherresponse.WeatherResult;
import util.ConfigUtil;
import app.imagecache.PelsaLiaLog;
import util.WeatherContract;

/**用于查询天气数据，返回WeatherResult
 */
public class WeatherBaseImpl implements WeatherDataSource {

	/**
	 * Log tag passed to every PelsaLiaLog call in this class.
	 */
	private static final String TAG = "WeatherBaseImpl";

	/**
	 * Kept so that ConfigUtil can be asked about extended city and forecast columns on every
	 * query.
	 */
	public Context context;
	/**
	 * Every query in this class goes through this resolver; the constructor takes it from the
	 * application context.
	 */
	public ContentResolver resolver;

	/**
	 * context must be non-null, because getApplicationContext is called on it at once.
	 */
	public WeatherBaseImpl(Context context) {
		this.context = context;
		this.resolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * Where-clause templates for city search; each holds three ? placeholders, so a query using
	 * one needs three selection arguments. Spaces are stripped from the column values before LIKE,
	 * so a pattern must not rely on spaces.
	 */
	public final String[] cityColumns = new String[] { "area_id",
			"city", "city_en", "higher_city", "higher_city_en",
			"province", "province_en", "country", "country_en", "timezone"};
	/**
	 * Column order matters: getCityInfoByIdAndCity reads timezone, local and recommend by position
	 * 2, 3 and 4.
	 */
	public final String[] localCityColumns = new String[] { "area_id",
			"city", "timezone", "local", "recommend"};
	/**
	 * Read by position 2 to 9 in getCityInfoByIdAndCity, so inserting or reordering columns shifts
	 * every field built from it.
	 */
	public final String[] fullCityColumns = new String[] { "area_id",
		"city", "timezone", "local", "recommend", "noticemark",
		"widgt_selected", "countrycode", "parent_id", "parent_city"};
	public final String whereCityMatch = "replace(city,' ','')like ? or "
			+ "replace(higher_city,' ','')like ? or "
			+ "replace(province,' ','')like ?";
	public final String whereCityEnMatch = "replace(city_en,' ','') like ? or "
			+ "replace(higher_city_en,' ','') like ? or "
			+ "replace(province,' ','')like ?";
	
	//取定位开关的数据。1：表示启用，查询失败返回-1
	@Override
	public int isLbStateOn() {
		// Stays -1 when the cursor is null, has no row, or the query throws, so callers cannot
		// tell a failure from a missing row.
		int result = -1;
		Cursor cursor = null;
		try {
			// Only the row with _id 1 holds the switch value.
			cursor = resolver.query(WeatherContract.lbsUri, new String[] { "lbsstate" }, "_id=1", null, null);

			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex("lbsstate"));
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "isLbStateOn exception " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		PelsaLiaLog.info(TAG, "isLbStateOn:" + result);

		return result;
	}

	//[1]：全部城市的WeatherInfo
	@Override
	public WeatherResult queryAllAddCitysWeatherInfo(WeatherQuery weatherQuery) {
		// setCode(0) and setData are called only after a city is added, so when no city row gives
		// a CityBean the result is returned just as it was constructed.
		WeatherResult result = new WeatherResult();
		// Read once before the loop; only the value 1 selects the first branch.
		int lbsState = isLbStateOn();
		int infoFlag = weatherQuery.getInfoFlag();

		Cursor cursor = null;

		// Data返回数据格式,便于UI层加载
		Map<Integer,WeatherInfo> data = new HashMap<>();

		// With the switch on, the query selects rows whose local column differs from the string
		// "local". In SQLite a NULL local does not satisfy !=, so such rows are skipped. With any
		// other value, including -1 on failure, it selects rows with added=1. Both branches sort
		// by orderid.
		if (lbsState == 1) {
			try {
				cursor = resolver.query(WeatherContract.cityUri, new String[] {"area_id", "city" }, "local!=?", new String[] {"local" }, "orderid");

				if (cursor != null && cursor.moveToFirst()) {
					// Keys count only the cities that produced a CityBean, so they run from 0 with
					// no gaps. For example, with rows A, B and C where B has no bean, A gets key 0
					// and C gets key 1.
					int listNum = 0 ;
					do {
						String cityId = cursor.getString(0);
						String city = cursor.getString(1);

						CityBean cityBean = getCityInfoByIdAndCity(cityId, city);
						if (null != cityBean) {
							WeatherInfo weatherInfo = new WeatherInfo();
							weatherInfo.setCity(cityBean);
							// Returns the same instance it was given, with the sections selected
							// by infoFlag filled in.
							weatherInfo = getWeatherInfoByIdAndCity(weatherInfo,cityId, city, infoFlag);
							//以下把weatherInfo放入WeatherResult数据结构
							data.put(listNum, weatherInfo);
							// Setting the code and the same map on every pass is repeated work
							// with the same effect. If an exception stops the loop, the entries
							// already put stay in the result.
							result.setCode(0);
							result.setData(data);
							listNum++;
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				PelsaLiaLog.error(TAG, "queryAllAddCitysWeatherInfo exception1:" + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else {
			try {
				// Same loop as above; only the row selection differs.
				cursor = resolver.query(WeatherContract.cityUri, new String[] { "area_id", "city" }, "added=1", null, "orderid");

				if (cursor != null && cursor.moveToFirst()) {
					int listNum = 0;
					do {
						String cityId = cursor.getString(0);
						String city = cursor.getString(1);
						//查表city，获取id和city对应的cityBean(包含widgt_selected等字段)
						CityBean cityBean = getCityInfoByIdAndCity(cityId,city);
						if (null != cityBean) {
							WeatherInfo weatherInfo = new WeatherInfo();
							weatherInfo.setCity(cityBean);
							weatherInfo = getWeatherInfoByIdAndCity(weatherInfo, cityId, city, infoFlag);

							data.put(listNum , weatherInfo);
							//以下把weatherInfo放入WeatherResult数据结构
							result.setCode(0);
							result.setData(data);
							listNum ++;
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				PelsaLiaLog.error(TAG, "queryAllAddCitysWeatherInfo exception2:" + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		PelsaLiaLog.info(TAG, "queryAllAddCitysWeatherInfo:" + result);

		return result;
	}

	/*----------------- 以下query，是为了构造完整的WeatherInfo------------------*/
	//[2]：查表city，获取id和city对应的cityBean(包含widgt_selected等字段)
	public final CityBean getCityInfoByIdAndCity(String cityId, String city) {
		Cursor cursor = null;
		CityBean result = null;
		try {
			// The extended layout reads ten columns; otherwise only five are read and the
			// remaining CityBean fields get defaults.
			if (ConfigUtil.hasExtendedCity(context)) {
				cursor = resolver.query(WeatherContract.cityUri, fullCityColumns, "area_id=? and city=?", new String[] { cityId, city }, null);
				if (cursor != null && cursor.moveToFirst()) {
					// getString on a NULL column returns null, which is passed on unchanged for
					// these fields.
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					String noticemark = cursor.getString(5);
					String widgetSelected = cursor.getString(6);
					String countryCode = cursor.getString(7);
					String parentId = cursor.getString(8);
					String parentCity = cursor.getString(9);
					// local becomes true whenever the column is not exactly the empty string, so a
					// NULL local also counts as true. recommend here must equal "recommend_auto",
					// noticemark must equal "1", and the widget column must hold the literal
					// "widgt_selected".
					result = new CityBean(cityId, city, timezone, !"".equals(local),
							"recommend_auto".equals(recommend),
							"1".equals(noticemark),
							"widgt_selected".equals(widgetSelected),
							countryCode, parentId, parentCity);
				}
			} else {
				cursor = resolver.query(WeatherContract.cityUri, localCityColumns, "area_id=? and city=?", new String[] { cityId, city}, null);
				if (cursor != null && cursor.moveToFirst()) {
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					// In this layout recommend is compared with "recommend", not "recommend_auto".
					// The notice and widget flags are false, and country code and parent fields
					// are empty strings.
					result = new CityBean(cityId, city, timezone, !"".equals(local),
							"recommend".equals(recommend), false, false, "", "", "");
				}
			}
			PelsaLiaLog.info(TAG, "getCityInfoByIdAndCity:" + result);
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getCityInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Null when no row matches both area_id and city, or when the query failed.
		return result;
	}
	//[3]：
	public final LiveBean getLiveInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getLiveInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		LiveBean result = null;

		try {
			// Live conditions sit in the same city table as the city row. Only the first matching
			// row is used.
			cursor = resolver.query(WeatherContract.cityUri, new String[] { "condition_real",
					"temp", "icon", "background", "releasetime", "mobilelink"}, "area_id=? and city=?", new String[] { cityId, city }, null);
			if (cursor != null && cursor.moveToFirst()) {
				String textCondition = cursor.getString(0);
				String temperature = cursor.getString(1);
				// icon and background are read as ints, and getInt gives 0 for a NULL column.
				int code = cursor.getInt(2);
				int background = cursor.getInt(3);
				String sttime = cursor.getString(4);
				String m_link = cursor.getString(5);

				result = new LiveBean(textCondition, temperature,
						code, background, sttime, m_link);
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getLiveInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	//[4]
	public final List<HourBean> getHourInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getHourInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		List<HourBean> result = null;
		try {
			// The extended layout adds the prob column; otherwise each HourBean gets "" for it.
			if (ConfigUtil.hasExtendedForecast(context)) {
				cursor = resolver.query(WeatherContract.hourUri, new String[] {
						"time", "temp", "pic", "count", "mobilelink",
						"prob" }, "area_id=? and city=?",
						new String[] { cityId, city }, null);
				if (cursor != null && cursor.moveToFirst()) {
					// The list is created only once a first row exists, so no rows, or a failed
					// query, yields null rather than an empty list.
					result = new ArrayList<HourBean>();
					do {
						String time = cursor.getString(0);
						String temp = cursor.getString(1);
						int pic = cursor.getInt(2);
						int count = cursor.getInt(3);

						String mobilelink = cursor.getString(4);
						String prob = cursor.getString(5);
						// One HourBean per cursor row, in the provider's default order, because no
						// sort order is passed.
						result.add(new HourBean(time, temp, pic, count,
								mobilelink, prob));
					} while (cursor.moveToNext());
				}
			} else {
				cursor = resolver.query(WeatherContract.hourUri, new String[] {
						"time", "temp", "pic", "count", "mobilelink"},
						"area_id=? and city=?",new String[] { cityId, city }, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = new ArrayList<HourBean>();
					do {
						String time = cursor.getString(0);
						String temp = cursor.getString(1);
						int pic = cursor.getInt(2);
						int count = cursor.getInt(3);

						String mobilelink = cursor.getString(4);
						result.add(new HourBean(time, temp, pic, count,
								mobilelink, ""));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getHourInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// May hold a partial list if an exception was thrown partway through the rows.
		return result;
	}
	//[5]
	public final List<DayBean> getDayInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getDayInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		List<DayBean> result = null;
		try {
			// As for hours, the extended layout adds prob, shifting mobilelink, condition and icon
			// one index later than in the other branch.
			if (ConfigUtil.hasExtendedForecast(context)) {
				cursor = resolver.query(WeatherContract.forecastUri, new String[] { "date",
						"week", "high", "low", "prob", "mobilelink",
						"condition", "icon" }, "area_id=? and city=?",
						new String[] { cityId, city }, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Null unless at least one forecast row exists.
					result = new ArrayList<DayBean>();
					do {
						String date = cursor.getString(0);
						String week = cursor.getString(1);
						String high = cursor.getString(2);
						String low = cursor.getString(3);
						String prob = cursor.getString(4);

						String mobilelink = cursor.getString(5);
						String condition = cursor.getString(6);
						int icon = cursor.getInt(7);
						result.add(new DayBean(date, week, high, low,
								prob, mobilelink, condition, icon));
					} while (cursor.moveToNext());
				}
			} else {
				// prob is left out of the projection, so "" is passed for it and the column
				// indices drop by one.
				cursor = resolver.query(
						WeatherContract.forecastUri,
						new String[] { "date", "week", "high", "low",
								"mobilelink", "condition", "icon" },
						"area_id=? and city=?",
						new String[] { cityId, city }, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = new ArrayList<DayBean>();
					do {
						String date = cursor.getString(0);
						String week = cursor.getString(1);
						String high = cursor.getString(2);
						String low = cursor.getString(3);
						String mobilelink = cursor.getString(4);
						String condition = cursor.getString(5);
						int icon = cursor.getInt(6);

						result.add(new DayBean(date, week, high, low,
								"", mobilelink, condition, icon));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getDayInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	//[6]
	public final DetailBean getDetailInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getDetailInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		DetailBean result = null;
		try {
			// 从forecastUri读取
			cursor = resolver.query(WeatherContract.forecastUri, new String[] { "sunrise",
					"sunset", "feelslike", "humidity", "direction", "wind" },
					"area_id=? and city=?", new String[] { cityId, city },
					null);
			if (cursor != null && cursor.moveToFirst()) {
				String sunrise = cursor.getString(0);
				String sunset = cursor.getString(1);
				String feelslike = cursor.getString(2);
				String humidity = cursor.getString(3);
				String direction = cursor.getString(4);
				String windSpeed = cursor.getString(5);
				// Pressure is not read from the forecast table; the second query below fills it
				// in.
				String pressureStr = "";

				result = new DetailBean(sunrise, sunset, feelslike, humidity,
						direction, windSpeed, pressureStr);
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Runs even when the first query failed or found nothing. The cursor variable is reused
		// safely because the first cursor was already closed in its finally block.
		try {
			// 从cityUri读取,补全气压
			cursor = resolver.query(WeatherContract.cityUri, new String[] { "pressure" },
					"area_id=? and city=?",
					new String[] { cityId, city }, null);
			if (cursor != null && cursor.moveToFirst()) {
				String pressure = cursor.getString(0);
				//合并:如已有,则平添气压字段;如无,则新建一个result
				if (result != null) {
					result.setPressure(pressure);
				}else {
					// With no forecast row but a city row, every field except pressure is "". Null
					// is returned only when both tables lack a row.
					result = new DetailBean("","","","","","",pressure);
				}
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	//[7]
	public final AirBean getAirInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getAirInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		AirBean result = null;

		try {
			// Only the first air row is read.
			cursor = resolver.query(WeatherContract.airUri, new String[] { "level_code",
					"level", "aqi", "pm25", "mobilelink" }, "area_id=? and city=?", new String[] { cityId, city }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// level_code is read with getInt, giving 0 for NULL.
				int levelCode = cursor.getInt(0);
				String level = cursor.getString(1);
				String aqi = cursor.getString(2);
				String pm25 = cursor.getString(3);

				String m_link = cursor.getString(4);
				result = new AirBean(levelCode, level, aqi, pm25, m_link);
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getAirInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	//[8]
	public final AlertBean getAlertInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getAlertInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		AlertBean result = null;
		try {
			// Only the first alert row becomes an AlertBean, even if several exist for the city.
			cursor = resolver.query(WeatherContract.alertUri, new String[] { "type",
					"level", "description", "content", "publisher" },
					"area_id=? and city=?",
					new String[] { cityId, city }, null);

			if (cursor != null && cursor.moveToFirst()) {
				String type = cursor.getString(0);
				String level = cursor.getString(1);
				String description = cursor.getString(2);
				String content = cursor.getString(3);
				String publisher = cursor.getString(4);
				result = new AlertBean(type, level, description, content,
						publisher);
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getAlertInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	//[9]
	public final List<IndexInfo> getIndexInfoByIdAndCity(String cityId, String city) {
		PelsaLiaLog.info(TAG, "getIndexInfoByIdAndCity cityId:"+cityId+", city:"+city);
		Cursor cursor = null;
		List<IndexInfo> result = null;

		try {
			// One row holds three index groups that become three IndexInfo entries.
			cursor = resolver.query(WeatherContract.indexUri, new String[] {
					"dress_index", "dress_category", "dress_details",
					"comfort_index", "comfort_category", "comfort_details",
					"spf_index", "spf_category", "spf_details" },
					"area_id=? and city=?",
					new String[] { cityId, city }, null);

			if (cursor != null && cursor.moveToFirst()) {
				int indexIndexId = cursor.getInt(0);
				String indexCategory = cursor.getString(1);
				String indexDetails = cursor.getString(2);
				int sportIndexId = cursor.getInt(3);
				String sportCategory = cursor.getString(4);
				String sportDetails = cursor.getString(5);
				int uviIndexId = cursor.getInt(6);
				String uviCategory = cursor.getString(7);
				String uviDetails = cursor.getString(8);

				result = new ArrayList<IndexInfo>();
				// Type ids are fixed: 1 for the dress_* columns, 2 for the comfort_* columns and 3
				// for the spf_* columns, added in that order. The local variable names do not
				// match these columns.
				IndexInfo indexInfo = new IndexInfo(1, indexIndexId,
						indexCategory, indexDetails);
				IndexInfo sportInfo = new IndexInfo(2, sportIndexId,
						sportCategory, sportDetails);
				IndexInfo uviInfo = new IndexInfo(3, uviIndexId, uviCategory,
						uviDetails);

				result.add(indexInfo);
				result.add(sportInfo);
				result.add(uviInfo);
			}
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "getIndexInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	
	// infoFlag按位选择需要填充的数据
	public WeatherInfo getWeatherInfoByIdAndCity(WeatherInfo weatherInfo, String cityId, String city, int infoFlag) {
		PelsaLiaLog.info(TAG, "getWeatherInfoByIdAndCity() cityId: " + cityId + ", city: " + city + ", infoFlag:" + infoFlag);

		if ((infoFlag & 1) == 1) {
			weatherInfo.setLive(getLiveInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 2) == 2) {
			weatherInfo.setHours(getHourInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 4) == 4) {
			weatherInfo.setDays(getDayInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 8) == 8) {
			weatherInfo.setDetail(getDetailInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 0x10) == 16) {
			weatherInfo.setAir(getAirInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 0x20) == 32) {
			weatherInfo.setAlert(getAlertInfoByIdAndCity(cityId, city));
		}

		if ((infoFlag & 0x40) == 64) {
			weatherInfo.setIndexes(getIndexInfoByIdAndCity(cityId, city));
		}

		return weatherInfo;
	}

}
