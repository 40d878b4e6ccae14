/*
 * Callbacks through which CreateTicketPresenter returns resource details, the ticket result and
 * attachment upload outcomes.
 */
package com.obsania.userapp.activity.module.ticket.create.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;

public interface CreateTicketView {

    void renderResourceDetails(ResourceDetails resourceDetails);

    void onTicketSuccess(DefaultStatusModel defaultStatusModel);

    void onAttachmentUploadSuccess();

    void onAttachmentUploadFail();

    /**
     * Reached on HTTP errors, null bodies and network failures.
     */
    void onApiFail();
}
