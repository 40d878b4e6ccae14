/*
 * Shows campuses in a RecyclerView using the campus layout and marks at most one row as selected.
 * Tapping a row hands that campus to the hosting DefaultCampusActivity, toggles the selected
 * position and rebinds every row. The list is held by reference, so the activity can refill it in
 * place and call notifyDataSetChanged.
 */
package com.obsania.userapp.activity.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.model.Campus;
import com.obsania.userapp.util.SharedUtils;

import java.util.List;

public class CampusAdapter extends RecyclerView.Adapter<CampusAdapter.ViewHolder>{
    private final List<Campus> list;
    private final Activity activity;
    /**
     * A value of -1 means no row is selected, and any other value is the position whose selector
     * is shown.
     */
    private int mExpandedPosition = -1 ;
    private RecyclerView recyclerView ;
    private boolean isExpanded;
    private SharedUtils sharedUtils;

    public CampusAdapter(Activity activity, List<Campus> list) {
        this.activity = activity;
        this.list = list;
        sharedUtils = new SharedUtils(activity);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus, parent, false);
          return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

         Campus campus = list.get(position);
        holder.tvCampus.setText(campus.getName());
        isExpanded = position == mExpandedPosition;
        // INVISIBLE rather than GONE keeps the row height the same whether or not the row is
        // selected.
        holder.rlSelector.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setActivated(isExpanded);
        // The host must be a DefaultCampusActivity, or the cast fails on click. Tapping the
        // selected row clears the selection (2 becomes -1), and tapping another row selects it (-1
        // becomes 3). The full refresh also redraws the previously selected row.
        holder.itemView.setOnClickListener(v -> {
            ((DefaultCampusActivity)activity).setDefaultCampus(list.get(position));
            mExpandedPosition = position == mExpandedPosition ? -1 : position;
            notifyDataSetChanged();
        });


    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return null == list ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCampus;
        RelativeLayout rlSelector;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvCampus = itemView.findViewById(R.id.tvCampus);
            rlSelector = itemView.findViewById(R.id.rlSelector);
        }
    }
}
