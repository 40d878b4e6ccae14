/*
 * Declares an empty class with no fields or methods.
 */
package com.obsania.userapp.extra;

public class ZoomInOutAnimation {
}
