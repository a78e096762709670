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

/**
 * List of app library categories, each row showing a title and a folder.
 */
public class ALCategoryAdapter extends RecyclerView.h_2<RecyclerView.e0_2> {

    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private CategoryFolder.OnFolderClickListener listener;

    /**
     * The context is not kept.
     */
    public ALCategoryAdapter(Context context) {
    }

    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    /**
     * Must be set before rows are created; each holder copies the listener when built, so later
     * changes miss existing rows.
     */
    public void setListener(CategoryFolder.OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.e0_2 t(final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_app_library_item_category, parent, false));
    }

    @Override
    public void r(RecyclerView.e0_2 holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final CategoryItem categoryItem = categories.get(position);
        vh.tvName.setText(categoryItem.getTitle());
        vh.categoryFolder.setCategoryItem(categoryItem);
    }

    @Override
    public int e() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.e0_2 {

        @BindView
        CategoryFolder categoryFolder;
        @BindView
        TextViewExt tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.b(this, itemView);
            // Uses the listener current when this holder is created.
            categoryFolder.setCategoryFolderListener(listener);
        }
    }
}
