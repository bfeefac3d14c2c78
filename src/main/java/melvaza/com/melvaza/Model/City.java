package melvaza.com.melvaza.Model;

/**
 * A city name shown in the city spinner.
 */
public class City {
    private String cityName;

    public City(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
