/*
 * Callbacks the overrides presenter uses to report zone state, a finished cancel, an empty result
 * or a failure message.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp;

import java.util.List;

public interface OverridesListView {
    void onHvacState(List<HvacZoneState> list);

    void onCancelOverrides();

    void onNoResultFound(String msg);

    void onApiFail(String msg);
}
