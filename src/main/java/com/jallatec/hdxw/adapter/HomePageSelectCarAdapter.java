/*
 * Backs a ListView of cars that shows only each car's certid, reusing row views through a
 * ViewHolder stored as the view's tag.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.CarListEntity;

import java.util.List;

public class HomePageSelectCarAdapter extends BaseAdapter {
    private List<CarListEntity> carListEntityList;
    private Context mContext;
    public HomePageSelectCarAdapter(List<CarListEntity> carListEntityList, Context context) {
        this.carListEntityList = carListEntityList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return carListEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return carListEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a holder tag is treated like no view and inflated fresh; inflating with a
        // null root means the layout root's layout_ attributes are not applied against the parent.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_select_car_homepage, null);
            holder = new ViewHolder();
            holder.certid = convertView.findViewById(R.id.tv_certid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarListEntity carListEntity = carListEntityList.get(position);
        // A null entry skips setText, so the row keeps whatever text it last showed.
        if(carListEntity != null){
            holder.certid.setText(carListEntity.getCertid());
        }
        return convertView;
    }

    class ViewHolder {
        TextView certid;
    }
}
