/*
 * Callbacks through which the location presenter delivers the location list, one resource's
 * details along with the requested type and id, or an error message.
 */
package com.obsania.userapp.activity.module.pantry.location.mvp;

import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;

import java.util.List;

public interface PantryLocationView {
    void onGetAllLocation(List<PantryLocationModel> response);

    void renderResourceDetails(ResourceDetails response, String type, String resourceId);

    void onApiFail(String error);
}
