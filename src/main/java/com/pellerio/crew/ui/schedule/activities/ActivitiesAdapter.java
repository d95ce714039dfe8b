/*
 * Supplies rows for a list of Activity items, where each row inflates the activity-type layout,
 * binds its views through ButterKnife in ViewHolder and shows the activity's display name. The
 * item list and click dispatch come from ListAdapter, and the adapter itself is registered as the
 * click listener of each row it creates.
 */
package com.pellerio.crew.ui.schedule.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.ui.base.ListAdapter;

public class ActivitiesAdapter extends ListAdapter<ActivitiesAdapter.ViewHolder, Activity> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_activty_type, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is registered once per created holder rather than on each bind, since
        // holders are reused across positions.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Activity item = getItem(position);
        holder.bind(item);
        // Setting the tag on every bind keeps a recycled row pointing at the item it currently
        // shows, not the one it showed before.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public Activity getItem(int position) {
        return this.dataList.get(position);
    }

    /**
     * Field binding and unbinding for this holder happen through
     * ActivitiesAdapter$ViewHolder_ViewBinding, which ButterKnife.bind creates in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_type)
        TextView textType;

        @BindView(R.id.text_desc)
        TextView textDesc;

        @BindString(R.string.schedule_today)
        String today;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Activity item) {
            textDesc.setText(item.getActivityTypeDisplayName());
        }
    }
}
