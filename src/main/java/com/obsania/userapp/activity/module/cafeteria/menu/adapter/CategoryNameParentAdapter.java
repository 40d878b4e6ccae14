/*
 * Lists menu categories, each row a title over a nested list of that category's dishes. Every bind
 * builds a new CategoryItemsChildAdapter with the same activity, so that activity must implement
 * OnMenuItemSelection. The list passed in is stored as is, so when the caller edits it and calls
 * notifyDataSetChanged, those changes show here.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;

import java.util.List;

public class CategoryNameParentAdapter extends RecyclerView.Adapter<CategoryNameParentAdapter.ViewHolder> {

    private final List<VendorMenu> menuList;
    private final Activity activity;

    public CategoryNameParentAdapter(Activity activity, List<VendorMenu> menuList) {
        this.activity = activity;
        this.menuList = menuList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VendorMenu item = menuList.get(position);
        holder.txtMenuCategoryName.setText(item.getName());
        // A fresh child adapter is created on each bind, so a recycled row always shows the dishes
        // of its current category.
        CategoryItemsChildAdapter childAdapter = new CategoryItemsChildAdapter(activity, item.getCurrentItems());
        holder.childRecycler.setAdapter(childAdapter);
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMenuCategoryName;
        RecyclerView childRecycler;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMenuCategoryName = itemView.findViewById(R.id.txtMenuCategoryName);
            childRecycler = itemView.findViewById(R.id.childRecycler);
            // The layout manager is set once per holder, using the outer adapter's activity, and
            // kept across rebinds.
            childRecycler.setHasFixedSize(true);
            childRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
