package melvaza.com.melvaza.Model;

/**
 * A year of the year picker.
 */
public class YearModel {
    private String id;
    private String year;

    public YearModel(String id, String year) {
        this.id = id;
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
