/*
 * Holds app-wide statics: intent and bundle keys, user-facing messages, request codes, shared date
 * formatters, and helper methods with no instance state. Many helpers convert between two server
 * timestamp shapes, UTC "yyyy-MM-dd'T'HH:mm:ss" and offset-bearing "yyyy-MM-dd HH:mm:ss Z", and
 * display strings in the device zone. When parsing fails they log and return null, an empty
 * string, zero or false. Some helpers chain: getConfirmTime produces the strings
 * showDeskUtilization parses, fromToforDuration feeds getDateStringInAMPMFormat, and getProgress
 * hands its times to checkTimings. Ticket helpers come in inverse pairs that map numeric status
 * and priority ids to labels and back. Shared state includes the static formatters, the duration
 * lists rebuilt on each getter call, and userProfileResponse.
 */
package com.obsania.userapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.fragment.status.UserMeetingStatus;
import com.obsania.userapp.model.UserProfileResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Constants {

    public static final String NOTIFICATION_MESSAGE_ID = "notificationMessageId";
    public static final String CHANNEL_ID = "user_app_channel_01";
    public static final String CHANNEL_NAME = "User App Notification";
    /**
     * Maximum participant count for a meeting, kept as a plain constant with no check inside this
     * class.
     */
    public static final int MEETING_PARTICIPANTS_LIMIT = 15;
    public static final String CHANNEL_DESCRIPTION = "www.workplace.example";

    public static final String COMMON_LOGIN_URL = "https://id.workplace.example";
    public static final String APPLY = "APPLY";
    public final static String RESOURCETYPEID = "resourceTypeId";
    public static String ORDERID = "orderId";
    public static String RESOURCEID = "resourceId";
    public static String LOCATIONNAME = "locationName";
    public static String RESOURCETYPE = "resourceType";
    public static String ISASSIGNEDTICKET = "assigned_ticket";
    public final static String ORG_DETAILS = "orgDetails";
    public final static String USER_DETAILS = "userDetails";
    public final static String ISORGANIZER = "isOrganizer";
    private static String TAG = Constants.class.getSimpleName();
    /**
     * Both lists are reassigned with a fresh list by getHoursList and getMinutesList on each call,
     * so a list handed out earlier is not changed by later calls.
     */
    private static List<String> durationHoursList;
    private static List<String> durationMinutesList;
    public static final Integer PAGE_LIMIT = 30;
    /**
     * These formatters are shared static instances built when the class loads. Locale.getDefault()
     * is read only once at that point, so a later change of device locale does not affect their
     * month names or AM/PM markers.
     */
    public static final SimpleDateFormat DATE_SDF = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_TIME_SDF = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat TIME_AM_PM_SDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * SERVER_TIME_SDF pins Locale.US, so parsing server strings with a numeric offset such as
     * "+0530" does not depend on device language. calculateDuration parses with it and formats
     * with TIME_AM_PM_SDF.
     */
    public static final SimpleDateFormat SERVER_TIME_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    public static final SimpleDateFormat LOCAL_TIME_SDF = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat TIME_SDF = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat INVITAION_DATE_SDF = new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault());

    /**
     * Activity request codes. The values declared in this class (100–103, 111, 112, 1231) are all
     * distinct, so a result handler can tell them apart.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 111;
    public static final int REQUEST_IMAGE_CAPTURE_GALLERY = 112;
    public static final int ADD_NEW_VISITOR_REQUEST_CODE = 1231;

    public static String NO_SERVICE_MSG = "There is no Service/Sub-service\nassociated with this resource.\nPlease contact Administrator";

    public static String INTERNET_NOT_AVAILABLE = "Please check your internet connection and try again.";

    public static final String CHECK_ZONE = "check_zone";
    public static final String MULTIPLE_ZONE = "multiple_zone";
    public static final String NEED_CALLBACK = "NeedCallback";
    public static final String CURRENT_PASSWORD = "current_password";
    public static final String ROOM_TEMP = "room_temp";
    public static final String COMINGFROMLOGIN = "comingfromlogin";
    public static final String EMAIL = "email";
    public static final String EVENT = "event";
    public static final String ZONE = "zone";
    public static final String ROOM = "room";
    public static final String DESKGROUPBOOKINGMAXPEOPLE = "deskGroupBookingMaxPeople";
    public static final String ISDESK_GROUPALLOWED = "deskGroupBookingAllow";
    public static final String SELECTED_MEETING_TO_BOOK = "SelectedMeetingToBook";

    /**
     * Login type codes are kept as strings "2" through "5" and are not final, so they can be
     * reassigned at runtime.
     */
    public static String OTP_LOGIN_TYPE = "2";
    public static String DEV_LOGIN_TYPE = "3";
    public static String SSO_LOGIN_TYPE = "4";
    public static String MPIN_LOGIN_TYPE = "5";

    public static final String GOOGLETOKEN = "googletoken";
    public static final String OUTLOOKTOKEN = "outllooktoken";
    public static final String OTP = "otp";
    public static String COOKIE_HEADER = "Set-Cookie";
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    public static final String GOOGLETOKEN_USER = "googletoken_user";
    public static final String OUTLOOKTOKEN_USER = "outllooktoken_user";
    public static String RETRIEVE_AUTH_CONFIG_MSG = "Retrieving configuration...";
    public static String AUTHENTICATING_USER_MSG = "Authenticating User...";
    public static String SIGNIN_IN_MSG = "Signing In...";
    public static String INVALID_OTP_MSG = "Your entered OTP is not valid. Please try again.";
    public static String INVALID_CREDENTIALS_MSG = "Invalid credentials and/or password.";
    public static String NOT_AUTHENTICATED_MSG = "Sorry, You are not authenticated. Please try again.";
    public static String FORGET_PASSWORD_FAIL_MSG = "Please check your email address and try again!";
    public static String ERROR_AUTHENTICATED_MSG = "Sorry, Error occurred in authentication. Please try again.";
    public static String OTP_RESENT_MSG = "OTP has been sent. Please check your Email/SMS.";

    public static String BOOKING_ID_INTENT = "bookingId";
    public static String CAMPUS_NAME_INTENT = "campusName";
    public static String BUILDING_NAME_INTENT = "buildingName";
    public static String FLOOR_NAME_INTENT = "floorName";
    public static String CONFIRM_TIME_INTENT = "confirmTime";
    public static String DESK_NAME_INTENT = "deskName";
    public static String TO_BOOKED_VIEW_INTENT = "toBookedView";

    public static final String OTP_VERIFIED = "otp_verified";
    public static int OUTLOOK_TOKEN_REQUEST_CODE = 100;
    public static int OTP_VERIFICATION_REQUEST_CODE = 101;
    public static int GOOGLE_TOKEN_REQUEST_CODE = 102;
    public static int SSO_TOKEN_REQUEST_ERROR_CODE = 103;
    public static final String OUTLOOK_SSO = "OFFICE365";
    public static final String GOOGLE_SSO = "GOOGLE";

    public final static String BOOK_INFO = "BookInfo";
    public final static String COL_INFO = "collInfo";
    public final static String SERILISABLE_EXTRA = "Serilisable_extra";


    public final static String CAFETERIA = "Cafeteria";
    public final static String VENDOR = "Vendor";
    public final static String MEETING_ROOM = "Meeting Room";
    public final static String DESK_BOOKING = "Desk Booking";
    public final static String CAFETERIA_SEAT_BOOKING = "Cafeteria Seat Booking";
    public final static String TABLE_LIST = "Table List";
    public static final String VISITOR = "Visitor Invitation";
    public static final String CAFETERIA_LIST = "CafeteriaList";
    public static final String IS_MULTI_BOOKING = "IsMultiBooking";
    public static final String COWORKERLIST = "CoworkerList";
    public static final String SELECTED_COWORKER_INTENT = "selectedCoworker";
    public final static String SERVICES_LIST = "ServicesList";
    public static final String SHARE_CONTROL = "SHARE CONTROL";
    public final static String FEEDBACK = "Tickets";
    public static final String VIEW_OVERRIDES = "VIEW OVERRIDES";

    public final static String SEAT_INFO = "SeatInfo";
    public final static String SEAT_REQUEST_BODY = "Seat Request Body";

    public static final String HVAC = "HVAC";
    public static final String LIGHTING = "Lighting";
    public static final String VISITOR_MEET_ID = "VisitorMeetId";
    public static String NOTIFICATION_MODEL_INTENT = "notification_model_time";
    public static String VISITOR_MEET_REQUEST_ID = "visitor_meet_request_id";
    /**
     * Zone type ids: 1 for HVAC zones and 2 for lighting zones, matching the HVAC and LIGHTING
     * labels above.
     */
    public static final int HVAC_ZONE = 1;
    public static final int LIGHT_ZONE = 2;
    public static final String RECYCLERVIEW_ROW_COUNT = "Count";
    public static final String CARRYING_ITEMS = "CarryingItems";
    public static final String PANTRYCARTITEMS = "PantryCartItems";
    public static final String PANTRY = "Pantry";
    public static String TICKET_STATUS = "ticket_status";
    public static String RELEASE_DESK_TIME_INTENT = "release_desk_time";
    public static final String VISITOR_MEET_REQUEST = "visitor_meet_request";
    public static final String ISSEARCHVISITOR = "isSearchVisitor";
    public static final String ISADDINVITATIONVISITOR = "isAddInvitationVisitor";
    public static final String ISMEETINGROOMPARTICIPANT = "isMeetingRoomParticipant";
    public static final String SEARCH_MEETING_ROOM_REQUEST = "search_meeting_room_request";
    public static final String TICKET = "ticket";
    public static final String ATTENDANCE = "Attendance";
    public static final String SEARCH_MEETING_ROOM = "search_meeting_room";
    public static final String MEETING_END_TIME = "meeting_end_time";
    public static final String BUSINESS_EMAIL = "business_email";
    public static String VISITOR_INSTANCE_REQUEST = "visitor_instance_request";




    /**
     * Process-wide profile holder shared by every user of this class. It starts as an empty
     * UserProfileResponse rather than null and is not final, so other code can replace it.
     */
    public static UserProfileResponse userProfileResponse = new UserProfileResponse();
    public static final String USER_MEETING_STATUS = "Meeting_status";

    /**
     * Hides the soft keyboard using the window token of the focused view. Any exception, such as
     * one from a null activity, is swallowed, so the call never throws.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // With nothing focused, a throwaway View is created. It is not attached to a window,
            // so its token is null.
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the input method to show the keyboard for the focused view, or for a new unattached
     * View when nothing has focus. Failures are swallowed.
     */
    public static void showKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the part after '@' for a string that passes isValidEmail, and null for null, empty
     * or non-matching input.
     */
    public static String getDomainName(String email) {
        if (isValidEmail(email)) {
            String arr[] = null;
            try {
                arr = email.split("@");
                return arr[1];
            } catch (Exception e) {
                Log.e("CONSTANTS", e.getMessage());
            }
        }
        return null;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the regex matcher is never given null.
     */
    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            return false;
        }
    }

    /**
     * Accepts a tag and a message and does nothing with them, so calls to it produce no log
     * output.
     */
    public static void printLog(String tag, String message) {
    }


    /**
     * Builds a new list on each call. The label at index i has priority id i + 1 in
     * getSelectedTicketPriority and getTicketPriority; for example, "Critical" at index 3 maps to
     * 4.
     */
    public static List<String> getPriorityList() {
        List<String> priorityList = new ArrayList<>();
        priorityList.add("Low");
        priorityList.add("Minor");
        priorityList.add("Major");
        priorityList.add("Critical");
        priorityList.add("Blocker");
        return priorityList;
    }

    /**
     * Labels are in status-id order, so index i corresponds to id i + 1 in getSelectedTicketStatus
     * and getTicketStatus; for example, "Closed" at index 6 is id 7.
     */
    public static List<String> getTicketStatusList() {
        List<String> statusList = new ArrayList<>();
        statusList.add("Queued");
        statusList.add("In Progress");
        statusList.add("More Inputs Required");
        statusList.add("Reopened");
        statusList.add("Expired");
        statusList.add("Cancelled");
        statusList.add("Closed");
        statusList.add("Completed");
        return statusList;
    }

    /**
     * Maps each id to its label in the given order. Ids outside 1–8 are skipped and duplicates are
     * kept, so [7, 9, 1] gives ["Closed", "Queued"]. A null list, or a null element during
     * unboxing, throws NullPointerException.
     */
    public static List<String> getTicketStatusList(List<Integer> filterStatusList) {
        List<String> statusList = new ArrayList<>();
        for (Integer status : filterStatusList) {
            switch (status) {
                case 1:
                    statusList.add("Queued");
                    break;
                case 2:
                    statusList.add("In Progress");
                    break;
                case 3:
                    statusList.add("More Inputs Required");
                    break;
                case 4:
                    statusList.add("Reopened");
                    break;
                case 5:
                    statusList.add("Expired");
                    break;
                case 6:
                    statusList.add("Cancelled");
                    break;
                case 7:
                    statusList.add("Closed");
                    break;
                case 8:
                    statusList.add("Completed");
                    break;
            }
        }
        return statusList;
    }

    /**
     * Inverse of getTicketStatus: returns the id for an exact, case-sensitive label and 0 for
     * anything unrecognised.
     */
    public static int getSelectedTicketStatus(String status) {
        int selectedStatus = 0;
        // Switching on a null String throws NullPointerException, so the label must be non-null.
        switch (status) {
            case "Queued":
                selectedStatus = 1;
                break;

            case "In Progress":
                selectedStatus = 2;
                break;

            case "More Inputs Required":
                selectedStatus = 3;
                break;

            case "Reopened":
                selectedStatus = 4;
                break;

            case "Expired":
                selectedStatus = 5;
                break;

            case "Cancelled":
                selectedStatus = 6;
                break;

            case "Closed":
                selectedStatus = 7;
                break;

            case "Completed":
                selectedStatus = 8;
                break;

        }
        return selectedStatus;
    }

    /**
     * Inverse of getTicketPriority for exact, case-sensitive labels.
     */
    public static int getSelectedTicketPriority(String priority) {
        // Unrecognised priorities fall back to Major
        int selectedPriority = 3;
        // A null priority throws NullPointerException here instead of reaching the fallback value.
        switch (priority) {
            case "Low":
                selectedPriority = 1;
                break;

            case "Minor":
                selectedPriority = 2;
                break;

            case "Major":
                selectedPriority = 3;
                break;

            case "Critical":
                selectedPriority = 4;
                break;

            case "Blocker":
                selectedPriority = 5;
                break;

        }
        return selectedPriority;
    }

    /**
     * Starts the slide_down animation and sets the view to GONE right away, without waiting for
     * the animation to end.
     */
    public static void hideBottomDialog(View menuView, Context context) {
        Animation slide_down = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_down);
        menuView.startAnimation(slide_down);
        menuView.setVisibility(View.GONE);
    }

    /**
     * Starts slide_up and makes the view VISIBLE in the same step.
     */
    public static void showBottomDialog(View menuView, Context context) {
        Animation slide_up = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_up);
        menuView.startAnimation(slide_up);
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns two server timestamps in "yyyy-MM-dd HH:mm:ss Z" form into a compact time range via
     * getDateStringInAMPMFormat. For example, 09:00 and 10:30 in the morning become "09:00 - 10:30
     * AM".
     */
    public static String fromToforDuration(String meetingFrom, String meetingTo) {
        String retString = "", retString1 = null, retString2 = null;
        // These formatters use the default locale and zone, so the offset in the input is
        // converted to device-local clock time before formatting.
        SimpleDateFormat sdfsource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        try {
            Date date = sdfsource.parse(meetingFrom);
            retString1 = sdf.format(date);
            date = sdfsource.parse(meetingTo);
            retString2 = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either parse failed, one of the strings stays null and getDateStringInAMPMFormat
        // returns "".
        retString = getDateStringInAMPMFormat(retString1, retString2);
        return retString;
    }

    /**
     * Reports whether the current clock time lies between the meeting's start and end, comparing
     * only hour and minute, not the date.
     */
    public static boolean getProgress(String meetingFrom, String meetingTo) {
        String retString = "", retString1 = null, retString2 = null, retString3 = null;
        SimpleDateFormat sdfsource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        boolean isInProgress = false;
        try {
            Date date = sdfsource.parse(meetingFrom);
            retString1 = sdf.format(date);
            date = sdfsource.parse(meetingTo);
            retString2 = sdf.format(date);
            // The current time is formatted to the same "hh:mm a" text so checkTimings compares
            // like with like. Seconds are discarded.
            Date todayDate = Calendar.getInstance().getTime();
            retString3 = new SimpleDateFormat("hh:mm a").format(todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing above failed, a null string reaches checkTimings, whose catch then yields
        // false.
        isInProgress = checkTimings(retString3, retString1, retString2);
        return isInProgress;
    }

    /**
     * Parses the three "hh:mm a" strings back into Dates on the same reference day, so compareTo
     * orders them by time of day alone.
     */
    private static boolean checkTimings(String currentTime, String strTime, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date starTime = dateFormat.parse(strTime); // start time
            Date currentTimes = dateFormat.parse(currentTime); // current time
            Date endTimes = dateFormat.parse(endTime); //end time


            // Both bounds are inclusive. With a start of 10:00 AM and an end of 11:00 AM, a
            // current time of 11:00 AM still returns true.
            if (currentTimes.compareTo(endTimes) <= 0 && currentTimes.compareTo(starTime) >= 0) {
                Log.e("CHECK 4", "TRUE");

                return true;

            } else {
                Log.e("CHECK 4", "FALSE");

                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CHECK 5", "TRUE");

        }
        return false;
    }

    /**
     * Joins two "hh:mm a" times with " - ", dropping the marker from the first when both share it.
     * "11:30 AM" and "12:30 PM" give "11:30 AM - 12:30 PM". Returns "" when either input is null.
     */
    public static String getDateStringInAMPMFormat(String meetingFrom, String meetingUpTo) {
        String value = "";
        try {
            if (meetingFrom != null && meetingUpTo != null) {
                if ((meetingFrom.contains("AM") && meetingUpTo.contains("AM"))) {
                    // substring(0, 5) keeps "hh:mm", because the format pads hours to two digits.
                    value = meetingFrom.substring(0, 5) + " - " + meetingUpTo;
                } else if ((meetingFrom.contains("PM") && meetingUpTo.contains("PM"))) {
                    value = meetingFrom.substring(0, 5) + " - " + meetingUpTo;
                } else value = meetingFrom + " - " + meetingUpTo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Encodes the decimal text of the number as a 500×500 QR code with ZXing and shows it in the
     * ImageView. On WriterException the image is left unchanged.
     */
    public static void generateQRCode(Long qrCodeText, ImageView ivQRCode) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // String.valueOf on a null Long yields the text "null", which is then what gets
            // encoded.
            BitMatrix bitMatrix = multiFormatWriter.encode(String.valueOf(qrCodeText), BarcodeFormat.QR_CODE, 500, 500);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivQRCode.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a UTC "yyyy-MM-dd'T'HH:mm:ss" timestamp to device-local "yyyy-MM-dd hh:mm:ss a" and
     * returns null if parsing fails. In a +05:30 zone, 04:00:00 UTC becomes 09:30:00 AM. The
     * output is the form showDeskUtilization parses.
     */
    public static String getConfirmTime(String confirmTime) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat d = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String confirmTimeFormat = null;
        try {
            // The zone must be set before parse; otherwise the input would be read as local time
            // and no shift would happen.
            dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dfDate.parse(confirmTime);
            Log.i("LOCALTIME", "before date : " + confirmTime);
            // Formatting in the default zone is what moves the UTC instant onto the device's wall
            // clock.
            sdfDestination.setTimeZone(TimeZone.getDefault());
            confirmTimeFormat = sdfDestination.format(date);
            Log.i("LOCALTIME", "result : " + confirmTimeFormat);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }
        return confirmTimeFormat;

    }

    /**
     * Works out how long a desk was held from two "yyyy-MM-dd hh:mm:ss a" local timestamps and
     * shows it in a dialog as "HH:MM HRS". Any failure, including parse errors or missing views,
     * is logged and no dialog appears.
     */
    public static void showDeskUtilization(Activity mContext, String confirmTime, String releaseTime, boolean isOneMoreAction) {
        try {
            // releaseTime splits on spaces into date, time and marker, so splitt[1] and splitt[2]
            // give text such as "06:15:00 PM" for the message.
            String[] splitt = releaseTime.split(" ");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            Date confirmDate = format.parse(confirmTime);
            Date realeaseDate = format.parse(releaseTime);
            Log.i("LOCALTIME", "realeaseDate : " + realeaseDate);
            Log.i("LOCALTIME", "confirmDate: " + confirmDate);
            // Trace: 2 h 5 min 40 s is 7,540,000 ms. That gives 7540 s, then 125 min and 40 s,
            // then 2 h and 5 min, shown as "02:05 HRS". Seconds are dropped.
            long difference = realeaseDate.getTime() - confirmDate.getTime();
            Log.i("LOCALTIME", "Difference in Miliseconds: " + difference);
            long seconds = 0, minutes = 0, hours = 0;
            // Differences under one second, including negative ones where release comes before
            // confirm, leave every part at zero and show "00:00 HRS". Hours are not split into
            // days, so 26 hours shows as "26".
            if (difference >= 1000) {
                seconds = difference / 1000;
                Log.i("LOCALTIME", "Difference in Seconds: " + seconds);

                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                    Log.i("LOCALTIME", "Difference in Minutes: " + minutes);
                    if (minutes >= 60) {
                        hours = minutes / 60;
                        minutes = minutes % 60;
                        Log.i("LOCALTIME", "Difference in hours: " + hours);

                    }
                }
            }
            // Pads single-digit hours and minutes with a leading zero.
            String h = "", m = "";
            if (hours < 10)
                h = "0" + hours;
            else h = "" + hours;

            if (minutes < 10)
                m = "0" + minutes;
            else m = "" + minutes;

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_utilization);
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own drawing show around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Copies the dialog's current window attributes and changes only width and height, to
            // wrap content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ((TextView) dialog.findViewById(R.id.tvSuccessMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialog.findViewById(R.id.tvSuccessMessage)).setText("You have released desk after utilization at " + splitt[1] + " " + splitt[2]);
            ((TextView) dialog.findViewById(R.id.tvDuration)).setText(h + ":" + m + " HRS");

            ((Button) dialog.findViewById(R.id.btnOkay)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // When the flag is set, closing the dialog also finishes the calling activity.
                    if (isOneMoreAction) {
                        mContext.finish();
                    }
                }
            });

            dialog.show();
            // The adjusted size is applied after show(), on the window that is now displayed.
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }

    }

    /**
     * Builds the profile image endpoint by string concatenation. A url ending in '/' yields a
     * double slash, and a null userId becomes "null" in the path.
     */
    public static String getProfileUrl(String url, Integer userId) {
        return url + "/api/user/" + userId + "/profileimage/get";
    }

    /**
     * Follows the same concatenation pattern as getProfileUrl, but for a visitor's picture.
     */
    public static String getVisitorUrl(String url, Integer userId) {
        return url + "/api/visitor/" + userId + "/profilepic/get";
    }

    /**
     * Returns the current moment with seconds set to 0; milliseconds are left as they were.
     */
    public static Date getCurrentDate() {
        Date currentDate = new Date();
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(currentDate);
        myCal.set(Calendar.SECOND, 0);
        return myCal.getTime();
    }

    /**
     * Rebuilds the shared hours list with 25 zero-padded entries, "00" through "24".
     */
    public static List<String> getHoursList() {
        durationHoursList = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            if (i < 10) {
                durationHoursList.add("0" + String.valueOf(i));
            } else {
                durationHoursList.add(String.valueOf(i));
            }
        }
        return durationHoursList;
    }

    /**
     * Rebuilds the shared minutes list with twelve five-minute steps: "00", "05", … "55".
     */
    public static List<String> getMinutesList() {
        durationMinutesList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Only 0 and 5 are below 10, so only they get a leading zero.
            if ((i * 5) < 10) {
                durationMinutesList.add("0" + (i * 5));
            } else {
                durationMinutesList.add("" + (i * 5));
            }
        }
        return durationMinutesList;
    }

    /**
     * Returns the start as "hh:mm a", plus " to " and the end time when duration is positive. A
     * 10:00 start with 90 minutes gives "10:00 AM to 11:30 AM". A null or non-positive duration
     * gives just the start; a parse failure gives "".
     */
    public static String calculateDuration(String bookingStartTime, Integer duration) {
        String meetingDuration = "";
        try {
            meetingDuration += TIME_AM_PM_SDF.format(SERVER_TIME_SDF.parse(bookingStartTime));
            if (duration != null && duration > 0) {
                Calendar cal = Calendar.getInstance(); // creates calendar
                // The start is parsed a second time to seed the calendar. Adding minutes rolls
                // over hours and days as needed.
                cal.setTime(SERVER_TIME_SDF.parse(bookingStartTime)); // sets calendar time/date
                cal.add(Calendar.MINUTE, duration);
                meetingDuration += " to " + TIME_AM_PM_SDF.format(cal.getTime());
            }
        } catch (Exception e) {
            Log.e(TAG, "calculateDuration() Exception : " + e.getMessage());
        }
        return meetingDuration;
    }

    /**
     * Appends an asterisk to the label and colours only that asterisk with R.color.black; the
     * label keeps its default styling.
     */
    public static SpannableStringBuilder getMandatoryField(String label, Context context) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(label);
        int start, end;
        // start is captured after the label is appended, so the span covers exactly the one "*"
        // character.
        start = str.length();
        str.append("*");
        end = str.length();
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Formats the present moment with a caller-supplied pattern under Locale.US. An invalid
     * pattern throws IllegalArgumentException, which is not caught here.
     */
    public static String getCurrentDateInDesiredFormat(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(new Date());
    }

    /**
     * Renders a minute count: 45 gives "45 Mins", 60 gives "1 Hrs", 125 gives "2 Hrs 5 Mins", 120
     * gives "2 Hrs " with a trailing space, and null gives "". Values of 59 or less, negatives
     * included, take the minutes branch.
     */
    public static String getTimeInHrMin(Integer minInHours) {
        if (minInHours == null) return "";
        else if (minInHours <= 59) {
            return minInHours + " Mins";
        } else if (minInHours == 60) {
            return 1 + " Hrs";
        } else {
            int hours = (int) (minInHours / 60);
            int mins = (minInHours % 60);

            if (mins > 0)
                return hours + " Hrs " + mins + " Mins";
            else return hours + " Hrs ";
        }
    }

    /**
     * Midnight (00:00) of today. Seconds and milliseconds keep their current values.
     */
    public static String getStartDate() {
        // Formats with a numeric zone offset under Locale.US, the same pattern as SERVER_TIME_SDF.
        String startDate = "";
        SimpleDateFormat serverDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

        Calendar myCal = Calendar.getInstance();
        // HOUR_OF_DAY and MINUTE are cleared in local time, so the offset in the result is the
        // device's.
        myCal.set(Calendar.HOUR_OF_DAY, 0);
        myCal.set(Calendar.MINUTE, 0);
        startDate = serverDateformat.format(myCal.getTime());

        return startDate;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device zone and returns null if parsing fails.
     */
    public static Date getDateFromString(String dateFormat) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = dfDate.parse(dateFormat);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }
        return date;
    }

    /**
     * Reformats a local "yyyy-MM-dd HH:mm" string as "dd MMM yyyy" and returns null if parsing
     * fails.
     */
    public static String getDate1(String confirmTime) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat d = new SimpleDateFormat("dd MMM yyyy");
        String confirmTimeFormat = null;
        try {
            // Parsing and formatting in the same zone means the calendar day stays as written,
            // with no shift.
            dfDate.setTimeZone(TimeZone.getDefault());
            Date date = dfDate.parse(confirmTime);
            Log.i("LOCALTIME", "before date : " + confirmTime);
            d.setTimeZone(TimeZone.getDefault());
            confirmTimeFormat = d.format(date);
            Log.i("LOCALTIME", "result : " + confirmTimeFormat);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }
        return confirmTimeFormat;

    }

    /**
     * Takes the same input as getDate1 but returns the clock time, so 14:05 becomes "02:05 PM".
     * Returns null if parsing fails.
     */
    public static String getTimeInHoursAndMinutes1(String confirmTime) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat d = new SimpleDateFormat("hh:mm a");
        String confirmTimeFormat = null;
        try {
            dfDate.setTimeZone(TimeZone.getDefault());
            Date date = dfDate.parse(confirmTime);
            Log.i("LOCALTIME", "before date : " + confirmTime);
            d.setTimeZone(TimeZone.getDefault());
            confirmTimeFormat = d.format(date);
            Log.i("LOCALTIME", "result : " + confirmTimeFormat);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }
        return confirmTimeFormat;
    }

    /**
     * Unlike getTimeInHoursAndMinutes1, the input is the UTC "yyyy-MM-dd'T'HH:mm:ss" form, and the
     * result is shifted to the device zone as "hh:mm a". Returns null on failure.
     */
    public static String getTimeInHoursAndMinutes(String confirmTime) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat d = new SimpleDateFormat("hh:mm a");
        String confirmTimeFormat = null;
        try {
            dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dfDate.parse(confirmTime);
            Log.i("LOCALTIME", "before date : " + confirmTime);
            d.setTimeZone(TimeZone.getDefault());
            confirmTimeFormat = d.format(date);
            Log.i("LOCALTIME", "result : " + confirmTimeFormat);
        } catch (Exception e) {
            Log.i("LOCALTIME", e.getMessage());
        }
        return confirmTimeFormat;
    }

    /**
     * Returns a fresh map from power action codes "1"–"4" to display labels. Keys are strings, so
     * an integer code must be turned into its decimal text before lookup.
     */
    public static Map<String, String> getPowerValues() {
        Map<String, String> monthNamesMap = new HashMap<>();
        monthNamesMap.put("1", "On");
        monthNamesMap.put("2", "Off");
        monthNamesMap.put("3", "Auto");
        monthNamesMap.put("4", "No Action");
        return monthNamesMap;
    }

    /**
     * Joins the organizer's first and last names with a space, skipping null or empty parts, and
     * falls back to "N/A" when both are missing.
     */
    public static String getOrganizerName(UserMeetingStatus userMeetingStatus) {
        String meetingOrganizerName = "";
        if (userMeetingStatus.getOrganizerFirstName() != null && !userMeetingStatus.getOrganizerFirstName().isEmpty()) {
            meetingOrganizerName += userMeetingStatus.getOrganizerFirstName();
        }

        if (userMeetingStatus.getOrganizerLastName() != null && !userMeetingStatus.getOrganizerLastName().isEmpty()) {
            // The space is added even with no first name, so a last name alone yields a leading
            // space, as in " B".
            meetingOrganizerName += " " + userMeetingStatus.getOrganizerLastName();
        }
        if (!meetingOrganizerName.isEmpty())
            return meetingOrganizerName;
        else return "N/A";

    }

    /**
     * Returns whole minutes from now until one hour after the given start. Returns 0 when that end
     * is past, less than a minute away, or the start cannot be parsed.
     */
    public static long getMeetingRemainingDuration(String bookingStartTime) {
        long meetingDuration = 0;
        try {
            SimpleDateFormat serverDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            // This formatter has no locale argument, unlike SERVER_TIME_SDF, so it uses the device
            // default.
            Date parsedDate = serverDateformat.parse(bookingStartTime);
            Calendar calender = Calendar.getInstance();
            calender.setTime(parsedDate);
            // Find Meeting end time
            calender.add(Calendar.HOUR, 1);

            Date meetingEndTime = calender.getTime();
            Date currentDate = Calendar.getInstance().getTime();
            // Trace: a start of 10:00 and a current time of 10:20:30 give an end of 11:00 and 39
            // min 30 s left, returned as 39. Leftover seconds are discarded.
            long difference = meetingEndTime.getTime() - currentDate.getTime();
            long seconds = 0, minutes = 0;
            // Between 1 and 59 seconds, seconds is set but minutes stays 0, so the result is 0.
            if (difference >= 1000) {
                seconds = difference / 1000;
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                }
            }
            return minutes;
        } catch (Exception e) {
            Log.e(TAG, "getMeetingRemainingDuration: Exception " + e.getMessage());
        }
        return meetingDuration;
    }

    /**
     * Formats a UTC override window as local "dd MMM yy, hh:mm a to dd MMM yy, hh:mm a". Null or
     * empty input on either side returns "".
     */
    public static String getOverrideTime(String fromTime, String toTime){
        String overrideTime = "";
        if(fromTime != null && !fromTime.isEmpty() && toTime != null && !toTime.isEmpty()){
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat d = new SimpleDateFormat("dd MMM yy, hh:mm a",Locale.getDefault());
            try {
                // Both values are parsed before anything is appended, so a failure in either
                // leaves the result empty rather than half-built.
                Date fromDate = dfDate.parse(fromTime);
                Date toDate = dfDate.parse(toTime);
                overrideTime += d.format(fromDate);
                overrideTime += " to ";
                overrideTime += d.format(toDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return overrideTime;
    }

    /**
     * Converts one UTC "yyyy-MM-dd'T'HH:mm:ss" value to local "hh:mm a". Null or unparsable input
     * is caught and gives "".
     */
    public static String getStartAndEndOverrideTime(String time){
        String overrideTime = "";
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat d = new SimpleDateFormat("hh:mm a",Locale.getDefault());
        try {
            Date toDate = dfDate.parse(time);
            overrideTime += d.format(toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return overrideTime;
    }


    /**
     * Works like getStartAndEndOverrideTime but returns the local calendar day as "dd MMM yy". A
     * UTC time near midnight can therefore land on a different local day.
     */
    public static String getStartAndEndOverrideDate(String date){
        String overrideDate = "";
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat d = new SimpleDateFormat("dd MMM yy",Locale.getDefault());
        try {
            Date toDate = dfDate.parse(date);
            overrideDate += d.format(toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return overrideDate;
    }

    /**
     * Maps order status ids 1–9 to labels. Other ids return null, not the empty string the ticket
     * helpers use.
     */
    public static String getOrderStatus(int orderStatus) {
        String status = null;
        switch (orderStatus) {
            case 1:
                status = "Under Creation";
                break;

            case 2:
                status = "Queued";
                break;

            case 3:
                status = "Accepted";
                break;

            case 4:
                status = "Rejected";
                break;

            case 5:
                status = "Ready";
                break;

            case 6:
                status = "Delivered";
                break;

            case 7:
                status = "Cancelled";
                break;

            case 8:
                status = "Expired";
                break;

            case 9:
                status = "Not Collected";
                break;
        }
        return status;
    }

    /**
     * Only ids 1 and 2 have a label; any other mode returns null.
     */
    public static String getPaymentMode(int modeOfPayment) {
        String payment = null;
        switch (modeOfPayment) {
            case 1:
                payment = "Cash";
                break;

            case 2:
                payment = "Paytm";
                break;
        }
        return payment;
    }

    /**
     * Inverse of getSelectedTicketPriority. Ids outside 1–5 give "" rather than a default.
     */
    public static String getTicketPriority(int priority) {
        switch (priority) {
            case 1:
                return "Low";

            case 2:
                return "Minor";

            case 3:
                return "Major";

            case 4:
                return "Critical";

            case 5:
                return "Blocker";
        }
        return "";
    }

    /**
     * Inverse of getSelectedTicketStatus, using the same labels as getTicketStatusList. Ids
     * outside 1–8 give "".
     */
    public static String getTicketStatus(int status) {
        switch (status) {
            case 1:
                return "Queued";

            case 2:
                return "In Progress";

            case 3:
                return "More Inputs Required";

            case 4:
                return "Reopened";

            case 5:
                return "Expired";

            case 6:
                return "Cancelled";

            case 7:
                return "Closed";

            case 8:
                return "Completed";
        }
        return "";
    }
}
