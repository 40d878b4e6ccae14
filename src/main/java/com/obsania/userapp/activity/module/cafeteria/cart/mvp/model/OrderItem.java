package com.obsania.userapp.activity.module.cafeteria.cart.mvp.model;

import java.io.Serializable;

/**
 * One line of a food order. Serializable because orders holding these travel in Intents.
 */
public class OrderItem implements Serializable {
}
