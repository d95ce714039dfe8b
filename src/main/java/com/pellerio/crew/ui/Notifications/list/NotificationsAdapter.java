/*
 * Turns the inherited dataList of Notification objects into view_notification rows, each showing
 * subject, message, a reformatted date and a read state. ViewHolder finds the four text views
 * once, and bind fills them for each position.
 */
package com.pellerio.crew.ui.Notifications.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.ui.base.ListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter over the inherited dataList. Each row is clickable, and the Notification it shows is
 * carried on the row as its tag.
 */
public class NotificationsAdapter extends ListAdapter<NotificationsAdapter.ViewHolder, Notification> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewHolder vh = new ViewHolder(layoutInflater.inflate(R.layout.view_notification, parent, false));
        // Attached once per holder. Holders are reused, so the current item travels on the tag,
        // which is updated on each bind, and is not captured here.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = getItem(position);
        holder.bind(notification);
        // Overwritten on every bind, so a recycled row never keeps the previous item.
        holder.itemView.setTag(notification);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Notification getItem(int position) {
        return dataList.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textSubject;
        TextView textDate;
        TextView textMessage;
        TextView textState;

        public ViewHolder(View itemView) {
            super(itemView);
            textSubject = itemView.findViewById(R.id.text_notification_subject);
            textDate = itemView.findViewById(R.id.text_notification_date);
            textMessage = itemView.findViewById(R.id.text_notification_message);
            textState = itemView.findViewById(R.id.text_notification_state);
        }

        public void bind(Notification notification) {
            textSubject.setText(notification.getSubject());
            textMessage.setText(notification.getMessage());

            // The service date is shown as day/month/year hours:minutes; a date in another form
            // keeps its raw text.
            String date = notification.getDateAdded();
            // New formatters are made on each bind. Both use the device's default locale and time
            // zone, so the time is not shifted between parse and format.
            SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                // parse reads from the start of the text and ignores anything after the seconds,
                // so fractional seconds or a zone suffix still parse. The output drops the
                // seconds.
                date = output.format(serviceFormat.parse(date));
            } catch (ParseException e) {
                // Kept as it came.
            }
            textDate.setText(date);

            // Confirmed wins over read. A null flag counts as false, so a notification with
            // neither flag set shows as unread.
            if (Boolean.TRUE.equals(notification.getIsConfirmed())) {
                textState.setText(R.string.notifications_state_confirmed);
            } else if (Boolean.TRUE.equals(notification.getIsRead())) {
                textState.setText(R.string.notifications_state_read);
            } else {
                textState.setText(R.string.notifications_state_unread);
            }
        }
    }
}
