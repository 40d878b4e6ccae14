/*
 * Binds a list of Ticket objects to rows that show the title, id, status and priority labels, the
 * assigned user's display name and a reformatted creation date. The adapter keeps the list
 * reference it was given rather than a copy, so the owning fragment fills or clears that same list
 * and then calls notifyDataSetChanged. Row clicks go to the ClickCallback given at construction.
 */
package com.obsania.userapp.activity.module.ticket.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder> {
    private final Activity activity;
    private final List<Ticket> ticketList;
    private ClickCallback clickCallback;

    public TicketsAdapter(Activity activity, List<Ticket> registeredActivitiesList, ClickCallback activityClickCallback) {
        this.activity = activity;
        this.ticketList = registeredActivitiesList;
        this.clickCallback = activityClickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The listener captures the position at bind time, so a click reports the ticket that was
        // at that index when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            clickCallback.selectedTicket(ticketList.get(position));
        });
        holder.txtTitle.setText(ticketList.get(position).getTitle());
        holder.txtTicketId.setText(ticketList.get(position).getId()+"");
        // Constants turns the raw status and priority into display text; concatenating an empty
        // string gives setText a String whatever type those helpers return.
        holder.txtStatus.setText(Constants.getTicketStatus(ticketList.get(position).getStatus()) + "");
        holder.txtPriority.setText(Constants.getTicketPriority(ticketList.get(position).getPriority()) + "");
        holder.txtAssignedTo.setText(ticketList.get(position).getUser().getDisplayName());

        try {
            // Server timestamps have the form year-month-day, a literal T, then
            // hours:minutes:seconds. parse(String) reads from the start and ignores any trailing
            // text, such as fractional seconds or a zone suffix. Constants.DATE_SDF then renders
            // the display form.
            SimpleDateFormat serverDateFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = serverDateFmt.parse(ticketList.get(position).getCreatedAt());
            holder.txtCreatedDate.setText(Constants.DATE_SDF.format(date));
        } catch (ParseException e) {
            Constants.printLog("DATE", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return ticketList == null ? 0 : ticketList.size();
    }

    public interface ClickCallback {
        void selectedTicket(Ticket ticket);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtPriority, txtStatus, txtAssignedTo, txtCreatedDate, txtTicketId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.txtPriority = itemView.findViewById(R.id.txtPriority);
            this.txtStatus = itemView.findViewById(R.id.txtStatus);
            this.txtAssignedTo = itemView.findViewById(R.id.txtAssignedTo);
            this.txtCreatedDate = itemView.findViewById(R.id.txtCreatedDate);
            this.txtTicketId = itemView.findViewById(R.id.txtTicketId);
        }
    }
}
