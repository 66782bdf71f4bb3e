/*
 * Feeds car search suggestions to MaterialSearchView. Each filter pass runs a fuzzy certid query
 * through CarOwnerInfoController on the Filter's worker thread. publishResults then swaps the
 * result list into data and refreshes the list. getView draws each row's certid, group name,
 * status color and icons. Row clicks from the search view go to the listener given to
 * setOnSearchedItemClickListener, with the current list and the clicked position, so that listener
 * must be set before the first click.
 */
package com.jallatec.hdxw.widgets.searchtoolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;

    /**
     * Holds the current suggestion rows. Each published filter result replaces this reference with
     * the result list itself, and that same list is what the click listener receives.
     */
    private List<CarListEntity> data;

    private OnSearchItemClickListener mListener;
    private boolean ellipsize;
    private MaterialSearchView materialSearchView;

    public interface OnSearchItemClickListener {
        void onSearchedItemClick(List<CarListEntity> data, int position);
    }

    public SearchAdapter(Context context, MaterialSearchView materialSearchView) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<CarListEntity>();
        this.materialSearchView = materialSearchView;
        // Wired in the constructor, so clicks are handled as soon as the adapter exists. The
        // callback reads data at click time, so it always sees the latest published list.
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onSearchedItemClick(data, position);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null or empty constraint leaves values null and count 0, and publishResults
                // turns that into an empty list.
                if(!TextUtils.isEmpty(constraint)) {
                    //按certid模糊查询数据
                    List<CarListEntity> carListEntitys= CarOwnerInfoController.fuzzyQueryByCertid(constraint.toString());
                    filterResults.values = carListEntitys;
                    filterResults.count = carListEntitys.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //更新数据并通知内容改变
                data.clear();
                // The check fails only for an empty constraint, which leaves data cleared.
                // Otherwise the query result becomes data directly. For example, typing "12"
                // replaces whatever rows the previous query showed.
                if (results.values != null) {
                    data = (ArrayList<CarListEntity>)results.values;
                }
                notifyDataSetChanged();
            }
        };
    }



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only within one filter result.
        return position;
    }


    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder viewHolder;
        // Rows are recycled. A new row is inflated once and keeps its looked-up child views in a
        // holder stored as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_named_entities_list, parent, false);
            viewHolder = new SuggestionsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuggestionsViewHolder) convertView.getTag();
        }
        CarListEntity carListEntityBean = data.get(position);
        if(carListEntityBean.getCertid() != null) {
            viewHolder.tvCertid.setText(carListEntityBean.getCertid());
        }
        if(carListEntityBean.getGroupname() != null) {
            viewHolder.tvGroupname.setText(carListEntityBean.getGroupname());
        }
        // Status "0" gives #999999 text and car_offline. Status "1" with accflag "1" gives #298409
        // and car_online. Status "1" with accflag "0" gives #ff0000 and car_terminal_offline. Any
        // other combination, including a null status, falls back to the same look as "0".
        if ("0".equals(carListEntityBean.getOnLineStatus())) {//离线
            viewHolder.tvCertid.setTextColor(Color.parseColor("#999999"));
            viewHolder.ivIcon.setImageResource(R.mipmap.car_offline);
        } else {
            if ("1".equals(carListEntityBean.getOnLineStatus()) && "1".equals(carListEntityBean.getAccflag())) {//点亮
                viewHolder.tvCertid.setTextColor(Color.parseColor("#298409"));
                viewHolder.ivIcon.setImageResource(R.mipmap.car_online);
            } else if ("1".equals(carListEntityBean.getOnLineStatus()) && "0".equals(carListEntityBean.getAccflag())){//熄火
                viewHolder.tvCertid.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.ivIcon.setImageResource(R.mipmap.car_terminal_offline);
            } else {//其它
                viewHolder.tvCertid.setTextColor(Color.parseColor("#999999"));
                viewHolder.ivIcon.setImageResource(R.mipmap.car_offline);
            }
        }
        // The camera icon shows only when jt1078Flag is "1" and status is not "0". Every branch
        // sets visibility because recycled rows keep their previous state. INVISIBLE still
        // reserves the icon's space, so row layout does not shift.
        if ("1".equals(carListEntityBean.getJt1078Flag())) {
            if ("0".equals(carListEntityBean.getOnLineStatus())) {
                viewHolder.ivCamera.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivCamera.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivCamera.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    /**
     * Caches the four child views of one inflated row so getView skips findViewById on reuse.
     */
    private class SuggestionsViewHolder {
        ImageView ivIcon;
        TextView tvCertid;
        ImageView ivCamera;
        TextView tvGroupname;
        public SuggestionsViewHolder(View convertView) {
            ivIcon = convertView.findViewById(R.id.iv_item_icon);
            tvCertid = convertView.findViewById(R.id.tv_certid);
            ivCamera = convertView.findViewById(R.id.iv_camera);
            tvGroupname = convertView.findViewById(R.id.tv_group_name);
        }

    }


    /**
     * Must be called before the user taps a suggestion, since the click callback uses this
     * listener without a null check.
     */
    public void setOnSearchedItemClickListener(OnSearchItemClickListener listener) {
        this.mListener = listener;
    }
}
