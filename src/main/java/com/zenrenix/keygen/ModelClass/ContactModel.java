/*
 * Holds one device entry: four text fields plus a selection flag, each read and written only
 * through its getter and setter, with no checks or conversion.
 */
package com.zenrenix.keygen.ModelClass;

public class ContactModel {
    /**
     * All four start null until a setter runs, and device_price is kept as text, so any arithmetic
     * on it needs parsing first.
     */
    private String device_image, device_id, device_name, device_price;

    public String getDevice_price() {
        return device_price;
    }

    public void setDevice_price(String device_price) {
        this.device_price = device_price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts false, so a new entry stays unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getDevice_image() {
        return device_image;
    }

    public void setDevice_image(String device_image) {
        this.device_image = device_image;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
