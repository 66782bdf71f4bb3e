/*
 * Lists group names for selection on top of BaseListAdapter, drawing each row as a single title
 * whose colours mark whether the record is checked. Row taps arrive through
 * BaseViewHolder.onItemClick and are forwarded to the listener from setOnItemClickListener,
 * together with the row's current adapter position.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.GroupInfoListEntity;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.List;

public class GroupListAdapter extends BaseListAdapter {

    /**
     * Kept by reference; the highlight follows each entry's isCheck value at bind time, so a
     * changed flag shows only after a refresh.
     */
    private List<GroupInfoListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    //点击监听事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // item 点击事件回调
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GroupListAdapter(List<GroupInfoListEntity> list) {
        mData = list;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent,viewType);
    }

    /**
     * Returns null when the list is null; a position outside the list still throws.
     */
    public GroupInfoListEntity getItem(int position){
        return mData == null?null:mData.get(position);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_list, parent, false);
        // The parent's context is handed to the holder so it can resolve colours in
        // onBindViewHolder.
        return new ItemViewHolder(view,parent.getContext());
    }

    public class ItemViewHolder extends BaseViewHolder {
        //分组名称
        public TextView tvGroupTitle;
        private Context context;

        public ItemViewHolder(View view,Context context) {
            super(view);
            tvGroupTitle = view.findViewById(R.id.group_title_tv);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final int position) {
            // A null entry returns early, leaving the title as it was last bound.
            final GroupInfoListEntity info = mData.get(position);
            if(info == null){
                return;
            }
            String groupName = info.getGroupName();
            if(!TextUtils.isEmpty(groupName)){
                tvGroupTitle.setText(groupName );
            }else{
                tvGroupTitle.setText("-");
            }
            // Checked rows get colours_text1 behind white text, and unchecked rows get a white
            // background with colours_text2 text. Both properties are set in each branch, so a
            // reused row never keeps the other state.
            if(info.isCheck()){
                tvGroupTitle.setBackgroundColor(ContextCompat.getColor(context,R.color.colors_text1));
                tvGroupTitle.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff));
            }else{
                tvGroupTitle.setBackgroundColor(ContextCompat.getColor(context,R.color.color_ffffff));
                tvGroupTitle.setTextColor(ContextCompat.getColor(context,R.color.colors_text2));
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Sends getAdapterPosition rather than the passed position, so the index reflects
            // where the row is now; it can be RecyclerView.NO_POSITION (-1) while the row's update
            // is pending.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
