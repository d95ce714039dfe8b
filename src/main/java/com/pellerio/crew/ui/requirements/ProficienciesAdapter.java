/*
 * Adapts a list of proficiencies for a RecyclerView, with one header row in front of the data.
 * Position 0 is the header, and every other position p maps to data index p - 1; getItemCount,
 * getItemId and getItem all rely on that shift. Item rows show the name, a completed-of-total
 * summary, a percent label and a progress bar that animates only the first time a given
 * proficiency is bound, tracked in animArray.
 */
package com.pellerio.crew.ui.requirements;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.ui.base.ListAdapter;
import com.pellerio.crew.ui.common.widget.AnimateHorizontalProgressBar;

public class ProficienciesAdapter extends ListAdapter<RecyclerView.ViewHolder, Proficiency> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Keys are proficiency hash codes, and a true entry means that bar has already animated, so
     * rebinding after a scroll sets progress instantly.
     */
    SparseBooleanArray animArray;

    public ProficienciesAdapter() {
        animArray = new SparseBooleanArray();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_view) TextView titleView;
        @BindView(R.id.summary_view) TextView summaryView;
        @BindView(R.id.percent_view) TextView percentView;
        @BindView(R.id.progress_bar) AnimateHorizontalProgressBar progressBar;

        @BindString(R.string.requirements_screen_pattern) String statusPattern;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_view) TextView titleView;

        @BindString(R.string.requirements_screen_proficiency_status) String headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1 and the header
        // is still shown.
        return dataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_proficiency, parent, false);
            ViewHolder vh = new ViewHolder(v);
            // Only item rows get the click listener; the tag set in onBindViewHolder holds the
            // row's proficiency.
            vh.itemView.setOnClickListener(this);
            return vh;
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;
            Proficiency proficiency = getItem(position);

            vh.titleView.setText(proficiency.getName());
            // statusPattern receives the completed count, then the total, as its two format
            // arguments.
            vh.summaryView.setText(String.format(vh.statusPattern, proficiency.getCompletedNumber(), proficiency.getTotalNumber()));
            vh.percentView.setText(proficiency.getCompletedPercent() + "%");

            // The same percent drives both the label and the bar; for example, 40 shows "40%" and
            // fills the bar to 40.
            if (animArray.get(proficiency.hashCode(), false)) {
                vh.progressBar.setProgress(proficiency.getCompletedPercent());
            } else {
                vh.progressBar.setProgressWithAnim(proficiency.getCompletedPercent());
                // Marked once the animation has started, so the next bind of an equal proficiency
                // skips the animation.
                animArray.append(proficiency.hashCode(), true);
            }

            vh.itemView.setTag(proficiency);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.titleView.setText(header.headerTitle);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        if (isPositionHeader(position))
            return 0;

        // Ids follow each proficiency's hash code, so the stable ids the fragment enables track
        // the data rather than the position; the header uses 0.
        return dataList.get(position - 1).hashCode();
    }

    public Proficiency getItem(int position) {
        // Expects an adapter position of 1 or more; for example, position 3 returns dataList index
        // 2.
        return dataList.get(position - 1);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
