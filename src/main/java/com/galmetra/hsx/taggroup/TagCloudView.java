/*
 * Lays out string tags left to right and starts a new row when the next tag would reach past the
 * right border. setTags inflates one child per string, styles its text view from the attributes
 * read in the constructor, and wires taps to the listener field. onMeasure and onLayout then walk
 * the children with the same wrap test, so the measured height matches where the children are
 * placed. In single-line mode, measuring stops at the first tag that would wrap, and layout gives
 * a zero-size frame to each tag that fails the test.
 */
package com.galmetra.hsx.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out in rows, wrapping when a row is full (one row only with tcvSingleLine). Each tag
 * is inflated from tcvTagResId (R.layout.item_tag by default) and its text set on R.id.tag; a tap
 * is reported with the tag's position.
 */
public class TagCloudView extends ViewGroup {
    private final int background;
    private final int textColor;
    private final float textSize;
    private final int border;
    private final int itemBorderVertical;
    private final int itemBorderHorizontal;
    private final boolean singleLine;
    private final boolean canTagClick;
    private final int tagResId;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView);
        // One dip in pixels, truncated to an int, scales the default spacings. For example, at
        // density 2.75 it is 2, so the 6dp border default becomes 12px rather than 16px.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Zero means the attribute was not given, and setTags then keeps each tag's own
        // background. A zero colour and a non-positive size are treated the same way below.
        background = a.getResourceId(R.styleable.TagCloudView_tcvBackground, 0);
        textColor = a.getColor(R.styleable.TagCloudView_tcvTextColor, 0);
        textSize = a.getDimension(R.styleable.TagCloudView_tcvTextSize, 0);
        border = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorder, 6 * dp);
        itemBorderVertical = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, 8 * dp);
        itemBorderHorizontal = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, 8 * dp);
        singleLine = a.getBoolean(R.styleable.TagCloudView_tcvSingleLine, false);
        canTagClick = a.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, true);
        tagResId = a.getResourceId(R.styleable.TagCloudView_tcvTagResId, R.layout.item_tag);
        a.recycle();
    }

    public void setTags(List<String> tags) {
        // Old tags are removed before the null check, so a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Inflated with this view as parent but not attached, so the layout's own layout
            // params apply. The layout must contain a TextView with the id tag.
            View item = LayoutInflater.from(getContext()).inflate(tagResId, this, false);
            TextView text = item.findViewById(R.id.tag);
            text.setText(tags.get(i));
            if (background != 0) {
                text.setBackgroundResource(background);
            }
            if (textColor != 0) {
                text.setTextColor(textColor);
            }
            if (textSize > 0) {
                // The attribute was read as a dimension in pixels, so the pixel unit is used here
                // instead of the default sp.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // Captured per tag, so each listener reports its own index. The listener field is read
            // at tap time, so setting it after setTags still takes effect.
            final int position = i;
            if (canTagClick) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
            addView(item);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = border;
        int y = border;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when its row already holds a tag, so a tag wider than the view
            // still gets a row of its own. For example, with width 300, border 12 and spacing 16,
            // x is 178 after a 150px tag, and a 120px tag needs 178+120+12=310 > 300, so it moves
            // down.
            if (x > border && x + child.getMeasuredWidth() + border > width) {
                if (singleLine) {
                    break;
                }
                x = border;
                y += rowHeight + itemBorderVertical;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + itemBorderHorizontal;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's bottom plus the border. For example, two 40px rows with
        // 16px spacing and a 12px border give 12+40+16+40+12=120. With no children it is two
        // borders, and the width is always the spec's size.
        setMeasuredDimension(width, resolveSize(y + rowHeight + border, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's walk on the width the view was given, so rows break at the same
        // tags.
        int width = r - l;
        int x = border;
        int y = border;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > border && x + child.getMeasuredWidth() + border > width) {
                if (singleLine) {
                    // A tag that does not fit the single row gets a zero-size frame. Because of
                    // continue, later tags are still tested, so a narrower one after it can still
                    // be placed.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                x = border;
                y += rowHeight + itemBorderVertical;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + itemBorderHorizontal;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
