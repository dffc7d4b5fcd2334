/*
 * Turns a horizontal RecyclerView into a snapping carousel. A LinearLayoutManager lays out the
 * items. A LinearSnapHelper with its own smooth scroller settles the nearest item in the centre
 * over transitionTimeMillis. onLayout pads both ends so the edge items can reach the centre. Every
 * layout and scroll step passes each child's signed offset from the centre to the
 * ScaleTransformer. When scrolling goes idle, the nearest child is found, and listeners are told
 * only if its adapter position differs from the last one reported.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views.DiscreteScrollView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScaleTransformer;
import unnamed.ScrollOrientation;

/**
 * A RecyclerView that always settles one item in its centre. The first and last items can reach
 * the centre too (padding of half the free space). Listeners hear which item is centred once the
 * scroll stops, and the item transformer scales the items while they move.
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    /**
     * This is the duration given to each snap; a change affects snaps that start after it.
     */
    private int transitionTimeMillis = 150;
    /**
     * This starts at 0, so settling on the first item at startup notifies no one.
     */
    private int currentPosition = 0;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int position);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Drawing into the padding keeps the neighbouring items visible at the sides instead of
        // clipping them.
        setClipToPadding(false);
        new LinearSnapHelper() {
            @Override
            protected LinearSmoothScroller createSnapScroller(LayoutManager manager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        // The helper's own distance calculation is used, so this scroller aims at
                        // the same point that fling snapping uses.
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        // Settles on the target in the set transition time.
                        action.update(distance[0], distance[1], transitionTimeMillis, new DecelerateInterpolator());
                    }
                };
            }
        }.attachToRecyclerView(this);
    }

    public void setOrientation(ScrollOrientation orientation) {
        // Padding for the new axis is applied on the next layout.
        layoutManager.setOrientation(orientation.layoutOrientation);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        // The transformer is applied at once to the children already laid out, not only from the
        // next scroll.
        transformItems();
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            // The first child's size stands for all items, so the padding centres every item only
            // when they share one size. For example, a width of 1080 and a child of 600 leave 480
            // free and give 240 of padding at each end.
            int free = horizontal ? getWidth() - getChildAt(0).getWidth() : getHeight() - getChildAt(0).getHeight();
            // A child larger than the view gives negative free space, which is clamped to no
            // padding.
            int pad = Math.max(0, free / 2);
            // Padding is set only when it changes, because setPadding requests another layout;
            // setting it every time would keep re-laying out.
            if (horizontal && pad != getPaddingLeft()) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            } else if (!horizontal && pad != getPaddingTop()) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, so listeners hear once per settle and not at each drag or
        // fling step.
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View centred = centredChild();
        // A child without an adapter position yields NO_POSITION and is ignored.
        int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            ViewHolder holder = getChildViewHolder(centred);
            // Listeners are called in the order they were added, each getting the centred child's
            // holder and its position.
            for (OnItemChangedListener listener : listeners) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    /** The child whose centre is nearest the centre of this view. */
    private View centredChild() {
        View nearest = null;
        // With no children the loop never runs and the method returns null; on a tie the earlier
        // child is kept.
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float offset = Math.abs(offsetFromCentre(getChildAt(i)));
            if (offset < best) {
                best = offset;
                nearest = getChildAt(i);
            }
        }
        return nearest;
    }

    /** Offset of the child's centre from this view's centre, in child sizes. */
    private float offsetFromCentre(View child) {
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // For example, with a view width of 1000, a child spanning 250 to 750 gives 0, and the
            // same child moved 500 px right gives 1.0. Math.max(1, …) avoids dividing by zero for
            // a child of width 0.
            return ((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f) / Math.max(1, child.getWidth());
        }
        return ((child.getTop() + child.getBottom()) / 2f - getHeight() / 2f) / Math.max(1, child.getHeight());
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Offsets are signed: negative for a child before the centre, positive after it.
            itemTransformer.transformItem(getChildAt(i), offsetFromCentre(getChildAt(i)));
        }
    }
}
