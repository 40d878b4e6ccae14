/*
 * Member-less marker type so that desk bookings, meetings and orders can share one list.
 */
package com.obsania.userapp.fragment.status;

public interface StatusModel {
}
