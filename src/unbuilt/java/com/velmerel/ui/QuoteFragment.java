/*
 * Displays a single quote with an optional author. newInstance stores the raw quote string in the
 * fragment arguments, and onCreate reads it back. onCreateView picks a layout, finds the two text
 * views and calls setData, which parses the string with StringUtils.getQuote and applies a default
 * size and colour. If ThemeManager has a current theme, setTextStyle then overrides colour,
 * alignment, shadow, size and font.
 */
package com.velmerel.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.managers.ThemeManager;
import com.velmerel.uc.HrdTextView;
import com.velmerel.uc.Quote;
import com.velmerel.uc.Theme;
import com.velmerel.util.StringUtils;
import com.velmerel.vocabulary.R;

/**
 * Quote fragment
 */
public class QuoteFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String QUOTE = "quote";
    /**
     * Length in characters that separates the two bigfont scale factors in setTextStyle.
     */
    public static final float QUOTE_MAX_LENGTH = 150f;
    /**
     * Display density threshold for the layout choice; a density of 3 is the xxhdpi bucket.
     */
    public static final float XXHDPI = 3f;

    private String quote;
    private HrdTextView txtQuote;
    private HrdTextView txtAuthor;

    public QuoteFragment() {}

    /**
     * Passing the quote through arguments rather than a field keeps it available when the system
     * recreates the fragment through its no-argument constructor.
     */
    public static QuoteFragment newInstance(String quote) {
        QuoteFragment fragment = new QuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QUOTE, quote);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quote = getArguments().getString(QUOTE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float scale = getResources().getDisplayMetrics().density;

        ViewGroup rootView;

        // Example: density 2.0 on an API level below O picks fragment_quote_compat, while density
        // 3.0 or any device on O or later picks fragment_quote.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || scale >= XXHDPI) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_quote, container, false);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_quote_compat, container, false);
        }

        txtQuote = (HrdTextView)rootView.findViewById(R.id.txtQuote);
        txtAuthor = (HrdTextView)rootView.findViewById(R.id.txtAuthor);

        // Must run after both views are found, since setData and setTextStyle write to them.
        setData(quote);

        return rootView;
    }

    private void setData(String quote) {
        Log.i("QUOTE", quote);

        Quote q = StringUtils.getQuote(quote);

        // Defaults are applied first, so with a null theme, or a theme that leaves fields unset,
        // the quote still has a size and colour.
        txtQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.quoteSize));
        txtQuote.setText(q.getText());
        txtQuote.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
        txtQuote.setVisibility(View.VISIBLE);

        if (q.getAuthor() != null) {
            txtAuthor.setVisibility(View.VISIBLE);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.authorSize));
            txtAuthor.setText(q.getAuthor());
            txtAuthor.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
        } else {
            // GONE rather than INVISIBLE, so a missing author takes up no space.
            txtAuthor.setVisibility(View.GONE);
        }

        Theme t = ThemeManager.getTheme();
        if (t != null) {
            setTextStyle(q, t);
        }
    }

    public void setTextStyle(Quote q, Theme t) {


        // Set color
        if (t.getColor() != null) {
            // Theme colours are stored without the leading "#". Color.parseColor throws
            // IllegalArgumentException if the combined string is not a valid colour.
            int color = Color.parseColor("#" + t.getColor());
            txtQuote.setTextColor(color);
            txtAuthor.setTextColor(color);
        }

        // Set alignment
        if (t.getLeftAligned() != 0) {
            txtQuote.setGravity(Gravity.LEFT);
            txtAuthor.setGravity(Gravity.LEFT);
        }

        // Set shadow
        if (t.getShadowColor() != null) {
            int shadowColor = Color.parseColor("#" + t.getShadowColor());
            // The shadow has radius 1 and offset 1,1, and only the quote text gets it.
            txtQuote.setShadowLayer(1, 1, 1, shadowColor);
        }

        // Set bigfont
        if (t.getBigfont() != 0) {
            float qSize = getResources().getDimension(R.dimen.quoteSize);
            float aSize = getResources().getDimension(R.dimen.authorSize);

            // Example: with a quoteSize of 60px, a 120-character quote is set to 51px and a
            // 200-character quote to 42px. The author size is scaled by the same factor.
            if (q.getText().length() < QUOTE_MAX_LENGTH) {
                qSize *= 0.85f;
                aSize *= 0.85f;
            } else {
                qSize *= 0.7f;
                aSize *= 0.7f;
            }
            txtQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, qSize);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, aSize);
        }

        // Set font
        txtQuote.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), t.getFont() + ".ttf"));
        txtAuthor.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), t.getFont() + ".ttf"));
    }
}
