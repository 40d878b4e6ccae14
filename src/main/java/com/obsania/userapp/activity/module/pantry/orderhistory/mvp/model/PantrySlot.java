package com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model;

import java.io.Serializable;

/**
 * A service slot of a pantry. Serializable because a Pantry holding these is Serializable.
 */
public class PantrySlot implements Serializable {
}
