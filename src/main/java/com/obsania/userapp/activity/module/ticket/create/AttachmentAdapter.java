/*
 * Shows ticket attachment thumbnails in a RecyclerView, drawn from a list of local bitmaps or,
 * when that list is null, from a list of uploaded attachment records whose images Picasso fetches
 * from the server. A null element in either list marks the add slot, which shows a placeholder
 * icon. Tapping the add slot launches the camera, and the hosting activity gets the photo back
 * under a request code. The delete icon either removes a local bitmap in place or passes the
 * uploaded attachment's id to the hosting edit activity.
 */
package com.obsania.userapp.activity.module.ticket.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.EditAssignedTickets;
import com.obsania.userapp.activity.module.ticket.edit.EditTicketActivity;
import com.obsania.userapp.activity.module.ticket.edit.mvp.AttachmentResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.obsania.userapp.util.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private String TAG = AttachmentAdapter.class.getSimpleName();
    /**
     * Local bitmaps. When this is non-null it is used for both the count and the binding, and
     * uploadedList is ignored.
     */
    private final List<Bitmap> list;
    private final Activity activity;
    /**
     * Uploaded attachment records, read only when list is null.
     */
    private List<AttachmentResponse> uploadedList;
    private SharedUtils utils;

    public AttachmentAdapter(List<Bitmap> list, Activity activity, List<AttachmentResponse> uploadedList) {
        this.list = list;
        this.activity = activity;
        this.uploadedList = uploadedList;

        // Supplies the base URL for building attachment image addresses.
        utils = new SharedUtils(activity);
    }

    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item, parent, false);
        return new AttachmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttachmentAdapter.ViewHolder holder, int position) {
        // For example, a list holding two bitmaps and a null shows three cells: two with delete
        // icons and one add cell.
        if (list != null) {
            final Bitmap bitmap = list.get(position);
            if (bitmap != null) {
                holder.imgAttachment.setImageBitmap(bitmap);
                holder.imgDelete.setVisibility(View.VISIBLE);

                holder.imgDelete.setOnClickListener(view -> {
                    removeAt(position);
                });
            } else {
                holder.imgDelete.setVisibility(View.GONE);
                holder.imgAttachment.setImageResource(R.drawable.add_participants);
            }
        } else {
            // This branch runs only when list is null. getItemCount then returned uploadedList's
            // size, so uploadedList is non-null here.
            final AttachmentResponse response = uploadedList.get(position);

            Log.e(TAG, "response : " + response);

            if (response != null) {
                // For example, ticket 12 and attachment 5 give the base URL followed by
                // "/api/ticket/12/attachment/get/5".
                String imageUrl = utils.getBaseUrl() + "/api/ticket/" + response.getTicketId() + "/attachment/get/" + response.getId();
                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgAttachment.setDrawingCacheEnabled(true);

                // The zoom click listener is set only once the bitmap arrives, so a cell whose
                // image fails to load cannot be zoomed. Zooming happens only when the host is
                // EditTicketActivity.
                RetrofitClass.getPicassoWithCaching(activity)
                        .load(imageUrl).into(holder.target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        holder.imgAttachment.setImageBitmap(bitmap);
                        holder.imgAttachment.setOnClickListener(view -> {
                            Log.e(TAG, "adapter position : " + position);
                            if (activity instanceof EditTicketActivity) {
                                ((EditTicketActivity) activity).zoomImageFromThumb(holder.imgAttachment, bitmap);
                            }
                        });
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Log.e(TAG, "onBitmapFailed()");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Log.e(TAG, "response.getId() : " + response.getId());
                        Log.e(TAG, "onPrepareLoad()");
                    }

                });

                // The host activity handles deletion by attachment id. The adapter's own
                // uploadedList is left unchanged here.
                holder.imgDelete.setOnClickListener(view -> {
                    Log.e(TAG, "Ticket ID: " + response.getTicketId());
                    Log.e(TAG, "Attachment ID: " + response.getId());

                    if (activity instanceof EditTicketActivity) {
                        ((EditTicketActivity) activity).removeAttachment(response.getId());
                    } else if (activity instanceof EditAssignedTickets) {
                        ((EditAssignedTickets) activity).removeAttachment(response.getId());
                    }
                });

            } else {
                holder.imgDelete.setVisibility(View.GONE);
                holder.imgAttachment.setImageResource(R.drawable.add_participants);
            }
        }
    }

    /**
     * Works only when list is non-null. It notifies the removal and rebinds the following rows, so
     * their delete listeners capture the shifted positions. Under CreateTicketActivity it reports
     * the size minus one: three entries become two, and 1 is sent.
     */
    public void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());

        if (activity instanceof CreateTicketActivity) {
            ((CreateTicketActivity) activity).setAttachmentCount(list.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // Checks the local list first, then the uploaded list, and falls back to zero.
        return list != null ? list.size() : (uploadedList != null ? uploadedList.size() : 0);
    }

    private void removeAttachemntFromApi(AttachmentResponse response, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a pooled holder is only ever reused for the
        // same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgAttachment, imgDelete;
        // Holds the image load target strongly so it survives until loading finishes.
        Target target;

        public ViewHolder(View view) {
            super(view);

            imgAttachment = view.findViewById(R.id.imgAttachment);
            imgDelete = view.findViewById(R.id.imgDelete);
            // Taps on the whole cell matter only for the add slot. Cells that hold an image ignore
            // them.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (list != null) {
                // getAdapterPosition returns the current position, which can differ from the bound
                // position after removals.
                Bitmap bitmap = list.get(getAdapterPosition());
                if (bitmap == null) {
                    openCamera();
                }
            } else {
                AttachmentResponse response = uploadedList.get(getAdapterPosition());
                if (response == null) {
                    openCamera();
                }
            }
        }

        private void handleImageSelection() {
            // Opens a camera or gallery chooser that lives in the activity's layout, so the host
            // must contain these view ids. Both the cancel button and the backdrop hide the
            // chooser.
            View bottomAlertPhoto = activity.findViewById(R.id.llBottomAlertCameraGallery);
            bottomAlertPhoto.setVisibility(View.VISIBLE);
            View.OnClickListener dismissPhotoDialog = v -> bottomAlertPhoto.setVisibility(View.GONE);
            activity.findViewById(R.id.btnPhotoCancel).setOnClickListener(dismissPhotoDialog);
            activity.findViewById(R.id.rlGallery).setOnClickListener(v -> openGallery());
            activity.findViewById(R.id.rlCamera).setOnClickListener(v -> openCamera());
            activity.findViewById(R.id.bottomAlertView).setOnClickListener(dismissPhotoDialog);
        }

        private void openCamera() {
            // If the permission check fails, no intent is started.
            if (Utility.checkCameraPermission(activity)) {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The captured photo comes back to the activity's onActivityResult under request
                // code REQUEST_IMAGE_CAPTURE, and gallery picks under REQUEST_IMAGE_CAPTURE_GALLERY.
                activity.startActivityForResult(cameraIntent, Constants.REQUEST_IMAGE_CAPTURE);
            }
        }

        private void openGallery() {
            // Asks for any image type through a system chooser. The choice is returned to the
            // activity rather than to this adapter.
            if (Utility.checkReadExternalPermission(activity)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(Intent.createChooser(intent, "Select File"), Constants.REQUEST_IMAGE_CAPTURE_GALLERY);
            }
        }

    }


}
