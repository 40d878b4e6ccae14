package com.obsania.userapp.model;

import android.graphics.drawable.Drawable;

/**
 * Sample room entry with a label and a status circle drawable.
 */
public class Social {
    public String name;
    public Drawable imageDrw;
}
