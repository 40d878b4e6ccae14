/*
 * Callbacks through which AddNewVisitorPresenter reports to the screen: carrying items loaded,
 * visitor created, visitor linked to the meet, or failure with a message that may be empty.
 */
package com.obsania.userapp.activity.module.vms.addvisitor.mvp;

import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;

import java.util.List;

public interface AddNewVisitorView {
    void onFailure(String message, boolean isError);
    void onCarryingItemSuccess(List<CarryingItem> carryingItems);
    void onUserAdded(AddVisitorResponse addVisitorResponse);
    void onSaveVisitorInstanceSuccess(AddVisitorMeetResponse response);
}
