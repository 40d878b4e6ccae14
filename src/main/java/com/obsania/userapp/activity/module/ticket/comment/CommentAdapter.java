/*
 * Shows each ticket comment as a row with the author's name, the comment text and a round profile
 * photo, with the author's initials shown until that photo loads. Rows read straight from the list
 * handed to the constructor, so the owner of that list must call a notify method after changing
 * it. Only rows whose author id matches HomeActivity.userId show a menu icon. That icon opens a
 * popup whose edit or delete choice is passed to the ClickCallback with the row's comment.
 */
package com.obsania.userapp.activity.module.ticket.comment;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

/**
 * Adapter to display ticket comments
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Kept as the caller's own list reference, not a copy, so contents changed elsewhere appear
     * here after a notify call.
     */
    private final List<CommentResponse> commentList;
    private final Activity activity;
    private int ticketStatus;

    /**
     * Receives the edit or delete choice from a row's popup menu.
     */
    ClickCallback clickCallback;

    /**
     * Interface to handle edit and delete clicks on a comment
     */
    public interface ClickCallback {
        /**
         * isDelete is true for the delete menu item and false for the edit item.
         */
        void selectedComment(CommentResponse comment, boolean isDelete);
    }

    public CommentAdapter(Activity activity, List<CommentResponse> commentList, ClickCallback clickCallback, int ticketSatus) {
        this.activity = activity;
        this.commentList = commentList;
        this.clickCallback = clickCallback;
        this.ticketStatus = ticketSatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coworker_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentResponse response = commentList.get(position);
        if(response != null) {
            // Initials come from first and last name when both are non-empty, so "Ann" and "Lee"
            // give "AL" without changing case. Otherwise the first letter of the name is used in
            // upper case, so "bob" gives "B".
            if(response.getUser().getFirstName() != null && response.getUser().getLastName() != null
                    && !response.getUser().getFirstName().isEmpty() && !response.getUser().getLastName().isEmpty()) {
                holder.txtNameImage.setText(response.getUser().getFirstName().substring(0,1)+response.getUser().getLastName().substring(0,1));
            } else if(response.getUser().getName() != null && !response.getUser().getName().isEmpty()) {
                holder.txtNameImage.setText(response.getUser().getName().substring(0,1).toUpperCase());
            }
            holder.txtName.setText(response.getUser().getFullName());
            holder.txtEmail.setText(response.getComment());

            // Only the current user's own comments get the edit and delete menu. Every other row
            // hides the icon.
            if(HomeActivity.userId.equals(response.getUser().getId())) {
                holder.ivMenu.setVisibility(View.VISIBLE);
            } else {
                holder.ivMenu.setVisibility(View.GONE);
            }
            // The listener captures this row's response, so the callback gets the comment bound at
            // this position.
            holder.ivMenu.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(activity, holder.ivMenu);
                //inflating menu from xml resource
                popup.inflate(R.menu.options_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any item other than edit or delete returns false, leaving the click
                        // unhandled.
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                clickCallback.selectedComment(response, false);
                                return true;
                            case R.id.action_delete:
                                clickCallback.selectedComment(response, true);
                                return true;
                        }
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            });

            // Visibility is reset on every bind because a recycled holder may have hidden the
            // initials after loading an earlier photo.
            holder.txtNameImage.setVisibility(View.VISIBLE);
            try {
                // The profile URL is built from the stored base URL and the author's id, and the
                // image is cropped to a circle. The initials hide only when the load succeeds.
                RetrofitClass.getPicassoWithCaching(activity)
                    .load(Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), response.getUser().getId()))
                        .transform(new CircleTransform())
                        .into(holder.imgCoworker, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.txtNameImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On a failed load the initials stay visible in place of the
                                // photo.
                                Log.e("IMG ", String.valueOf(e.getMessage()));
                            }
                        });
            } catch (Exception ex) {
                // Errors thrown while building the request are logged, and the row keeps its
                // initials.
                Constants.printLog("IMG", ex.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return commentList == null ? 0 : commentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtEmail, txtNameImage;
        ImageView imgCoworker;
        RelativeLayout rlContainer;
        ImageView ivMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            imgCoworker = itemView.findViewById(R.id.imgCoworker);
            rlContainer = itemView.findViewById(R.id.rlContainer);
            ivMenu = itemView.findViewById(R.id.ivMenu);
            // Overridden on every bind by the author-id check.
            ivMenu.setVisibility(View.VISIBLE);
        }
    }
}
