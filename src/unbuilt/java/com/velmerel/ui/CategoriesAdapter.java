/*
 * Binds Category rows for a RecyclerView. Each row shows the title and subtitle, an icon drawable
 * chosen by the category's name, and a status icon. The status icon is a check on the selected
 * category, or a lock on other rows when billing is enabled and the user is not premium. Every
 * bind re-reads the saved selection from CategoryManager and the premium flag from
 * SettingsManager, so notifyDataSetChanged reflects both. Row clicks go to the
 * RecyclerViewClickListener with the row's layout position. setThemes swaps in a new list.
 */
package com.velmerel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.managers.CategoryManager;
import com.velmerel.managers.SettingsManager;
import com.velmerel.model.Category;
import com.velmerel.vocabulary.R;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter {

    private ArrayList<Category> mCategoriesItems;
    private Context context;
    private RecyclerViewClickListener itemListener;
    private Category mSelectedCategory;

    public CategoriesAdapter(ArrayList<Category> mItemsData, Context context, RecyclerViewClickListener rvcl) {
        mCategoriesItems = mItemsData;
        this.context = context;
        itemListener = rvcl;
        mSelectedCategory = CategoryManager.getCategory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_list_category, viewGroup, false);
        return new CategoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Category category =mCategoriesItems.get(i);

        CategoryItemHolder categoryItemHolder = (CategoryItemHolder) viewHolder;
        int color = ContextCompat.getColor(context, R.color.textcolor);

        categoryItemHolder.name.setText(category.getTitle());
        categoryItemHolder.subtitle.setText(category.getSubTitle());
        categoryItemHolder.name.setTextColor(color);
        categoryItemHolder.subtitle.setTextColor(color);
        // The icon is resolved by name, so category "animals" needs a drawable named
        // category_animals. getIdentifier returns 0 when no such drawable exists, and
        // getDrawable(0) then throws Resources.NotFoundException.
        String iconName = "category_" + category.getName();
        int resId = context.getResources().getIdentifier(iconName, "drawable",
                context.getPackageName());

        Drawable myBitmap = context.getResources().getDrawable(resId);
        DrawableCompat.setTint(DrawableCompat.wrap(myBitmap).mutate(), color);
        categoryItemHolder.image.setImageDrawable(myBitmap);

        Category selectedCategory = CategoryManager.getCategory();

        boolean isBillingEnabled = context.getResources().getBoolean(R.bool.billing);

        Drawable statusIc;
        // && binds tighter than ||. With billing off, no icon is shown. With no saved selection,
        // row 0 gets no icon and the default category gets a check if it sits elsewhere. Otherwise
        // the saved category gets a check, and each other row gets a lock for non-premium users or
        // no icon for premium users.
        if (selectedCategory == null && i == 0 || !isBillingEnabled) {
            statusIc = null;
        } else if (selectedCategory == null && category.getName().equalsIgnoreCase(context.getString(R.string.default_category)) ||
                selectedCategory != null && selectedCategory.getName().equalsIgnoreCase(category.getName())) {
            statusIc = ContextCompat.getDrawable(context, R.drawable.ic_check);
        } else {
            if (SettingsManager.isPremium() == false) {
                statusIc = ContextCompat.getDrawable(context, R.drawable.ic_lock);
            } else {
                statusIc = null;
            }
        }

        // Example: a premium user with "animals" saved → every row except animals is hidden, and
        // animals stays visible with its check. When billing is off, every status view is hidden.
        if ((SettingsManager.isPremium() == true && selectedCategory != null && !category.getName().equalsIgnoreCase(selectedCategory.getName())) || !isBillingEnabled) {
            categoryItemHolder.ivStatus.setVisibility(View.GONE);
        } else {
            categoryItemHolder.ivStatus.setVisibility(View.VISIBLE);
            if (statusIc != null) {
                Drawable wrapDrawable = DrawableCompat.wrap(statusIc).mutate();
                DrawableCompat.setTint(wrapDrawable, color);
                categoryItemHolder.ivStatus.setImageDrawable(wrapDrawable);
            } else {
                // Clearing the image matters because holders are recycled, and a check or lock
                // from a previous bind would otherwise stay visible.
                categoryItemHolder.ivStatus.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCategoriesItems.size();
    }

    /**
     * Replaces the list reference and rebinds every row, with no per-item change animation.
     */
    public void setThemes(ArrayList<Category> data) {
        mCategoriesItems = data;
        notifyDataSetChanged();
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    /**
     * Caches the row's views once per holder and acts as the click handler for the whole row.
     */
    public class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView subtitle;
        ImageView image;
        ImageView ivStatus;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtName);
            subtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
            image = (ImageView) itemView.findViewById(R.id.ivCategory);
            ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, and the listener uses it
            // to index its own copy of the list.
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }

    public interface ThemeClickListener {
        void onThemeClickListener(View view);
    }
}
