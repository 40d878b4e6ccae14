package com.obsania.userapp.model;

/**
 * Display device of a meeting room.
 */
public class Display {
}
