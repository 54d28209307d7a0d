/*
 * Shows a horizontal strip of color swatches built from a list of ColorsBean, painting each tile
 * with that bean's color string. A lock icon covers each tile unless GetDataUtils.isVip() is true
 * at bind time. Tapping a tile passes its color string to the OnColorChanged callback for VIP
 * users and opens BuyVipActivity for everyone else. The list, context and callback are fixed by
 * the constructor, while VIP status is read again on every bind and every tap.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.bean.ColorsBean;
import com.ixravo.remindauto.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalColorsAdapter extends RecyclerView.Adapter<HorizontalColorsAdapter.ViewHolder> {

    int TYPE_FOOT = 0;
    int TYPE_NORMAL = 1;
    List<ColorsBean> list = new ArrayList<>();
    Context context;
    OnColorChanged mOnColorChanged;

    /**
     * Positions at or past list.size() map to TYPE_FOOT; onCreateViewHolder ignores viewType, so
     * both types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(position >= list.size()){
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    public HorizontalColorsAdapter(List<ColorsBean> list, Context context, OnColorChanged onColorChanged) {
        this.list = list;
        this.context = context;
        this.mOnColorChanged = onColorChanged;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root  = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_colors, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so one
        // bad color string fails the bind of that item.
        holder.ivPhoto.setBackgroundColor(Color.parseColor(list.get(position).getColor()));
        // Both branches set the lock's visibility because a recycled holder keeps whatever
        // visibility its previous item left.
        if(GetDataUtils.isVip()){
            holder.ivLock.setVisibility(View.GONE);
        }else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }
        // The listener captures the position from this bind and reads the list again when tapped,
        // so it reports the color stored at that index at tap time.
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // VIP is checked again here, so a tile bound before an upgrade still sends its
                    // color once the user becomes VIP.
                    if(GetDataUtils.isVip()){
                        if(mOnColorChanged != null){
                            mOnColorChanged.onColorChanged(list.get(position).getColor());
                        }
                    }else{
                        context.startActivity(new Intent(context, BuyVipActivity.class));
                    }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class  ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPhoto;
        ImageView ivLock;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            // The lock view id comes from the com.twx.timeghj R class, while the photo id uses
            // this package's R.
            ivLock = itemView.findViewById(com.twx.timeghj.R.id.iv_lock);
        }
    }

    /**
     * Receives the raw color string exactly as stored in the ColorsBean.
     */
    public interface OnColorChanged{
        void onColorChanged(String color);
    }
}
