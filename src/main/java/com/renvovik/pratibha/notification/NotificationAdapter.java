/*
 * Binds notification items to cards that show title, message and date, white when isRead is "1"
 * and grey otherwise. It reads the list it was given directly, so the activity's appends appear
 * after a notify. Each card tap is forwarded through GetReadStatus with the bound position, id and
 * read flag.
 */
package com.renvovik.pratibha.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.pratibha.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemNotification> {
    Context mContext;
    LayoutInflater layoutInflater;
    List<NotificationResponse.Notification> listNotification;
    GetReadStatus getReadStatus;

    /**
     * Keeps the caller's list by reference. The listener parameter is typed as
     * NotificationActivity but stored as GetReadStatus.
     */
    public NotificationAdapter(Context mContext, List<NotificationResponse.Notification> listNotification, NotificationActivity getReadStatus) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.listNotification = listNotification;
        this.getReadStatus = getReadStatus;
    }

    @NonNull
    @Override
    public ItemNotification onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.list_item_notification, viewGroup, false);
        return new ItemNotification(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemNotification itemNotification, int position) {
        NotificationResponse.Notification notificationModel = listNotification.get(position);
        itemNotification.title.setText(notificationModel.getTitle());
        itemNotification.body.setText(notificationModel.getNotificationMessage());
        itemNotification.dateTime.setText(notificationModel.getDate());
        if (notificationModel.getIsRead().equals("1"))
            itemNotification.cardNotification.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        else
            itemNotification.cardNotification.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGrey));

        itemNotification.cardNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReadStatus.readMessage(position, notificationModel.getId(), notificationModel.getIsRead());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listNotification.size();
    }

    /**
     * Implemented by NotificationActivity to handle card taps; isRead carries the item's flag as
     * it stood when the row was bound.
     */
    public interface GetReadStatus {
        void readMessage(int position, String notificationId, String isRead);
    }

    /**
     * Holds the card and its three text views, looked up once for each inflated row.
     */
    class ItemNotification extends RecyclerView.ViewHolder {
        TextView title, body, dateTime;
        CardView cardNotification;

        public ItemNotification(@NonNull View itemView) {
            super(itemView);
            cardNotification = itemView.findViewById(R.id.cardNotification);
            title = itemView.findViewById(R.id.textTitle);
            body = itemView.findViewById(R.id.textContent);
            dateTime = itemView.findViewById(R.id.textDateTime);
        }
    }
}
