package com.obsania.userapp.model;

import java.io.Serializable;

/**
 * Business unit of a team in the user profile.
 */
public class BusinessUnit implements Serializable {
}
