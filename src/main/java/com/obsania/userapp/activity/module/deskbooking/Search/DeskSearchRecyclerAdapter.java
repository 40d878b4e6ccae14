/*
 * Shows a list of coworkers and visitors as rows, and routes a tap on a row to one of three
 * places. Each row shows the name, an initials badge, a contact line and the desk name, plus a
 * round avatar that Picasso loads in the background. Entries whose auth type is null are treated
 * as visitors: they use the visitor image URL and show a mobile number instead of an email. The
 * needCallBack flag passed to the constructor decides what a tap does. When it is set, the tap
 * goes to the fragment delegate, or to the host activity if there is no delegate. Otherwise the
 * tap opens ColleagueInfoActivity.
 */
package com.obsania.userapp.activity.module.deskbooking.Search;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.colleagueinfo.ColleagueInfoActivity;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.io.Serializable;
import java.util.List;

public class DeskSearchRecyclerAdapter extends RecyclerView.Adapter<DeskSearchRecyclerAdapter.ViewHolder> {

    /**
     * Tag used when logging the avatar URL built for each row.
     */
    private String TAG = DeskSearchRecyclerAdapter.class.getSimpleName();
    private final List<CoworkerModel> list;
    private final Activity activity;
    private DeskSearchFragment delegate;

    private SearchedUserVisitorByUser searchedUserVisitorByUser;
    private boolean needCallBack;


    /**
     * When needCallBack is true, the activity must implement SearchedUserVisitorByUser, or the
     * cast throws ClassCastException. The list is stored by reference, so the caller's later
     * changes show up on the next bind.
     */
    public DeskSearchRecyclerAdapter(Activity activity, DeskSearchFragment delegate, List<CoworkerModel> list, boolean needCallBack) {
        this.activity = activity;
        this.delegate = delegate;
        this.list = list;
        if (needCallBack) {
            searchedUserVisitorByUser = (SearchedUserVisitorByUser) this.activity;
        }

        this.needCallBack = needCallBack;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View v = mInflater.inflate(R.layout.item_coworker_row1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final CoworkerModel model = list.get(position);
        viewHolder.textView.setText(model.getDisplayNameOrFName());

        final String name = model.getInitials();

        String IMG_URL = "";

        // Entries without an auth type are visitors
        if (model.getAuthtype() == null) {

            // The base URL comes from SharedUtils and is paired with the id's int value. A null id
            // would throw on intValue().
            IMG_URL = Constants.getVisitorUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId().intValue());

            Constants.printLog(TAG, "Image Url" + IMG_URL);
        } else {
            IMG_URL = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId().intValue());
            Constants.printLog(TAG, "Image Url" + IMG_URL);
        }

        // The initials badge is shown again on every bind because a recycled row may have had it
        // hidden by an earlier successful avatar load.
        viewHolder.txtNameImage.setTextColor(activity.getResources().getColor(R.color.white));
        viewHolder.txtNameImage.setVisibility(View.VISIBLE);

        viewHolder.txtNameImage.setText(name);

        if (model.getAuthtype() == null) {
            viewHolder.txtEmail.setText(model.getMobile());
        } else {
            viewHolder.txtEmail.setText(model.getEmail());
        }


        // Only the last row hides its separator. With three items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == list.size() - 1) {
            viewHolder.lineSeperator.setVisibility(View.GONE);
        } else {
            viewHolder.lineSeperator.setVisibility(View.VISIBLE);
        }

        if (model.getDeskName() != null) {
            viewHolder.txtStatus.setText(model.getDeskName());
        } else {
            // The text is cleared explicitly so that a recycled row does not keep the previous
            // entry's desk name.
            viewHolder.txtStatus.setText("");
        }

        // The load finishes after binding. On success the initials are hidden behind the image; on
        // error they stay visible and the failure is only logged.
        RetrofitClass.getPicasso(activity)
                .load(IMG_URL)
                .transform(new CircleTransform())
                .into(viewHolder.imgCoworker, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", "Avatar load failed", e);
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views once per holder and handles taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView, txtNameImage, txtStatus, txtEmail;
        View lineSeperator;
        ImageView imgCoworker;

        public ViewHolder(View itemView) {
            super(itemView);


            textView = (TextView) itemView.findViewById(R.id.txtName);
            txtNameImage = (TextView) itemView.findViewById(R.id.txtNameImage);
            txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            lineSeperator = itemView.findViewById(R.id.lineSeperator);
            imgCoworker = (ImageView) itemView.findViewById(R.id.imgCoworker);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or the adapter has not laid it out yet,
            // so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (needCallBack) {
                if (delegate != null) {
                    // The delegate takes precedence over the activity callback whenever both could
                    // apply.
                    delegate.getselectedCoworker(list.get(getAdapterPosition()));

                } else {
                    searchedUserVisitorByUser.getFloorPlanOf(list.get(getAdapterPosition()));
                }
            } else {
                Intent intent = new Intent(activity, ColleagueInfoActivity.class);
                // CoworkerModel must implement Serializable, or this cast throws
                // ClassCastException.
                intent.putExtra("collInfo", (Serializable) list.get(getAdapterPosition()));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Implemented by the host activity when needCallBack is set. Only getFloorPlanOf is called
     * from this adapter.
     */
    public interface SearchedUserVisitorByUser {
        public void selectedUserVisitor(List<CoworkerModel> coworkerModel);

        public void getFloorPlanOf(CoworkerModel coworkerModel);
    }


}
