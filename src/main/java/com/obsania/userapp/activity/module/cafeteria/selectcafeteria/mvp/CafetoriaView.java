/*
 * Callbacks a screen implements to receive the cafeteria list, the offers, or a failure signal
 * from CafeteriaPresenter.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp;

import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.Cafetoria;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.OfferResponse;

public interface CafetoriaView {
    void onGetAllCafeteria(Cafetoria cafetoria);
    void onGetCafeteriaOffers(OfferResponse offerResponse);
    void onApiFail();
}
