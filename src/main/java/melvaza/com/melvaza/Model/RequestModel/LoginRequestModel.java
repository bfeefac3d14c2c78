/*
 * Serializable request holder whose three constructors decide which fields are filled: user name
 * alone; user name and password; or user id with old and new passwords.
 */
package melvaza.com.melvaza.Model.RequestModel;

import java.io.Serializable;

/**
 * Carries the fields of the login, forgot-password and change-password requests to MyService.
 * Fields a constructor does not take stay null.
 */
public class LoginRequestModel implements Serializable {
    private String userName, password, userId, oldPassword, newPassword;

    /**
     * MyService reads only getUserName from this form, for the forgot-password call.
     */
    public LoginRequestModel(String userName) {
        this.userName = userName;
    }

    public LoginRequestModel(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * For password change: MyService sends UserId, OldPassword and NewPassword from these three
     * fields.
     */
    public LoginRequestModel(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
