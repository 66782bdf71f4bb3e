/*
 * Backs a ListView of notification messages, each row showing an unread marker, an alarm type name
 * and the message detail. The type name is found by looking up the message's SUBCODE through
 * AlarmTypeController on every getView call. Row views are reused through a ViewHolder stored as
 * the view's tag.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.NotificationMsg;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
    private ArrayList<NotificationMsg> mNotificationMsgList;
    private Context mContext;

    public MsgListAdapter(ArrayList<NotificationMsg> notificationMsgList, Context context) {
        this.mNotificationMsgList = notificationMsgList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return mNotificationMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotificationMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            // Inflated fresh when no view with a holder tag is offered; the null root means the
            // layout root's layout_ attributes are not applied against the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_notification_msg, null);
            holder = new ViewHolder();
            holder.mLogRead = convertView.findViewById(R.id.iv_log_read);
            holder.mMsgType = convertView.findViewById(R.id.tv_msg_type);
            holder.mMsgContent = convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotificationMsg notificationMsg = mNotificationMsgList.get(position);
        AlarmType alarmType = null;
        // A null SUBCODE skips the lookup and leaves alarmType null, so the type text is cleared
        // below.
        if(notificationMsg.getSUBCODE() != null){
            alarmType = AlarmTypeController.queryById(notificationMsg.getSUBCODE());
        }
        // INVISIBLE keeps the marker's space, so read and unread rows share the same layout.
        if(notificationMsg.isRead()){//已读
            holder.mLogRead.setVisibility(View.INVISIBLE);
        }else{//未读
            holder.mLogRead.setVisibility(View.VISIBLE);
        }

        // Without a match the type text is cleared, so a recycled row does not keep the previous
        // message's type.
        if(alarmType != null){
            holder.mMsgType.setText(alarmType.getAlarmname());
        }else{
            holder.mMsgType.setText("");
        }
        // Set on every call so a reused row shows this message's detail rather than the previous
        // one.
        holder.mMsgContent.setText(notificationMsg.getDETAIL());

        return convertView;
    }

    class ViewHolder {
        ImageView mLogRead;
        TextView mMsgType;
        TextView mMsgContent;
    }
}
