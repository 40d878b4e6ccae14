/*
 * Lists menu categories, each row holding the category name and a nested vertical list of that
 * category's items. A fresh child adapter is built on every bind. The activity is passed down so
 * each item row can reach the activity's selection callback.
 */
package com.obsania.userapp.activity.module.pantry.menu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;

import java.util.List;

public class PantryCategoryNameParentAdapter extends RecyclerView.Adapter<PantryCategoryNameParentAdapter.ViewHolder> {

    private final Activity activity;
    private final List<PantryMenu> menuList;

    public PantryCategoryNameParentAdapter(Activity activity, List<PantryMenu> menuList) {
        this.activity = activity;
        this.menuList = menuList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PantryMenu menu = menuList.get(position);
        holder.txtMenuCategoryName.setText(menu.getName());
        // A new child adapter per bind replaces whatever the recycled row showed before, so the
        // nested list always matches this row's category.
        holder.childRecycler.setAdapter(new PantryCategoryItemsChildAdapter(activity, menu.getItems()));
    }

    @Override
    public int getItemCount() {
        // A null category list yields no rows.
        return menuList == null ? 0 : menuList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtMenuCategoryName;
        RecyclerView childRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMenuCategoryName = itemView.findViewById(R.id.txtMenuCategoryName);
            childRecycler = itemView.findViewById(R.id.childRecycler);
            // The layout manager and fixed size are set once per holder, not per bind, since the
            // nested list keeps them across rebinds.
            childRecycler.setHasFixedSize(true);
            childRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }
    }


}
