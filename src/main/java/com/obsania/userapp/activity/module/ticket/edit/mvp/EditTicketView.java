/*
 * Callbacks through which EditTicketPresenter delivers loaded data, update and upload outcomes,
 * and generic failures.
 */
package com.obsania.userapp.activity.module.ticket.edit.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;

import java.util.List;

public interface EditTicketView {
    void renderComments(List<CommentResponse> comments);

    void renderAttachmentList(List<AttachmentResponse> attachments);

    /**
     * The presenter sets isClosed for status 6 and isDeleted for status 4; body may be null.
     */
    void onSuccessfullyUpdateTicket(DefaultStatusModel body, boolean isClosed, boolean isDeleted);

    void onSuccessfullyUpdateAssignedTicket();

    /**
     * Used when the server returns a 2xx response whose status is not 0.
     */
    void onFailToUpdateAssignedTicket();

    void onAttachmentUploadSuccess();

    void onAttachmentUploadFail();

    void onApiFail();
}
