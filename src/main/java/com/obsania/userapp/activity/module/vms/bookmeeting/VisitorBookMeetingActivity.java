/*
 * Screen where the user can book a meeting room for an invited visitor or skip straight to the
 * invite step. On start it asks the presenter for the default campus's buildings. A switch reveals
 * building, floor and headcount pickers, and the one button changes between "Skip" and "Search".
 * Picking a building loads its floors, and picking a floor sets the id that the room search
 * requires. Search results fill a list in place of the form. Tapping a room books it for the
 * visitor meet id taken from the launching intent. Whatever the booking outcome, the dialog's
 * button leads on to InviteVisitorActivity.
 */
package com.obsania.userapp.activity.module.vms.bookmeeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.adapter.SearchResultRecyclerAdapter;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.activity.module.vms.bookmeeting.mvp.VisitorBookMeetingPresenter;
import com.obsania.userapp.activity.module.vms.bookmeeting.mvp.VisitorBookMeetingView;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorBookMeetingActivity extends BaseActivity implements VisitorBookMeetingView,
        SearchResultRecyclerAdapter.MeetingRoomRecyclerClick, DialogUtil.OnDialogButtonClick {

    private SwitchCompat isSelfRegistration;
    private LinearLayout llBookingDetails;
    private TextView txtPax;
    private RecyclerView recyclerView;
    private SearchResultRecyclerAdapter adapter;
    private VisitorBookMeetingPresenter presenter;
    /**
     * The same list instance is handed to the adapter, so it is refreshed with clear and addAll
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<SearchMeetingRoomResponse.MeetingRoomList> meetingRoomLists = new ArrayList<>();
    private TextView tvSelectedBuilding;
    private TextView tvSelectedFloor;
    private Button btnSaveAndNext;
    private ProgressDialog progressDialog;


    private List<Building> buildingList = new ArrayList<>();
    private List<Floor> floorList = new ArrayList<>();

    /**
     * -1 means no floor is chosen yet. validateAndLoadMeetings refuses to search while it holds
     * this value.
     */
    private int selectedFloorId = -1;
    private SharedUtils utils;

    /**
     * Visitor meet id from the intent. It is forwarded both to the room search and to the booking
     * call.
     */
    private String visitorMeetId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_book_meeting);
        // getStringExtra returns null when the extra is absent, and that null then flows to the
        // presenter calls.
        visitorMeetId = getIntent().getStringExtra("VisitorMeetId");
        utils = new SharedUtils(getApplicationContext());
        presenter = new VisitorBookMeetingPresenter(this, RetrofitClass.getInstance(this));
        // The building request starts before the views exist. The result arrives later through
        // setBuilding.
        presenter.getAllBuildingInCampus(new SharedUtils(this).getDefaultCampus());
        initViews();
    }

    private void initViews() {
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Invitation Details");

        TextView txtCardTitle = findViewById(R.id.txtCardTitle);
        txtCardTitle.setText("Book Meeting Room");

        TextView txtCardSubTitle = findViewById(R.id.txtCardSubTitle);
        txtCardSubTitle.setText("Do you want to book a Room for discussion for invited visitor");

        isSelfRegistration = findViewById(R.id.switchSelfRegistration);

        // The details panel is toggled only when the stored permission allows booking. Otherwise,
        // turning the switch on is reverted at once and an error dialog is shown.
        isSelfRegistration.setOnCheckedChangeListener((compoundButton, b) -> {
            if (utils.isVMSMeetingBookingAllowed()) {
                llBookingDetails.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                // The button label doubles as its mode flag, which the click handler at the bottom
                // of initViews reads back.
                btnSaveAndNext.setText(b ? "Search" : "Skip");
                // Turning the switch off while results are showing hides the list as well, so no
                // stale rooms stay on screen.
                if (recyclerView.getVisibility() == View.VISIBLE && !b) {
                    recyclerView.setVisibility(View.GONE);
                }
            } else if (b) {
                isSelfRegistration.setChecked(false);
                DialogUtil.showErrorDialog(VisitorBookMeetingActivity.this, "Currently you don't have permission to book meeting rooms");
            }
        });

        llBookingDetails = findViewById(R.id.llBookingDetails);
        llBookingDetails.setVisibility(View.INVISIBLE);


        tvSelectedBuilding = findViewById(R.id.tvSelectedBuilding);
        tvSelectedBuilding.setText(Constants.getMandatoryField("Select Building", this));
        tvSelectedFloor = findViewById(R.id.tvSelectedFloor);
        tvSelectedFloor.setText(Constants.getMandatoryField("Select Floor", this));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultRecyclerAdapter(this, meetingRoomLists);
        recyclerView.setAdapter(adapter);

        txtPax = findViewById(R.id.txtPax);
        View imgSubtract = findViewById(R.id.imgSubtract);
        imgSubtract.setOnClickListener(view -> {
            // The headcount lives only in the label text and is parsed on every tap. Example: "0"
            // becomes -1, is clamped back to 0, and is written as "0".
            int paxCount = Integer.parseInt(txtPax.getText().toString());
            paxCount--;
            if (paxCount < 0) {
                paxCount = 0;
            }
            txtPax.setText(paxCount + "");
        });

        View imgAdd = findViewById(R.id.imgAdd);
        // There is no upper bound: "5" becomes "6".
        imgAdd.setOnClickListener(view -> {
            int paxCount = Integer.parseInt(txtPax.getText().toString());
            paxCount++;
            txtPax.setText(paxCount + "");
        });

        findViewById(R.id.llSelectBuilding).setOnClickListener(view -> showAlertDialogWithList());
        findViewById(R.id.llSelectFloor).setOnClickListener(view -> {
            // The floor picker is blocked while the building label still reads "Select Building*".
            // The check compares the label text, so it depends on the exact wording set for that
            // label.
            if (tvSelectedBuilding.getText().toString().equalsIgnoreCase("Select Building*")) {
                Toast.makeText(VisitorBookMeetingActivity.this, "Select building first", Toast.LENGTH_SHORT).show();
            } else {
                showFloorDialog();
            }
        });

        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("Skip");
        btnSaveAndNext.setOnClickListener(view -> {
            // "Skip" leaves without booking, and "Search" runs validation and the room search.
            if (btnSaveAndNext.getText().toString().equalsIgnoreCase("Skip")) {
                sendToInviteScreen();
            } else {
                validateAndLoadMeetings();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(view -> onBackPressed());
    }

    private void validateAndLoadMeetings() {
        if (selectedFloorId == -1) {
            DialogUtil.showErrorDialog(this, "Select building and floor");
        } else {
            String paxCount = txtPax.getText().toString();
            Map<String, String> map = new HashMap<>();
            // Only the first page of up to 50 rooms is requested, with no name filter.
            map.put("page", "1");
            map.put("size", "50");
            // A headcount of "0" is sent as an empty minPax, meaning no minimum. "3" is sent as
            // "3".
            map.put("minPax", "" + ((paxCount.equals("0")) ? "" : paxCount));
            map.put("name", "");

            showProgressDialog("Searching meeting rooms..");
            presenter.getVisitorMeetingRooms(map, selectedFloorId, visitorMeetId);
        }
    }

    public void showAlertDialogWithList() {
        if (buildingList != null && buildingList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // ArrayAdapter labels each row with the item's toString().
            ArrayAdapter<Building> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, buildingList);
            // Row 0 is shown as preselected, but nothing is stored until a row is actually tapped.
            builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                dialog.dismiss();
                if (buildingList.get(which).getId() != null) {
                    int id = buildingList.get(which).getId();
                    tvSelectedBuilding.setText(buildingList.get(which).getName());
                    tvSelectedFloor.setText("Select Floor*");
                    // the previously chosen floor belongs to another building
                    selectedFloorId = -1;
                    // An id of 0 updates the labels but skips the floor request, so no progress
                    // dialog is opened that would never be dismissed.
                    if (id != 0) {
                        showProgressDialog("Please wait");
                        presenter.getFloor(id);
                    }
                }
            });
            builder.show();
        }
    }

    public void showFloorDialog() {
        if (floorList != null && floorList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ArrayAdapter<Floor> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, floorList);
            builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                dialog.dismiss();
                if (floorList.get(which).getId() != null) {
                    selectedFloorId = floorList.get(which).getId();
                    tvSelectedFloor.setText(floorList.get(which).getName());
                }
            });
            builder.show();
        }
    }

    private void showProgressDialog(String msg) {
        // A single dialog is created lazily and reused, with only its message changed per call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            // The user can cancel the dialog, but that does not cancel the request behind it.
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setBuilding(List<Building> building) {
        // Appends to the existing list rather than replacing it.
        buildingList.addAll(building);
    }

    @Override
    public void onApiFailed(String errorMsg) {
        // Only closes the progress dialog. No error text is shown to the user.
        dismissProgressDialog();
    }

    @Override
    public void setFloors(List<Floor> floors) {
        // Replaces the reference. showFloorDialog reads this field each time it opens, so it sees
        // the new floors.
        this.floorList = floors;
        dismissProgressDialog();
    }

    @Override
    public void renderRooms(SearchMeetingRoomResponse response) {
        dismissProgressDialog();
        // An empty result keeps the form visible and shows a dialog in place of the list.
        if (!response.getMeetingRoomList().isEmpty()) {
            // GONE marks the list mode, which onBackPressed checks to decide whether to return to
            // the form.
            llBookingDetails.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            meetingRoomLists.clear();
            meetingRoomLists.addAll(response.getMeetingRoomList());
            adapter.notifyDataSetChanged();
        } else {
            DialogUtil.showErrorDialog(this, "No meeting room available for selected criteria!");
        }
    }

    @Override
    public void onMeetingBookSuccess(DefaultStatusModel defaultStatusModel) {
        dismissProgressDialog();
        // Status 0 is treated as success. Any other status shows the server's message.
        if (defaultStatusModel.getStatus() == 0) {
            DialogUtil.showDialogWithCallback(this, "Meeting room booked successfully", true);
        } else {
            DialogUtil.showDialogWithCallback(this, defaultStatusModel.getMsg(), false);
        }
    }

    @Override
    public void onMeetingBookFail() {
        dismissProgressDialog();
        DialogUtil.showDialogWithCallback(this, "Something went wrong. Could not able to book meeting", false);
    }

    @Override
    public void selectedMeetingRoom(SearchMeetingRoomResponse.MeetingRoomList meetingRoom) {
        showProgressDialog("Booking meeting room,please wait");
        // Books the tapped room against the visitor meet id received through the intent.
        presenter.bookMeetingForVisitor(visitorMeetId, meetingRoom.getId());
    }

    @Override
    public void onBackPressed() {
        // While results are showing, back returns to the search form instead of closing the
        // screen.
        if (llBookingDetails.getVisibility() == View.GONE) {
            llBookingDetails.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogButtonClick(boolean isOKButton) {
        // Both dialog buttons, after success or failure, continue to the invite screen.
        sendToInviteScreen();
    }

    private void sendToInviteScreen() {
        Intent intent = new Intent(VisitorBookMeetingActivity.this, InviteVisitorActivity.class);
        intent.putExtra("VisitorMeetId", visitorMeetId);
        startActivity(intent);
        // Finishing removes this screen, so back from the invite screen does not return here.
        finish();
    }
}
