/*
 * Receives org-details results: success with the response, error for bad HTTP or body, failure for
 * exceptions.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.OrgDetailsResponse;

public interface BaseProfileView {


    void getOrgDetailsSuccess(OrgDetailsResponse response);


    void getOrgDetailsError(String message);

    void getOrgDetailsFailure(String message);
}
