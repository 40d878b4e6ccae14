/*
 * Drives the ticket edit screen. It fetches comments and attachments, updates a ticket or an
 * assigned ticket, and removes or uploads attachments, each through an enqueued Retrofit call that
 * reports to an EditTicketView. A successful removal triggers a fresh attachment fetch, so the
 * view sees the new list through renderAttachmentList and not through a dedicated callback. A
 * single bitmap upload writes a temporary cache file, and that file is deleted on success, HTTP
 * error, network failure or write failure.
 */
package com.obsania.userapp.activity.module.ticket.edit.mvp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.mvp.UpdateTicketResponse;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTicketPresenter {

    private final EditTicketView view;
    private final RetrofitInterface instance;

    public EditTicketPresenter(EditTicketView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    /**
     * The id is turned into a string by concatenation, so 42 becomes "42" and a null Integer
     * becomes "null".
     */
    public void getTicketComment(Integer ticket_id) {
        instance.getTicketComments("" + ticket_id).enqueue(new Callback<List<CommentResponse>>() {
            @Override
            public void onResponse(Call<List<CommentResponse>> call, Response<List<CommentResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null)
                        view.renderComments(response.body());
                    else view.onApiFail();
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<List<CommentResponse>> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * Uses the same id-to-string conversion as getTicketComment.
     */
    public void getAttachmentList(Integer ticket_id) {
        instance.getTicketAttachments("" + ticket_id).enqueue(new Callback<List<AttachmentResponse>>() {
            @Override
            public void onResponse(Call<List<AttachmentResponse>> call, Response<List<AttachmentResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null)
                        view.renderAttachmentList(response.body());
                    else view.onApiFail();
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<List<AttachmentResponse>> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * params must hold a "status" entry, or get("status").equals throws inside the callback. The
     * body goes to the view without a null check.
     */
    public void updateTicket(Map<String ,Object> params) {
        instance.updateTicket(params).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()) {
                    // equals(4) matches only an Integer 4: status 4 reports isDeleted=true, status
                    // 6 reports isClosed=true, and anything else (including 4L or "4") reports
                    // both as false.
                    if (params.get("status").equals(4)) {
                        view.onSuccessfullyUpdateTicket(response.body(), false, true);
                    } else if (params.get("status").equals(6)) {
                        view.onSuccessfullyUpdateTicket(response.body(), true, false);
                    } else view.onSuccessfullyUpdateTicket(response.body(), false, false);

                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * A 2xx response is split by the body's status: 0 means success and any other value goes to
     * onFailToUpdateAssignedTicket. The body is dereferenced directly, so it must be present.
     */
    public void updateAssignedTicket(Map<String ,Object> params) {
        instance.updateAssignedTicket(params).enqueue(new Callback<UpdateTicketResponse>() {
            @Override
            public void onResponse(Call<UpdateTicketResponse> call, Response<UpdateTicketResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(0)) {
                        view.onSuccessfullyUpdateAssignedTicket();
                    } else {
                        view.onFailToUpdateAssignedTicket();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<UpdateTicketResponse> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * A successful removal needs a 2xx status, a non-null body and status 0; any other outcome
     * goes to onApiFail.
     */
    public void removeTicketAttachment(int ticketId, int attachmentId) {
        instance.removeTicketAttachment(ticketId, attachmentId).enqueue(new Callback<DeleteTicketAttachment>() {
            @Override
            public void onResponse(Call<DeleteTicketAttachment> call, Response<DeleteTicketAttachment> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals(0)) {
                            // Reloads the list instead of editing it locally; ticketId is
                            // autoboxed to Integer for this call.
                            getAttachmentList(ticketId);
                        } else {
                            view.onApiFail();
                        }
                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<DeleteTicketAttachment> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * Uploads one bitmap, as a JPEG at quality 100 in the multipart part "attach". Naming the file
     * by the current time in milliseconds keeps consecutive uploads from sharing a name.
     */
    public void uploadAttachment(String createdTicketId, Activity activity, Bitmap bitmap) {
        File file = null;
        try {
            // Create a file to write the bitmap to
            file = new File(activity.getCacheDir(), "bitmap_" + System.currentTimeMillis());

            // Create a BufferedOutputStream to write the bitmap to the file
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));

            // The finally block closes the stream even if compress throws.
            try {
                // Write the bitmap to the file
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } finally {
                // Close the output stream
                os.close();
            }

            // Create a RequestBody with the file
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // Build the request part for the file
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("attach", file.getName(), requestBody);

            // Create a request
            Call<DefaultStatusModel> call = instance.uploadTicketAttachment(createdTicketId, filePart);
            // file is assigned twice, so it is not effectively final and cannot be captured by the
            // anonymous callback; this copy can be.
            final File uploadFile = file;
            call.enqueue(new Callback<DefaultStatusModel>() {
                @Override
                public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                    // The response has arrived, so the body has been sent and the temporary file
                    // can go before the view is told.
                    uploadFile.delete();
                    if (response.isSuccessful()) {
                        view.onAttachmentUploadSuccess();
                    } else view.onAttachmentUploadFail();
                }

                @Override
                public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                    // The file is removed on network failure as well, so no outcome leaves it in
                    // the cache.
                    uploadFile.delete();
                    view.onAttachmentUploadFail();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // file is null only if the failure happened before the File was created.
            if (file != null) file.delete();
            view.onAttachmentUploadFail();
        }
    }
   
}
