/*
 * Animates group expand and collapse in an ExpandableListView by having the adapter swap a group's
 * children for one StandInView row while a GroupAnimation is registered under that group's
 * position. expandGroup registers the animation before the normal expand, while collapseGroup
 * registers it, keeps the group expanded and defers the real collapse to the animation's end
 * callback. The first getChildView call for an animating group creates and starts a ValueAnimator.
 * Each tick stores the fraction and re-lays out the StandInView, which measures all real rows and
 * sizes itself to a share of their total height. When the animator finishes, the entry is removed
 * and the list is refreshed so the real rows return.
 */
package com.brivavan.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups open and close with a height animation. expandGroup and
 * collapseGroup animate when the adapter is an AnimatedExpandableListAdapter: while a group
 * animates, the adapter shows one stand-in row that draws the group's real child rows and grows
 * (or shrinks) from 0 to their full height.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Milliseconds, since it is passed to ValueAnimator.setDuration.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null whenever the current adapter is not an AnimatedExpandableListAdapter, which makes both
     * overrides behave like the plain list.
     */
    private AnimatedExpandableListAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        animatedAdapter = adapter instanceof AnimatedExpandableListAdapter
                ? (AnimatedExpandableListAdapter) adapter : null;
    }

    @Override
    public boolean expandGroup(int groupPos, boolean animate) {
        // Only a closed group with a registered adapter can start an expand animation; an already
        // expanded group goes straight to the normal expand.
        if (animatedAdapter != null && !isGroupExpanded(groupPos)) {
            if (animatedAdapter.isAnimating(groupPos)) {
                // A second expand while the group is still animating is refused rather than
                // stacking a new GroupAnimation over the running one.
                return false;
            }
            // A group with no real children gets no animation, since its row would measure to
            // height 0 anyway.
            if (animatedAdapter.getRealChildrenCount(groupPos) > 0) {
                animatedAdapter.startAnimation(groupPos, true, null);
            }
        }
        return super.expandGroup(groupPos, animate);
    }

    @Override
    public boolean collapseGroup(final int groupPos) {
        // Without an animated adapter, on a closed group, or on a group with no real children, the
        // collapse happens at once.
        if (animatedAdapter == null || !isGroupExpanded(groupPos)
                || animatedAdapter.getRealChildrenCount(groupPos) == 0) {
            return super.collapseGroup(groupPos);
        }
        if (animatedAdapter.isAnimating(groupPos)) {
            return false;
        }
        // The group stays expanded for the whole animation, because a collapsed group would show
        // no child row to animate; the real collapse runs only from the end callback.
        animatedAdapter.startAnimation(groupPos, false, new Runnable() {
            @Override
            public void run() {
                AnimatedExpandableListView.super.collapseGroup(groupPos);
            }
        });
        // Forces the list to query children again so the group now reports one StandInView child;
        // without this no getChildView call would come, the animator would never start and the
        // group would never collapse.
        animatedAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Adapter base for AnimatedExpandableListView: subclasses give their child rows through
     * getRealChildView and getRealChildrenCount instead of getChildView and getChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private static final int TYPE_STAND_IN = 0;
        private static final int TYPE_REAL = 1;

        /**
         * Keyed by group position; an entry lives from startAnimation until its animator ends.
         */
        private final SparseArray<GroupAnimation> animations = new SparseArray<GroupAnimation>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        boolean isAnimating(int groupPosition) {
            return animations.get(groupPosition) != null;
        }

        void startAnimation(int groupPosition, boolean expanding, Runnable onEnd) {
            animations.put(groupPosition, new GroupAnimation(expanding, onEnd));
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // While animating, the group reports exactly one child, the StandInView that carries
            // all real rows.
            return isAnimating(groupPosition) ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Separate view types keep the list from recycling a StandInView as a real row or a
            // real row as a StandInView.
            return isAnimating(groupPosition) ? TYPE_STAND_IN : TYPE_REAL;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, final ViewGroup parent) {
            final GroupAnimation animation = animations.get(groupPosition);
            if (animation == null) {
                // A leftover StandInView is never passed to subclasses as convertView.
                return getRealChildView(groupPosition, childPosition, isLastChild,
                        convertView instanceof StandInView ? null : convertView, parent);
            }
            StandInView standIn = convertView instanceof StandInView
                    ? (StandInView) convertView : new StandInView(parent.getContext());
            List<View> rows = new ArrayList<View>();
            int count = getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                // Real rows are built fresh with no convertView, so each call inflates or creates
                // every child of the group.
                rows.add(getRealChildView(groupPosition, i, i == count - 1, null, parent));
            }
            standIn.setRows(rows, animation);
            animation.standIn = standIn;
            // The animator is created only on the first bind; later binds of the same group only
            // update rows and the standIn reference.
            if (animation.animator == null) {
                animation.animator = ValueAnimator.ofFloat(0f, 1f);
                animation.animator.setDuration(ANIMATION_DURATION);
                animation.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Layout reads this fraction through visibleFraction on the next measure
                        // pass.
                        animation.fraction = (Float) valueAnimator.getAnimatedValue();
                        if (animation.standIn != null) {
                            animation.standIn.requestLayout();
                        }
                    }
                });
                animation.animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        // Removing the entry first means the following refresh reports the real
                        // child count again.
                        animations.remove(groupPosition);
                        if (animation.onEnd != null) {
                            animation.onEnd.run();
                        }
                        notifyDataSetChanged();
                    }
                });
                animation.animator.start();
            }
            return standIn;
        }
    }

    private static class GroupAnimation {
        final boolean expanding;
        final Runnable onEnd;
        float fraction;
        ValueAnimator animator;
        StandInView standIn;

        GroupAnimation(boolean expanding, Runnable onEnd) {
            this.expanding = expanding;
            this.onEnd = onEnd;
        }

        float visibleFraction() {
            // Collapsing reverses the progress: at fraction 0.25 an expanding group shows 25% of
            // its height and a collapsing one shows 75%.
            return expanding ? fraction : 1f - fraction;
        }
    }

    /** One row that draws a group's child rows stacked, cut to the animated height. */
    private static class StandInView extends View {
        private List<View> rows = new ArrayList<View>();
        private GroupAnimation animation;

        StandInView(Context context) {
            super(context);
        }

        void setRows(List<View> rows, GroupAnimation animation) {
            this.rows = rows;
            this.animation = animation;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Every row gets exactly the list row's width, so text wraps as it would in the
            // expanded list.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int total = 0;
            for (View row : rows) {
                ViewGroup.LayoutParams lp = row.getLayoutParams();
                // Rows with a fixed positive height get it exactly; wrap or match heights are
                // measured without limit to find their natural size.
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                row.measure(widthSpec, heightSpec);
                // The rows are laid out by hand because they are not attached to this view, which
                // only draws them.
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                total += row.getMeasuredHeight();
            }
            float fraction = animation == null ? 1f : animation.visibleFraction();
            // With rows of 48, 48 and 48 px the total is 144, and at a visible fraction of 0.5 the
            // row measures round(72.0) = 72 px.
            setMeasuredDimension(width, Math.round(total * fraction));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Clipping to the current animated height hides the parts of rows below the visible
            // edge.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            int top = 0;
            for (View row : rows) {
                // Rows starting at or below the visible bottom are skipped entirely.
                if (top >= getHeight()) {
                    break;
                }
                canvas.save();
                canvas.translate(0, top);
                row.draw(canvas);
                canvas.restore();
                // Uses the height set by the layout call in onMeasure, so rows stack without gaps.
                top += row.getHeight();
            }
            canvas.restore();
        }
    }
}
