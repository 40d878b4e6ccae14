/*
 * Binds coworker or visitor records into RecyclerView rows that show name, initials, a contact
 * detail and a circular photo loaded with Picasso. The constructor stores the caller's list
 * reference without copying it, so the owner mutates that list and calls notifyDataSetChanged to
 * refresh. The forVisitor flag selects the visitor image URL and mobile number instead of the
 * profile URL and email. A row tap either returns the item to the host activity through
 * SearchedCoworkerByUser or opens ColleagueInfoActivity, depending on needCallBack.
 */
package com.obsania.userapp.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CoworkerRecyclerAdapter extends RecyclerView.Adapter<CoworkerRecyclerAdapter.ViewHolder> {

    private final Activity activity;
    private final List<CoworkerModel> list;
    private boolean needCallBack;
    private SearchedCoworkerByUser searchedCoworkerByUser;
    private boolean forVisitor;
    private String TAG = CoworkerRecyclerAdapter.class.getSimpleName();

    public CoworkerRecyclerAdapter(Activity activity, List<CoworkerModel> list, boolean needCallBack,boolean forVisitor) {
        this.activity = activity;
        this.list = list;
        this.forVisitor = forVisitor;
        // When a callback is requested, the host activity must implement SearchedCoworkerByUser,
        // or this cast throws ClassCastException during construction.
        if (needCallBack) {
            searchedCoworkerByUser = (SearchedCoworkerByUser) activity;
        }
        this.needCallBack = needCallBack;
    }

    @NonNull
    @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coworker_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoworkerModel model = list.get(position);
        holder.textView.setText(model.getDisplayNameOrFName());
       String  strInitials = model.getInitials();
        String imgUrl;
        if(forVisitor) {
            // The image URL is built from the stored base URL and the item id, with a visitor or a
            // profile variant chosen by forVisitor.
            imgUrl = Constants.getVisitorUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId());
            Constants.printLog(TAG,"Image Url"+imgUrl);
        }else {
            imgUrl = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getId());
            Constants.printLog(TAG,"Image Url"+imgUrl);
        }

        // Rows are recycled, so the initials placeholder is made visible again on every bind. It
        // is hidden only in onSuccess, which means a failed image load leaves the initials
        // showing.
        holder.txtNameImage.setTextColor(activity.getResources().getColor(R.color.white));
        holder.txtNameImage.setVisibility(View.VISIBLE);
        holder.txtNameImage.setText(strInitials);
        if(forVisitor) {
            holder.txtEmail.setText(model.getMobile());
        }else {
            holder.txtEmail.setText(model.getEmail());
        }
        RetrofitClass.getPicasso(activity)
                .load(imgUrl)
                .transform(new CircleTransform())
                .into(holder.imgCoworker, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        TextView txtNameImage;
        TextView txtEmail;
        ImageView imgCoworker;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtName);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            imgCoworker = itemView.findViewById(R.id.imgCoworker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skips taps while no valid adapter position exists, such as during removal of the
            // item or an update in progress.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (needCallBack) {
                searchedCoworkerByUser.selectedCoworker(list.get(position));
            } else {
                Intent i = new Intent(activity, ColleagueInfoActivity.class);
                // The model travels as a Serializable extra under collInfo, so CoworkerModel must
                // implement Serializable for this cast to succeed.
                i.putExtra("collInfo", (Serializable) list.get(position));
                activity.startActivity(i);
            }
        }
    }

    /**
     * Implemented by host activities that want the tapped item handed back instead of a details
     * screen opened.
     */
    public interface SearchedCoworkerByUser {
        void selectedCoworker(CoworkerModel item);
    }
}
