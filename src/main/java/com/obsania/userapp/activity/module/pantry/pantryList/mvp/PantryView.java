/*
 * Callbacks PantryPresenter uses to deliver a fetched pantry list or a failure.
 */
package com.obsania.userapp.activity.module.pantry.pantryList.mvp;

import java.util.List;

public interface PantryView {

    void renderPantrys(List<PantryModel> pantrys);

    void onApiFail();

}
