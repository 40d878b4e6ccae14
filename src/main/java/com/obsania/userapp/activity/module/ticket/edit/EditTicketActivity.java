/*
 * Edits one of the user's own tickets. onCreate reads the ticket from the Intent, picks which
 * status labels the user may choose, builds the views and sets them read-only or editable. It then
 * asks the presenter for attachments; onResume asks for comments each time the screen returns. The
 * update runs in steps: UPDATE fills the shared params map, a bottom confirmation is shown, and
 * its Yes button sends that same map to the presenter, whose reply arrives in
 * onSuccessfullyUpdateTicket. Attachments live in attachmentList, which the adapter shares. Camera
 * or gallery results upload at once, then reload the list.
 */
package com.obsania.userapp.activity.module.ticket.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.comment.TicketCommentActivity;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.activity.module.ticket.create.AttachmentAdapter;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ServiceSubserviceId;
import com.obsania.userapp.activity.module.ticket.edit.mvp.AttachmentResponse;
import com.obsania.userapp.activity.module.ticket.edit.mvp.EditTicketPresenter;
import com.obsania.userapp.activity.module.ticket.edit.mvp.EditTicketView;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one of the user's own tickets (passed as the "ticket" extra) and lets the user edit its
 * title, description, priority and status, add or remove attachments and open its comments.
 * Expired, cancelled and closed tickets (status 5, 6 and 7) are read only.
 */
public class EditTicketActivity extends BaseActivity implements EditTicketView {
    private TextView txtTicketId, txtResource, txtLocation, txtService, txtSubService, txtAssignTo, txtCreatedDate, txtUpdatedDate, txtAttachmentCount, txtComments, txtMessage;
    private TextView tvTitle, tvChangeConfirmMsg;
    private EditText edtTitle, edtDescription, edtPriority;
    private TextView edtStatus;
    private Button btnSaveAndNext, btnCancel;
    private RecyclerView attachmentRecycler;
    private AttachmentAdapter adapter;
    /**
     * The same instance is handed to AttachmentAdapter in initViews, so it must be changed in
     * place (clear/add) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<AttachmentResponse> attachmentList = new ArrayList<>();
    /**
     * Replaced by each renderComments call and passed to the comment screen. Until the first reply
     * it is the empty list set here.
     */
    private List<CommentResponse> commentList = new ArrayList<>();
    private Ticket ticket;
    private LinearLayout llButtons, llBottomAlert;
    /**
     * Written by getRequestBody when UPDATE is tapped and read later by the Yes button. Edits made
     * while the confirmation is open are therefore not in the request.
     */
    private Map<String, Object> params = new HashMap<>();
    private EditTicketPresenter presenter;
    private List<String> priorityList = new ArrayList<>();
    private List<String> ticketStatusList = new ArrayList<>();
    private ImageView expanded_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ticket);
        presenter = new EditTicketPresenter(this, RetrofitClass.getInstance(this));
        // A missing extra gives null, which the check below catches.
        ticket = (Ticket) getIntent().getSerializableExtra("ticket");
        // These checks guard every later unboxing of getStatus and getId (the switch, isReadOnly,
        // the presenter calls); return stops onCreate before initViews runs.
        if (ticket == null || ticket.getId() == null || ticket.getStatus() == null) {
            Toast.makeText(this, "Ticket not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        priorityList = Constants.getPriorityList();
        // Statuses the user may move the ticket to: an open ticket may only be cancelled, a
        // completed one reopened. Expired, cancelled and closed tickets get none.
        switch (ticket.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
                // For example, a ticket at status 2 passes the codes [2, 6]: keep the current
                // status or move to 6.
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(ticket.getStatus(), 6)));
                break;
            case 8:
                // Passes the completed status 8 together with 4, the status a reopened ticket
                // moves to.
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(8, 4)));
                break;
            default:
                // Covers 5, 6 and 7, and also any code outside 1–8, such as 0. Such a code gets no
                // status choices, yet it stays editable, because isReadOnly only checks 5, 6 and
                // 7.
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList()));
                break;
        }
        // Must run before setEditable and the adapter calls below, because it assigns the view
        // fields and creates the adapter.
        initViews();

        if (isReadOnly()) {
            setEditable(edtTitle, false);
            setEditable(edtDescription, false);
            setEditable(edtPriority, false);
            setEditable(edtStatus, false);
            llButtons.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        } else {
            setEditable(edtTitle, true);
            setEditable(edtDescription, true);
            setEditable(edtPriority, true);
            setEditable(edtStatus, true);
        }
        // The null entry is the "add attachment" tile; read-only tickets never get one.
        if (!isReadOnly()) {
            // Added here for the first draw; renderAttachmentList later clears the list and
            // appends the tile again.
            attachmentList.add(null);
            adapter.notifyDataSetChanged();
        }

        // Only the attachments are fetched here. The comments are fetched in onResume, which the
        // lifecycle runs after onCreate on the first start as well.
        presenter.getAttachmentList(ticket.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the comments label after returning from TicketCommentActivity.
        if (ticket != null && ticket.getId() != null) {
            presenter.getTicketComment(ticket.getId());
        }
    }

    private void initViews() {
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.txtActivityName)).setText("Edit Ticket");
        expanded_image = findViewById(R.id.expanded_image);
        expanded_image.setOnClickListener(view -> expanded_image.setVisibility(View.GONE));
        llBottomAlert = findViewById(R.id.llBottomAlert);
        tvTitle = findViewById(R.id.tvTitle);
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        findViewById(R.id.btnBottomAlertNo).setOnClickListener(view -> Constants.hideBottomDialog(llBottomAlert, this));
        // Sends whatever params held when UPDATE was tapped; the progress bar is hidden again by
        // whichever presenter callback answers.
        findViewById(R.id.btnBottomAlertYes).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, this);
            showProgressBar("Updating ticket...");
            presenter.updateTicket(params);
        });
        // A tap on the dimmed area outside the alert dismisses it without saving, like the No
        // button.
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> Constants.hideBottomDialog(llBottomAlert, this));
        txtTicketId = findViewById(R.id.txtTicketId);
        edtTitle = findViewById(R.id.edtTitle);
        edtDescription = findViewById(R.id.edtDescription);
        txtResource = findViewById(R.id.txtResource);
        txtLocation = findViewById(R.id.txtLocation);
        txtService = findViewById(R.id.txtService);
        txtSubService = findViewById(R.id.txtSubService);
        edtPriority = findViewById(R.id.edtPriority);
        txtAssignTo = findViewById(R.id.txtAssignTo);
        txtCreatedDate = findViewById(R.id.txtCreatedDate);
        txtUpdatedDate = findViewById(R.id.txtUpdatedDate);
        edtStatus = findViewById(R.id.edtStatus);
        txtMessage = findViewById(R.id.txtMessage);
        txtAttachmentCount = findViewById(R.id.txtAttachmentCount);
        txtComments = findViewById(R.id.txtComments);
        llButtons = findViewById(R.id.llButtons);
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("UPDATE");
        btnCancel = findViewById(R.id.btnCancel);
        attachmentRecycler = findViewById(R.id.attachmentRecycler);
        attachmentRecycler.setHasFixedSize(true);
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads attachmentList directly and calls back into this activity for zooming,
        // removing and picking images.
        adapter = new AttachmentAdapter(null, this, attachmentList);
        attachmentRecycler.setAdapter(adapter);

        // The comments travel under the "ticket" key as a Serializable list and the id under
        // "TicketID"; ISASSIGNEDTICKET false marks this as the user's own ticket.
        txtComments.setOnClickListener(v -> startActivity(new Intent(EditTicketActivity.this, TicketCommentActivity.class)
                .putExtra(Constants.ISASSIGNEDTICKET, false)
                .putExtra(Constants.TICKET_STATUS, ticket.getStatus())
                .putExtra("ticket", (Serializable) commentList)
                .putExtra("TicketID", ticket.getId()))
        );

        // The dialog writes the picked label into the field; getRequestBody turns that label back
        // into a code.
        edtPriority.setOnClickListener(view ->
                DialogUtil.showAlertDialogWithList(edtPriority, priorityList, EditTicketActivity.this)
        );
        edtStatus.setOnClickListener(view ->
                DialogUtil.showAlertDialogWithList(edtStatus, ticketStatusList, EditTicketActivity.this)
        );

        // The order matters: params must be built before showConfirmation reads the chosen status
        // from it. The cast is always non-null because getRequestBody always puts "status".
        btnSaveAndNext.setOnClickListener(view -> {
            Constants.hideKeyboard(this);
            getRequestBody();
            showConfirmation((Integer) params.get("status"));
        });
        btnCancel.setOnClickListener(view -> onBackPressed());
        showTicketData();
    }

    private void showTicketData() {
        edtTitle.setText(ticket.getTitle());
        // Puts the cursor after the loaded text.
        edtTitle.setSelection(edtTitle.getText().length());
        edtDescription.setText(ticket.getDescription());
        edtDescription.setSelection(edtDescription.getText().length());
        txtTicketId.setText(ticket.getId() + "");
        txtResource.setText(ticket.getResourceName());
        txtLocation.setText(ticket.getCampusName() + ", " + ticket.getBuildingName() + ", " + ticket.getFloorName());
        txtService.setText(ticket.getService() != null ? ticket.getService().getName() : "");
        txtSubService.setText(ticket.getSubService() != null ? ticket.getSubService().getName() : "");
        edtPriority.setText(ticket.getPriority() != null ? Constants.getTicketPriority(ticket.getPriority()) : "");
        edtStatus.setText(Constants.getTicketStatus(ticket.getStatus()));
        txtAssignTo.setText(ticket.getUser() != null ? ticket.getUser().getFullName() : "");
        try {
            // Parses the server's zone-less timestamps; a null or malformed createdAt throws
            // before the updated date is set, so both can stay blank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            txtCreatedDate.setText(Constants.DATE_SDF.format(sdf.parse(ticket.getCreatedAt())));
            txtUpdatedDate.setText(Constants.DATE_SDF.format(sdf.parse(ticket.getUpdatedAt())));
        } catch (Exception ex) {
            Constants.printLog(TAG, ex.getMessage());
        }
    }

    /**
     * Asks before saving; the question names the status change, if any.
     */
    private void showConfirmation(int newStatus) {
        // Unboxes the ticket status for an int comparison. For example, a ticket at 2 with 6
        // picked gets the cancel wording, while picking 2 again gets the plain update wording.
        if (newStatus != ticket.getStatus() && newStatus == 6) {
            tvTitle.setText("Cancel ticket");
            tvChangeConfirmMsg.setText("Do you want to cancel this ticket?");
        } else if (newStatus != ticket.getStatus() && newStatus == 4) {
            tvTitle.setText("Reopen ticket");
            tvChangeConfirmMsg.setText("Do you want to reopen this ticket?");
        } else {
            tvTitle.setText("Update ticket");
            tvChangeConfirmMsg.setText("Do you want to save the changes to this ticket?");
        }
        Constants.showBottomDialog(llBottomAlert, this);
    }

    /**
     * Builds the update request from the ticket and the edited fields.
     */
    private void getRequestBody() {
        // Cleared first so optional keys such as "service" or "subService" from an earlier build
        // don't linger.
        params.clear();
        params.put("id", ticket.getId());
        params.put("facilityId", ticket.getFacilityId() + "");
        params.put("resourceTypeId", ticket.getResourceTypeId());
        params.put("resourceId", ticket.getResourceId());
        params.put("priority", Constants.getSelectedTicketPriority(edtPriority.getText().toString()));
        int status = Constants.getSelectedTicketStatus(edtStatus.getText().toString());
        // An unknown label gives 0; the ticket then keeps its current status.
        params.put("status", status != 0 ? status : ticket.getStatus());
        // Sent as the string "false", not a boolean.
        params.put("pantryService", "false");
        if (ticket.getService() != null) {
            params.put("service", new ServiceSubserviceId(ticket.getService().getId() + ""));
        }
        if (ticket.getSubService() != null) {
            params.put("subService", new ServiceSubserviceId(ticket.getSubService().getId() + ""));
        }
        params.put("title", edtTitle.getText().toString());
        params.put("description", edtDescription.getText().toString());
    }

    private boolean isReadOnly() {
        // Relies on the null check in onCreate, since each comparison unboxes getStatus.
        return ticket.getStatus() == 5 || ticket.getStatus() == 6 || ticket.getStatus() == 7;
    }

    private void setEditable(TextView view, boolean editable) {
        view.setEnabled(editable);
        // Only the two picker fields swap backgrounds; title and description change just their
        // enabled state.
        if (view == edtPriority || view == edtStatus) {
            view.setBackground(getResources().getDrawable(editable ? R.drawable.edit_border : R.drawable.edit_disabled_border));
        }
    }

    /**
     * Shows the tapped attachment full screen; a tap on it or back closes it.
     */
    public void zoomImageFromThumb(View thumbView, Bitmap bitmap) {
        expanded_image.setImageBitmap(bitmap);
        // Starts invisible and fades in over the platform's short animation duration.
        expanded_image.setAlpha(0f);
        expanded_image.setVisibility(View.VISIBLE);
        expanded_image.animate().alpha(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

    /**
     * Removes an uploaded attachment; the list is reloaded by the presenter afterwards.
     */
    public void removeAttachment(int fileID) {
        showProgressBar("Removing attachment...");
        presenter.removeTicketAttachment(ticket.getId(), fileID);
    }

    @Override
    public void renderAttachmentList(List<AttachmentResponse> attachmentResponseList) {
        // Also ends the progress shown by removeAttachment and by uploads, since both lead back
        // here through a reload.
        hideProgressBar();
        // Refilled in place: the adapter holds this list.
        attachmentList.clear();
        attachmentList.addAll(attachmentResponseList);
        // Counted before the add tile is appended, so it reflects real attachments only: three
        // uploads show "Count: 3" while the editable list holds four entries.
        txtAttachmentCount.setText("Count: " + attachmentList.size());
        if (!isReadOnly()) {
            attachmentList.add(null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void renderComments(List<CommentResponse> commentResponseList) {
        commentList = commentResponseList;
        // Only the label changes here; the list itself is read when the comments link is tapped.
        if (commentResponseList.size() > 0)
            txtComments.setText("See comments");
        else
            txtComments.setText("Add comments");
    }

    @Override
    public void onSuccessfullyUpdateTicket(DefaultStatusModel body, boolean isClosed, boolean isDeleted) {
        hideProgressBar();
        // Only a non-null, non-zero status is an error; a null body or null status counts as
        // success.
        if (body != null && body.getStatus() != null && body.getStatus() != 0) {
            DialogUtil.showErrorDialog(this, "Some error occurred to update ticket.Please try again");
            return;
        }
        // isClosed is reported for status 6 (cancelled), isDeleted for status 4 (reopened).
        if (isClosed) {
            Toast.makeText(this, "Ticket cancelled successfully", Toast.LENGTH_SHORT).show();
        } else if (isDeleted) {
            Toast.makeText(this, "Ticket reopened successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Ticket updated successfully", Toast.LENGTH_SHORT).show();
        }
        // Closes the screen after every successful update, so the edited data is not shown again
        // here.
        finish();
    }

    @Override
    public void onSuccessfullyUpdateAssignedTicket() {
        hideProgressBar();
        Toast.makeText(this, "Ticket updated successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailToUpdateAssignedTicket() {
        hideProgressBar();
        Toast.makeText(this, "Some error occurred to update ticket.Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttachmentUploadSuccess() {
        hideProgressBar();
        // Reloads from the presenter so the new file and the updated count appear.
        presenter.getAttachmentList(ticket.getId());
    }

    @Override
    public void onAttachmentUploadFail() {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, "Something went wrong, image not uploaded. Please try again latter");
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Closes the zoomed image or the confirmation first.
        if (expanded_image != null && expanded_image.getVisibility() == View.VISIBLE) {
            expanded_image.setVisibility(View.GONE);
        } else if (llBottomAlert != null && llBottomAlert.getVisibility() == View.VISIBLE) {
            Constants.hideBottomDialog(llBottomAlert, this);
        } else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The attachment adapter starts the camera (111) or the gallery (112); the picture is
        // uploaded at once.
        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera result carries its image in the "data" extra; a missing bitmap skips the
            // upload silently.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                showProgressBar("Uploading image...");
                presenter.uploadAttachment(ticket.getId() + "", this, bitmap);
            }
        } else if (requestCode == Constants.REQUEST_IMAGE_CAPTURE_GALLERY && resultCode == RESULT_OK && data != null) {
            try {
                // Reads the full image from the returned content URI; an IOException shows an
                // error instead of uploading.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                showProgressBar("Uploading image...");
                presenter.uploadAttachment(ticket.getId() + "", this, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtil.showErrorDialog(this, "The selected image could not be read. Please try again");
            }
        }
        // Called for every request code, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
