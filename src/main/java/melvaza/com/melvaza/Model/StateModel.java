package melvaza.com.melvaza.Model;

/**
 * A state name shown in the state spinner.
 */
public class StateModel {
    private String state;

    public StateModel(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
