package melvaza.com.melvaza.Model.RequestModel;

import java.io.Serializable;

/**
 * Reward listing filter: sort "1" orders points low to high, "2" high to low.
 */
public class RewardRequestModel implements Serializable {
    private String sort, categoryId, keyword;

    public RewardRequestModel(String sort, String categoryId, String keyword) {
        this.sort = sort;
        this.categoryId = categoryId;
        this.keyword = keyword;
    }

    public String getSort() {
        return sort;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getKeyword() {
        return keyword;
    }
}
