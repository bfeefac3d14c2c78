/*
 * Serializable value holding an order's user id, three address lines, phone number, pin code,
 * state and city names with their ids, and product id. All eleven are strings, set once in the
 * constructor and read through getters.
 */
package melvaza.com.melvaza.Model;

import java.io.Serializable;

/**
 * The delivery details and product of an order, handed to MyService to confirm it.
 */
public class MyProduct implements Serializable {
    private String userId, address1, address2, address3, phoneNumber, pinCode, state, city, stateId, cityId, productId;

    /**
     * Every parameter is a String, so swapping two still compiles; note that the names of state
     * and city come before their ids.
     */
    public MyProduct(String userId, String address1, String address2, String address3, String phoneNumber, String pinCode,
                     String state, String city, String stateId, String cityId, String productId) {
        this.userId = userId;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
        this.state = state;
        this.city = city;
        this.stateId = stateId;
        this.cityId = cityId;
        this.productId = productId;
    }

    public String getUserId() { return userId; }
    public String getAddress1() { return address1; }
    public String getAddress2() { return address2; }
    public String getAddress3() { return address3; }
    /**
     * MyService.startActionForConfirmOrder sends its own phoneNumber argument as PhoneNumber and
     * does not read this getter.
     */
    public String getPhoneNumber() { return phoneNumber; }
    public String getPinCode() { return pinCode; }
    public String getState() { return state; }
    public String getCity() { return city; }
    public String getStateId() { return stateId; }
    public String getCityId() { return cityId; }
    public String getProductId() { return productId; }
}
