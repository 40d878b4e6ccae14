/*
 * Lets a meeting-room user pick a light control and choose one action for it: all on, all off, a
 * dim level from the slider, or one active scene. It then sends that choice through
 * LightControlPresenter. onCreate reads the room, event and multi-zone flags from the arguments.
 * onCreateView takes the room's light controls and selection mode from MeetingRoomControlActivity,
 * starts with the first control, and builds the views, the scene list and the slider. The click
 * handlers keep the shared list userSelection to at most one id, either a sentinel code (101–103)
 * or a scene id; the icon handlers, the adapter and applySettings all read and rewrite it. When
 * the presenter reports FORCE_REQUIRED, a confirm dialog rebuilds and resends the request with
 * force set.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightZoneScenes;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.mvp.LightControlPresenter;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.mvp.LightControlView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that also acts as the presenter's LightControlView, so the presenter's results come
 * back through apiFail, onLightControlSave and onPossibleStatus.
 */
public class LightingFragment extends Fragment implements LightControlView {

    private RecyclerView rvUsersMeetings;
    private RelativeLayout rvAllOntop;
    private RelativeLayout rlSelectLight;
    private RelativeLayout rvAllOfftop;
    private RelativeLayout rvSettingtop;
    private RelativeLayout rvAllOn;
    private RelativeLayout rvAllOff;
    private RelativeLayout rvSetting;
    private ImageView imgSelectedAO;
    private ImageView imgSelectedAF;
    private ImageView imgSelectedLS;
    /**
     * The three sentinel codes share userSelection with scene ids. applySettings and
     * changeSelection test for them before treating an entry as a scene.
     */
    public static Integer mAllOn = 101;
    public static Integer mAllOff = 102;
    public static Integer mAllSetting = 103;
    private FrameLayout framSeekBar;
    SeekBar seekBar;
    private Button btnSaveAndNext;
    private LinearLayout llDuration;
    private SwitchCompat switchDuration, switchLightSetting;
    private RelativeLayout rlSelectTimeFor;
    private LightZonesScenes adapter;
    private LightControlPresenter mLightControlPresenter;
    private LinearLayout llDurationHours;
    private TextView tvSelectLight;
    private TextView tvDurationHours;
    /**
     * Stays 0 when no arguments or no ROOMID key are supplied. It is passed unchanged to
     * saveLightControl.
     */
    private int roomId = 0;
    /**
     * Resolved in onCreateView from the theme's imageTintColor attribute.
     */
    private int color;
    private String eventId = null;
    private boolean isOrganizer = false;
    private LinearLayout llDurationMinutes;
    private TextView tvDurationMinutes;
    private TextView tvNow, tvEndDate, tvEndTime;
    private List<String> durationHoursList;
    private List<String> durationMinutesList;
    private SharedUtils sharedUtils;
    List<LightZoneScenes> lightZoneScenes;
    RoomAvailableControl roomAvailableControl;
    /**
     * Slider settings of the control named by lightControlClass. showLightDropDown replaces both
     * fields together when another control is chosen.
     */
    private LightControl.Control lightControl;
    private LightControl lightControlClass;
    List<LightControl> lightControlList;
    private String meetingEndTime = null;
    LinearLayout llStartEndTime;
    /**
     * Holds the current choice: one sentinel code or one scene id, or empty when nothing is
     * chosen. Taps toggle: choosing the held id again empties the list.
     */
    List<Integer> userSelection = new ArrayList<>();
    private String TAG = LightingFragment.class.getSimpleName();
    /**
     * Selection mode read from the activity. A value of 2 sends every control's id to
     * saveLightZoneControls and can hide the scene list.
     */
    private int mCheckZone;
    double mSeekBarLevel = 0;
    /**
     * thumbView is inflated once and redrawn into a new bitmap by getThumb for each slider value.
     */
    View llThumb;
    View thumbView;
    SimpleDateFormat DATE_SDF = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    SimpleDateFormat timeSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Only consulted in showUserData, and only when mCheckZone is 2, where true hides the scene
     * list.
     */
    private boolean multipleZone=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getInt("ROOMID", 0);
            // getString returns null when EVENTID is absent, so eventId may stay null.
            eventId = getArguments().getString("EVENTID");
            multipleZone = getArguments().getBoolean("multiple_zone");
        }
    }
    /**
     * Draws thumbView, with the given number in tvProgress, into an ARGB_8888 bitmap and wraps it
     * as a drawable for the SeekBar thumb. measure(0, 0) uses unspecified specs, so the view takes
     * its wrapped size. layout must run before draw so the children are positioned inside that
     * size. Each call allocates a new bitmap.
     */
    public Drawable getThumb(int progress) {
        TextView tvProgress = thumbView.findViewById(R.id.tvProgress);
        tvProgress.setText("" + progress);

        thumbView.measure(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lighting, container, false);
        TypedValue value=new TypedValue();
        // With resolveRefs true, value.resourceId is the colour resource the attribute points to,
        // which getColor then turns into an int.
        getActivity().getTheme().resolveAttribute(R.attr.imageTintColor,value,true);
        color = ContextCompat.getColor(getActivity(),value.resourceId);
        sharedUtils = new SharedUtils(getActivity());
        // The whole setup sits in one try. If the host is not a MeetingRoomControlActivity or the
        // control list is empty, the stack trace is printed and the partly set-up view is still
        // returned.
        try {
            mLightControlPresenter = new LightControlPresenter(this, RetrofitClass.getInstance(getActivity()));
            roomAvailableControl = ((MeetingRoomControlActivity) getActivity()).getRoomAvailableControl();
            mCheckZone = ((MeetingRoomControlActivity) getActivity()).getSelectedControl();
            isOrganizer = ((MeetingRoomControlActivity) getActivity()).getIsOrganizer();
            meetingEndTime = ((MeetingRoomControlActivity) getActivity()).getMeetingEndTime();
            lightControlList = roomAvailableControl.getLightControls();
            // The first control is the default selection; get(0) throws on an empty list and is
            // caught below.
            lightControlClass = lightControlList.get(0);
            lightZoneScenes = getActiveLightZone(lightControlList.get(0).getLightZoneScenes());
            lightControl = lightControlList.get(0).getControl();

            // Inflated with no parent because the view is never attached. It is only drawn into
            // bitmaps by getThumb.
            thumbView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seekbar_thumb, null, false);

            // lightControl must already be set here because initViews reads its isAllOn, isAllOff
            // and isSlider flags. initViews must also run before showUserData and setUpSeekBar,
            // which use the views it looks up.
            initViews(view);
            showUserData(lightZoneScenes);
            tvSelectLight.setText(lightControlClass.getName());
            String themeName = new SharedUtils(getActivity()).getThemeName();
            // Only these two theme names change the thumb background and slider tint; any other
            // theme keeps the layout defaults.
            if (themeName.equalsIgnoreCase("theme-p")) {
                LinearLayout ll_thumb = thumbView.findViewById(R.id.llThumb);
                ll_thumb.setBackgroundResource(R.drawable.circle_thumb);
                // MULTIPLY tints the existing progress drawable with the theme's primary colour
                // instead of replacing it.
                seekBar.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.themeOneColorPrimary), PorterDuff.Mode.MULTIPLY);
            } else if (themeName.equalsIgnoreCase("theme-orange")) {
                LinearLayout ll_thumb = thumbView.findViewById(R.id.llThumb);
                ll_thumb.setBackgroundResource(R.drawable.circle_thumb_orange);
                seekBar.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.themeTwoColorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            // Runs after the thumb background is changed, because setUpSeekBar renders the first
            // thumb bitmap from thumbView.
            setUpSeekBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Lists the active scenes of the current control. Tapping a row makes that scene the only
     * entry in userSelection, or removes it if it was already chosen, and clears any All On, All
     * Off or dim choice.
     */
    public class LightZonesScenes extends RecyclerView.Adapter<LightingFragment.ViewHolder> {

        private final Activity activity;
        private final List<LightZoneScenes> list;

        public LightZonesScenes(Activity activity, List<LightZoneScenes> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public LightingFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LightingFragment.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lightingzones, parent, false));
        }

        @Override
        public void onBindViewHolder(LightingFragment.ViewHolder viewHolder, final int position) {
            if (list.get(position).getName() != null) {
                viewHolder.txtECMode.setText(list.get(position).getName());
            }
            if (list.get(position).getDescription() != null)
                viewHolder.txtDesc.setText(list.get(position).getDescription());
            // The listener is set on every bind and captures this bind's position, so it reads the
            // scene at that position when tapped.
            viewHolder.rlLightMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: with [5] held, tapping scene 5 empties the list; tapping scene 8
                    // gives [8] and refreshes every row so 5's mark turns grey; with [] held,
                    // tapping 8 gives [8].
                    if (userSelection.size() > 0) {
                        if (userSelection.contains(list.get(position).getId())) {
                            userSelection.clear();
                            viewHolder.icSelected.setImageResource(R.drawable.ic_check_circle);
                        } else {
                            userSelection.clear();
                            userSelection.add(list.get(position).getId());
                            viewHolder.icSelected.setImageResource(R.drawable.ic_check_circle_green);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        userSelection.add(list.get(position).getId());
                        viewHolder.icSelected.setImageResource(R.drawable.ic_check_circle_green);
                    }
                    // With -1 and isIconTap false, setSelection turns the dim switch off without
                    // losing this scene choice and greys the three action icons.
                    setSelection(-1, false);
                }
            });
            // The check mark is recomputed on each bind because holders are recycled between rows.
            if (userSelection.contains(list.get(position).getId()))
                viewHolder.icSelected.setImageResource(R.drawable.ic_check_circle_green);
            else viewHolder.icSelected.setImageResource(R.drawable.ic_check_circle);
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Caches the views of one scene row so binding needs no repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlLightMode;
        TextView txtECMode;
        TextView txtDesc;
        ImageView icSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            rlLightMode = itemView.findViewById(R.id.rlLightMode);
            txtECMode = itemView.findViewById(R.id.txtECMode);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            icSelected = itemView.findViewById(R.id.imgSelected);
        }
    }

    /**
     * The SeekBar counts steps, not levels: the level is min + progress × interval. Example: min
     * 10, max 100, interval 10 gives setMax(9), and progress 3 shows and stores 40. Integer
     * division drops a partial last step: min 0, max 100, interval 30 gives setMax(3), so the top
     * level is 90. An interval of 0 throws ArithmeticException at setMax.
     */
    private void setUpSeekBar() {
        Integer step = lightControl.getSliderInterval();
        Integer sliderMax = lightControl.getSliderMax();
        Integer min = lightControl.getSliderMin();
        // On a control change, the previous listener is still attached here and may fire once with
        // the old min and step. The next two lines then overwrite the level and thumb with the new
        // control's minimum.
        seekBar.setProgress(0);
        mSeekBarLevel = min;
        seekBar.setThumb(getThumb(min));
        seekBar.setMax((sliderMax - min) / step);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // min and step are Integer values captured from this setup call, so each change
                // uses the settings of the control that was current when the listener was created.
                seekBar.setThumb(getThumb(min + (progress * step)));
                // setUpSeekBar resets mSeekBarLevel to the minimum when a control is picked in the
                // drop-down, and it follows the slider from then on.
                mSeekBarLevel = min + (progress * step);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Looks up every view and wires the click and switch handlers. It runs once per view creation,
     * so the action rows shown or hidden here follow the control that was current at that time.
     */
    private void initViews(View view) {
        rlSelectLight = view.findViewById(R.id.rlSelectLight);
        tvSelectLight = view.findViewById(R.id.tvSelectLight);
        llStartEndTime = view.findViewById(R.id.llStartEndTime);
        rvAllOntop = view.findViewById(R.id.rvAllOntop);
        rvAllOfftop = view.findViewById(R.id.rvAllOfftop);
        rvSettingtop = view.findViewById(R.id.rvSettingtop);
        rvAllOn = view.findViewById(R.id.rvAllOn);
        rvAllOff = view.findViewById(R.id.rvAllOff);
        rvSetting = view.findViewById(R.id.rvSetting);

        imgSelectedAO = view.findViewById(R.id.imgSelectedAO);
        imgSelectedAF = view.findViewById(R.id.imgSelectedAF);
        imgSelectedLS = view.findViewById(R.id.imgSelectedLS);

        rvUsersMeetings = view.findViewById(R.id.rvUsersMeetings);

        framSeekBar = view.findViewById(R.id.framSeekBar);
        seekBar = view.findViewById(R.id.seekBar);
        btnSaveAndNext = view.findViewById(R.id.btnSaveAndNext);
        llDuration = view.findViewById(R.id.llDuration);
        switchDuration = view.findViewById(R.id.switchDuration);
        switchLightSetting = view.findViewById(R.id.switchLightSetting);
        rlSelectTimeFor = view.findViewById(R.id.rlSelectTimeFor);
        llDurationHours = view.findViewById(R.id.llDurationHours);
        tvDurationHours = view.findViewById(R.id.tvDurationHours);
        llDurationMinutes = view.findViewById(R.id.llDurationMinutes);
        tvDurationMinutes = view.findViewById(R.id.tvDurationMinutes);
        tvNow = view.findViewById(R.id.tvNow);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        // The time and date pickers write the chosen value straight into the tapped TextView.
        tvNow.setOnClickListener(view1 -> {
            DialogUtil.showTimePicker(tvNow,getContext());
        });
        // The end date starts as today. The lambda below reuses the same calendar, so each tap
        // first resets the label to today and then opens the picker.
        Calendar calendar = Calendar.getInstance();
        tvEndDate.setText(DATE_SDF.format(calendar.getTime()));
        tvEndDate.setOnClickListener(v -> {
            SimpleDateFormat DATE_SDF = new SimpleDateFormat("dd MMMM yyyy");
            tvEndDate.setText(DATE_SDF.format(calendar.getTime()));
            DialogUtil.showDatePicker(tvEndDate,getContext());
        });

        // The end time starts one hour ahead; for example, 02:30 PM now gives "03:30 PM".
        Calendar tempC = Calendar.getInstance();
        tempC.add(Calendar.HOUR, 1);
        tvEndTime.setText(timeSDF.format(tempC.getTime()));
        tvEndTime.setOnClickListener(view1 -> {
            DialogUtil.showTimePicker(tvEndTime,getContext());
        });

        // Rows for actions the control does not offer are hidden so they cannot be chosen.
        if (lightControl.isAllOn() == false) {
            rvAllOntop.setVisibility(View.GONE);
        }
        if (lightControl.isAllOff() == false) {
            rvAllOfftop.setVisibility(View.GONE);
        }
        if (lightControl.isSlider() == false) {
            rvSettingtop.setVisibility(View.GONE);
        }


        rvAllOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the dim switch on, the first call toggles 103 in userSelection (clearing it
                // if held) and hides the slider. All On is then toggled by the second call, and a
                // second tap on All On clears it again.
                if (switchLightSetting.isChecked()) {
                    setSelection(mAllSetting, true);
                    framSeekBar.setVisibility(View.GONE);
                }
                setSelection(mAllOn, true);
            }
        });
        rvAllOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchLightSetting.isChecked()) {
                    switchLightSetting.setChecked(false);
                    setSelection(mAllSetting, true);
                    framSeekBar.setVisibility(View.GONE);
                }
                setSelection(mAllOff, true);
            }
        });

        rvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llDurationHours.setOnClickListener(view1 -> showHoursDialog(tvDurationHours));
        llDurationMinutes.setOnClickListener(view1 -> showMinutesDialog(tvDurationMinutes));
        btnSaveAndNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    applySettings(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        switchLightSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.getId() == R.id.switchLightSetting) {
                // setSelection toggles. Turning the switch on with nothing chosen gives [103] and
                // shows the slider; turning it off while [103] is held clears the list.
                if (isChecked) {
                    framSeekBar.setVisibility(View.VISIBLE);
                    setSelection(mAllSetting, true);

                } else {
                    setSelection(mAllSetting, true);
                    framSeekBar.setVisibility(View.GONE);
                }
            }
        });

        // Only shows or hides the duration pickers. applySettings reads switchDuration itself when
        // building the request.
        switchDuration.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.getId() == R.id.switchDuration) {
                if (isChecked) {
                    rlSelectTimeFor.setVisibility(View.VISIBLE);
                } else {
                    rlSelectTimeFor.setVisibility(View.GONE);
                }
            }
        });
        rlSelectLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLightDropDown();
            }
        });

        if (roomId != 0 && !eventId.equals("null")) {
            llDuration.setVisibility(View.GONE);
            llStartEndTime.setVisibility(View.GONE);
        } else {
            llDuration.setVisibility(View.GONE);
            llStartEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * Labels come from LightControl.toString. Choosing a control replaces the current control, its
     * active scenes and the slider settings, and rebuilds the scene list. userSelection is not
     * cleared, so an earlier choice is still held. The dialog always opens with the first entry
     * marked.
     */
    public void showLightDropDown() {
        if (lightControlList != null && lightControlList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            ArrayAdapter<LightControl> arrayAdapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, lightControlList);
            builder.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tvSelectLight.setText(lightControlList.get(which).toString());
                    lightControlClass = lightControlList.get(which);
                    lightZoneScenes = getActiveLightZone(lightControlList.get(which).getLightZoneScenes());
                    lightControl = lightControlList.get(which).getControl();
                    showUserData(lightZoneScenes);
                    setUpSeekBar();
                }
            });
            builder.show();
        }

    }

    /**
     * Builds one request map from the current UI state and sends it to one of two presenter calls.
     * With isForce true, force=true is added; only continueOverrides passes true. Any exception is
     * printed and nothing is sent.
     */
    private void applySettings(boolean isForce) {
        try {
            HashMap<String, Object> request = new HashMap<>();
            boolean zoneIsSelected = false;
            request.put("campus", sharedUtils.getDefaultCampus());
            request.put("floor", lightControlClass.getFloor());
            if (!lightControlClass.toString().equals("All Lights")) {
                // When mCheckZone is 2, every zone in the list is sent, not just the one shown in
                // the drop-down. When the control is labelled "All Lights", no lightZone key is sent
                // at all.
                if (mCheckZone == 2) {
                    int[] selectedZones = new int[lightControlList.size()];
                    for (int i = 0; i < lightControlList.size(); i++) {
                        selectedZones[i] = lightControlList.get(i).getId();
                    }
                    request.put("lightZone", selectedZones);
                } else {
                    request.put("lightZone", new int[]{lightControlClass.getId()});
                }
            }
            // Each sentinel adds its own key. Because the click handlers keep one id in
            // userSelection, at most one of allOn, allOff or dimLevel is sent.
            if (userSelection.contains(mAllOn)) {
                request.put("allOn", true);
                zoneIsSelected = true;
            }
            if (userSelection.contains(mAllOff)) {
                request.put("allOff", true);
                zoneIsSelected = true;
            }
            if (userSelection.contains(mAllSetting)) {
                // The dim level is stored as a double and sent truncated to an int.
                request.put("dimLevel", (int) mSeekBarLevel);
                zoneIsSelected = true;
            }
            // A scene is sent only when no sentinel is held. Its id is the first entry of
            // userSelection.
            if (!userSelection.contains(mAllOn) && !userSelection.contains(mAllOff) && !userSelection.contains(mAllSetting)) {
                if (userSelection.size() > 0) {
                    request.put("scene", userSelection.get(0));
                    zoneIsSelected = true;
                }
            }
            if (switchDuration.isChecked()) {
                try {
                    int iHours, iMinutes;
                    // The duration is sent in minutes: "02" hours and "15" minutes give 2 × 60 +
                    // 15 = 135. If either label is not a number, the exception is caught and the
                    // request goes without a duration.
                    int hours = Integer.parseInt(tvDurationHours.getText().toString());
                    int minutes = Integer.parseInt(tvDurationMinutes.getText().toString());
                    iHours = hours * 60;
                    iMinutes = iHours + minutes;
                    // A total of zero shows an error and returns before anything is sent.
                    if (iMinutes == 0) {
                        DialogUtil.showErrorDialog(getActivity(), "Please select valid duration.");
                        return;
                    }
                    request.put("duration", iMinutes);
                    Log.e("REQUESTPAYLOAD", "duration:" + iMinutes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isForce) {
                request.put("force", true);
                Log.e("REQUESTPAYLOAD", "force:" + true);
            }
            Log.e("request data", "request Data" + new Gson().toJson(request));
            // Nothing is sent unless some action or scene was chosen. With mCheckZone 2, the zone
            // call receives only the request, without roomId or eventId.
            if (zoneIsSelected) {
                if (mCheckZone == 2) {
                    mLightControlPresenter.saveLightZoneControls(request);
                } else {
                    mLightControlPresenter.saveLightControl(roomId, eventId, request);
                }

            } else {
                Toast.makeText(getContext(), "Please Select Light Zone", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Creates a new adapter on each call, so a control change fully replaces the rows. The list is
     * hidden only when mCheckZone is 2 and multipleZone is true.
     */
    public void showUserData(List<LightZoneScenes> modelList) {
        if (mCheckZone == 2) {
            if(multipleZone){
                rvUsersMeetings.setVisibility(View.GONE);
            }
            else {
                rvUsersMeetings.setVisibility(View.VISIBLE);
            }

        } else rvUsersMeetings.setVisibility(View.VISIBLE);
        rvUsersMeetings.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvUsersMeetings.setLayoutManager(layoutManager);
        adapter = new LightZonesScenes(getActivity(), modelList);
        rvUsersMeetings.setAdapter(adapter);
        rvUsersMeetings.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the scenes whose active flag is 1, in their original order. A null input gives an
     * empty list, never null.
     */
    private List<LightZoneScenes> getActiveLightZone(List<LightZoneScenes> data) {
        List<LightZoneScenes> selectedList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getActive() == 1) {
                    selectedList.add(data.get(i));
                }
            }
        }
        return selectedList;
    }

    /**
     * getHoursList fills durationHoursList before the dialog opens, so the click handler can index
     * it. The dialog always opens with the first entry marked.
     */
    public void showHoursDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, getHoursList());
        builder.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                textView.setText(durationHoursList.get(which));
            }
        });
        builder.show();
    }

    /**
     * Works like showHoursDialog but over getMinutesList, writing the chosen entry into the given
     * TextView.
     */
    public void showMinutesDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, getMinutesList());
        builder.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                textView.setText(durationMinutesList.get(which));
            }
        });
        builder.show();
    }

    /**
     * Built once on first use: 24 two-digit labels from "00" to "23".
     */
    public List<String> getHoursList() {
        if (durationHoursList == null) {
            durationHoursList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    durationHoursList.add("0" + String.valueOf(i));
                } else durationHoursList.add(String.valueOf(i));
            }

        }
        return durationHoursList;
    }

    /**
     * Built once on first use: 12 labels in steps of five, "00", "05", … "55".
     */
    public List<String> getMinutesList() {
        if (durationMinutesList == null) {
            durationMinutesList = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                int temp = i * 5;
                if (temp < 10) {
                    durationMinutesList.add("0" + temp);
                } else durationMinutesList.add("" + temp);
            }

        }
        return durationMinutesList;
    }

    /**
     * With isIconTap true, id is toggled as the only entry of userSelection, the three action
     * icons are repainted, and the scene list is refreshed so scene check marks clear. With
     * isIconTap false, the dim switch is turned off without changing userSelection, and the action
     * icons are greyed.
     */
    public void setSelection(int id, boolean isIconTap) {
        if (isIconTap) {
            if (userSelection.size() > 0) {
                if (userSelection.contains(id)) {
                    imgSelectedAO.setImageResource(R.drawable.ic_check_circle);
                    userSelection.clear();
                    changeSelection(-1);
                } else {
                    userSelection.clear();
                    userSelection.add(id);
                    changeSelection(id);

                }
                adapter.notifyDataSetChanged();
            } else {
                userSelection.add(id);
                changeSelection(id);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (switchLightSetting.isChecked()) {
                // Unchecking fires the switch listener, which toggles 103 in userSelection. Trace
                // with scene 7 held: [7] becomes [103] during setChecked, then the copy restores
                // [7].
                List<Integer> keep = new ArrayList<>(userSelection);
                switchLightSetting.setChecked(false);
                userSelection.clear();
                userSelection.addAll(keep);
                adapter.notifyDataSetChanged();
                framSeekBar.setVisibility(View.GONE);
            }
            imgSelectedAO.setImageResource(R.drawable.ic_check_circle);
            imgSelectedAF.setImageResource(R.drawable.ic_check_circle);
            imgSelectedLS.setImageResource(R.drawable.ic_check_circle);

        }
    }

    /**
     * Appends the id of each active scene without clearing the list first, then refreshes the
     * adapter, so adapter must already exist.
     */
    private void getActiveLightZoneScenes(List<LightZoneScenes> data) {
        for (int i = 0; i < data.size(); i++) {
            LightZoneScenes lightZoneScenes = data.get(i);
            if (lightZoneScenes.getActive() == 1) {
                userSelection.add(lightZoneScenes.getId());
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Paints exactly one action icon green for a sentinel code. Any other id, such as -1 or a
     * scene id, greys all three.
     */
    public void changeSelection(int id) {
        if (id == mAllOn) {
            imgSelectedAO.setImageResource(R.drawable.ic_check_circle_green);
            imgSelectedAF.setImageResource(R.drawable.ic_check_circle);
            imgSelectedLS.setImageResource(R.drawable.ic_check_circle);
        } else if (id == mAllOff) {
            imgSelectedAO.setImageResource(R.drawable.ic_check_circle);
            imgSelectedAF.setImageResource(R.drawable.ic_check_circle_green);
            imgSelectedLS.setImageResource(R.drawable.ic_check_circle);

        } else if (id == mAllSetting) {
            imgSelectedAO.setImageResource(R.drawable.ic_check_circle);
            imgSelectedAF.setImageResource(R.drawable.ic_check_circle);
            imgSelectedLS.setImageResource(R.drawable.ic_check_circle_green);

        } else {
            imgSelectedAO.setImageResource(R.drawable.ic_check_circle);
            imgSelectedAF.setImageResource(R.drawable.ic_check_circle);
            imgSelectedLS.setImageResource(R.drawable.ic_check_circle);

        }
    }

    /**
     * Maps server error codes to messages, ignoring case. An unknown code gives an empty string,
     * and a null code throws.
     */
    public String getErrorMsg(String code) {
        if (code.equalsIgnoreCase("INVALID_INPUTS")) {
            return "Provided Inputs Are Not Valid";
        } else if (code.equalsIgnoreCase("PERMISSION_INVALID")) {
            return "You Have No Light Control Permission";
        } else if (code.equalsIgnoreCase("LIGHT_ZONE_ALL_ON_NOT_ALLOWED")) {
            return "Selecting All On Scene Is Not Allowed";
        } else if (code.equalsIgnoreCase("LIGHT_ZONE_ALL_OFF_NOT_ALLOWED")) {
            return "Selecting All Off Scene Is Not Allowed";
        } else if (code.equalsIgnoreCase("LIGHT_ZONE_DIM_LEVEL_NOT_ALLOWED")) {
            return "Light Dimming Is Not Allowed";
        } else if (code.equalsIgnoreCase("LIGHT_ZONE_SCENE_NOT_ALLOWED")) {
            return "Selected Scene is Not Allowed";
        } else if (code.equalsIgnoreCase("NO_LIGHT_ZONE")) {
            return "Selected Light Zone Is Not Valid";
        } else if (code.equalsIgnoreCase("INVALID_FLOOR")) {
            return "The Selected Floor Is Not Valid";
        }

        return "";
    }

    @Override
    public void apiFail(String message , boolean isVisible) {
        if (message.equals("FORCE_REQUIRED")) {
            continueOverrides();
        } else {
            if (isVisible) {
                DialogUtil.showErrorDialog(getActivity(), "Something went wrong.\nPlease try again\n" + message);
            } else {
                DialogUtil.showErrorDialog(getActivity(), "Something went wrong.\nPlease try again");
            }
        }
    }

    @Override
    public void onPossibleStatus(HashMap<String, String> scene, HashMap<String, String> lightZone, HashMap<String, String> keywords) {

    }

    @Override
    public void onLightControlSave() {
        DialogUtil.showSuccessDialog((AppCompatActivity) getActivity(), "Light Control", "Light Settings Applied Successfully.", true);
    }

    /**
     * Shows a non-cancelable confirm dialog. Continue calls applySettings(true), which rebuilds
     * the request from the current UI state and adds force=true. Width and height are set to
     * WRAP_CONTENT on a copy of the window attributes and written back after show(). Any exception
     * is only logged.
     */
    public void continueOverrides() {
        try {
            Dialog customDialog = new Dialog(getActivity());
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.dialog_booking_error);
            customDialog.setCancelable(false);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(customDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView title = customDialog.findViewById(R.id.tvTitle);
            title.setText("Zone Override");
            TextView textView = customDialog.findViewById(R.id.tvMessage);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            TextView msgView = customDialog.findViewById(R.id.tvMessage);
            final SpannableStringBuilder sb = new SpannableStringBuilder("One override setting is already applied. Do you want to force update these settings?");
            msgView.setText(sb);
            Button btnCancel = customDialog.findViewById(R.id.btnCancel);
            Button btnContinueBooking = customDialog.findViewById(R.id.btnContinueBooking);
            btnCancel.setOnClickListener(view -> {
                customDialog.dismiss();
            });
            btnContinueBooking.setOnClickListener(view -> {
                // The request is rebuilt here rather than reused, so changes made to the choice
                // since the first attempt are included.
                applySettings(true);
                customDialog.dismiss();
            });
            customDialog.show();
            customDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception ioe) {
            Log.e("DialogUtil", "Exception : " + ioe.getMessage());
        }
    }
}
