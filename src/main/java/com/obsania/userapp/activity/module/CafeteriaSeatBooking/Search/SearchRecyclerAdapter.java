/*
 * Binds the people found by a search into rows, each showing a name, a contact line and a round
 * photo over the person's initials. A tap either hands the person to the host activity's callback
 * or opens a colleague detail screen. The caller owns the list and passes it in, and the adapter
 * reads it live, so whoever changes the list must call notifyDataSetChanged. Rows with a null auth
 * type are treated as visitors, using the visitor photo URL and the mobile number; all other rows
 * use the profile photo URL and the email.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Search;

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
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.io.Serializable;
import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {
    private final List<UserVisitorModel> list;
    private String TAG = SearchRecyclerAdapter.class.getSimpleName();
    private final Activity activity;
    private boolean needCallBack;
    private SearchedUserVisitorByUser searchedUserVisitorByUser;

    /**
     * When needCallback is true, the activity must implement SearchedUserVisitorByUser or this
     * cast throws ClassCastException. When it is false the callback field stays null, and it is
     * never read because onClick checks the same flag.
     */
    public SearchRecyclerAdapter(Activity activity, List<UserVisitorModel> list, boolean needCallback) {
        this.list = list;
        this.activity = activity;
        if (needCallback) {
            searchedUserVisitorByUser = (SearchedUserVisitorByUser) activity;
        }
        this.needCallBack = needCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coworker_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        UserVisitorModel userVisitorModel = list.get(position);
        viewHolder.textView.setText(userVisitorModel.getDisplayNameOrFName());
        String initials = userVisitorModel.getInitials();

        String url = "";
        // The stored base URL and the id, converted to an int, build the photo URL, so getId()
        // must not return null here.
        if (userVisitorModel.getAuthtype() == null) {
            url = Constants.getVisitorUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId().intValue());
            Constants.printLog(TAG, "Image Url" + url);
        } else {
            url = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId().intValue());
            Constants.printLog(TAG, "Image Url" + url);
        }

        viewHolder.txtNameImage.setTextColor(activity.getResources().getColor(R.color.white));
        // Initials are made visible on every bind because a recycled row may have had them hidden
        // by an earlier successful load. They stay visible until this row's own photo arrives.
        viewHolder.txtNameImage.setVisibility(View.VISIBLE);
        viewHolder.txtNameImage.setText(initials);

        if (userVisitorModel.getAuthtype() == null) {
            viewHolder.txtEmail.setText(userVisitorModel.getMobile());
        } else {
            viewHolder.txtEmail.setText(userVisitorModel.getEmail());
        }

        // On success the circular photo takes the place of the initials, which are hidden. On
        // error only a log line is written, and the initials remain as the fallback.
        RetrofitClass.getPicasso(activity).
                load(url)
                .transform(new CircleTransform())
                .into(viewHolder.imgCoworker, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view draws no rows instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgCoworker;
        TextView textView, txtNameImage, txtEmail;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.txtName);
            txtNameImage = (TextView) view.findViewById(R.id.txtNameImage);
            txtEmail = (TextView) view.findViewById(R.id.txtEmail);
            imgCoworker = (ImageView) view.findViewById(R.id.imgCoworker);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the row is tapped while its item is being removed or the
            // data reset before the next layout, so there is no item to pass on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (needCallBack) {
                searchedUserVisitorByUser.selectedUserVisitor(list.get(getAdapterPosition()));
            } else {
                Intent intent = new Intent(activity, ColleagueInfoActivity.class);
                // The cast requires the runtime UserVisitorModel to be Serializable, or it throws
                // ClassCastException.
                intent.putExtra("collInfo", (Serializable) list.get(getAdapterPosition()));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Implemented by a host activity that wants the chosen person returned to it instead of
     * opening the detail screen.
     */
    public interface SearchedUserVisitorByUser {
        public void selectedUserVisitor(UserVisitorModel userVisitorModel);
    }
}
