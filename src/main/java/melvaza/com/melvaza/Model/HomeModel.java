package melvaza.com.melvaza.Model;

/**
 * A dashboard tile: title, icon and whether it is the selected one.
 */
public class HomeModel {
    private String title;
    private int image;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }
}
