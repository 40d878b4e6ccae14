/*
 * Drives the create-ticket screen. It loads resource details, submits a new ticket, then uploads
 * bitmap attachments, sending every outcome to a CreateTicketView. Each call is enqueued through
 * Retrofit and answered in a callback. A successful response with a non-null body goes to the
 * matching render or success method. Every other outcome (HTTP error, null body or transport
 * failure) ends in onApiFail. Attachments go up strictly one after another, and each success
 * removes the head of the caller's list, so the list is consumed as the uploads proceed.
 */
package com.obsania.userapp.activity.module.ticket.create.mvp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;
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

public class CreateTicketPresenter {
    /**
     * Receives every result and failure from the three flows below.
     */
    private final CreateTicketView view;
    private final RetrofitInterface instance;

    public CreateTicketPresenter(CreateTicketView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    /**
     * Both arguments are passed to the API unchanged; the view gets the details only when the HTTP
     * status is successful and the body is present.
     */
    public void getResourceDetails(String selectedResourceValue, String selectedResourceType) {
        instance.getResourceDetailsNewApi(selectedResourceValue, selectedResourceType).enqueue(new Callback<ResourceDetails>() {
            @Override
            public void onResponse(Call<ResourceDetails> call, Response<ResourceDetails> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.renderResourceDetails(response.body());
                    } else view.onApiFail();
                } else {
                    // Non-2xx responses are reported the same way as a missing body or a network
                    // failure.
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<ResourceDetails> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * The params map is sent as-is; a success needs both a 2xx status and a non-null body.
     */
    public void createTicket(Map<Object, Object> params) {
        instance.createTicket(params).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.onTicketSuccess(response.body());
                    } else view.onApiFail();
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
     * The list must be non-empty, since get(0) throws IndexOutOfBoundsException on an empty list.
     * Only the head bitmap is sent per call; the next one is started from the success callback.
     */
    public void uploadAttachment(List<Bitmap> attachmentList, String createdTicketId, Activity activity) {
        Bitmap bitmap = attachmentList.get(0);
        File file = null;
        // The file name uses the remaining count, so with three bitmaps the files bitmap_3,
        // bitmap_2 and bitmap_1 are written in turn. The JPEG at quality 100 goes up as the
        // multipart part "attach".
        try {
            // Create a file to write the bitmap to
            file = new File(activity.getCacheDir(), "bitmap_" + attachmentList.size());

            // Create a BufferedOutputStream to write the bitmap to the file
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));

            // Write the bitmap to the file
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

            // Close the output stream
            os.close();

            // Create a RequestBody with the file
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // Build the request part for the file
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("attach", file.getName(), requestBody);

            // Create a request
            Call<DefaultStatusModel> call = instance.uploadTicketAttachment(createdTicketId, filePart);
            // The next upload starts only from inside this callback, so at most one attachment
            // request is in flight.
            call.enqueue(new Callback<DefaultStatusModel>() {
                @Override
                public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                    if (response.isSuccessful()) {
                        // The head is removed only after a success, so on failure the unsent
                        // bitmap is still at index 0 and the rest stay queued.
                        attachmentList.remove(0);
                        if (attachmentList.isEmpty()) {
                            view.onAttachmentUploadSuccess();
                        } else {
                            // Recurses with the shortened list; success is reported once, after
                            // the last bitmap.
                            uploadAttachment(attachmentList, createdTicketId, activity);
                        }
                    } else {
                        // An HTTP error stops the chain without retrying.
                        view.onAttachmentUploadFail();
                    }
                }

                @Override
                public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                    view.onAttachmentUploadFail();
                }
            });
        } catch (IOException e) {
            // A write failure means no request was sent for this bitmap.
            e.printStackTrace();
            view.onAttachmentUploadFail();
        }
    }

}
