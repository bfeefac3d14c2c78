package melvaza.com.melvaza.Model;

/**
 * The id of the state at the same position in the state list.
 */
public class Stateid {
    private int id;

    public Stateid(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
