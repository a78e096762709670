/*
 * Lists font styles as rows on a settings screen, with each title and demo drawn in the style's
 * regular typeface. Each bind reads AppStateManager to mark favourites with a filled heart. It
 * also highlights the row whose style name equals the stored font name with a green title and a
 * check mark. A row tap only hands the style to the listener. A heart tap flips the favourite flag
 * in AppStateManager and rebinds every row to show the change.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AdapterSettingsFonts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so rows follow its positions; the constructor
     * replaces this empty list.
     */
    private ArrayList<BaseTypeface.STYLE> styles = new ArrayList<>();
    private OnTypefaceStyleListener clickListener;

    private Context context;

    public AdapterSettingsFonts(Context context, ArrayList<BaseTypeface.STYLE> styles, OnTypefaceStyleListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.styles = styles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_settings_fonts_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BaseTypeface.STYLE style = styles.get(i);
        holder.tvTitle.setText(style.getRealName());
        holder.tvTitle.setTypeface(style.getRegular());
        holder.tvDemo.setTypeface(style.getRegular());

        // Matching is by style.name(), so stored favourites and the current font refer to rows
        // through that name.
        if (AppStateManager.getInstance().isFavoriteFont(style.name())) {
            holder.ivFavorite.setImageResource(R.drawable.settings_fonts_ic_heart_fill);
        } else {
            holder.ivFavorite.setImageResource(R.drawable.settings_fonts_ic_heart_border);
        }
        // Both branches set all three properties because holders are reused; leaving one out would
        // carry a highlight over to another font's row.
        if (AppStateManager.getInstance().getFontName().equals(style.name())) {
            holder.rlAll.setBackgroundResource(R.drawable.settings_fonts_item_bg_using);
            holder.ivCheck.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            holder.rlAll.setBackgroundResource(R.drawable.settings_fonts_item_bg);
            holder.ivCheck.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.Light_TextColor));
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_fonts_item_all)
        RelativeLayout rlAll;
        @BindView(R.id.activity_settings_fonts_item_tvTitle)
        TextView tvTitle;
        @BindView(R.id.activity_settings_fonts_item_ivCheck)
        ImageView ivCheck;
        @BindView(R.id.activity_settings_fonts_item_ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.activity_settings_fonts_item_tvDemo)
        TextView tvDemo;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 while the holder has no current position, and the
                    // size check guards against a list that shrank since binding.
                    if (getAdapterPosition() >= 0 && styles.size() > getAdapterPosition()) {
                        if (clickListener != null) {
                            clickListener.onStyleChanged(styles.get(getAdapterPosition()));
                        }
                    }
                }
            });
            // Binding must happen before ivFavorite gets its listener below, since the field is
            // null until then.
            ButterKnife.bind(this, itemView);
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() >= 0 && styles.size() > getAdapterPosition()) {
                        // Reads and writes the flag by name: a non-favourite style becomes a
                        // favourite, and a second tap clears it again.
                        boolean state = !AppStateManager.getInstance().isFavoriteFont(styles.get(getAdapterPosition()).name());
                        AppStateManager.getInstance().setFavoriteFont(styles.get(getAdapterPosition()).name(), state);
                        // Rebinds all rows, not just this one, although only the tapped style's
                        // flag changed.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
