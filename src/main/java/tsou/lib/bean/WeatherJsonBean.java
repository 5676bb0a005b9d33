package tsou.lib.bean;

/**
 * Today's weather of the app's city, as the server gives it.
 */
public class WeatherJsonBean
{
	/**
	 * Both parts start non-null, so a key missing from the JSON leaves empty strings rather than a
	 * null object.
	 */
	private Weather weather0 = new Weather();
	private City city = new City();

	public Weather getWeather0()
	{
		return weather0;
	}

	public City getCity()
	{
		return city;
	}

	public static class Weather
	{
		private String temperature = "";
		/** The name of the icon in res/raw. */
		private String logo = "";

		public String getTemperature()
		{
			return temperature;
		}

		public String getLogo()
		{
			return logo;
		}
	}

	public static class City
	{
		private String city = "";

		public String getCity()
		{
			return city;
		}
	}
}
