/*
 * Shows visitor search results as rows with a full name, initials and a round profile photo. The
 * initials are shown until the photo loads and stay visible if it fails. Each row registers the
 * holder as its click listener.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorSearchResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.SharedUtils;

import java.util.List;

public class SearchVisitorAdapter extends RecyclerView.Adapter<SearchVisitorAdapter.ViewHolder> {

    /**
     * The list is kept by reference and not copied, so the adapter shows whatever the caller's
     * list holds at bind time.
     */
    private final List<VisitorSearchResponse> list;

    private final Activity activity;

    public SearchVisitorAdapter(List<VisitorSearchResponse> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coworker_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        VisitorSearchResponse coworker = list.get(position);
        holder.txtName.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());
        // An empty or missing name contributes no initial. For
        // example "Ana" and "Lee" give "AL".
        String str = initial(list.get(position).getFirstName()) + initial(list.get(position).getLastName());
        // The photo address uses the search result's id, whereas the invitation list builds its
        // photo address from the visitor id.
        String url = new SharedUtils(activity).getBaseUrl() + "/api/profile_active/" + list.get(position).getId() + "/profileimage/get";
        holder.txtNameImage.setTextColor(activity.getResources().getColor(R.color.white));
        // Made visible on each bind because a recycled holder may have hidden the initials after
        // an earlier successful load.
        holder.txtNameImage.setVisibility(View.VISIBLE);
        holder.txtNameImage.setText(str);
        RetrofitClass.getPicasso(activity).load(url).transform(new CircleTransform()).into(holder.imgCoworker, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

                // Hides the initials only after the photo has loaded.
                holder.txtNameImage.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

                // String.valueOf keeps the log call working when the exception has no message,
                // logging "null".
                Log.e("IMG ", String.valueOf(e.getMessage()));
            }
        });

    }

    /**
     * Takes the first character exactly as written, so "ana" gives "a" with its case unchanged.
     */
    private static String initial(String name) {
        return name == null || name.isEmpty() ? "" : name.substring(0, 1);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName;
        TextView txtNameImage;
        TextView txtEmail;
        ImageView imgCoworker;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            imgCoworker = itemView.findViewById(R.id.imgCoworker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
