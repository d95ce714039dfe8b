/*
 * Shows a list of Schedule entries in a RecyclerView. onCreateViewHolder inflates a row and
 * registers the adapter itself as the row's click listener. onBindViewHolder fills the row through
 * ViewHolder.bind and sets the Schedule as the row's tag. bind turns the deadline into a
 * days-left, days-overdue or today label, shortens the proficiency path, and shows or hides a
 * check-box icon based on a shared preference and the schedule's state.
 */
package com.pellerio.crew.ui.schedule;

import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.ui.base.ListAdapter;

import java.util.Calendar;
import java.util.Date;

public class ScheduleAdapter extends ListAdapter<ScheduleAdapter.ViewHolder, Schedule> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewHolder vh = new ViewHolder(layoutInflater.inflate(R.layout.view_schedule, parent, false));
        // Passing this means ListAdapter must implement View.OnClickListener.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Schedule schedule = getItem(position);
        holder.bind(schedule);
        // The tag is reset on every bind, so a recycled row always carries the Schedule it
        // currently shows.
        holder.itemView.setTag(schedule);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Schedule getItem(int position) {
        return dataList.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static final int DELAY_MILLIS = 200;

        @BindView(R.id.text_type)
        TextView textType;

        @BindView(R.id.text_date)
        TextView textDate;

        @BindView(R.id.text_desc)
        TextView textDesc;

        @BindView(R.id.text_assessment_path)
        TextView textPath;

        @BindView(R.id.check_ready_to_be_assessed)
        TextView checkReadyToBeAssessed;

        /**
         * Set by the view binding from resources when ButterKnife.bind runs; bind only reads them.
         */
        String today;
        int red;
        int grey;

        private Date currentDate = new Date();
        private final Resources resources;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            resources = itemView.getContext().getResources();
        }

        /**
         * Returns midnight of the current day in the default time zone. Milliseconds are not
         * cleared, so the result can be up to 999 ms past midnight; the hour-level division in
         * bind drops that.
         */
        private static long startOfDay() {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Log.i("Time", cal.getTime().toString());
            return cal.getTimeInMillis();
        }

        public void bind(Schedule schedule) {
            textType.setText(schedule.getActivityType());

            if (schedule.getDeadline() != null) {
                // The deadline measured from today's midnight, so it is negative for past days.
                long diff = schedule.getDeadlineDate().getTime() - startOfDay();
                // Truncates to whole hours, then rounds hours/24 to days. For example, tomorrow at
                // 18:00 is 42 h, 1.75, so 2. Today at 11:00 is 11 h, 0.46, so 0, which shows as
                // today. Yesterday at 10:00 is -14 h, -0.58, so -1. Exactly -12 h gives -0.5,
                // which Math.round rounds up to 0.
                int daysDiff = (int) Math.round((int) (diff / (1000 * 60 * 60)) / 24.0);

                // Deadlines 4000 or more days away in either direction show the no-expiration
                // string instead of a count.
                if (Math.abs(daysDiff) < 4000) {
                    if (daysDiff > 0) {
                        // getQuantityString picks the plural form for the count, and format
                        // inserts the number into it.
                        textDate.setText(String.format(resources.getQuantityString(R.plurals.schedule_days_left, daysDiff), daysDiff));
                        textDate.setTextColor(grey);
                    } else if (daysDiff < 0) {
                        // Overdue counts are shown as positive numbers in red, so -3 reads as 3
                        // days overdue.
                        textDate.setText(String.format(resources.getQuantityString(R.plurals.schedule_days_overdue, Math.abs(daysDiff)), Math.abs(daysDiff)));
                        textDate.setTextColor(red);
                    } else {
                        textDate.setText(today);
                        textDate.setTextColor(grey);
                    }
                } else {
                    textDate.setText(resources.getString(R.string.schedule_no_expiration_empty));
                    textDate.setTextColor(grey);
                }
            } else {
                textDate.setText("");
            }

            textDesc.setText(schedule.getProficiencyName());

            textPath.setText(getFirstLastPath(schedule.getProficiencyPath()));

            Log.e("RB val", String.valueOf(schedule.isReadyToBeAssessed()));

            // When the "ReadyToBeAssessedEnabled" key is absent it defaults to true, so the
            // indicator shows unless it has been turned off.
            if (PreferenceManager.getDefaultSharedPreferences(itemView.getContext()).getBoolean("ReadyToBeAssessedEnabled", true)) {
                // A ready schedule gets an opaque checked box. An unready one gets a faded
                // unchecked box only if its type is "Assessment". Any other type is hidden.
                if (schedule.isReadyToBeAssessed()) {
                    checkReadyToBeAssessed.setAlpha(1f);
                    checkReadyToBeAssessed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_box, 0);
                } else if (schedule.getActivityType().equals("Assessment")) {
                    checkReadyToBeAssessed.setAlpha(0.4f);
                    checkReadyToBeAssessed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_box_unchecked, 0);
                } else {
                    // Alpha 0 hides the indicator but keeps its layout space.
                    checkReadyToBeAssessed.setAlpha(0f);
                }
            } else {
                checkReadyToBeAssessed.setAlpha(0f);
            }
        }

        /**
         * Splits on a single backslash. "\A\B\C\D" gives "", A, B, C, D: five parts, so the result
         * is "\A\...\D\". The leading empty part is why path[1] is the first segment. "\A\B" gives
         * three parts and returns the input plus a trailing backslash, "\A\B\".
         */
        private String getFirstLastPath(String fullPathStr) {
            String[] path = fullPathStr.split("\\\\");
            Log.e("Path:", fullPathStr);
            if (path.length >= 4)
                return ("\\" + path[1] + "\\...\\" + path[path.length - 1] + "\\");
            else
                return (fullPathStr + "\\");
        }
    }
}
