/*
 * Runs a form that either books a searched meeting room or, when an existing booking is passed in,
 * edits that booking; a non-null meetingStatus selects edit mode everywhere. onCreate reads the
 * room, the search request and the booking, then initViews fills the form and sets up the
 * participant strip, the web conference spinner and the tag view for external addresses. Coworkers
 * picked in a search fragment arrive through selectedCoworker and go into participantsList, which
 * ends with an empty placeholder entry while the form is being filled. validateAndBookMeeting
 * strips that placeholder, builds a request map and passes it to the presenter. The presenter's
 * callbacks dismiss the shared progress dialog and show the outcome.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.adapter.ParticipantRecyclerAdapter;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.BookMeetingPresenter;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.BookMeetingView;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.fragment.search.CoworkerRecyclerAdapter;
import com.obsania.userapp.fragment.status.UserMeetingStatus;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.originqiu.library.EditTag;

/**
 * Serves as the presenter's view and as the receiver of coworkers picked in the search fragment.
 * It also handles the result dialogs, whose button either closes the screen or resumes the form.
 */
public class BookMeetingActivity extends BaseActivity implements
        BookMeetingView, CoworkerRecyclerAdapter.SearchedCoworkerByUser, DialogUtil.OnDialogButtonClick {
    private String TAG = BookMeetingActivity.class.getSimpleName();
    private BookMeetingPresenter presenter;

    /**
     * Search criteria for a new booking. It supplies the start time and duration that are sent,
     * and it gets the formatted date, time and duration that are shown.
     */
    private SearchMeetingRoomRequest request;
    private SearchMeetingRoomResponse.MeetingRoomList meetingRoom;
    /**
     * Existing booking. When it is non-null the form runs in edit mode, is pre-filled from it, and
     * submits through editMeeting instead of bookMeeting.
     */
    private UserMeetingStatus meetingStatus;

    private RecyclerView participantsRecycler;
    /**
     * Chosen participants shown in the horizontal strip. New picks are inserted at the front so
     * the blank placeholder stays last, which validateAndBookMeeting relies on when it removes the
     * final entry.
     */
    private List<UserMeetingStatus.Attendee> participantsList = new ArrayList<>();

    private ParticipantRecyclerAdapter participantRecyclerAdapter;
    private EditText edtMessageName, edtMeetingName;
    private TextView txtParticipantsCount, edtMessageNameLbl;
    private Button btnBookMeeting;
    private FrameLayout frameLayout;
    /**
     * True while the participant search overlay is visible. handleUi keeps it in step and
     * onBackPressed reads it.
     */
    private boolean isOnSearchParticipant = false;
    /**
     * Progress dialog created on each submit and dismissed by whichever of the four result
     * callbacks runs.
     */
    private ProgressDialog dialog;
    private EditTag editTagView;
    private LinearLayout llContainerLayout;
    private boolean isTwise = false, isEdit = true;
    private List<String> tagStrings = new ArrayList<>();
    /**
     * Label of the chosen web conference option. validateAndBookMeeting compares it, ignoring
     * case, with the same spinner labels, so a change to one spelling must be made in both places.
     */
    private String webConf = "None";
    private LinearLayout llEditTagView, llSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_meeting);

        presenter = new BookMeetingPresenter(this, RetrofitClass.getInstance(BookMeetingActivity.this));

        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("Meeting_status") != null) {
                // The booking object comes from the static field of MeetingRoomDetailsActivity;
                // the extra only signals that one exists.
                meetingStatus = MeetingRoomDetailsActivity.meetingStatus;
            }

            if (getIntent().getSerializableExtra("SelectedMeetingToBook") != null) {
                meetingRoom = (SearchMeetingRoomResponse.MeetingRoomList) getIntent().getSerializableExtra("SelectedMeetingToBook");
            }

            if (getIntent().getSerializableExtra("search_meeting_room_request") != null) {
                request = (SearchMeetingRoomRequest) getIntent().getSerializableExtra("search_meeting_room_request");
            }
        }

        // Must run after the extras are read, because it chooses between the booking layout and
        // the edit layout from meetingRoom, meetingStatus and request.
        initViews();
        Constants.hideKeyboard(BookMeetingActivity.this);
        if (getResources().getDisplayMetrics().density >= 3) {
            isTwise = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: called");
        Constants.hideKeyboard(BookMeetingActivity.this);
    }

    /**
     * Appends a blank attendee with id -1 to the end of participantsList as the placeholder slot.
     * initViews adds it once, and onDialogButtonClick adds it again after a failed submit, since
     * validateAndBookMeeting has removed it by then.
     */
    private void addEmptyParticipants() {
        UserMeetingStatus meetingStatus = new UserMeetingStatus();
        UserMeetingStatus.Attendee attendee = meetingStatus.new Attendee();
        attendee.setAttendee("");
        attendee.setFullName("");
        attendee.setId(-1);
        participantsList.add(attendee);
    }

    /**
     * Any exception while wiring the views is only printed, so every step after the failing one is
     * skipped.
     */
    private void initViews() {
        try {
            TextView txtActivityName = findViewById(R.id.txtActivityName);
            txtActivityName.setText("Meeting Room Booking");

            TextView txtMeetingRoomName = findViewById(R.id.txtMeetingRoomName);

            // Shows the room name and capacity; for example, a room named "Room A" with pax 8
            // displays "Room A (8 PAX)".
            if (meetingRoom != null) {
                txtMeetingRoomName.setText(meetingRoom.getName() + " (" + meetingRoom.getPax() + " PAX)");
            }

            TextView txtDate = findViewById(R.id.txtDate);
            TextView txtLocation = findViewById(R.id.txtLocation);
            TextView txtDuration = findViewById(R.id.txtDuration);
            txtParticipantsCount = findViewById(R.id.txtParticipantsCount);
            edtMessageName = findViewById(R.id.edtMessageName);
            edtMeetingName = findViewById(R.id.edtMeetingName);
            edtMessageNameLbl = findViewById(R.id.edtMessageNameLbl);
            editTagView = findViewById(R.id.edit_tag_view);
            frameLayout = findViewById(R.id.frame_layout);
            btnBookMeeting = findViewById(R.id.btnBookMeeting);
            llContainerLayout = findViewById(R.id.llContainerLayout);
            llSpinner = findViewById(R.id.llSpinner);

            llEditTagView = findViewById(R.id.llEditTagView);
            llEditTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editTagView.requestFocus();
                    showFocus();
                }
            });

            findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
            btnBookMeeting.setOnClickListener(v -> validateAndBookMeeting());

            // In edit mode the text fields come from the loaded booking, and an existing message
            // is shown in a read-only scrolling label in place of the input.
            if (meetingStatus != null) {
                txtMeetingRoomName.setText(meetingStatus.getRoomName() + " (" + meetingStatus.getNoOfPax() + " PAX)");
                edtMeetingName.setText(meetingStatus.getRoomEventSubject());
                edtMeetingName.setSelection(edtMeetingName.getText().length());

                txtDate.setText(meetingStatus.getFormatedDate());
                txtLocation.setText(meetingStatus.getFormattedTime());
                txtDuration.setText(meetingStatus.getDuration());
                Spanned str = null;
                if (meetingStatus.getMessage() != null) {
                    str = Html.fromHtml(meetingStatus.getMessage());
                    edtMessageName.setText(str);
                    edtMessageName.setVisibility(View.GONE);
                    edtMessageNameLbl.setVisibility(View.VISIBLE);
                    edtMessageNameLbl.setText(str);
                    edtMessageNameLbl.setMovementMethod(new ScrollingMovementMethod());
                }
                btnBookMeeting.setText("UPDATE MEETING");

                setParticipant(meetingStatus.getAttendees());
                // Set before addEmptyParticipants runs below, so this size counts only real
                // attendees; for example, three listed coworkers give "3/15".
                txtParticipantsCount.setText(participantsList.size() + "/15");
            }

            if (request != null) {
                // Indexes 0 and 1 give the shown date and time and index 2 the shown duration,
                // while index 3 is stored on the request as its formatted duration.
                String[] dateString = presenter.getDateString(request);
                request.setFormattedDate(dateString[0]);
                request.setFormattedTime(dateString[1]);
                request.setFormattedDuration(dateString[3]);
                txtDate.setText(dateString[0]);
                txtLocation.setText(dateString[1]);
                txtDuration.setText(dateString[2]);
            }

            llContainerLayout.setOnClickListener(v -> Constants.hideKeyboard(BookMeetingActivity.this));

            // The placeholder goes last, after any attendees from the loaded booking, and before
            // the adapter is attached.
            addEmptyParticipants();
            participantsRecycler = findViewById(R.id.participantsRecycler);
            participantsRecycler.setHasFixedSize(true);
            participantsRecycler.setLayoutManager(new LinearLayoutManager(BookMeetingActivity.this, RecyclerView.HORIZONTAL, false));
            participantRecyclerAdapter = new ParticipantRecyclerAdapter(participantsList, BookMeetingActivity.this);
            participantsRecycler.setAdapter(participantRecyclerAdapter);
            editTagView.setEditable(true);

            if (meetingRoom != null) {
                if (meetingRoom.getProfile() != null) {
                    // "None" is always the first option; the team and personal entries are added
                    // only when the room's profile enables them.
                    List certainWebConf = new ArrayList();
                    certainWebConf.add("None");
                    // Records the last enabled option, 1 for team and 2 for personal, so when both
                    // are enabled the default becomes personal.
                    int isTeam = 0;
                    if (meetingRoom.getProfile().isWebexTeam()) {
                        certainWebConf.add("WebEx Team");
                        isTeam = 1;
                    }
                    if (meetingRoom.getProfile().isWebexPersonal()) {
                        certainWebConf.add("WebEx Personnel");
                        isTeam = 2;
                    }

                    Spinner spinnerOfferType = findViewById(R.id.webexDropDown);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(BookMeetingActivity.this, android.R.layout.simple_spinner_item, certainWebConf);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerOfferType.setAdapter(adapter);
                    spinnerOfferType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            ((TextView) view).setTextColor(getResources().getColor(R.color.black_light));
                            // Overwrites webConf with the label of whatever selection the spinner
                            // reports.
                            webConf = spinnerOfferType.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    // The spinner is shown only when at least one option besides "None" exists.
                    if (meetingRoom.getProfile().isWebexTeam() || meetingRoom.getProfile().isWebexPersonal()) {
                        llSpinner.setVisibility(View.VISIBLE);
                    } else {
                        llSpinner.setVisibility(View.GONE);
                    }
                    // Sets the default label from the last enabled option, after the listener has
                    // been attached.
                    if (isTeam == 1) {
                        webConf = "WebEx Team";
                    }
                    if (isTeam == 2) {
                        webConf = "WebEx Personnel";
                    }
                }
            } else {
                llSpinner.setVisibility(View.GONE);
            }

            // Lets the message label scroll inside the page. Each touch first stops the parent
            // from intercepting. A scroll action hands control back to the parent and is consumed.
            // Any other touch returns false, so the label's ScrollingMovementMethod still handles
            // it.
            edtMessageNameLbl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }

                    return false;
                }
            });

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the booking's attendees by user id. Entries without one are external addresses and
     * become tags in editTagView. Entries with one join participantsList in their original order.
     */
    private void setParticipant(List<UserMeetingStatus.Attendee> attendees) {
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getUserId() == null) {
                editTagView.addTag(attendees.get(i).getAttendee());
            }
            if (attendees.get(i).getUserId() != null) {
                participantsList.add(meetingStatus.getAttendees().get(i));
            }
        }
    }

    /**
     * Runs when the book or update button is pressed. An empty meeting name stops here with a
     * toast and leaves participantsList untouched.
     */
    private void validateAndBookMeeting() {
        String meetingName = edtMeetingName.getText().toString();
        if (meetingName.equals("")) {
            edtMeetingName.requestFocus();
            Toast.makeText(BookMeetingActivity.this, "Please enter Meeting Name!", Toast.LENGTH_SHORT).show();
        } else {
            if (request != null) {
                request.setMeetingTitle(meetingName);
            }

            // Drop the trailing empty placeholder participant
            if (participantsList.size() > 0) {
                participantsList.remove(participantsList.size() - 1);
            }
            // Each id is the user id when one is set, otherwise the attendee id. For example,
            // [user 7, user 9, placeholder] becomes {7, 9} after the removal, and a list holding
            // only the placeholder yields an empty array.
            Integer[] ids = new Integer[participantsList.size()];

            if (!participantsList.isEmpty()) {
                for (int i = 0; i < participantsList.size(); i++) {
                    UserMeetingStatus.Attendee attendee = participantsList.get(i);
                    ids[i] = (attendee.getUserId() == null) ? attendee.getId() : attendee.getUserId();
                }
            }

            Map<String, Object> bookMeetingMap;
            // The edit path sends the form fields with the booking id. The new-booking path below
            // needs request and meetingRoom to be non-null, because it reads the start time,
            // duration and room id from them.
            if (meetingStatus != null) {
                dialog = new ProgressDialog(BookMeetingActivity.this);
                dialog.setMessage(" Updating meeting room details, please wait..");
                bookMeetingMap = new HashMap<>();
                bookMeetingMap.put("attendeeIds", ids);
                // In edit mode the message comes from the loaded meeting when it has one, since the
                // field is hidden whenever a message exists. Otherwise the typed text is used.
                if (meetingStatus.getMessage() != null) {
                    bookMeetingMap.put("message", meetingStatus.getMessage());
                } else if (!edtMessageName.getText().toString().isEmpty()) {
                    bookMeetingMap.put("message", edtMessageName.getText().toString());
                }
                bookMeetingMap.put("title", meetingName);
                // The webex flags are put only when true; otherwise their keys are absent from the
                // map.
                if (webConf.equalsIgnoreCase("WebEx Team")) {
                    bookMeetingMap.put("webexTeam", true);
                }
                if (webConf.equalsIgnoreCase("WebEx Personnel")) {
                    bookMeetingMap.put("webexPersonal", true);
                }

                // External addresses in the tag view are copied into a String array, and the key
                // is sent only when at least one address exists.
                if (editTagView.getTagList().size() > 0) {
                    String[] strings = new String[editTagView.getTagList().size()];
                    for (int i = 0; i < editTagView.getTagList().size(); i++) {
                        strings[i] = editTagView.getTagList().get(i);
                    }
                    bookMeetingMap.put("externalIds", strings);
                }
                dialog.show();
                presenter.editMeeting(meetingStatus.getId(), bookMeetingMap);
            } else {
                dialog = new ProgressDialog(BookMeetingActivity.this);
                dialog.setMessage("Booking meeting room, Please wait..");
                bookMeetingMap = new HashMap<>();
                bookMeetingMap.put("startDate", request.startTime);
                bookMeetingMap.put("duration", request.getDuration());
                bookMeetingMap.put("attendeeIds", ids);
                // A new booking always sends the message key, as an empty string when nothing was
                // typed.
                bookMeetingMap.put("message", edtMessageName.getText().toString());
                bookMeetingMap.put("title", meetingName);
                if (webConf.equalsIgnoreCase("WebEx Team")) {
                    bookMeetingMap.put("webexTeam", true);
                }
                if (webConf.equalsIgnoreCase("WebEx Personnel")) {
                    bookMeetingMap.put("webexPersonal", true);
                }
                if (editTagView.getTagList().size() > 0) {
                    String[] strings = new String[editTagView.getTagList().size()];
                    for (int i = 0; i < editTagView.getTagList().size(); i++) {
                        strings[i] = editTagView.getTagList().get(i);
                    }
                    bookMeetingMap.put("externalIds", strings);
                }

                dialog.show();
                // The result comes back through onMeetingBookSuccess or onMeetingBookFail.
                presenter.bookMeeting(bookMeetingMap, meetingRoom.getId());
            }
        }
    }

    /**
     * Opens the participant search fragment in the frame layout, hides the book button and passes
     * two boolean arguments to the fragment. The transaction is not added to the back stack, so
     * onBackPressed closes the overlay through handleUi instead.
     */
    public void loadFragment(Fragment fragment) {
        handleUi(View.VISIBLE, View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NeedCallback", true);
        bundle.putBoolean("isMeetingRoomParticipant", true);
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    /**
     * Shows or hides the search overlay and the book button together, and derives
     * isOnSearchParticipant from the overlay state.
     */
    private void handleUi(int frameLayoutState, int btnStateBook) {
        isOnSearchParticipant = (frameLayoutState == View.VISIBLE) ? true : false;
        frameLayout.setVisibility(frameLayoutState);
        btnBookMeeting.setVisibility(btnStateBook);
    }

    @Override
    public void selectedCoworker(CoworkerModel model) {
        Constants.hideKeyboard(BookMeetingActivity.this);
        boolean isPresent = false;
        for (UserMeetingStatus.Attendee attendee : participantsList) {
            // Duplicates are matched by user id, or by id when no user id is set. The placeholder's
            // id of -1 never matches a coworker, so it does not block a pick.
            if ((attendee.getUserId() == null ? attendee.getId() : attendee.getUserId()).equals(model.getId())) {
                isPresent = true;
                break;
            }
        }
        if (!isPresent) {
            UserMeetingStatus meetingStatus = new UserMeetingStatus();
            UserMeetingStatus.Attendee attendee = meetingStatus.new Attendee();
            attendee.setId(model.getId());
            attendee.setFullName(model.getDisplayNameOrFName());
            attendee.setAttendee(model.getEmail());
            attendee.setUserId(model.getId());
            // Inserting at index 0 keeps the placeholder last. For example, [placeholder] plus
            // coworker 12 gives [12, placeholder], and the counter reads "1/15", the minus one
            // leaving out the placeholder.
            participantsList.add(0, attendee);
            participantRecyclerAdapter.notifyDataSetChanged();
            handleRecentParticipantsList(model);
            txtParticipantsCount.setText((participantsList.size() - 1) + "/15");
        }
        handleUi(View.GONE, View.VISIBLE);
    }

    @Override
    public void onMeetingBookSuccess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        sendToBookingScreen();
    }

    @Override
    public void onMeetingBookFail(DefaultStatusModel model) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (model != null && model.getMsg() != null && model.getMsg().equalsIgnoreCase("ROOM_NOT_AVAILABLE")) {
            DialogUtil.showDialogWithCallback(BookMeetingActivity.this, getString(R.string.sorry_room_is_not_available),
                    false);
        } else if (model != null && model.getMsg() != null && model.getMsg().equalsIgnoreCase("NOT_ALLOWED")) {
            DialogUtil.showDialogWithCallback(BookMeetingActivity.this, getString(R.string.sorry_user_not_allowed_to_book),
                    false);
        } else {
            DialogUtil.showDialogWithCallback(BookMeetingActivity.this, getString(R.string.error_some_error_occurred_at_server),
                    false);
        }
    }

    public void hideFragment() {
        handleUi(View.GONE, View.VISIBLE);
    }

    @Override
    public void onEditMeetingSuccess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Passing true makes the dialog button finish this screen.
        DialogUtil.showDialogWithCallback(BookMeetingActivity.this, "Your booked meeting room updated successfully",
                true);
    }

    @Override
    public void onEditMeetingFail(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (message.equalsIgnoreCase("NOT_ALLOWED")) {
            DialogUtil.showDialogWithCallback(BookMeetingActivity.this, "Editing of this meeting room is not permitted by room calendar",
                    false);
        } else {
            DialogUtil.showDialogWithCallback(BookMeetingActivity.this, "Oops! Some problem occurred to edit your booked meeting room\n" +
                            "Please try again ",
                    false);
        }
        Log.e(TAG, message);
    }

    private void sendToBookingScreen() {
        startActivity(new Intent(this, MeetingRoomDetailsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("SelectedMeetingToBook", meetingRoom)
                .putExtra("search_meeting_room_request", request));
    }

    @Override
    public void onBackPressed() {
        // While the search overlay is open, back only closes the overlay.
        if (isOnSearchParticipant) {
            handleUi(View.GONE, View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogButtonClick(boolean closeScreen) {
        if (closeScreen) {
            finish();
        } else {
            addEmptyParticipants();
        }
    }

    /**
     * Keeps up to five recently picked coworkers in shared storage, oldest first. An id that is
     * already stored leaves the list unchanged and unsaved, so its position is not refreshed. When
     * the list is full the oldest is dropped; for example, [a,b,c,d,e] plus f is saved as
     * [b,c,d,e,f]. When nothing is stored, a one-item list is saved.
     */
    public void handleRecentParticipantsList(CoworkerModel model) {
        List<CoworkerModel> modelList = new ArrayList<>();

        List<CoworkerModel> recentSearch = getRecentParticipantSearch();
        if (recentSearch != null) {
            modelList.addAll(recentSearch);
            boolean isRepeatedObject = false;
            for (CoworkerModel single : modelList) {
                if (single.getId().equals(model.getId())) {
                    isRepeatedObject = true;
                }
            }

            // Keep at most five recent participants, dropping the oldest
            if (modelList.size() >= 5) {
                if (!isRepeatedObject) {
                    modelList.remove(0);
                    modelList.add(model);
                    saveParticipantForRecentSearch(modelList);
                }
            } else {
                if (!isRepeatedObject) {
                    modelList.add(model);
                    saveParticipantForRecentSearch(modelList);
                }
            }

        } else {
            modelList.add(model);
            saveParticipantForRecentSearch(modelList);
        }
    }

    /**
     * Serializes the list as a JSON array with Gson and writes it through SharedUtils.
     */
    private void saveParticipantForRecentSearch(List<CoworkerModel> list) {
        Gson gson = new Gson();
        String jsonText = gson.toJson(list);
        new SharedUtils(BookMeetingActivity.this).setRecentParticipantSearch(jsonText);
    }

    /**
     * Reads back the JSON written by saveParticipantForRecentSearch. Gson returns null for a null
     * string, and handleRecentParticipantsList treats null as no history.
     */
    private List<CoworkerModel> getRecentParticipantSearch() {
        Gson gson = new Gson();
        String s1 = new SharedUtils(BookMeetingActivity.this).getRecentParticipantSearch();
        List<CoworkerModel> recentList = gson.fromJson(s1, new TypeToken<List<CoworkerModel>>() {
        }.getType());
        return recentList;
    }

    /**
     * toggleSoftInput flips the keyboard state, so it opens the keyboard when hidden; it is called
     * right after the tag view takes focus.
     */
    private void showFocus() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
