/*
 * Callbacks for the visitor-creation screen; renderAllowedList receives null when the allowed-item
 * list could not be loaded.
 */
package com.obsania.userapp.activity.module.vms.createmeet.mvp;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.FacilityItem;

import java.util.List;

public interface CreateVisitorView {

    void renderPurposeList(List<String> purposes);
    void renderAllowedList(List<FacilityItem> allowedItems);

}
