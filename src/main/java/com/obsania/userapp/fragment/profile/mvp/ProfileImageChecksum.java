package com.obsania.userapp.fragment.profile.mvp;

/**
 * Checksum reply for the profile image of a user.
 */
public class ProfileImageChecksum {
}
