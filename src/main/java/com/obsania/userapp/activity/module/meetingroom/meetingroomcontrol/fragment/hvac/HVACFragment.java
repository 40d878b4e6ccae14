/*
 * Shows a meeting room's air-conditioning zones, lets the user change their settings, and sends
 * the changes to the server through HvacPresenter. onCreate reads the room, event and room
 * temperature from the arguments, and onCreateView takes the zone list and organizer flag from the
 * hosting MeetingRoomControlActivity. initView then wires every control and asks the presenter for
 * the label maps. onPossibleStatus stores those maps in shared static fields and fills the screen
 * from one zone, or from the entry with id -1 that stands for all zones. Each tap cycles an
 * integer code through the keys the selected zone allows. applySettings turns the codes that are
 * non-zero and not shown as "- -" into a request: saveHvacControl for a booked event, or
 * saveHvacZoneControls with start and end times for a zone override.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.OverridesListActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.ACControlSharingActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.mvp.HvacPresenter;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.mvp.HvacView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The HvacPresenter reports back through the HvacView callbacks apiFail, onPossibleStatus and
 * onHvacControlSave, which are implemented near the end of the class.
 */
public class HVACFragment extends Fragment implements HvacView {

    private String TAG = HVACFragment.class.getSimpleName();
    /**
     * Zero means no room was passed. Together with eventId it chooses between the event flow and
     * the zone-override flow in initView and applySettings.
     */
    private int roomId = 0;
    /**
     * Compared with the four-letter text "null" rather than with a null reference when the flow is
     * chosen.
     */
    private String eventId = null;
    /**
     * Read with Bundle.getDouble, which yields 0.0 when the key is absent. initView shows 0 as
     * "Unknown".
     */
    private Double roomTemp = null;
    /**
     * applySettings reads several of these labels back. The placeholder "- -" on a label keeps the
     * matching code out of the request even when the code field is non-zero.
     */
    private TextView tvSelectAC, tvTemperature, tvAcMode, tvFanSpeed, tvPower, tvSwingDirection, tvDegree, tvroomtemp,
            tvNotAvailable, tvDurationHours, tvDurationMinutes, tvEndDate, tvNow, tvEndTime;
    private RelativeLayout rlSelectAC, rlSelectTimeFor;
    private ImageView ivIncrease, ivDecrease, ivFanSpeed, ivPower, ivMode, ivSwingDirection;
    private LinearLayout llPower, llMode, llFanSpeed, llSwingDirection, llDurationHours, llDurationMinutes,
            llContainerLayout, llDuration, llStartEndTime;
    /**
     * Map code strings such as "1" to display labels for the selected zone only. They are refilled
     * by getAllControlValues whenever the zone changes, and an empty map means that control is
     * unavailable and its icon is greyed.
     */
    private Map<String, String> controlPowerValues, controlAcModeValues, controlFanSpeedValues,
            controlSwingDirectionValues;
    /**
     * Static, so it is shared by every instance of this fragment. onPossibleStatus overwrites it
     * on each load from Constants.getPowerValues.
     */
    public static Map<String, String> powerStates;

    private Button btnSaveAndNext, btnCancel;
    /**
     * The room's zones, taken once from RoomAvailableControl in onCreateView. An entry whose id
     * equals -1 stands for all zones at once.
     */
    List<HvacControl> hvacControlList;
    /**
     * The zone the screen currently shows. It stays null until onPossibleStatus picks one, so the
     * click handlers check it before use.
     */
    private HvacControl hvacControl;
    private ProgressBar progressBar;
    /**
     * Shared label maps keyed by code string. onPossibleStatus replaces each one only when the new
     * map is non-empty, so an empty server answer keeps the labels from an earlier load.
     */
    public static HashMap<String, String> acModes;
    public static HashMap<String, String> fanSpeeds;
    public static HashMap<String, String> swingDirections;
    /**
     * Current integer codes for each control. Zero means no value, and applySettings never sends a
     * zero code. state also drives which temperature helpers run.
     */
    private int state, mode, fanSpeed, swingDirection;
    /**
     * Setpoint in degrees, changed in steps of 0.5 or 1. Zero is treated as unknown and is not
     * sent.
     */
    private double temperature;
    private SwitchCompat switchDuration;
    /**
     * Built lazily on first use by getHoursList and getMinutesList, then reused by the dialogs to
     * map a chosen position back to its text.
     */
    private List<String> durationHoursList, durationMinutesList;
    HvacPresenter hvacPresenter;
    /**
     * Theme tint for enabled icons, resolved in onCreateView. Disabled icons use colorDarkGray
     * instead.
     */
    private int color;

    RoomAvailableControl roomAvailableControl;
    /**
     * The full-month pattern is the one stored in mEndDateText, because applySettings parses the
     * end date with "dd MMMM yyyy hh:mm a". DATE_SDF_LBL is only for the visible short-month
     * label.
     */
    SimpleDateFormat DATE_SDF = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    SimpleDateFormat DATE_SDF_LBL = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * Twelve-hour pattern with an AM/PM marker, matching the time part that applySettings parses
     * for the end time.
     */
    SimpleDateFormat timeSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private boolean isOrganizer = false;
    private String meetingEndTime=null;
    private boolean multipleZone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getInt("ROOMID", 0);
            eventId = getArguments().getString("EVENTID");
            roomTemp = getArguments().getDouble("roomTemperature");
            multipleZone = getArguments().getBoolean("multiple_zone");
        }
    }

    /**
     * Requires the host to be a MeetingRoomControlActivity, because the activity is cast to read
     * the zone list, the organizer flag and the meeting end time before the views are built.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_hvac, container, false);

        // Resolves the theme attribute imageTintColor to a color resource id, then to a color.
        // This keeps enabled icons in the current theme's tint.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.imageTintColor, typedValue, true);
        color = ContextCompat.getColor(getActivity(), typedValue.resourceId);

        // The presenter gets this fragment as its HvacView, so its results come back through
        // apiFail, onPossibleStatus and onHvacControlSave.
        hvacPresenter = new HvacPresenter(this, RetrofitClass.getInstance(getActivity()));
        roomAvailableControl = ((MeetingRoomControlActivity) getActivity()).getRoomAvailableControl();
        isOrganizer = ((MeetingRoomControlActivity) getActivity()).getIsOrganizer();
        meetingEndTime = ((MeetingRoomControlActivity) getActivity()).getMeetingEndTime();
        // Read before initView, because onPossibleStatus and showHvacDropDown rely on this list
        // being set.
        hvacControlList = roomAvailableControl.getHvacControls();
        initView(rootView);

        return rootView;
    }





    /**
     * Opens a date picker seeded from endDate parsed with Constants.DATE_SDF. An empty text or a
     * parse failure leaves the picker on today. The chosen date is written to both the label and
     * mEndDateText.
     */
    public void showDatePicker(String endDate, Context context) {

        Calendar c = Calendar.getInstance();
        // An empty text skips parsing, so the calendar keeps the current date.
        if (!endDate.isEmpty())
            try {
                c.setTime(Constants.DATE_SDF.parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            tvEndDate.setText(Constants.DATE_SDF.format(c.getTime()));
            mEndDateText = Constants.DATE_SDF.format(c.getTime());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // One second before now, so today itself stays selectable while earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * End date in "dd MMMM yyyy" form, later joined with the end time label and parsed in
     * applySettings. initView seeds it with today's date.
     */
    private String mEndDateText = "";

    private void initView(View view) {

        llDuration = view.findViewById(R.id.llDuration);
        llStartEndTime = view.findViewById(R.id.llStartEndTime);
        tvNow = view.findViewById(R.id.tvNow);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        // applySettings reads this label back. The text "NOW" in any case means start immediately,
        // and any other text is parsed as a start time on today's date.
        tvNow.setOnClickListener(v -> DialogUtil.showTimePicker(tvNow, getContext()));

        Calendar calendar = Calendar.getInstance();

        // The label shows the short month while the stored text keeps the full month, because the
        // two are parsed and shown with different patterns.
        tvEndDate.setText(DATE_SDF_LBL.format(calendar.getTime()));
        mEndDateText = DATE_SDF.format(calendar.getTime()) + "";
        // Each tap first resets the label and mEndDateText to the calendar captured when the view
        // was built, then seeds the picker from that date. Cancelling the picker therefore leaves
        // the initial date in place, not the last picked one.
        tvEndDate.setOnClickListener(v -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
            SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM yyyy");
            tvEndDate.setText(labelFormat.format(calendar.getTime()));
            showDatePicker(mEndDateText = dateFormat.format(calendar.getTime()) + "", getContext());
        });

        // The default end is one hour from now. For example, at 2:40 PM the label reads "03:40 PM"
        // through timeSDF.
        Calendar timeOneHour = Calendar.getInstance();
        timeOneHour.add(Calendar.HOUR, 1);
        tvEndTime.setText(timeSDF.format(timeOneHour.getTime()));
        tvEndTime.setOnClickListener(v -> DialogUtil.showTimePicker(tvEndTime, getContext()));

        btnCancel = view.findViewById(R.id.btnCancel);
        btnSaveAndNext = view.findViewById(R.id.btnSaveAndNext);
        // These button texts double as mode markers. The btnCancel click handler compares its text
        // with "SHARE CONTROL" and "VIEW OVERRIDES", so renaming them changes what the button
        // opens.
        btnCancel.setText("SHARE CONTROL");
        btnSaveAndNext.setText("APPLY");
        tvSelectAC = view.findViewById(R.id.tvSelectAC);

        ivIncrease = view.findViewById(R.id.ivIncrease);
        ivDecrease = view.findViewById(R.id.ivDecrease);
        tvTemperature = view.findViewById(R.id.tvTemperature);
        llPower = view.findViewById(R.id.llPower);
        llMode = view.findViewById(R.id.llMode);
        llFanSpeed = view.findViewById(R.id.llFanSpeed);
        llSwingDirection = view.findViewById(R.id.llSwingDirection);
        llDurationHours = view.findViewById(R.id.llDurationHours);
        tvDurationHours = view.findViewById(R.id.tvDurationHours);
        llDurationMinutes = view.findViewById(R.id.llDurationMinutes);
        tvDurationMinutes = view.findViewById(R.id.tvDurationMinutes);

        rlSelectAC = view.findViewById(R.id.rlSelectAC);
        progressBar = view.findViewById(R.id.progressBar);
        llContainerLayout = view.findViewById(R.id.llContainerLayout);

        tvAcMode = view.findViewById(R.id.tvAcMode);
        tvFanSpeed = view.findViewById(R.id.tvFanSpeed);
        ivPower = view.findViewById(R.id.ivPower);
        tvPower = view.findViewById(R.id.tvPower);
        tvSwingDirection = view.findViewById(R.id.tvSwingDirection);
        tvDegree = view.findViewById(R.id.tvDegree);
        tvroomtemp = view.findViewById(R.id.tvroomtemp);
        // The controls stay hidden behind the progress bar until onPossibleStatus shows the
        // container.
        progressBar.setVisibility(View.VISIBLE);
        llContainerLayout.setVisibility(View.GONE);

        switchDuration = view.findViewById(R.id.switchDuration);
        rlSelectTimeFor = view.findViewById(R.id.rlSelectTimeFor);
        ivFanSpeed = view.findViewById(R.id.ivFanSpeed);
        ivMode = view.findViewById(R.id.ivMode);
        ivSwingDirection = view.findViewById(R.id.ivSwingDirection);
        tvNotAvailable = view.findViewById(R.id.tvNotAvailable);

        // A room temperature of 0, which is also what an absent argument gives, is shown as
        // "Unknown".
        if (roomTemp != 0) {
            tvroomtemp.setText("Room Temperature : " + roomTemp);
        } else {
            tvroomtemp.setText("Room Temperature : Unknown");
        }


        // Non-organizers get only the apply button, drawn as a single button. Organizers also get
        // the share button, and the two use left and right halves.
        if (!isOrganizer) {
            btnCancel.setVisibility(View.GONE);
            btnSaveAndNext.setVisibility(View.VISIBLE);
            btnSaveAndNext.setBackground(getResources().getDrawable(R.drawable.single_button));
        }
        else {
            btnCancel.setVisibility(View.VISIBLE);
            btnSaveAndNext.setVisibility(View.VISIBLE);
            btnCancel.setBackground(getResources().getDrawable(R.drawable.button__left));
            btnSaveAndNext.setBackground(getResources().getDrawable(R.drawable.button__right));
        }

        // A room id plus an event id other than the text "null" means the booked-event flow, which
        // uses the duration block. Otherwise this is a zone override: the start/end time block
        // stays and the left button becomes "VIEW OVERRIDES", whether or not the user is the
        // organizer.
        if ((roomId != 0 && !eventId.equals("null"))) {
            llStartEndTime.setVisibility(View.GONE);

        } else {
            llDuration.setVisibility(View.GONE);

            btnCancel.setVisibility(View.VISIBLE);
            btnSaveAndNext.setVisibility(View.VISIBLE);
            btnCancel.setText("VIEW OVERRIDES");
            btnCancel.setBackground(getResources().getDrawable(R.drawable.button__left));
            btnSaveAndNext.setBackground(getResources().getDrawable(R.drawable.button__right));
        }

        // Acts only when the zone's control explicitly allows temperature change. A null flag does
        // nothing, and an explicit false shows a refusal dialog instead.
        ivIncrease.setOnClickListener(view1 -> {
            if (hvacControl != null && hvacControl.getControl() != null && hvacControl.getControl().getTemperatureChange() != null
                    && hvacControl.getControl().getTemperatureChange()) {
                // Any increase moves away from the minimum, so the decrease icon is re-enabled
                // here.
                ivDecrease.setColorFilter(color);

                // The step is 0.5 when decimals are allowed, otherwise 1. For example, with
                // decimals allowed, 22.0 becomes 22.5.
                if (hvacControl.getControl().getTemperatureAllowDecimal() != null
                        && hvacControl.getControl().getTemperatureAllowDecimal())
                    temperature += 0.5;
                else temperature += 1;

                // Going past the maximum undoes the step and greys the icon. For example, with max
                // 30 and decimals allowed, a tap at 30.0 gives 30.5, which is reverted to 30.0.
                if (hvacControl.getControl() != null &&
                        hvacControl.getControl().getTemperatureMax() != null && temperature > hvacControl.getControl().getTemperatureMax()) {
                    if (hvacControl.getControl().getTemperatureAllowDecimal() != null
                            && hvacControl.getControl().getTemperatureAllowDecimal())
                        temperature -= 0.5;
                    else temperature -= 1;
                    ivIncrease.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
                }

                // Showing the number also hides the "not available" note, since the user has now
                // set an explicit setpoint.
                tvTemperature.setText(String.valueOf(temperature));
                tvTemperature.setVisibility(View.VISIBLE);
                tvDegree.setVisibility(View.VISIBLE);
                tvNotAvailable.setVisibility(View.GONE);
            } else if (hvacControl != null && hvacControl.getControl() != null && hvacControl.getControl().getTemperatureChange() != null && !hvacControl.getControl().getTemperatureChange())
                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "Sorry, You don't allow to change temperature ", false);
        });

        // Mirror of the increase handler. It steps down by 0.5 or 1 and re-enables the increase
        // icon.
        ivDecrease.setOnClickListener(view1 -> {
            if (hvacControl != null && hvacControl.getControl() != null && hvacControl.getControl().getTemperatureChange() != null
                    && hvacControl.getControl().getTemperatureChange()) {
                ivIncrease.setColorFilter(color);

                if (hvacControl.getControl().getTemperatureAllowDecimal() != null
                        && hvacControl.getControl().getTemperatureAllowDecimal())
                    temperature -= 0.5;
                else temperature -= 1;

                // Going below the minimum undoes the step and greys the decrease icon. For
                // example, with min 16 and whole steps, 16.0 goes to 15.0 and back to 16.0.
                if (hvacControl.getControl().getTemperatureMin() != null && temperature < hvacControl.getControl().getTemperatureMin()) {
                    if (hvacControl.getControl().getTemperatureAllowDecimal() != null
                            && hvacControl.getControl().getTemperatureAllowDecimal())
                        temperature += 0.5;
                    else temperature += 1;
                    ivDecrease.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
                }

                tvTemperature.setText(String.valueOf(temperature));
                tvTemperature.setVisibility(View.VISIBLE);
                tvDegree.setVisibility(View.VISIBLE);
                tvNotAvailable.setVisibility(View.GONE);
            } else if (hvacControl != null && hvacControl.getControl() != null && hvacControl.getControl().getTemperatureChange() != null && !hvacControl.getControl().getTemperatureChange())
                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "Sorry, You don't allow to change temperature ", false);
        });

        // Cycles state through the codes 1, 2, 3, 4 and back to 1, skipping any code missing from
        // the zone's power map. For example, with only "1" and "2" present, state 2 checks 3 and
        // 4, finds neither, and lands on 1. State 0 goes to the lowest code present, and a state
        // outside 0 to 4 changes nothing.
        llPower.setOnClickListener(view1 -> {

            if (controlPowerValues != null && controlPowerValues.size() > 0) {
                // Each new state picks its helper: 1 restores a setpoint through
                // setMinimumTemperature, 2 and 4 go through handleOffAndNoAction, and 3 goes
                // through handleAuto.
                if (state == 0) {
                    if (controlPowerValues.get("1") != null) {
                        state = 1;
                        tvPower.setText(controlPowerValues.get("1"));
                        setMinimumTemperature();
                    } else if (controlPowerValues.get("2") != null) {
                        state = 2;
                        tvPower.setText(controlPowerValues.get("2"));
                        handleOffAndNoAction();
                    } else if (controlPowerValues.get("3") != null) {
                        state = 3;
                        tvPower.setText(controlPowerValues.get("3"));
                        handleAuto();
                    } else if (controlPowerValues.get("4") != null) {
                        state = 4;
                        tvPower.setText(controlPowerValues.get("4"));
                        handleOffAndNoAction();
                    }

                } else if (state == 1) {

                    if (controlPowerValues.get("2") != null) {
                        state = 2;
                        tvPower.setText(controlPowerValues.get("2"));
                        handleOffAndNoAction();
                    } else if (controlPowerValues.get("3") != null) {
                        state = 3;
                        tvPower.setText(controlPowerValues.get("3"));
                        handleAuto();
                    } else if (controlPowerValues.get("4") != null) {
                        state = 4;
                        tvPower.setText(controlPowerValues.get("4"));
                        handleOffAndNoAction();
                    }

                } else if (state == 2) {

                    if (controlPowerValues.get("3") != null) {
                        state = 3;
                        tvPower.setText(controlPowerValues.get("3"));
                        handleAuto();
                    } else if (controlPowerValues.get("4") != null) {
                        state = 4;
                        tvPower.setText(controlPowerValues.get("4"));
                        handleOffAndNoAction();
                    } else if (controlPowerValues.get("1") != null) {
                        state = 1;
                        tvPower.setText(controlPowerValues.get("1"));
                        setMinimumTemperature();
                    }

                } else if (state == 3) {

                    if (controlPowerValues.get("4") != null) {
                        state = 4;
                        tvPower.setText(controlPowerValues.get("4"));
                        handleOffAndNoAction();
                    } else if (controlPowerValues.get("1") != null) {
                        state = 1;
                        tvPower.setText(controlPowerValues.get("1"));
                        setMinimumTemperature();
                    } else if (controlPowerValues.get("2") != null) {
                        state = 2;
                        tvPower.setText(controlPowerValues.get("2"));
                        handleOffAndNoAction();
                    }
                } else if (state == 4) {

                    if (controlPowerValues.get("1") != null) {
                        state = 1;
                        tvPower.setText(controlPowerValues.get("1"));
                        setMinimumTemperature();
                    } else if (controlPowerValues.get("2") != null) {
                        state = 2;
                        tvPower.setText(controlPowerValues.get("2"));
                        handleOffAndNoAction();
                    } else if (controlPowerValues.get("3") != null) {
                        state = 3;
                        tvPower.setText(controlPowerValues.get("3"));
                        handleAuto();
                    }
                }
                // Re-tints every icon after the state change, since the helpers above only change
                // visibility and labels.
                handleStateUI();
            } else DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "This control for selected AC is not available", false);
        });

        // Cycles mode through the codes 1 to 5 with wrap-around, skipping codes absent from the
        // zone's mode map. For example, with keys "1", "3" and "5", mode 3 moves to 5 and then
        // back to 1. It does not check the power state.
        llMode.setOnClickListener(view1 -> {
            if (controlAcModeValues != null && controlAcModeValues.size() > 0) {
                if (mode == 0) {
                    if (controlAcModeValues.get("1") != null) {
                        mode = 1;
                        tvAcMode.setText(controlAcModeValues.get("1"));
                    } else if (controlAcModeValues.get("2") != null) {
                        mode = 2;
                        tvAcMode.setText(controlAcModeValues.get("2"));
                    } else if (controlAcModeValues.get("3") != null) {
                        mode = 3;
                        tvAcMode.setText(controlAcModeValues.get("3"));
                    } else if (controlAcModeValues.get("4") != null) {
                        mode = 4;
                        tvAcMode.setText(controlAcModeValues.get("4"));
                    } else if (controlAcModeValues.get("5") != null) {
                        mode = 5;
                        tvAcMode.setText(controlAcModeValues.get("5"));
                    }
                    // The icon follows the new code. A mode outside 1 to 5 leaves the previous
                    // image.
                    setModeImage();
                } else if (mode == 1) {
                    if (controlAcModeValues.get("2") != null) {
                        mode = 2;
                        tvAcMode.setText(controlAcModeValues.get("2"));
                    } else if (controlAcModeValues.get("3") != null) {
                        mode = 3;
                        tvAcMode.setText(controlAcModeValues.get("3"));
                    } else if (controlAcModeValues.get("4") != null) {
                        mode = 4;
                        tvAcMode.setText(controlAcModeValues.get("4"));
                    } else if (controlAcModeValues.get("5") != null) {
                        mode = 5;
                        tvAcMode.setText(controlAcModeValues.get("5"));
                    }
                    setModeImage();
                } else if (mode == 2) {
                    if (controlAcModeValues.get("3") != null) {
                        mode = 3;
                        tvAcMode.setText(controlAcModeValues.get("3"));
                    } else if (controlAcModeValues.get("4") != null) {
                        mode = 4;
                        tvAcMode.setText(controlAcModeValues.get("4"));
                    } else if (controlAcModeValues.get("5") != null) {
                        mode = 5;
                        tvAcMode.setText(controlAcModeValues.get("5"));
                    } else if (controlAcModeValues.get("1") != null) {
                        mode = 1;
                        tvAcMode.setText(controlAcModeValues.get("1"));
                    }
                    setModeImage();
                } else if (mode == 3) {
                    if (controlAcModeValues.get("4") != null) {
                        mode = 4;
                        tvAcMode.setText(controlAcModeValues.get("4"));
                    } else if (controlAcModeValues.get("5") != null) {
                        mode = 5;
                        tvAcMode.setText(controlAcModeValues.get("5"));
                    } else if (controlAcModeValues.get("1") != null) {
                        mode = 1;
                        tvAcMode.setText(controlAcModeValues.get("1"));
                    } else if (controlAcModeValues.get("2") != null) {
                        mode = 2;
                        tvAcMode.setText(controlAcModeValues.get("2"));
                    }
                    setModeImage();
                } else if (mode == 4) {
                    if (controlAcModeValues.get("5") != null) {
                        mode = 5;
                        tvAcMode.setText(controlAcModeValues.get("5"));
                    } else if (controlAcModeValues.get("1") != null) {
                        mode = 1;
                        tvAcMode.setText(controlAcModeValues.get("1"));
                    } else if (controlAcModeValues.get("2") != null) {
                        mode = 2;
                        tvAcMode.setText(controlAcModeValues.get("2"));
                    } else if (controlAcModeValues.get("3") != null) {
                        mode = 3;
                        tvAcMode.setText(controlAcModeValues.get("3"));
                    }
                    setModeImage();
                } else if (mode == 5) {
                    if (controlAcModeValues.get("1") != null) {
                        mode = 1;
                        tvAcMode.setText(controlAcModeValues.get("1"));
                    } else if (controlAcModeValues.get("2") != null) {
                        mode = 2;
                        tvAcMode.setText(controlAcModeValues.get("2"));
                    } else if (controlAcModeValues.get("3") != null) {
                        mode = 3;
                        tvAcMode.setText(controlAcModeValues.get("3"));
                    } else if (controlAcModeValues.get("4") != null) {
                        mode = 4;
                        tvAcMode.setText(controlAcModeValues.get("4"));
                    }
                    setModeImage();
                }
            } else if (controlAcModeValues == null || controlAcModeValues.size() == 0) {
                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "This control for selected AC is not available", false);
            }
        });

        // Same wrap-around cycle as mode, over fan speed codes 1 to 6. For example, with keys "2"
        // and "6", fan speed 2 moves to 6 and then back to 2.
        llFanSpeed.setOnClickListener(view1 -> {
            if (controlFanSpeedValues != null && controlFanSpeedValues.size() > 0) {
                if (fanSpeed == 0) {
                    if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    } else if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    } else if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    } else if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    } else if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    } else if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 1) {
                    if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    } else if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    } else if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    } else if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    } else if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 2) {
                    if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    } else if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    } else if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    } else if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    } else if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 3) {
                    if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    } else if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    } else if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    } else if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    } else if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 4) {
                    if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    } else if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    } else if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    } else if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    } else if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 5) {
                    if (controlFanSpeedValues.get("6") != null) {
                        fanSpeed = 6;
                        tvFanSpeed.setText(controlFanSpeedValues.get("6"));
                    } else if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    } else if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    } else if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    } else if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    }
                    setFanSpeedImage();
                } else if (fanSpeed == 6) {
                    if (controlFanSpeedValues.get("1") != null) {
                        fanSpeed = 1;
                        tvFanSpeed.setText(controlFanSpeedValues.get("1"));
                    } else if (controlFanSpeedValues.get("2") != null) {
                        fanSpeed = 2;
                        tvFanSpeed.setText(controlFanSpeedValues.get("2"));
                    } else if (controlFanSpeedValues.get("3") != null) {
                        fanSpeed = 3;
                        tvFanSpeed.setText(controlFanSpeedValues.get("3"));
                    } else if (controlFanSpeedValues.get("4") != null) {
                        fanSpeed = 4;
                        tvFanSpeed.setText(controlFanSpeedValues.get("4"));
                    } else if (controlFanSpeedValues.get("5") != null) {
                        fanSpeed = 5;
                        tvFanSpeed.setText(controlFanSpeedValues.get("5"));
                    }
                    setFanSpeedImage();
                }
            } else if (controlFanSpeedValues == null || controlFanSpeedValues.size() == 0) {
                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "This control for selected AC is not available", false);
            }
        });

        // Same wrap-around cycle over swing codes 1 to 6. Unlike fan speed, the swing value is
        // sent in both flows by applySettings.
        llSwingDirection.setOnClickListener(view1 -> {
            if (controlSwingDirectionValues != null && controlSwingDirectionValues.size() > 0) {
                if (swingDirection == 0) {
                    if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    } else if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    } else if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    } else if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    } else if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    } else if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 1) {
                    if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    } else if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    } else if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    } else if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    } else if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 2) {
                    if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    } else if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    } else if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    } else if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    } else if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 3) {
                    if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    } else if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    } else if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    } else if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    } else if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 4) {
                    if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    } else if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    } else if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    } else if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    } else if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 5) {
                    if (controlSwingDirectionValues.get("6") != null) {
                        swingDirection = 6;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("6"));
                    } else if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    } else if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    } else if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    } else if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    }
                    setSwingDirectionImage();
                } else if (swingDirection == 6) {
                    if (controlSwingDirectionValues.get("1") != null) {
                        swingDirection = 1;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("1"));
                    } else if (controlSwingDirectionValues.get("2") != null) {
                        swingDirection = 2;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("2"));
                    } else if (controlSwingDirectionValues.get("3") != null) {
                        swingDirection = 3;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("3"));
                    } else if (controlSwingDirectionValues.get("4") != null) {
                        swingDirection = 4;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("4"));
                    } else if (controlSwingDirectionValues.get("5") != null) {
                        swingDirection = 5;
                        tvSwingDirection.setText(controlSwingDirectionValues.get("5"));
                    }
                    setSwingDirectionImage();
                }
            } else if (controlSwingDirectionValues == null || controlSwingDirectionValues.size() == 0) {
                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Control", "This control for selected AC is not available", false);
            }
        });

        // Lets the user pick another zone or the all-zones entry, which reloads every control from
        // that choice.
        rlSelectAC.setOnClickListener(view1 -> showHvacDropDown());

        // Dispatches on the button's current text, which initView sets according to the flow.
        btnCancel.setOnClickListener(view1 -> {
            if (btnCancel.getText().toString().equals("SHARE CONTROL")) {
                startActivity(new Intent(getActivity(), ACControlSharingActivity.class)
                        .putExtra("room", roomId)
                        .putExtra("event", eventId));
            } else if (btnCancel.getText().toString().equals("VIEW OVERRIDES")) {
                // Passes the id of whatever zone sits at index 0 of the list, not the zone
                // currently selected.
                startActivity(new Intent(getActivity(), OverridesListActivity.class)
                        .putExtra("zone", roomAvailableControl.getHvacControls().get(0).getId()));
            }
        });

        // Each dialog writes its choice into the given label. applySettings later parses those
        // labels as numbers.
        llDurationHours.setOnClickListener(view1 -> showHoursDialog(tvDurationHours));

        llDurationMinutes.setOnClickListener(view1 -> showMinutesDialog(tvDurationMinutes));

        // Starts without force. If the server answers FORCE_REQUIRED, apiFail opens
        // continueOverrides, which calls this again with force true.
        btnSaveAndNext.setOnClickListener(view1 -> {
            applySettings(false);

        });

        // Only toggles the picker row. applySettings separately checks whether the switch is on
        // before it reads a duration.
        switchDuration.setOnCheckedChangeListener((compoundButton, b) -> {
            if (compoundButton.getId() == R.id.switchDuration) {
                if (b == true)
                    rlSelectTimeFor.setVisibility(View.VISIBLE);
                else rlSelectTimeFor.setVisibility(View.GONE);
            }
        });

        // Starts the label-map request. Its result in onPossibleStatus is what first fills the
        // controls and hides the progress bar.
        hvacPresenter.getAllAcModes();
    }

    /**
     * Builds the request from the current codes and labels. A control is sent only when it has a
     * non-empty allowed map, a non-zero code and a label other than "- -". The force flag is only
     * added in the zone-override flow.
     */
    public void applySettings(boolean force) {
        HashMap<String, Object> params = new HashMap<>();

        // The "- -" check matters because handleOffAndNoAction and setHvacDetails blank labels
        // without always clearing the codes.
        if (controlPowerValues != null && controlPowerValues.size() > 0 && state != 0 &&
                !tvPower.getText().toString().equals("- -")) {
            params.put("state", state);
            Log.e("REQUESTPAYLOAD", "state:" + state);
        }

        // The setpoint is sent only when change is allowed, it is non-zero, and the label is not
        // "- -". After a "mixed" all-zones load the label stays "- -" until the user taps plus or
        // minus.
        if (hvacControl != null && hvacControl.getControl() != null &&
                hvacControl.getControl().getTemperatureChange() != null && hvacControl.getControl().getTemperatureChange()
                && temperature != 0 && !tvTemperature.getText().toString().equals("- -")) {
            params.put("temperature", temperature);
            Log.e("REQUESTPAYLOAD", "temperature:" + temperature);
        }

        if (controlAcModeValues != null &&
                controlAcModeValues.size() > 0 && mode != 0 && !tvAcMode.getText().toString().equals("- -")) {
            params.put("acMode", mode);
            Log.e("REQUESTPAYLOAD", "acMode:" + mode);
        }

        if (controlSwingDirectionValues != null &&
                controlSwingDirectionValues.size() > 0
                && swingDirection != 0 && !tvSwingDirection.getText().toString().equals("- -")) {
            params.put("swing", swingDirection);
            Log.e("REQUESTPAYLOAD", "swing:" + swingDirection);
        }
        // Assumes a zone is selected, since hvacControl is dereferenced here. The all-zones entry
        // with id -1 gets no single-zone list here.
        if (!hvacControl.getId().equals(-1)) {
            List<Integer> hvacZoneIds = new ArrayList<>();
            hvacZoneIds.add(hvacControl.getId());
            params.put("hvacZone", hvacZoneIds);
            Log.e("REQUESTPAYLOAD", "hvacZone:" + hvacZoneIds);
        }

        // Duration in minutes is hours times 60 plus minutes. For example, "01" and "30" give 90.
        // Zero stops the request with an error dialog, and a label that cannot be parsed is
        // caught, so the request goes on without a duration.
        if (switchDuration.isChecked()) {
            try {
                int minutes = Integer.parseInt(tvDurationHours.getText().toString()) * 60 +
                        Integer.parseInt(tvDurationMinutes.getText().toString());

                if (minutes == 0) {
                    DialogUtil.showErrorDialog(getActivity(), "Please select valid duration.");
                    return;
                }
                params.put("duration", minutes);
                Log.e("REQUESTPAYLOAD", "duration:" + minutes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The event flow also sends fan speed, then posts against the room and event. The override
        // flow below never sends fan speed.
        if ( !eventId.equals("null") && roomId != 0) {

            if (controlFanSpeedValues != null &&
                    controlFanSpeedValues.size() > 0 && fanSpeed != 0 && !tvFanSpeed.getText().toString().equals("- -")) {
                params.put("fanSpeed", fanSpeed);
                Log.e("REQUESTPAYLOAD", "fanSpeed:" + fanSpeed);
            }

            hvacPresenter.saveHvacControl(roomId, eventId, params);
        } else {
            // The override flow replaces any single-zone "hvacZone" value with an array of every
            // id in the list, including -1 when that entry is present. It also sends priority 1.
            int zoneId[] = new int[hvacControlList.size()];

            for (int i = 0; i < hvacControlList.size(); i++) {
                zoneId[i] = hvacControlList.get(i).getId();
            }
            params.put("hvacZone", zoneId);
            Log.e("REQUESTPAYLOAD", "hvacZone:" + zoneId);
            params.put("priority", 1);
            Log.e("REQUESTPAYLOAD", "priority:1");

            if (force) {
                params.put("force", true);
                Log.e("REQUESTPAYLOAD", "force:true");
            }

            // When the label reads "NOW", no startTime is sent and startTimeCal stays at the
            // current moment for the end-time check below.
            String tvNowTimeText = tvNow.getText().toString();
            Calendar startTimeCal = Calendar.getInstance();
            if (!tvNowTimeText.equalsIgnoreCase("NOW")) {
                try {
                    // Combines today's date in "dd MMMM yyyy" form with the picked time, and
                    // parses the result with Constants.DATE_TIME_SDF. A parse failure stops the
                    // request with the start-time toast.
                    String dateTime = DATE_SDF.format(new Date()) + " " + tvNowTimeText;

                    Date date = Constants.DATE_TIME_SDF.parse(dateTime);
                    Log.e(TAG, "initView: " + date.toString());
                    startTimeCal.setTime(date);
                    Log.e(TAG, "parseNow: " + startTimeCal.getTime().toString());
                } catch (ParseException e) {
                    Toast.makeText(getContext(), "Start Time should be greater than current time", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }

                // A start before the current moment stops the request. A start equal to now to the
                // millisecond is allowed.
                Calendar currentCal = Calendar.getInstance();
                Log.e(TAG, "currentTime: " + currentCal.getTime().toString());
                if (currentCal.getTimeInMillis() > startTimeCal.getTimeInMillis()) {
                    Toast.makeText(getContext(), "Start Time should be greater than current time", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sent in 24-hour form with a numeric UTC offset. Locale.US keeps the digits and
                // separators independent of the device language.
                SimpleDateFormat startTimeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZ", Locale.US);
                String startTimeStr = startTimeSDF.format(startTimeCal.getTime());
                Log.e(TAG, "initView: " + startTimeStr);
                params.put("startTime", startTimeStr);
                Log.e("REQUESTPAYLOAD", "startTime:" + startTimeStr);
            }


            // The end is mEndDateText plus the end time label, parsed in the default locale. Both
            // parts must match "dd MMMM yyyy" and "hh:mm a", or the request stops with the
            // end-time toast.
            String endDateText = "" + mEndDateText;
            String tvEndTimeText = tvEndTime.getText().toString();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault());
            Date date;
            try {
                date = dateFormat.parse(endDateText + " " + tvEndTimeText);
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "End date/time should be greater than current/start date and time", Toast.LENGTH_SHORT).show();
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Log.e(TAG, "initView: " + calendar.getTime().toString());
            Log.e(TAG, "start: " + startTimeCal.getTime().toString());
            // The request is stopped when the end is at or before now, or at or before the start.
            if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis() || calendar.getTimeInMillis() <= startTimeCal.getTimeInMillis()) {
                Toast.makeText(getContext(), "End date/time should be greater than current/start date and time", Toast.LENGTH_SHORT).show();
                return;
            }

            // Same 24-hour pattern as the start time, formatted from the parsed end date.
            SimpleDateFormat endTimeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
            String endTimeStr = endTimeSDF.format(date);
            Log.e(TAG, "initView: " + endTimeStr);

            params.put("endTime", endTimeStr);
            Log.e("REQUESTPAYLOAD", "endTime:" + endTimeStr);

            hvacPresenter.saveHvacZoneControls(params);

        }

    }


    /**
     * Shows the temperature arrows and degree sign and hides the "not available" note. It leaves
     * the setpoint value unchanged.
     */
    private void handleAuto() {
        ivIncrease.setVisibility(View.VISIBLE);
        ivDecrease.setVisibility(View.VISIBLE);
        tvDegree.setVisibility(View.VISIBLE);
        tvNotAvailable.setVisibility(View.GONE);
    }

    /**
     * Restores a setpoint for the selected zone. It uses the zone's current temperature, else its
     * minimum cut to a whole number (16.5 becomes 16.0), else 0. A result of 0 shows "- -" with
     * the not-available note.
     */
    private void setMinimumTemperature() {

        if (hvacControl.getControl() != null) {
            if (hvacControl.getTemperature() != null) {
                temperature = hvacControl.getTemperature();
            } else {
                if (hvacControl.getControl().getTemperatureMin() != null) {
                    temperature = hvacControl.getControl().getTemperatureMin().intValue();
                } else temperature = 0;
            }
        } else temperature = 0;

        ivDecrease.setVisibility(View.VISIBLE);
        ivIncrease.setVisibility(View.VISIBLE);
        if (temperature == 0) {
            tvTemperature.setText("- -");

            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.VISIBLE);

        } else {
            tvTemperature.setText(String.valueOf(temperature));

            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.GONE);
        }

    }

    /**
     * Code 2 shows the not-available note, and code 4 shows the arrows without it. For every code,
     * the mode, fan and swing labels are blanked. Only the labels are blanked and the codes are
     * kept, so applySettings skips them through the "- -" check.
     */
    private void handleOffAndNoAction() {
        if (state == 2) {
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.GONE);
            ivDecrease.setVisibility(View.VISIBLE);
            ivIncrease.setVisibility(View.VISIBLE);
        }
        tvAcMode.setText("- -");
        tvFanSpeed.setText("- -");
        tvSwingDirection.setText("- -");
    }

    /**
     * Rows come from each HvacControl's toString. The first row is always pre-checked, whatever
     * zone is currently selected. With an empty or missing list, nothing opens.
     */
    public void showHvacDropDown() {
        if (hvacControlList != null && hvacControlList.size() > 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setCancelable(true);
            ArrayAdapter<HvacControl> arrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.support_simple_spinner_dropdown_item, hvacControlList);
            dialog.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();

                    tvSelectAC.setText(hvacControlList.get(position).getName());
                    // The selection is stored before the details are loaded, because both loaders
                    // read hvacControl. The id -1 routes to the combined all-zones view.
                    hvacControl = hvacControlList.get(position);
                    if (!hvacControl.getId().equals(-1))
                        setHvacDetails();
                    else setAllAcHvacDetails();
                }
            });
            dialog.show();
        }
    }

    /**
     * Fills the screen for the all-zones entry. The first real zone (id not -1) is the reference,
     * and a control shows a value only when every real zone matches it. Any exception, such as
     * having no real zone, is caught and printed, which can leave the screen partly updated.
     */
    private void setAllAcHvacDetails() {
        try {
            tvSelectAC.setText(hvacControl.toString());
            List<HvacControl> hvacControlsList = new ArrayList<>();
            for (HvacControl hvacControl1 : hvacControlList) {
                if (!hvacControl1.getId().equals(-1))
                    hvacControlsList.add(hvacControl1);
            }
            Double temperature = hvacControlsList.get(0).getTemperature();
            Integer zoneState = hvacControlsList.get(0).getAcState();
            Integer zoneMode = hvacControlsList.get(0).getAcMode();
            Integer zoneFanSpeed = hvacControlsList.get(0).getFanSpeed();

            this.temperature = hvacControl.getTemperature() != null ? hvacControl.getTemperature() : hvacControl.getControl().getTemperatureMin().intValue();

            if (hvacControlsList.get(0).getRoomTemperature() != null) {
                tvroomtemp.setText("Room Temperature : " + hvacControlsList.get(0).getRoomTemperature());
            } else {
                tvroomtemp.setText("Room Temperature : Unknown");
            }

            boolean isTemperatureSame = true;
            boolean isStateSame = true;
            boolean isModeSame = true;
            boolean isFanSpeedSame = true;

            // This loop variable hides the hvacControl field, so inside the loop it means each
            // real zone, not the selection.
            for (HvacControl hvacControl : hvacControlsList) {
                if (temperature == null)
                    isTemperatureSame = false;
                // Temperature also counts as different when a zone reports a state other than 1.
                // For example, zones at 24.0, 24.0 and 22.0 give "- -".
                if ((hvacControl.getTemperature() == null || !hvacControl.getTemperature().equals(temperature))
                        || (hvacControl.getState() != null && hvacControl.getState() != 1))
                    isTemperatureSame = false;

                if (zoneState == null)
                    isStateSame = false;
                if (hvacControl.getAcState() == null || !hvacControl.getAcState().equals(zoneState))
                    isStateSame = false;

                if (zoneMode == null)
                    isModeSame = false;
                if (hvacControl.getAcMode() == null || !hvacControl.getAcMode().equals(zoneMode))
                    isModeSame = false;

                if (zoneFanSpeed == null)
                    isFanSpeedSame = false;
                if (hvacControl.getFanSpeed() == null || !hvacControl.getFanSpeed().equals(zoneFanSpeed))
                    isFanSpeedSame = false;

            }

            // Codes are copied from the reference zone only when every zone agrees. Swing always
            // starts unset, since no zone value is compared for it.
            state = isStateSame ? zoneState : 0;
            mode = isModeSame ? zoneMode : 0;
            fanSpeed = isFanSpeedSame ? zoneFanSpeed : 0;
            swingDirection = 0;

            // The maps must be loaded before handleStateUI runs, because it tints each icon from
            // whether its map is empty.
            getAllControlValues();
            setModeImage();
            setFanSpeedImage();
            handleStateUI();

            tvTemperature.setText(isTemperatureSame ? String.valueOf(temperature) : "- -");
            tvDegree.setVisibility(isTemperatureSame ? View.VISIBLE : View.GONE);

            tvNotAvailable.setVisibility(isTemperatureSame ? View.GONE : View.VISIBLE);
            // When temperatures differ, the arrows start from the all-zones entry's minimum while
            // the label still reads "- -".
            this.temperature = isTemperatureSame ? temperature : hvacControl.getControl().getTemperatureMin().intValue();

            // setPowerState is called only when the states agree, and it also rewrites state. For
            // example, a shared code 0 becomes state 2 with "Off", and a shared code 1 stays 1
            // with "On".
            tvPower.setText(isStateSame ? setPowerState(state) : "- -");

            // Any state other than 1 blanks mode, fan and swing and zeroes their codes, so they
            // are not sent. This check runs after setPowerState has rewritten state.
            if (state != 1) {
                tvAcMode.setText("- -");
                tvFanSpeed.setText("- -");
                tvSwingDirection.setText("- -");
                mode = 0;
                fanSpeed = 0;
                swingDirection = 0;
            } else {
                tvAcMode.setText(isModeSame ? acModes.get(String.valueOf(zoneMode)) : "- -");
                tvFanSpeed.setText(isFanSpeedSame ? fanSpeeds.get(String.valueOf(zoneFanSpeed)) : "- -");
                tvSwingDirection.setText("- -");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one zone's values into the codes, labels and allowed maps. The power text and the
     * final on/off check are applied last, because setPowerState rewrites state.
     */
    public void setHvacDetails() {
        state = hvacControl.getAcState() != null ? hvacControl.getAcState() : 0;
        mode = hvacControl.getAcMode() != null ? hvacControl.getAcMode() : 0;
        fanSpeed = hvacControl.getFanSpeed() != null ? hvacControl.getFanSpeed() : 0;
        // Swing starts at code 1 rather than being read from the zone.
        swingDirection = 1;

        if (hvacControl.getRoomTemperature() != null) {
            tvroomtemp.setText("Room Temperature : " + hvacControl.getRoomTemperature());
        } else {
            tvroomtemp.setText("Room Temperature : Unknown");
        }

        if (hvacControl.getTemperature() != null) {
            temperature = hvacControl.getTemperature();
            tvTemperature.setText(String.valueOf(temperature));
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.GONE);
        } else {
            temperature = 0;
            tvTemperature.setText(String.valueOf(temperature));
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.VISIBLE);
        }
        // The icons are drawn from the codes set above. A code of 0 leaves the previous image in
        // place.
        setFanSpeedImage();
        setModeImage();
        getAllControlValues();
        tvSelectAC.setText(hvacControl.getName() != null ? hvacControl.getName() : "");
        // A second pass over the setpoint. When the zone has no temperature but its control has a
        // minimum, that minimum cut to a whole number is used, and the note stays visible. For
        // example, min 18.5 shows "18.0".
        if (hvacControl.getTemperature() != null) {
            temperature = hvacControl.getTemperature();
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.GONE);
        } else if (hvacControl.getControl() != null && hvacControl.getControl().getTemperatureMin() != null) {
            temperature = hvacControl.getControl().getTemperatureMin().intValue();
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.VISIBLE);
        }
        tvTemperature.setText(String.valueOf(temperature));
        // Translates the zone's state to the internal code: 0 becomes 2 with "Off", 1 stays 1 with
        // "On", and anything else becomes 0.
        tvPower.setText(hvacControl.getAcState() != null ? setPowerState(hvacControl.getAcState()) : "- -");
        handleStateUI();
        // Labels come from the shared static maps keyed by code string. A zero or missing code, or
        // an empty map, shows "- -".
        tvAcMode.setText(acModes != null && acModes.size() > 0 && hvacControl.getAcMode() != null && hvacControl.getAcMode() != 0 ? acModes.get(String.valueOf(hvacControl.getAcMode())) : "- -");
        tvFanSpeed.setText(fanSpeeds != null && fanSpeeds.size() > 0 && hvacControl.getFanSpeed() != null && hvacControl.getFanSpeed() != 0 ? fanSpeeds.get(String.valueOf(hvacControl.getFanSpeed())) : "- -");
        tvSwingDirection.setText(swingDirections != null && swingDirections.size() > 0 ? swingDirections.get(String.valueOf(swingDirection)) : "- -");

        // Uses the code as rewritten by setPowerState, so only a zone reported as 1 keeps its
        // mode, fan and swing.
        if (this.state != 1) {
            tvAcMode.setText("- -");
            tvFanSpeed.setText("- -");
            tvSwingDirection.setText("- -");
            this.mode = 0;
            this.fanSpeed = 0;
            this.swingDirection = 0;
        }
    }

    /**
     * Asks the presenter which codes the selected zone allows for each control, passing the shared
     * label maps. An empty map greys that icon and anything else, null included, gets the theme
     * tint. The swing map is expected to be non-null, since its size is read directly.
     */
    public void getAllControlValues() {

        controlPowerValues = hvacPresenter.getControlPowerValues(hvacControl);
        if (controlPowerValues != null && controlPowerValues.size() == 0)
            ivPower.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        else ivPower.setColorFilter(color);

        controlAcModeValues = hvacPresenter.getControlAcModes(hvacControl, acModes);

        if (controlAcModeValues != null && controlAcModeValues.size() == 0)
            ivMode.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        else ivMode.setColorFilter(color);

        controlFanSpeedValues = hvacPresenter.getControlFanSpeeds(hvacControl, fanSpeeds);

        if (controlFanSpeedValues != null && controlFanSpeedValues.size() == 0)
            ivFanSpeed.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        else ivFanSpeed.setColorFilter(color);

        controlSwingDirectionValues = hvacPresenter.getControlSwingDirections(hvacControl, swingDirections);

        if (controlSwingDirectionValues.size() == 0)
            ivSwingDirection.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        else ivSwingDirection.setColorFilter(color);

    }

    /**
     * Re-tints every icon from the current maps and the temperature-change flag. Unlike
     * getAllControlValues, a null map counts as unavailable here.
     */
    public void handleStateUI() {
        if (controlPowerValues != null && controlPowerValues.size() > 0)
            ivPower.setColorFilter(color);
        else ivPower.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        if (hvacControl != null && hvacControl.getControl() != null && hvacControl.getControl().getTemperatureChange() != null && hvacControl.getControl().getTemperatureChange()) {
            ivIncrease.setColorFilter(color);
            ivDecrease.setColorFilter(color);
        } else {
            ivIncrease.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
            ivDecrease.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        }
        if (controlAcModeValues != null && controlAcModeValues.size() > 0)
            ivMode.setColorFilter(color);
        else ivMode.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        if (controlFanSpeedValues != null && controlFanSpeedValues.size() > 0)
            ivFanSpeed.setColorFilter(color);
        else
            ivFanSpeed.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
        if (controlSwingDirectionValues != null && controlSwingDirectionValues.size() > 0)
            ivSwingDirection.setColorFilter(color);
        else
            ivSwingDirection.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorDarkGray));
    }

    /**
     * Offers "00" to "24" with the first row pre-checked. The chosen string is written as is into
     * the label that applySettings later parses.
     */
    public void showHoursDialog(TextView textView) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item, getHoursList());
        dialog.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                dialogInterface.dismiss();
                textView.setText(durationHoursList.get(position));
            }
        });
        dialog.show();

    }

    /**
     * Offers minutes in steps of five, from "00" to "55", with the first row pre-checked.
     */
    public void showMinutesDialog(TextView textView) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item, getMinutesList());
        dialog.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                dialogInterface.dismiss();
                textView.setText(durationMinutesList.get(position));
            }
        });
        dialog.show();

    }

    /**
     * Built once with 25 entries, padded to two digits. For example, 7 becomes "07" and 12 stays
     * "12".
     */
    public List<String> getHoursList() {
        if (durationHoursList == null) {
            durationHoursList = new ArrayList<>();
            for (int i = 0; i < 25; i++) {
                if (i < 10)
                    durationHoursList.add("0" + i);
                else durationHoursList.add(String.valueOf(i));
            }
        }

        return durationHoursList;
    }

    /**
     * Twelve entries at i*5. For example, i=1 gives "05" and i=2 gives "10", so the largest is
     * "55".
     */
    public List<String> getMinutesList() {
        if (durationMinutesList == null) {
            durationMinutesList = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                if ((i * 5) < 10)
                    durationMinutesList.add("0" + (i * 5));
                else durationMinutesList.add("" + (i * 5));
            }
        }

        return durationMinutesList;
    }

    /**
     * Hides the progress bar in every case. The exact message FORCE_REQUIRED opens the
     * force-override dialog instead of an error. Otherwise apiErrorResponse decides whether the
     * server's message is appended.
     */
    @Override
    public void apiFail(String errorMessage, boolean apiErrorResponse) {

        progressBar.setVisibility(View.GONE);
        Log.e(TAG, errorMessage);

        if (errorMessage.equals("FORCE_REQUIRED")) {
            continueOverrides();
            return;
        }

        if (apiErrorResponse) {
            DialogUtil.showErrorDialog(getActivity(), "Something went wrong.\nPlease try again\n" + errorMessage);
        } else
            DialogUtil.showErrorDialog(getActivity(), "Something went wrong.\nPlease try again");
    }

    /**
     * Reveals the controls, then keeps each incoming label map only when it is non-empty. It
     * expects at least one zone, since the first one is used when no all-zones entry exists.
     */
    @Override
    public void onPossibleStatus(HashMap<String, String> acModes,
                                 HashMap<String, String> fanSpeeds,
                                 HashMap<String, String> swingDirections) {

        progressBar.setVisibility(View.GONE);
        llContainerLayout.setVisibility(View.VISIBLE);

        if (acModes != null && acModes.size() > 0) {
            HVACFragment.acModes = acModes;
        }
        if (fanSpeeds != null && fanSpeeds.size() > 0) {
            HVACFragment.fanSpeeds = fanSpeeds;
        }
        if (swingDirections != null && swingDirections.size() > 0) {
            HVACFragment.swingDirections = swingDirections;
        }
        powerStates = Constants.getPowerValues();
        boolean isTrue = false;
        // Each entry with id -1 triggers a combined load, so the last such entry stays selected.
        // Without one, the first zone is loaded.
        for (HvacControl hvacControl : hvacControlList) {
            if (hvacControl.getId().equals(-1)) {
                this.hvacControl = hvacControl;
                isTrue = true;
                setAllAcHvacDetails();
            }
        }
        if (!isTrue) {
            hvacControl = hvacControlList.get(0);
            setHvacDetails();
        }

    }

    @Override
    public void onHvacControlSave() {
        DialogUtil.showSuccessDialog((AppCompatActivity) getActivity(), "HVAC Control", " AC Settings applied successfully.", true);

    }

    /**
     * Maps fan codes 1 to 6 to their icons. Any other code, including 0, leaves the current image.
     */
    public void setFanSpeedImage() {
        switch (fanSpeed) {
            case 1:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.very_low_fan_speed));
                break;
            case 2:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.low_fan_speed));
                break;
            case 3:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.medium_fan_speed));
                break;
            case 4:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.high_fan_speed));
                break;
            case 5:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.very_high_fan_speed));
                break;
            case 6:
                ivFanSpeed.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_mode));
                break;
        }

    }

    /**
     * Maps mode codes 1 to 5 to their icons. Any other code leaves the current image.
     */
    public void setModeImage() {
        switch (mode) {
            case 1:
                ivMode.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cool_mode));
                break;
            case 2:
                ivMode.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.heatmode));
                break;
            case 3:
                ivMode.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fan_mode));
                break;
            case 4:
                ivMode.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dry_mode));
                break;
            case 5:
                ivMode.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_mode));
                break;
        }
    }

    /**
     * Maps swing codes 1 to 6 to their icons. Any other code leaves the current image.
     */
    private void setSwingDirectionImage() {

        switch (swingDirection) {
            case 1:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.horizontal_swing));
                break;
            case 2:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.thirty_degree_swing));
                break;
            case 3:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fourtyfive_degree_swing));
                break;
            case 4:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sixty_degree_swing));
                break;
            case 5:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vertical_swing));
                break;
            case 6:
                ivSwingDirection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_swing));
                break;

        }

    }

    /**
     * Turns a zone state into the display text and also sets the internal state as a side effect.
     * Null or unknown codes reset state to 0 and reload a setpoint through setMinimumTemperature.
     */
    public String setPowerState(Integer zoneState) {
        if (zoneState == null) {
            state = 0;
            setMinimumTemperature();
            return "- -";
        }
        // The zone's off code 0 is stored as internal state 2, which the power cycle also treats
        // with handleOffAndNoAction.
        if (zoneState == 0) {
            state = 2;
            tvDegree.setVisibility(View.VISIBLE);
            tvNotAvailable.setVisibility(View.VISIBLE);
            return "Off";
        }
        else if(zoneState == 1) {
            state = 1;
            return "On";
        }
        else {
            state = 0;
            setMinimumTemperature();
            return "- -";
        }
    }

    /**
     * Asks whether to force the settings when the server reports an existing override. The dialog
     * cannot be dismissed by tapping outside. Continue calls applySettings(true), which re-reads
     * the current screen values.
     */
    public void continueOverrides() {

        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_booking_error);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The wrap-content size is copied from the window's own attributes and applied after
            // show(), once the dialog window exists.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText("Zone Override");

            TextView tvMessage = dialog.findViewById(R.id.tvMessage);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setText("One override setting is already applied. Do you want to force update these settings?");

            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(view -> dialog.dismiss());

            Button btnContinueBooking = dialog.findViewById(R.id.btnContinueBooking);
            btnContinueBooking.setOnClickListener(view -> {
                applySettings(true);
                dialog.dismiss();
            });

            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, so the user sees no prompt.
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }
}
