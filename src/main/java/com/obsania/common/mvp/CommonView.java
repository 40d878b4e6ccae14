/*
 * Callbacks through which CommonPresenter reports broker setup success or failure.
 */
package com.obsania.common.mvp;

public interface CommonView {
    void onSuccess();
    void onApiFail(String error);
   }
