package com.lorsaria.photovideolocker.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util.LayoutMath;

/**
 * Lays its children out on an arc around an origin. The gravity decides where the origin is;
 * by default it is the middle of the bottom edge and the children fan out above it from the upper
 * left (210 degrees) to the upper right (330 degrees), since screen y grows downward. Children are
 * spaced evenly along the arc, and a single child sits in the middle. Gone children are skipped.
 */
public class ArcLayout extends ViewGroup {

    private static final float DEFAULT_RADIUS_DP = 112f;

    private final float fromDegrees = 210f;

    private final float toDegrees = 330f;

    private final int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    private final float radius;

    /**
     * Largest child width and height of the last measure pass.
     */
    private int maxChildWidth;

    private int maxChildHeight;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Measures each child at its own size, then asks for room for the whole arc: radius plus the
     * largest child on a side where the origin sits at an edge, twice the radius plus the largest
     * child on a centred side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(widthMeasureSpec, lp.width), childSpec(heightMeasureSpec, lp.height));
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        final int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        final int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int arcWidth = (int) Math.ceil(isEdge(horizontal, Gravity.LEFT, Gravity.RIGHT) ? radius : 2 * radius);
        final int arcHeight = (int) Math.ceil(isEdge(vertical, Gravity.TOP, Gravity.BOTTOM) ? radius : 2 * radius);

        final int suggestedWidth = Math.max(getSuggestedMinimumWidth(),
                arcWidth + maxChildWidth + getPaddingLeft() + getPaddingRight());
        final int suggestedHeight = Math.max(getSuggestedMinimumHeight(),
                arcHeight + maxChildHeight + getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(LayoutMath.resolveMeasureSize(widthMeasureSpec, suggestedWidth),
                LayoutMath.resolveMeasureSize(heightMeasureSpec, suggestedHeight));
    }

    /**
     * Places each child's centre at origin + (projectX, projectY) of the radius at its angle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        final float originX = originX(width);
        final float originY = originY(height);

        int visibleCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                visibleCount++;
            }
        }

        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final float degrees = angleOf(index, visibleCount);
            final float centerX = originX + LayoutMath.projectX(radius, degrees);
            final float centerY = originY + LayoutMath.projectY(radius, degrees);
            final int childLeft = Math.round(centerX - child.getMeasuredWidth() / 2f);
            final int childTop = Math.round(centerY - child.getMeasuredHeight() / 2f);
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            index++;
        }
    }

    /**
     * Angle of the index-th of count children: evenly from fromDegrees to toDegrees, the middle
     * of the arc for a single child.
     */
    private float angleOf(int index, int count) {
        if (count <= 1) {
            return (fromDegrees + toDegrees) / 2f;
        }
        return fromDegrees + index * (toDegrees - fromDegrees) / (count - 1);
    }

    /**
     * Left and right put the origin half the largest child in from that edge, so the children
     * on the edge stay inside; anything else centres it.
     */
    private float originX(int width) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft() + maxChildWidth / 2f;
            case Gravity.RIGHT:
                return width - getPaddingRight() - maxChildWidth / 2f;
            default:
                return getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        }
    }

    /**
     * Same as {@link #originX(int)} for top and bottom.
     */
    private float originY(int height) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return getPaddingTop() + maxChildHeight / 2f;
            case Gravity.BOTTOM:
                return height - getPaddingBottom() - maxChildHeight / 2f;
            default:
                return getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        }
    }

    private static boolean isEdge(int axisGravity, int start, int end) {
        return axisGravity == start || axisGravity == end;
    }

    /**
     * A fixed child size is kept exactly; wrap or match content may take up to the parent's size,
     * or any size when the parent is unbounded.
     */
    private static int childSpec(int parentSpec, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentSpec), MeasureSpec.AT_MOST);
    }
}
