/*
 * Lists app-library categories, each row showing a title and a folder view built from its category
 * item. Callers fill the list from getCategories and notify the adapter. The folder-click listener
 * is handed to each folder when its holder is made.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class ALCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers change this list in place through getCategories and then notify the adapter.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private CategoryFolder.OnFolderClickListener listener;

    public ALCategoryAdapter(Context context) {
    }

    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    public void setListener(CategoryFolder.OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching keeps the row's layout parameters from XML.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_app_library_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final CategoryItem categoryItem = categories.get(position);
        vh.tvName.setText(categoryItem.getTitle());
        // The folder view draws its contents from the whole category item, not from the title
        // alone.
        vh.categoryFolder.setCategoryItem(categoryItem);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.categoryFolder)
        CategoryFolder categoryFolder;
        @BindView(R.id.tvName)
        TextViewExt tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is read only when a holder is created, so setListener must come before
            // the first layout; holders made earlier keep the old value.
            categoryFolder.setCategoryFolderListener(listener);
        }
    }
}
