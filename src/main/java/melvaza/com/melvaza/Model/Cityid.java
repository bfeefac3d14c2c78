package melvaza.com.melvaza.Model;

/**
 * The id of the city at the same position in the city list.
 */
public class Cityid {
    private int cityId;

    public Cityid(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
