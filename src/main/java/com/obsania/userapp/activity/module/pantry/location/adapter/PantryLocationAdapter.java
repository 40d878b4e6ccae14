/*
 * Lists location records in a RecyclerView, one row per record, showing its name and a type label
 * derived by the model. A tap on a row passes that row's model to the ClickCallback given at
 * construction. The adapter reads the caller's list directly, so the owner must notify the adapter
 * after changing that list.
 */
package com.obsania.userapp.activity.module.pantry.location.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.location.mvp.PantryLocationModel;

import java.util.List;

public class PantryLocationAdapter extends RecyclerView.Adapter<PantryLocationAdapter.ViewHolder> {
    private final Activity activity;
    private final List<PantryLocationModel> list;
    private PantryLocationAdapter.ClickCallback clickCallback;

    public PantryLocationAdapter(Activity activity, List<PantryLocationModel> list, ClickCallback clickCallback) {
        this.activity = activity;
        this.list = list;
        this.clickCallback = clickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The model is captured here so the click listener set below reports the record bound to
        // this row, even after the holder is recycled.
        final PantryLocationModel model = list.get(i);
        viewHolder.textView.setText(model.getName());
        // getResourceType yields 1 to 4 from roomCalendarId and isCabin. For example, a non-null
        // roomCalendarId gives 2, which shows "Room", and a null isCabin with no calendar id gives
        // 4, which shows "Area".
        if (model.getResourceType() == 1){
            viewHolder.txtSubName.setText("Desk");
        } else if (model.getResourceType() == 2){
            viewHolder.txtSubName.setText("Room");
        } else if (model.getResourceType() == 3){
            viewHolder.txtSubName.setText("Cabin");
        } else if (model.getResourceType() == 4){
            viewHolder.txtSubName.setText("Area");
        } else {
            viewHolder.txtSubName.setText("--");
        }

        // The listener is replaced on every bind because holders are reused for other positions.
        viewHolder.itemView.setOnClickListener((v) -> {
            clickCallback.selectedOrder(model);

        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and onBindViewHolder never indexes
        // into it.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, txtSubName;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.txtName);
            txtSubName = (TextView) view.findViewById(R.id.txtSubName);
            viewLine = view.findViewById(R.id.viewLine);
            // The divider view from the shared row layout is hidden for every row of this list.
            viewLine.setVisibility(View.GONE);
        }
    }


    public interface ClickCallback {
        public void selectedOrder(PantryLocationModel selectedItem);
    }

}
