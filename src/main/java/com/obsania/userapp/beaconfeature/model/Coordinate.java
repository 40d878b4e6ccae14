/*
 * Immutable point holding two doubles, set once by the constructor and read back through the two
 * getters afterwards.
 */
package com.obsania.userapp.beaconfeature.model;

/**
 * Point in the beacon plane.
 */
public class Coordinate {
    private final double x;
    private final double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
