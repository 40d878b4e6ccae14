/*
 * Lists the attendees of a room booking so the user can choose whom to share the AC control with,
 * then sends their email addresses. onCreate reads the room and event ids and creates a presenter,
 * and initViews wires the controls and asks the presenter for attendees. The presenter answers
 * through the ACControlSharingView callbacks below. Two lists work together: attendeeList holds
 * every loaded attendee, and attendeeListforAdapter holds the rows shown, which the name search
 * refills from it. The select-all box and actionOnCheckbox share deselectFlag, so rows can update
 * the box without the box then selecting or clearing everyone.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.ACControlSharingPresenter;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.ACControlSharingView;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.Attendee;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.MeetingRoomAttendee;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.adapters.AttendeesAdapter;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ACControlSharingActivity extends BaseActivity implements ACControlSharingView {

    private ImageView imgToolbarBack;
    private TextView txtActivityName;
    private Button btnCancel;
    private Button btnSaveAndNext;
    private RecyclerView rvAttendies;
    private TextView tvNoAttendee;
    private CheckBox chkSelectAllAttendies;
    private EditText edtSearchName;
    private int roomId;
    private String eventId;
    private ACControlSharingPresenter acControlSharingPresenter;
    /**
     * The adapter holds this very list object, so it is only ever changed in place with clear and
     * addAll and then followed by notifyDataSetChanged.
     */
    private List<MeetingRoomAttendee> attendeeListforAdapter = new ArrayList<>();
    /**
     * The full set after the entry matching HomeActivity.userId is dropped; searches always filter
     * from here, never from the shown list.
     */
    private List<MeetingRoomAttendee> attendeeList = new ArrayList<>();
    private AttendeesAdapter attendeeRecyclerAdapter;
    /**
     * True means the next change of the select-all box came from the user and applies to every
     * row; false means it came from actionOnCheckbox and is to be ignored once.
     */
    private boolean deselectFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accontrol_sharing);
        roomId = getIntent().getIntExtra("room",0);
        eventId = getIntent().getStringExtra("event");
        // The presenter reports results back to this activity through the view interface.
        acControlSharingPresenter = new ACControlSharingPresenter(this, RetrofitClass.getInstance(this));
        initViews();
    }

    private void initViews() {
        imgToolbarBack = findViewById(R.id.imgToolbarBack);
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("AC Control Sharing");
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText("BACK");
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("SHARE");
        rvAttendies = findViewById(R.id.rvAttendies);
        chkSelectAllAttendies = findViewById(R.id.chkSelectAllAttendies);
        edtSearchName = findViewById(R.id.edtSearchName);

        rvAttendies.setVisibility(View.VISIBLE);
        rvAttendies.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAttendies.setLayoutManager(linearLayoutManager);
        attendeeRecyclerAdapter = new AttendeesAdapter(this, attendeeListforAdapter);
        rvAttendies.setAdapter(attendeeRecyclerAdapter);
        tvNoAttendee = findViewById(R.id.tvNoAttendee);

        btnCancel.setOnClickListener((view) -> finish());
        imgToolbarBack.setOnClickListener((view) -> finish());
        // Builds the request from the adapter's getFreshList, keeping the email of each row marked
        // for sharing. If no row is marked, an empty list is still sent.
        btnSaveAndNext.setOnClickListener((view) -> {
            Log.e(TAG, "Selected Attendies : " + attendeeRecyclerAdapter.getAllSelectedAttendies().size());
            if (attendeeRecyclerAdapter != null) {
                List<MeetingRoomAttendee> selectedAttendees = attendeeRecyclerAdapter.getFreshList();

                List<Attendee> attendeeList = new ArrayList<>();
                for (MeetingRoomAttendee attendess : selectedAttendees) {

                    if (attendess.getRoomControlShared() == true) {
                        Attendee attendee = new Attendee();
                        Log.e(TAG, "Attendee : " + attendess.getEmail());
                        attendee.setAttendee(attendess.getEmail());
                        attendeeList.add(attendee);
                    }
                }
                acControlSharingPresenter.shareAcControl(roomId, eventId, attendeeList);
            }
        });

        // The load starts only after the adapter is attached, so onGetAllAttendies can fill the
        // list and refresh it.
        acControlSharingPresenter.getAllAttendies(roomId, eventId);


        chkSelectAllAttendies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int id = compoundButton.getId();
                // a change made through actionOnCheckbox only resets the flag
                if (id == R.id.chkSelectAllAttendies) {
                    if (isChecked) {
                        // For example, a user tap that turns the box on finds the flag true and
                        // selects every row, while a sync through actionOnCheckbox(true) has
                        // already lowered the flag, so this branch only raises it again and the
                        // rows stay as they are.
                        if (deselectFlag) {
                            attendeeRecyclerAdapter.selectAllAtendies();
                        } else {
                            deselectFlag = true;
                        }
                    } else {
                        if (deselectFlag) {
                            attendeeRecyclerAdapter.deSelectAllAtendies();
                        } else {
                            deselectFlag = true;
                        }
                    }
                }
            }
        });


        edtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();

                // This is a case-insensitive prefix match on first, last or display name.
                // matches() needs the whole string to fit, so the "(.*)" suffix turns it into a
                // prefix test: "an" matches "Andrew" but not "Dan". Because the text is joined
                // into the pattern quoted, a "." in it matches only itself.
                if (!searchText.isEmpty()) {
                    List<MeetingRoomAttendee> selectedAttendee = new ArrayList<>();
                    for (MeetingRoomAttendee attendee : attendeeList) {
                        Log.e(TAG, "meeting room attendee name : " + attendee.getDisplayNameOrFName()+" Name : "+searchText);
                        if (attendee.getFirstName().toLowerCase().matches(Pattern.quote(searchText.toLowerCase()) + "(.*)")
                                || attendee.getLastName().toLowerCase().matches(Pattern.quote(searchText.toLowerCase()) + "(.*)")
                                || attendee.getDisplayNameOrFName().toLowerCase().matches(Pattern.quote(searchText.toLowerCase()) + "(.*)")) {
                            selectedAttendee.add(attendee);
                        }
                    }

                    // The shown list is cleared and refilled in place rather than replaced,
                    // because the adapter keeps its own reference to it.
                    attendeeListforAdapter.clear();
                    Log.e(TAG, "Selected Attendee : " + selectedAttendee.size());
                    attendeeListforAdapter.addAll(selectedAttendee);
                } else {
                    attendeeListforAdapter.clear();
                    attendeeListforAdapter.addAll(attendeeList);
                }
                // Runs after either branch so the list redraws for every keystroke, including when
                // the text is cleared.
                attendeeRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onApiFail(String message) {
        Log.e(TAG, message);
        DialogUtil.showErrorDialog(this, "Something went wrong.\nPlease try again");
    }

    @Override
    public void onGetAllAttendies(List<MeetingRoomAttendee> attendees) {
        // Each attendee must have a non-null id for the equals check. For example, three attendees
        // of which one has the id in HomeActivity.userId leave two to add.
        if (attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                if (attendees.get(i).getId().equals(HomeActivity.userId)) {
                    attendees.remove(i);
                }
            }

            // When the callback arrives with an empty list, neither branch runs and both views
            // keep their layout visibility.
            if (attendees != null && attendees.size() > 0) {
                attendeeList.addAll(attendees);
                chkSelectAllAttendies.setVisibility(View.VISIBLE);
                tvNoAttendee.setVisibility(View.GONE);
            } else {
                chkSelectAllAttendies.setVisibility(View.GONE);
                tvNoAttendee.setVisibility(View.VISIBLE);

            }
        }
        for (MeetingRoomAttendee attendee:attendeeList){
            Log.e(TAG,"Attendee "+ attendee.getFullName()+"  "+ attendee.getRoomControlShared());
        }
        // Appends to the shown list instead of replacing it, so it starts from whatever the list
        // held before the load.
        attendeeListforAdapter.addAll(attendeeList);
        attendeeRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareAcControl() {
        // Only a success dialog is shown here; the shown list and the selections are left as they
        // are.
        DialogUtil.showSuccessDialog(this, "AC Control", "AC Control is shared.", true);

    }
    /**
     * Syncs the select-all box with item changes without selecting or clearing everyone. The flag
     * is lowered first, only when the state changes, so the listener call this triggers only
     * raises it again.
     */
    public void actionOnCheckbox(boolean isChecked) {
        // For example, with the box unchecked and a row change asking for true, the states differ,
        // so the flag drops and setChecked fires the listener, which only raises the flag again.
        // When the states already match, setChecked fires nothing and the flag stays true.
        if (chkSelectAllAttendies.isChecked() != isChecked) deselectFlag = false;
        if (isChecked) {
            chkSelectAllAttendies.setChecked(true);
        } else {
            chkSelectAllAttendies.setChecked(false);
        }
    }
}
