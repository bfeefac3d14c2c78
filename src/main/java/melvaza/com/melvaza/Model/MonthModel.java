package melvaza.com.melvaza.Model;

/**
 * A month of the month strip and whether it is highlighted.
 */
public class MonthModel {
    private String monthName;
    private boolean selected;

    public MonthModel(String monthName) {
        this.monthName = monthName;
    }

    public String getMonthName() {
        return monthName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
