/*
 * Mutable holder for one order row: device name, email, mobile number and order date, all strings
 * stored exactly as given.
 */
package com.zenrenix.keygen.ModelClass;

public class OrderListModel {
    /**
     * No field is validated or parsed; orderDate keeps whatever text form the setter received.
     */
    private String deviceName, email, mobileNo, orderDate;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
