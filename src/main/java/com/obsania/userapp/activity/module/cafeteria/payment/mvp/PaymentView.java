/*
 * Callbacks PaymentPresenter uses to hand payment results or errors back to the screen.
 */
package com.obsania.userapp.activity.module.cafeteria.payment.mvp;

public interface PaymentView {
    void handleConfirmation(PaymentConfirmResponse body);

    void showError();

    void sendToStatusScreen(PaymentConfirmResponse paymentConfirmResponse);

    void showPaymentError(String msg);
}
