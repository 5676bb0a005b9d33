/*
 * Provides a tile container that pads itself by a dimension resource and is filled edge to edge by
 * an inflated metro item layout. Its addView override drops any child whose id already resolves to
 * a view in this tile's tree.
 */
package tsou.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.activity.meiliqianjiang.R;
import tsou.widget.XImageView;

public class UserDefined extends RelativeLayout {
    public UserDefined(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public UserDefined(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDefined(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        FrameLayout l = new FrameLayout(getContext());

        XImageView iv = new XImageView(getContext());
        iv.setId(R.id.user_defined_iv);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageDrawable(new ColorDrawable(0x22000000));

        iv.setRoundCorner(true);
        iv.setRadii(15.0F);
        l.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView tv = new TextView(getContext());
        tv.setId(R.id.user_defined_tv);
        tv.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.setMargins(5, 5, 5, 5);
        l.addView(tv, params);

        // If the dimension lookup throws, the padding falls back to 3 px; getDimension gives
        // pixels, and the cast truncates the fraction.
        int p = 3;
        try {
            p = (int) getContext().getResources().getDimension(R.dimen.metro_padding);
        } catch (Exception ignored) {
        }
        setPadding(p, p, p, p);
        // The layout is inflated with no root, so it gets its size from the explicit MATCH_PARENT
        // params passed to addView.
        View view = inflate(getContext(), tsou.lib.R.layout.type_metro_item, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads route through this three-argument form, so the inflated item
        // and any children added from XML also pass this duplicate-id check. The check drops a
        // child without any error.
        if (child != null) {
            View v = findViewById(child.getId());
            if (v != null) {
                return;
            }
        }
        super.addView(child, index, params);
   }
}
