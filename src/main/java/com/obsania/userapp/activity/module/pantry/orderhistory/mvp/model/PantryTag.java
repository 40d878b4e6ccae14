package com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model;

import java.io.Serializable;

/**
 * A tag attached to a pantry. Serializable because a Pantry holding these is Serializable.
 */
public class PantryTag implements Serializable {
}
