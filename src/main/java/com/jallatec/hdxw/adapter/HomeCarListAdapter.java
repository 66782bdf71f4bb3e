/*
 * Lays out cars as fixed-width cells in a RecyclerView, each showing its certid inside a shape
 * whose drawable and text colour come from ParChange. The state code passed to ParChange is
 * computed from the entity's acc flag, speed and getGprsstatus value. A checked car switches to
 * the solid drawable with white text. Taps and long presses on the shape are forwarded to the
 * listener set by setOnItemClickListener, together with the bound holder and position.
 */
package com.jallatec.hdxw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.utils.ParChange;

import java.util.List;

/**
 * 首页车辆列表 adapter
 */
public class HomeCarListAdapter extends RecyclerView.Adapter<HomeCarListAdapter.ViewHolder> {

    private List<CarListEntity> mList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    //点击监听事件
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);

        void onLongClick(ViewHolder holder, int positon);
    }

    public HomeCarListAdapter(List<CarListEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_car_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        //屏幕要减去的距离
        int screenValue = 30;
        //车名一行显示数量
        int rowCount = 4;
        // Each cell gets a quarter of the screen width after removing screenValue pixels, so four
        // fit across; on a 1080-pixel screen (1080 - 30) / 4 = 262.5, which is truncated to 262
        // below.
        float itemWidth = (float) (screenWidth - screenValue) / rowCount;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is reset on every bind, so a reused view takes the width measured now; height
        // matches the parent.
        holder.itemView.setLayoutParams(layoutParams);
        final CarListEntity carListEntity = mList.get(position);
        // The same state code feeds all three ParChange lookups below, keeping the shape and the
        // text colour in step.
        int carState = ParChange.CarState(carListEntity.getAccflag(), carListEntity.getSpeed(), carListEntity.getGprsstatus());
        String certid = carListEntity.getCertid();
        if (!TextUtils.isEmpty(certid)) {
            holder.number_car.setText(certid);
        } else {
            holder.number_car.setText(certid);
        }
        // Checked cars use the solid drawable with white text, and others use a state-specific
        // text colour and drawable; both branches set both properties, so reused views do not
        // carry over the other look.
        if (carListEntity.isChecked()) {
            holder.carCircleRelative.setBackgroundResource(ParChange.newCarSolidState(carState));
            holder.number_car.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        } else {
            holder.number_car.setTextColor(ContextCompat.getColor(context, ParChange.GetColorCarState(carState)));
            holder.carCircleRelative.setBackgroundResource(ParChange.GetDrawableCarState(carState));
        }
        // 如果设置了回调,则设置点击事件
        holder.carCircleRelative.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
        // 如果设置了回调,则设置长按事件
        holder.carCircleRelative.setOnLongClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(holder, position);
            }
            // Returning true consumes the long press, so the click listener is not also fired for
            // it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, since its size is read directly.
        return mList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; callers receive it in the click callbacks
     * and reach both views through its public fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView number_car;
        public RelativeLayout carCircleRelative;

        public ViewHolder(View view) {
            super(view);
            number_car = view.findViewById(R.id.number_car_name);
            carCircleRelative = view.findViewById(R.id.car_circle_relative);
        }
    }

    // item 点击事件回调
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
