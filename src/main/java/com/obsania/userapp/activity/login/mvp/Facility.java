package com.obsania.userapp.activity.login.mvp;

/**
 * Facility listed under the current campus.
 */
public class Facility {
}
