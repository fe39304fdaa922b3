/*
 * Custom header bar that inflates its own layout and exposes three icon views as public fields, so
 * a host screen can attach click handlers to them. setTheme tints all three icons and runs once
 * from the constructor.
 */
package com.velmerel.uc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmerel.managers.ThemeManager;
import com.velmerel.vocabulary.R;

public class Header extends RelativeLayout {

    public ImageView ivMore;
    public ImageView ivReminder;
    public ImageView ivRefresh;

    private Context mContext;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the root attaches the inflated children to the header itself, so view is
        // this layout and the lookups search its children.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.header, this);
        ivMore = (ImageView) view.findViewById(R.id.ivMore);
        ivRefresh = (ImageView) view.findViewById(R.id.ivRefresh);
        ivReminder = (ImageView) view.findViewById(R.id.ivReminder);
        setTheme();
    }

    /**
     * MULTIPLY multiplies each icon pixel by the color, so white areas take the color fully and
     * transparent areas stay transparent.
     */
    public void setTheme() {
        Theme theme = ThemeManager.getTheme();
        int color;
        if (theme == null) {
            color = ContextCompat.getColor(mContext, R.color.textcolor);
        } else {
            // A '#' is prepended, so the theme color must be bare hex digits such as "FF8800".
            // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
            color = Color.parseColor("#" + theme.getColor());
        }

        color = ContextCompat.getColor(mContext, R.color.textcolor);
        ivMore.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivRefresh.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivReminder.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
