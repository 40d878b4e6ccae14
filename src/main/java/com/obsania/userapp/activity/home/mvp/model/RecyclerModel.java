/*
 * Serializable row item whose validity flag, name and int image value are set once by the
 * constructor and only read afterwards, since there are no setters.
 */
package com.obsania.userapp.activity.home.mvp.model;

import java.io.Serializable;

public class RecyclerModel implements Serializable {

    private boolean isValid;
    private String name;
    private int image;

    public RecyclerModel(boolean isValid, String name, int image) {
        this.isValid = isValid;
        this.name = name;
        this.image = image;
    }


    public boolean isValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
