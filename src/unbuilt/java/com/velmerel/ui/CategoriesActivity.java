/*
 * Screen that lists word categories read from the bundled categories.json asset. Tapping a row
 * either returns the chosen category to the caller, or starts the premium purchase when the row is
 * locked. A row counts as locked when billing is enabled, the user is not premium and the category
 * is not the default one. Purchase results come back through onPurchasesUpdated, which marks the
 * user premium and redraws the list so the lock icons clear. In onCreate the adapter must exist
 * before getCategories runs, so the parsed list can be pushed into it.
 */
package com.velmerel.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmerel.managers.BillingHelper;
import com.velmerel.managers.CategoryManager;
import com.velmerel.managers.SettingsManager;
import com.velmerel.model.Category;
import com.velmerel.util.DividerItemDecorationDrawable;
import com.velmerel.util.DrawableHelper;
import com.velmerel.vocabulary.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends BaseActivity implements CategoriesAdapter.RecyclerViewClickListener, PurchasesUpdatedListener {

	private ArrayList<Category> mCategories = new ArrayList<>();
	private CategoriesAdapter mCategoriesAdapter;

	private ImageView ivClose;
	private BillingClient mBillingClient;
	private BillingHelper billingHelper = new BillingHelper();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);
		// Passes this activity as the purchase listener, so results of startPurchaseFlow land in
		// onPurchasesUpdated.
		billingHelper.init(this, this);

		// The adapter starts with the empty list, and getCategories later swaps in the parsed data
		// through updateData.
		mCategoriesAdapter = new CategoriesAdapter(mCategories, this, this);

		// recyclerView
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecorationDrawable(DrawableHelper.getDrawable(this, R.drawable.divider), 1));
		recyclerView.setAdapter(mCategoriesAdapter);

		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		setTheme();

		getCategories();
	}

	/**
	 * Gives the activity and the adapter the same list object. This keeps a clicked position
	 * indexing the same Category that is shown on screen.
	 */
	public void updateData(ArrayList<Category> categories) {
		mCategories = categories;
		if (mCategoriesAdapter != null) {
			mCategoriesAdapter.setThemes(mCategories);
		}
	}

	public void getCategories() {
		String jsonFileString = getCategoriesJson();
		mCategories = categoriesToArrayList(jsonFileString);
		updateData(mCategories);
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read, decoding the bytes as
	 * UTF-8. Returns null if the asset cannot be opened or read.
	 */
	public String getCategoriesJson() {
		String json = null;
		try {
			InputStream is = getAssets().open("categories.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic element type, so Gson builds Category
	 * objects instead of plain maps.
	 */
	public static ArrayList<Category> categoriesToArrayList(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<ArrayList<Category>>() {
		}.getType());
	}

	@Override
	public void recyclerViewListClicked(View v, int position) {

		// position comes from the holder's layout position and indexes mCategories, the same list
		// the adapter displays.
		Category category = mCategories.get(position);

		boolean isBillingEnabled = getResources().getBoolean(R.bool.billing);
		// Example: billing enabled, user not premium, category "animals" that is not the default →
		// the purchase flow starts and nothing is returned. The default category, or any category
		// for a premium user or with billing off, loads directly.
		if (!category.getName().equalsIgnoreCase(getString(R.string.default_category)) &&  SettingsManager.isPremium() == false
				&& isBillingEnabled) {
			billingHelper.startPurchaseFlow(this, getString(R.string.product_premium_sku), BillingClient.SkuType.INAPP);
			mBillingClient = billingHelper.getBillingClient();
		} else {
			goBackAndLoadCategory(category);
		}
	}

	public void goBackAndLoadCategory(Category category) {

		// Saves the choice before finishing, because the adapter reads CategoryManager.getCategory
		// to place the check mark the next time the screen opens. The caller receives the Category
		// as the serializable extra "category" with RESULT_OK.
		CategoryManager.saveCategoryData(category);
		Bundle b = new Bundle();
		b.putSerializable("category", category);
		Intent intent = new Intent();
		intent.putExtras(b);
		setResult(RESULT_OK, intent);

		finish();
	}

	public void setTheme() {
		int color = ContextCompat.getColor(this, R.color.textcolor);
		// The vector close icon is wrapped and then mutated before tinting, so the text color
		// applies only to this instance.
		Drawable drawable = DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), R.drawable.ic_close, null));
		drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		DrawableCompat.setTint(drawable, color);
		ivClose.setImageDrawable(drawable);
	}

	@Override
	public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
		// Other response codes, such as a user cancel, are ignored. On the first SKU matching the
		// premium product, premium is stored and every row is rebound so the lock icons disappear.
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
			for (Purchase purchase : purchases){
				if (purchase.getSku().equalsIgnoreCase(getString(R.string.product_premium_sku))) {
					SettingsManager.setPremium(true);
					mCategoriesAdapter.notifyDataSetChanged();
					Toast.makeText(CategoriesActivity.this, "Product has been purchased correctly", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
}
