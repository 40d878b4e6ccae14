/*
 * A RecyclerView adapter that shows one mixed list of a user's meeting-room bookings, cafeteria
 * orders and desk bookings. getItemViewType maps each element's runtime class to view type 1, 2 or
 * 3. onCreateViewHolder inflates the matching layout into one of three holder classes, and
 * onBindViewHolder casts both the holder and the element back to that class. Consecutive meetings
 * or orders form a visual group: the first row shows a section header, the closing row gets
 * rounded bottom styling, and recycled rows get back the card background and margin their holder
 * captured when it was built. Each row's click starts a screen for its kind.
 */
package com.obsania.userapp.fragment.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.OrderDetailsActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.Order;
import com.obsania.userapp.activity.module.deskbooking.DeskBookingInfoActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.MeetingRoomDetailsActivity;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared output format for meeting dates: a two-digit day, a short month name and a four-digit
     * year. Month names follow the device locale, and times are shown in the device time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * Parses meeting start dates that carry a numeric zone offset such as "+0530". The parsed
     * value is therefore an absolute instant, which sdf then shows in the device zone.
     */
    private SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    /**
     * Kept by reference, not copied. Elements are expected to be UserMeetingStatus, Order or
     * DeskStatus, and each position's class decides its row layout.
     */
    private final List<StatusModel> list;
    /**
     * Used to start the detail screens and to read color resources.
     */
    private final Activity activity;

    UserStatusAdapter(Activity activity, List<StatusModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These values must match the ones returned by getItemViewType.
        switch (viewType) {
            case 1:
                return new MeetingRoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_meeting_item, parent, false));

            case 2:
                return new OrderDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_order_layout, parent, false));

            case 3:
                return new DeskStatusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.desk_status_item, parent, false));

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created for, so the cast below matches the holder's class.
        switch (holder.getItemViewType()) {
            case 1:
                try {
                    MeetingRoomHolder meetingRoomHolder = (MeetingRoomHolder) holder;
                    UserMeetingStatus userMeetingStatus = (UserMeetingStatus) list.get(position);
                    // The header shows only on the first meeting of a run. For a list [Order,
                    // Meeting, Meeting], position 1 shows the header and hides the connector view,
                    // and position 2 hides the header and shows it. INVISIBLE keeps the
                    // connector's space so the first row's layout doesn't shift.
                    if (position == 0 || position != 0 && !(list.get(position - 1) instanceof UserMeetingStatus)) {
                        meetingRoomHolder.tvMeetingRoom.setVisibility(View.VISIBLE);
                        meetingRoomHolder.view.setVisibility(View.INVISIBLE);
                    } else {
                        meetingRoomHolder.tvMeetingRoom.setVisibility(View.GONE);
                        meetingRoomHolder.view.setVisibility(View.VISIBLE);
                    }
                    // The last meeting before a non-meeting item, or the last item in the list,
                    // closes the group. It gets rounded bottom corners, a 20px bottom margin, a
                    // 330px timeline line and the bottom dot.
                    if ((position < list.size() - 1 && !(list.get(position + 1) instanceof UserMeetingStatus)) || position == list.size() - 1) {
                        meetingRoomHolder.cardMeetingBooking.setBackgroundResource(R.drawable.bottom_corner_radium_white);
                        ((ViewGroup.MarginLayoutParams) meetingRoomHolder.cardMeetingBooking.getLayoutParams()).setMargins(0, 0, 0, 20);
                        // setMargins changes the existing LayoutParams in place and does not start
                        // a layout pass on its own, so requestLayout is needed for the new margin
                        // to show.
                        meetingRoomHolder.cardMeetingBooking.requestLayout();
                        meetingRoomHolder.viewBottomLine.setBackgroundColor(activity.getResources().getColor(R.color.grey_10));
                        ViewGroup.LayoutParams params = meetingRoomHolder.viewBottomLine.getLayoutParams();
                        params.height = 330;
                        // Setting the params back makes the view apply the new height.
                        meetingRoomHolder.viewBottomLine.setLayoutParams(params);
                        meetingRoomHolder.imgBottomDot.setVisibility(View.VISIBLE);
                    } else {
                        // A recycled row loses the closing style that it had before.
                        meetingRoomHolder.cardMeetingBooking.setBackground(meetingRoomHolder.cardBackground);
                        ((ViewGroup.MarginLayoutParams) meetingRoomHolder.cardMeetingBooking.getLayoutParams()).setMargins(0, 0, 0, meetingRoomHolder.cardMargin);
                        meetingRoomHolder.cardMeetingBooking.requestLayout();
                        meetingRoomHolder.viewBottomLine.setBackgroundColor(activity.getResources().getColor(R.color.black_light));
                        ViewGroup.LayoutParams params = meetingRoomHolder.viewBottomLine.getLayoutParams();
                        // Rows in the middle of a group get no bottom line; only the closing row
                        // draws one.
                        params.height = 0;
                        meetingRoomHolder.viewBottomLine.setLayoutParams(params);
                        meetingRoomHolder.imgBottomDot.setVisibility(View.GONE);
                    }

                    // Each field is also set in its empty case, so a recycled row never keeps text
                    // from the booking it showed before.
                    if (userMeetingStatus.getRoomEventSubject() != null) {
                        meetingRoomHolder.tvTitle.setText(userMeetingStatus.getRoomEventSubject());
                    } else {
                        meetingRoomHolder.tvTitle.setText("");
                    }

                    if (userMeetingStatus.getRoomName() != null && !userMeetingStatus.getRoomName().isEmpty()) {
                        // The pax count is an object that may be null. A room "A" with 6 pax shows
                        // "A (6 PAX)". A null or zero count shows the name alone.
                        if (userMeetingStatus.getNoOfPax() != null && userMeetingStatus.getNoOfPax() != 0) {
                            meetingRoomHolder.tvNameAndOccupancy.setText(userMeetingStatus.getRoomName() + " (" + userMeetingStatus.getNoOfPax() + " PAX)");
                        } else {
                            meetingRoomHolder.tvNameAndOccupancy.setText(userMeetingStatus.getRoomName());
                        }
                    } else {
                        meetingRoomHolder.tvNameAndOccupancy.setText("");
                    }

                    if (userMeetingStatus.getStartDate() != null && !userMeetingStatus.getStartDate().isEmpty() && userMeetingStatus.getEndDate() != null && !userMeetingStatus.getEndDate().isEmpty()) {
                        // Both the duration text and the in-progress badge need a start and an end
                        // date; if either is missing, both are cleared.
                        meetingRoomHolder.tvDuration.setText(Constants.fromToforDuration(userMeetingStatus.getStartDate(), userMeetingStatus.getEndDate()));
                        if (Constants.getProgress(userMeetingStatus.getStartDate(), userMeetingStatus.getEndDate())) {
                            meetingRoomHolder.llInProgress.setVisibility(View.VISIBLE);
                        } else {
                            meetingRoomHolder.llInProgress.setVisibility(View.GONE);
                        }

                    } else {
                        meetingRoomHolder.tvDuration.setText("");
                        meetingRoomHolder.llInProgress.setVisibility(View.GONE);
                    }

                    if (userMeetingStatus.getAmentityNames() != null && userMeetingStatus.getAmentityNames().size() != 0) {
                        // Amenity names are joined with a slash: ["TV", "Whiteboard"] gives
                        // "TV/Whiteboard". A null or empty list shows "None".
                        meetingRoomHolder.tvAmenities.setText(TextUtils.join("/", userMeetingStatus.getAmentityNames()));

                    } else {
                        meetingRoomHolder.tvAmenities.setText("None");

                    }

                    meetingRoomHolder.tvOrganizer.setText(Constants.getOrganizerName(userMeetingStatus));


                    // The listener reads the element at the captured position when it is clicked.
                    // It passes that element to the details screen under the key "Meeting_status".
                    meetingRoomHolder.cardMeetingBooking.setOnClickListener(v -> activity.startActivity(new Intent(activity, MeetingRoomDetailsActivity.class).putExtra("Meeting_status", (UserMeetingStatus) list.get(position))));

                    // The verification-code block shows only for a positive code; zero or a
                    // negative code hides it.
                    if (userMeetingStatus.getVerificationCode() > 0) {
                        meetingRoomHolder.llVCode.setVisibility(View.VISIBLE);
                        meetingRoomHolder.tvVCode.setText(userMeetingStatus.getVerificationCode() + "");
                    } else {
                        meetingRoomHolder.llVCode.setVisibility(View.GONE);
                    }

                    // sdfServerTime expects "yyyy-MM-dd HH:mm:ss Z", with a space and a zone
                    // offset, unlike the T-separated formats used for orders and desks. A
                    // non-empty start date in another shape throws ParseException, so the date is
                    // set last and the catch clears it.
                    meetingRoomHolder.tvDate.setText(userMeetingStatus.getStartDate() != null && !userMeetingStatus.getStartDate().isEmpty() ? sdf.format(sdfServerTime.parse(userMeetingStatus.getStartDate())) : " ");
                } catch (ParseException e) {
                    e.printStackTrace();
                    ((MeetingRoomHolder) holder).tvDate.setText(" ");
                }
                break;

            case 2:
                try {
                    OrderDetailsHolder orderDetailsHolder = (OrderDetailsHolder) holder;
                    Order item = (Order) list.get(position);
                    // Same header rule as meetings: the first order after a non-order item, or at
                    // position 0, shows the header.
                    if (position == 0 || (position != 0 && !(list.get(position - 1) instanceof Order))) {
                        orderDetailsHolder.txtHeader.setVisibility(View.VISIBLE);
                    } else {
                        orderDetailsHolder.txtHeader.setVisibility(View.GONE);
                    }
                    // Unlike meetings, an order closes its group only when it is the last item in
                    // the whole list. An order followed by a meeting keeps the normal card style.
                    if (position == list.size() - 1) {
                        orderDetailsHolder.cvContainer.setBackgroundResource(R.drawable.bottom_corner_radium_white);
                        ((ViewGroup.MarginLayoutParams) orderDetailsHolder.cvContainer.getLayoutParams()).setMargins(0, 0, 0, 20);
                        orderDetailsHolder.cvContainer.requestLayout();
                    } else {
                        orderDetailsHolder.cvContainer.setBackground(orderDetailsHolder.cardBackground);
                        ((ViewGroup.MarginLayoutParams) orderDetailsHolder.cvContainer.getLayoutParams()).setMargins(0, 0, 0, orderDetailsHolder.cardMargin);
                        orderDetailsHolder.cvContainer.requestLayout();
                    }

                    orderDetailsHolder.txtVendorName.setText(item.getVendorName());
                    // Appending "" makes the argument a String, so the CharSequence overload of
                    // setText is used even when the code is numeric.
                    orderDetailsHolder.txtOrderCode.setText(item.getOrderCode() + "");
                    try {
                        // Created-at times have no offset and are read as UTC, then shown through
                        // Constants.DATE_TIME_SDF. A parse failure is logged and leaves this field
                        // unset.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        orderDetailsHolder.txtCreatedAt.setText(Constants.DATE_TIME_SDF.format(simpleDateFormat.parse(item.getCreatedAt())));
                    } catch (Exception e) {
                        Constants.printLog("Sam", e.getMessage());
                    }
                    // Status and payment mode are mapped to display text by Constants helpers, and
                    // each is set only when present.
                    if (item != null && item.getStatus() != null)
                        orderDetailsHolder.txtOrderStatus.setText(Constants.getOrderStatus(item.getStatus()) + "");
                    if (item != null && item.getPaymentMode() != null)
                        orderDetailsHolder.txtPaymentMode.setText(Constants.getPaymentMode(item.getPaymentMode()) + "");

                    // The listener captures this Order and sends only its id, under
                    // Constants.ORDERID.
                    orderDetailsHolder.cvContainer.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra(Constants.ORDERID, item.getId());
                        activity.startActivity(intent);
                    });

                } catch (Exception e) {
                    // Any exception in this branch, including a failed cast, is printed, and the
                    // row stays partly bound.
                    e.printStackTrace();
                }
                break;
            case 3:
                // This branch has no try block. A null element, or one with a null id, is not
                // bound at all.
                DeskStatusHolder deskStatusHolder = (DeskStatusHolder) holder;
                DeskStatus deskStatus = (DeskStatus) list.get(position);
                if (deskStatus != null && deskStatus.getId() != null) {
                    deskStatusHolder.txtDesk.setText(deskStatus.getDeskName());
                    // The start and end times are reduced to hours and minutes, then combined by a
                    // Constants helper into one AM/PM range.
                    deskStatusHolder.txtTime.setText(Constants.getDateStringInAMPMFormat(Constants.getTimeInHoursAndMinutes(deskStatus.getStartTime()), Constants.getTimeInHoursAndMinutes(deskStatus.getEndTime())));
                    deskStatusHolder.txtDate.setText(getDesiredDate(deskStatus.getStartTime()));
                    deskStatusHolder.txtCheckedIn.setVisibility(deskStatus.getEarlyCheckin() ? View.VISIBLE : View.GONE);
                    // Builds the address as campus, building and floor, each separated by a comma.
                    deskStatusHolder.txtAddress.setText(deskStatus.getCampusName() + ", " + deskStatus.getBuildingName() + ", " + deskStatus.getFloorName());
                    // Starts the desk booking screen without passing any extras.
                    deskStatusHolder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, DeskBookingInfoActivity.class)));
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The runtime class of the element picks the type, checked in this order: meeting,
            // order, desk.
            if (list.get(position) instanceof UserMeetingStatus)
                return 1;
            else if (list.get(position) instanceof Order)
                return 2;
            else if (list.get(position) instanceof DeskStatus)
                return 3;
        } catch (Exception e) {
            // An exception here, such as an index outside the list, is logged and the method falls
            // through to 0.
            Log.e("UserStatusAdapter", e.getMessage());
        }

        // 0 is returned for any element that is none of the three classes.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Parses two "yyyy-MM-dd'T'HH:mm:ss" strings in the default zone and formats them as "hh:mm a"
     * in the default locale. If both times share a marker, the start loses its own: "09:00 AM" and
     * "10:30 AM" give "09:00 - 10:30 AM". Mixed markers keep both: "11:00 AM - 01:00 PM". A parse
     * failure, or a null argument, returns "".
     */
    public static String getParsedDate(String date1, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String finalTime = "";
        try {
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);
            String start = df.format(d1);
            String end = df.format(d2);
            // substring(0, 5) keeps just "hh:mm". The marker check compares against "AM" and "PM",
            // so locales whose markers differ always take the last branch.
            if (start.contains("AM") && end.contains("AM")) {
                start = start.substring(0, 5);
                finalTime = start + " - " + end;
            } else if (start.contains("PM") && end.contains("PM")) {
                start = start.substring(0, 5);
                finalTime = start + " - " + end;
            } else {
                finalTime = start + " - " + end;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return finalTime;
    }


    /**
     * Holds the views of one desk booking row, looked up once when the row is created.
     */
    class DeskStatusHolder extends RecyclerView.ViewHolder {
        TextView txtDesk, txtTime, txtDate, txtAddress, txtCheckedIn;

        DeskStatusHolder(@NonNull View itemView) {
            super(itemView);
            txtDesk = itemView.findViewById(R.id.txtDesk);
            // This view id is where the desk row shows its time range.
            txtTime = itemView.findViewById(R.id.txtLocation);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtCheckedIn = itemView.findViewById(R.id.txtCheckedIn);
        }
    }


    /**
     * Reads a start time as UTC and returns it as a date in the device zone, so the shown day can
     * differ from the UTC day. A start at 22:30 UTC shows as the next day on a device at
     * UTC+05:30. Any parse failure, including a null string, returns "".
     */
    private String getDesiredDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // This local formatter hides the sdf field; it is built fresh for each call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(dateStr);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Holds the views of one meeting row, looked up once when the row is created and reused for
     * every binding.
     */
    public class MeetingRoomHolder extends RecyclerView.ViewHolder {
        TextView tvMeetingRoom;
        TextView tvNameAndOccupancy;
        TextView tvDate;
        TextView tvDuration;
        TextView tvAmenities;
        CardView cardMeetingBooking;
        TextView tvTitle;
        View view, viewBottomLine;
        LinearLayout llInProgress;
        ImageView imgBottomDot;
        TextView tvOrganizer;
        LinearLayout llVCode;
        TextView tvVCode;
        // The card's own background and bottom margin, which a row that no longer closes its group
        // gets back.
        final Drawable cardBackground;
        final int cardMargin;

        MeetingRoomHolder(@NonNull View itemView) {
            super(itemView);
            tvMeetingRoom = itemView.findViewById(R.id.tvMeetingRoom);
            tvNameAndOccupancy = itemView.findViewById(R.id.tvNameAndOccupancy);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvAmenities = itemView.findViewById(R.id.tvAmenities);
            cardMeetingBooking = itemView.findViewById(R.id.cardMeetingBooking);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            view = itemView.findViewById(R.id.view);
            viewBottomLine = itemView.findViewById(R.id.viewBottomLine);
            llInProgress = itemView.findViewById(R.id.llInProgress);
            imgBottomDot = itemView.findViewById(R.id.imgBottomDot);
            tvOrganizer = itemView.findViewById(R.id.tvOrganizer);
            llVCode = itemView.findViewById(R.id.llVCode);
            tvVCode = itemView.findViewById(R.id.tvVCode);
            // Captured in the constructor, before any binding has restyled the card, so these are
            // the layout's own values.
            cardBackground = cardMeetingBooking.getBackground();
            cardMargin = ((ViewGroup.MarginLayoutParams) cardMeetingBooking.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Holds the views of one order row; it keeps its own copy of the card's layout background and
     * margin, like the meeting holder.
     */
    public class OrderDetailsHolder extends RecyclerView.ViewHolder {
        TextView txtVendorName;
        TextView txtOrderCode;
        CardView cvContainer;
        TextView txtOrderStatus;
        TextView txtCreatedAt;
        TextView txtPaymentMode;
        TextView txtHeader;
        View view, viewBottomLine;
        final Drawable cardBackground;
        final int cardMargin;

        OrderDetailsHolder(@NonNull View itemView) {
            super(itemView);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtOrderCode = itemView.findViewById(R.id.txtOrderCode);
            cvContainer = itemView.findViewById(R.id.cvContainer);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            txtCreatedAt = itemView.findViewById(R.id.txtCreatedAt);
            txtPaymentMode = itemView.findViewById(R.id.txtPaymentMode);
            txtHeader = itemView.findViewById(R.id.txtHeader);
            view = itemView.findViewById(R.id.view);
            viewBottomLine = itemView.findViewById(R.id.viewBottomLine);
            // Read before the first binding, so a row that stops being last can return to the
            // layout's own style.
            cardBackground = cvContainer.getBackground();
            cardMargin = ((ViewGroup.MarginLayoutParams) cvContainer.getLayoutParams()).bottomMargin;
        }
    }
}
