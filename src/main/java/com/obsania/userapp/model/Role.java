package com.obsania.userapp.model;

import java.io.Serializable;

/**
 * Role entry of the user profile.
 */
public class Role implements Serializable {
}
