/*
 * Shows one assigned ticket and lets the user change its priority, status and assignee before
 * sending the update through EditTicketPresenter. onCreate reads the Ticket from the "ticket"
 * intent extra, binds and fills the views, then uses the ticket status to decide which fields stay
 * editable and which target statuses can be picked. The presenter answers through the
 * EditTicketView callbacks, which fill the shared attachment list, the comment list and the result
 * toasts. Choosing an assignee swaps in a SearchFragment panel whose pick comes back through
 * selectedCoworker. getRequestBody must fill params before each update call.
 */
package com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.comment.TicketCommentActivity;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.activity.module.ticket.create.AttachmentAdapter;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ServiceSubserviceId;
import com.obsania.userapp.activity.module.ticket.edit.mvp.AttachmentResponse;
import com.obsania.userapp.activity.module.ticket.edit.mvp.EditTicketPresenter;
import com.obsania.userapp.activity.module.ticket.edit.mvp.EditTicketView;
import com.obsania.userapp.activity.module.ticket.edit.mvp.User;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.fragment.search.CoworkerRecyclerAdapter;
import com.obsania.userapp.fragment.search.SearchFragment;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAssignedTickets extends BaseActivity implements EditTicketView, CoworkerRecyclerAdapter.SearchedCoworkerByUser {
    private TextView txtTicketId, txtResource, txtLocation, txtService, txtSubService, txtCreatedDate, txtUpdatedDate, txtAttachmentCount, txtComments, txtMessage;
    private EditText edtTitle, edtDescription, edtPriority;
    private EditText edtAssignTo;
    private TextView edtStatus;
    private Button btnSaveAndNext, btnCancel;
    private RecyclerView attachmentRecycler;
    private AttachmentAdapter adapter;
    /**
     * The same list object is handed to the adapter, so every change here shows once
     * notifyDataSetChanged runs; for statuses 1-4 and 8 it also carries one null entry besides the
     * real attachments.
     */
    private List<AttachmentResponse> attachmentList = new ArrayList<>();
    private List<CommentResponse> commentList = new ArrayList<>();
    private Ticket ticket;
    private LinearLayout llButtons,llBottomAlert;
    /**
     * Reused across updates and never cleared, so keys from an earlier getRequestBody call stay in
     * the map.
     */
    private Map<String, Object> params = new HashMap<>();
    private EditTicketPresenter presenter;
    private List<String> priorityList = new ArrayList<>();
    List<String> ticketStatusList = new ArrayList<>();
    private FrameLayout frame_layout;
    /**
     * True only while the coworker search panel is shown; onBackPressed reads it to close the
     * panel instead of leaving the screen.
     */
    private boolean isOnSearchParticipant = false;
    /**
     * Stays null until a coworker is picked, and getRequestBody then sends HomeActivity.userId as
     * the user.
     */
    private CoworkerModel selectedCoworkerModel = null;
    private ImageView expanded_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_assigned_tickets);
        presenter = new EditTicketPresenter(this, RetrofitClass.getInstance(this));
        // The extra must be present; without it the getStatus calls below throw
        // NullPointerException.
        ticket = (Ticket) getIntent().getSerializableExtra("ticket");
        // Must run before the status checks, because it assigns the views they disable and also
        // fills them through showTicketData.
        initViews();
        // Statuses 5, 6 and 7 make the screen read-only: the editable fields are locked, the
        // buttons hidden, and the attachment list gets no null entry.
        if (ticket.getStatus() == 5 || ticket.getStatus() == 6 || ticket.getStatus() == 7) {
            edtPriority.setEnabled(false);
            edtPriority.setBackground(getResources().getDrawable(R.drawable.edit_disabled_border));
            edtAssignTo.setEnabled(false);
            edtAssignTo.setBackground(getResources().getDrawable(R.drawable.edit_disabled_border));
            edtStatus.setEnabled(false);
            edtStatus.setBackground(getResources().getDrawable(R.drawable.edit_disabled_border));
            llButtons.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        } else if (ticket.getStatus() == 8) {
            edtPriority.setEnabled(true);
            edtPriority.setBackground(getResources().getDrawable(R.drawable.edit_border));
            edtAssignTo.setEnabled(true);
            edtAssignTo.setBackground(getResources().getDrawable(R.drawable.edit_border));
            edtStatus.setEnabled(false);
            edtStatus.setBackground(getResources().getDrawable(R.drawable.edit_disabled_border));
            // Puts a null entry at the front until the attachment response arrives;
            // renderAttachmentList later clears it and appends its own null at the end.
            attachmentList.add(0, null);
        } else if (ticket.getStatus() == 1 || ticket.getStatus() == 2 || ticket.getStatus() == 3 || ticket.getStatus() == 4) {
            edtAssignTo.setEnabled(true);
            edtAssignTo.setBackground(getResources().getDrawable(R.drawable.edit_border));
            edtPriority.setEnabled(true);
            edtPriority.setBackground(getResources().getDrawable(R.drawable.edit_border));
            edtStatus.setEnabled(true);
            edtStatus.setBackground(getResources().getDrawable(R.drawable.edit_border));
            attachmentList.add(0, null);
        }

        priorityList = Constants.getPriorityList();
        // Statuses the ticket may be moved to from its current status
        switch (ticket.getStatus()) {
            case 1:
                // For example a ticket in status 2 offers 2, 3, 7 and 8, so a status can't be
                // moved back to 1 from here.
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(1, 2, 3, 7, 8)));
                break;
            case 2:
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(2, 3, 7, 8)));
                break;
            case 3:
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(3, 7, 8)));
                break;
            case 4:
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList(2, 3, 4, 7, 8)));
                break;
            // Statuses 5 to 8 and any other value get an empty list, since for 5 to 8 the status
            // field is disabled anyway.
            default:
                ticketStatusList = Constants.getTicketStatusList(new ArrayList<>(Arrays.asList()));
                break;
        }

        // Attachments load once here and again after each successful upload, while comments are
        // loaded in onResume.
        presenter.getAttachmentList(ticket.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so comments added in TicketCommentActivity appear when the user
        // returns.
        presenter.getTicketComment(ticket.getId());
    }

    private void initViews() {
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Edit Ticket");
        // The toolbar back icon finishes the activity directly, so unlike the system back button
        // it does not first close an open coworker search panel.
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> finish());
        expanded_image = findViewById(R.id.expanded_image);
        llBottomAlert = findViewById(R.id.llBottomAlert);
        TextView  tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        TextView tvTitle = findViewById(R.id.tvTitle);
        findViewById(R.id.btnBottomAlertNo).setOnClickListener(view -> Constants.hideBottomDialog(llBottomAlert,this));
        // Sends the params map as it currently stands; it is not rebuilt here, so it holds
        // whatever the last getRequestBody call put in it.
        findViewById(R.id.btnBottomAlertYes).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert,this);
            showProgressBar("Updating ticket...");
            presenter.updateTicket(params);
        });
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> llBottomAlert.setVisibility(View.GONE));
        txtTicketId = findViewById(R.id.txtTicketId);
        edtTitle = findViewById(R.id.edtTitle);
        edtDescription = findViewById(R.id.edtDescription);
        txtResource = findViewById(R.id.txtResource);
        txtLocation = findViewById(R.id.txtLocation);
        txtService = findViewById(R.id.txtService);
        txtSubService = findViewById(R.id.txtSubService);
        edtPriority = findViewById(R.id.edtPriority);
        edtAssignTo = findViewById(R.id.edtAssignTo);
        txtCreatedDate = findViewById(R.id.txtCreatedDate);
        txtUpdatedDate = findViewById(R.id.txtUpdatedDate);
        edtStatus = findViewById(R.id.edtStatus);
        attachmentRecycler = findViewById(R.id.attachmentRecycler);
        txtMessage = findViewById(R.id.txtMessage);
        txtAttachmentCount = findViewById(R.id.txtAttachmentCount);
        txtComments = findViewById(R.id.txtComments);
        frame_layout = findViewById(R.id.frame_layout);
        llButtons = findViewById(R.id.llButtons);
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("UPDATE");
        btnCancel = findViewById(R.id.btnCancel);
        attachmentRecycler = findViewById(R.id.attachmentRecycler);
        attachmentRecycler.setHasFixedSize(true);
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this activity's attachmentList itself, which is why the render and
        // setup code only changes the list and then notifies.
        adapter = new AttachmentAdapter(null, this, attachmentList);
        attachmentRecycler.setAdapter(adapter);

        // The comment list travels as a Serializable extra under the key "ticket"; the cast throws
        // ClassCastException if the list the presenter delivered is not serializable at runtime.
        txtComments.setOnClickListener(v -> startActivity(new Intent(EditAssignedTickets.this, TicketCommentActivity.class)
                .putExtra(Constants.ISASSIGNEDTICKET, true)
                .putExtra(Constants.TICKET_STATUS, ticket.getStatus())
                .putExtra("ticket", (Serializable) commentList)
                .putExtra("TicketID", ticket.getId()))
        );

        // getRequestBody later reads this field's text and maps it back to a priority code, so the
        // field text is what decides the sent value.
        edtPriority.setOnClickListener(view ->
                DialogUtil.showAlertDialogWithList(edtPriority, priorityList, EditAssignedTickets.this)
        );

        edtStatus.setOnClickListener(view ->
                DialogUtil.showAlertDialogWithList(edtStatus, ticketStatusList, EditAssignedTickets.this)
        );
        // The search panel covers the buttons until a coworker is picked or back is pressed.
        edtAssignTo.setOnClickListener(v -> loadFragment(new SearchFragment()));

        // getRequestBody has to run first because updateAssignedTicket sends params; the progress
        // bar is hidden again by the success, failure or onApiFail callback.
        btnSaveAndNext.setOnClickListener(view -> {
            getRequestBody();
            showProgressBar("Updating ticket...");
            presenter.updateAssignedTicket(params);
        });
        btnCancel.setOnClickListener(view -> onBackPressed());
        showTicketData();
    }

    private void showTicketData() {
        if (ticket != null) {

            // One try covers every field, so the first exception stops the rest: if getService()
            // returned null, the ticket id, location, sub-service, status, assignee and dates
            // would all stay empty, and the error is only logged.
            try {
                edtTitle.setText(ticket.getTitle());
                edtTitle.setSelection(edtTitle.getText().length());
                edtDescription.setText(ticket.getDescription());
                edtDescription.setSelection(edtDescription.getText().length());
                txtResource.setText(ticket.getResourceName());
                edtPriority.setText(Constants.getTicketPriority(ticket.getPriority()));
                txtService.setText(ticket.getService().getName());
                txtTicketId.setText(ticket.getId() + "");
                txtLocation.setText(ticket.getCampusName() + ", " + ticket.getBuildingName() + ", " + ticket.getFloorName());
                txtSubService.setText(ticket.getSubService() != null ? ticket.getSubService().getName() : "");
                edtStatus.setText(Constants.getTicketStatus(ticket.getStatus()));
                edtAssignTo.setText(ticket.getUser().getFullName());
                // Parsed in the device's default time zone; DateFormat.parse(String) ignores
                // trailing text, so a value like "2020-01-02T03:04:05.678Z" still parses to the
                // whole second.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                txtCreatedDate.setText(Constants.DATE_SDF.format(sdf.parse(ticket.getCreatedAt())));
                txtUpdatedDate.setText(Constants.DATE_SDF.format(sdf.parse(ticket.getUpdatedAt())));
            } catch (Exception ex) {
                Constants.printLog(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessfullyUpdateTicket(DefaultStatusModel response, boolean isNeedLockEvent, boolean isNeedResourceTimeSlot) {

    }

    @Override
    public void renderAttachmentList(List<AttachmentResponse> attachmentResponseList) {
        attachmentList.clear();
        attachmentList.addAll(attachmentResponseList);
        txtAttachmentCount.setText("Count: " + attachmentList.size());
        if (ticket.getStatus() == 1 || ticket.getStatus() == 2 || ticket.getStatus() == 3 || ticket.getStatus() == 4 || ticket.getStatus() == 8) {
            attachmentList.add(null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void renderComments(List<CommentResponse> commentResponseList) {
        // Keeps the presenter's list object, which the comments click later passes on; a null list
        // would throw at size().
        commentList = commentResponseList;
        if (commentResponseList.size() > 0)
            txtComments.setText("See comments");
        else
            txtComments.setText("Add comments");
    }

    @Override
    public void onSuccessfullyUpdateAssignedTicket() {
        hideProgressBar();
        Toast.makeText(this, "Ticket updated successfully", Toast.LENGTH_SHORT).show();
        // Closing the screen returns to the caller after a successful update.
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
        // Reloads the whole list from the server rather than adding the uploaded image locally.
        presenter.getAttachmentList(ticket.getId());
    }

    @Override
    public void onAttachmentUploadFail() {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, "Something went wrong, image not uploaded. Please try again latter");
    }

    /**
     * The fragment receives two boolean arguments, both true, and fills frame_layout while the
     * buttons are hidden.
     */
    public void loadFragment(Fragment fragment) {
        handleUi(View.VISIBLE, View.GONE);
        frame_layout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NeedCallback", true);
        bundle.putBoolean("isMeetingRoomParticipant", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        // The fragment is not on the back stack, so back presses reach onBackPressed, which hides
        // the panel through handleUi instead of popping it.
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    @Override
    public void selectedCoworker(CoworkerModel coworkerModel) {
        edtAssignTo.setText(coworkerModel.getDisplayNameOrFName());
        selectedCoworkerModel = coworkerModel;
        handleUi(View.GONE, View.VISIBLE);
        Constants.hideKeyboard(this);
    }

    /**
     * The first value goes to the search panel and the second to the buttons, and the flag follows
     * the first, so loadFragment and selectedCoworker must pass opposite values.
     */
    private void handleUi(int visibility, int visibility1) {
        isOnSearchParticipant = visibility == View.VISIBLE;
        frame_layout.setVisibility(visibility);
        llButtons.setVisibility(visibility1);
    }

    @Override
    public void onBackPressed() {
        // An open search panel is closed first, and only a second back press leaves the activity.
        if (isOnSearchParticipant) {
            handleUi(View.GONE, View.VISIBLE);
            Constants.hideKeyboard(this);
            isOnSearchParticipant = false;
        } else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The camera request expects a Bitmap in the "data" extra and the gallery one a content Uri
        // from getData().
        // Cancelled or other results upload nothing.
        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Camera result path: the bitmap is uploaded under the ticket id sent as a string, and
            // onAttachmentUploadSuccess or onAttachmentUploadFail ends the progress bar.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            showProgressBar("Uploading image...");
            presenter.uploadAttachment(ticket.getId() + "", this, bitmap);
        } else if (requestCode == Constants.REQUEST_IMAGE_CAPTURE_GALLERY && resultCode == RESULT_OK) {
            try {
                // Reading the picked image can throw IOException, which shows the error dialog
                // instead of starting an upload.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                showProgressBar("Uploading image...");
                presenter.uploadAttachment(ticket.getId() + "", this, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtil.showErrorDialog(this, "Something went wrong, image not uploaded. Please try again latter");
            }
        }
        // Called after the local handling so the base class and any fragments still see every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getRequestBody() {
        // The facility id is sent as a string, while the resource ids and the ticket id go in with
        // the types the getters return.
        params.put("facilityId", ticket.getFacilityId() + "");
        params.put("resourceTypeId", ticket.getResourceTypeId());
        params.put("resourceId", ticket.getResourceId());
        // Priority and status are rebuilt from the text shown in the fields, not from the ticket,
        // so edits made through the list dialogs are what get sent.
        params.put("priority", Constants.getSelectedTicketPriority(edtPriority.getText().toString()));
        params.put("status", Constants.getSelectedTicketStatus(edtStatus.getText().toString()));
        params.put("pantryService", "false");
        params.put("id", ticket.getId());
        // Falls back to HomeActivity.userId when no coworker with a non-null id was picked on this
        // screen, even though the field first shows the ticket user's name.
        params.put("user", new User((selectedCoworkerModel != null && selectedCoworkerModel.getId() != null) ? selectedCoworkerModel.getId() + "" : HomeActivity.userId + ""));
        params.put("service", new ServiceSubserviceId(ticket.getService().getId() + ""));
        params.put("title", edtTitle.getText().toString());
        params.put("description", edtDescription.getText().toString());
        if (ticket.getService().getSubServices() != null && !ticket.getService().getSubServices().isEmpty()) {
            // Uses ticket.getSubService(), or the first sub-service of the ticket's service when it
            // has none. The key is only written when that list is non-empty, so on that path a value
            // put by an earlier call stays in the map.
            params.put("subService", new ServiceSubserviceId((ticket.getSubService() != null ? ticket.getSubService().getId() : ticket.getService().getSubServices().get(0).getId()) + ""));
        }

    }

    /**
     * Deletes by this ticket's id and the given file id through the presenter.
     */
    public void removeAttachment(int fileID) {
        presenter.removeTicketAttachment(ticket.getId(), fileID);
    }
}
