package melvaza.com.melvaza.Model.RequestModel;

import java.io.Serializable;

/**
 * A scanned code and the user who scanned it, handed to MyService.
 */
public class ScanCodeModel implements Serializable {
    private String userId, code;

    public ScanCodeModel(String userId, String code) {
        this.userId = userId;
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public String getCode() {
        return code;
    }
}
