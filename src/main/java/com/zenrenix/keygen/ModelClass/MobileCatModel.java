/*
 * Mutable holder for one item's id, image, name and price, all kept as strings; setters store
 * values unchanged and getters return them, with null until set.
 */
package com.zenrenix.keygen.ModelClass;

public class MobileCatModel {
    private String id, image, name, price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
