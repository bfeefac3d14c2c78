/*
 * Immutable pair of a category id and display name, both strings fixed by the constructor and read
 * through getters.
 */
package melvaza.com.melvaza.Model;

/**
 * A reward category: its id and name.
 */
public class CategoryModel {
    private String id;
    private String categoryName;

    public CategoryModel(String id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
