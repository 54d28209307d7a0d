/*
 * Shows a horizontal strip of background images from a list of BackgroundsBean, loading each path
 * with Glide into a center-cropped, rounded tile. Like the color strip, it shows a lock over each
 * tile for non-VIP users. Tapping a tile gives its path to the OnImageChanged callback when
 * GetDataUtils.isVip() is true, and starts BuyVipActivity otherwise. VIP status is checked at bind
 * time for the lock and again at tap time for the action.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.bean.BackgroundsBean;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImagesAdapter extends RecyclerView.Adapter<HorizontalImagesAdapter.ViewHolder> {

    int TYPE_FOOT = 0;
    int TYPE_NORMAL = 1;
    List<BackgroundsBean> list = new ArrayList<>();
    Context context;
    OnImageChanged mOnImageChanged;

    /**
     * A position at or past list.size() gives TYPE_FOOT, but onCreateViewHolder inflates one
     * layout whatever the type.
     */
    @Override
    public int getItemViewType(int position) {
        if(position >= list.size()){
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    public HorizontalImagesAdapter(List<BackgroundsBean> list, Context context, OnImageChanged onImageChanged) {
        this.list = list;
        this.context = context;
        this.mOnImageChanged = onImageChanged;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root  = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_images, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Visibility is set in both branches so that recycled holders do not keep a lock state
        // from an earlier item.
        if(GetDataUtils.isVip()){
            holder.ivLock.setVisibility(View.GONE);
        }else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }
        // CenterCrop runs first and GlideRoundTransform second, so corners are rounded on the
        // cropped image. DiskCacheStrategy.RESULT caches the transformed bitmap rather than the
        // source, so a path reused at another size or transform is decoded again.
        Glide.with(context).load(list.get(position).getPath()).transform(new CenterCrop(context), new GlideRoundTransform(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivPhoto);
        // The click uses the position captured at bind time and looks the path up in the list
        // again when tapped.
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP is re-read on tap, so the result follows the current status rather than the
                // status when the tile was drawn.
                if(GetDataUtils.isVip()){
                    if(mOnImageChanged != null){
                        mOnImageChanged.onImageChanged(list.get(position).getPath());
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
            // The lock id is taken from the com.twx.timeghj R class, not from this package's R.
            ivLock = itemView.findViewById(com.twx.timeghj.R.id.iv_lock);
        }
    }

    /**
     * Receives the path string stored in the BackgroundsBean, the same value Glide loaded.
     */
    public interface OnImageChanged{
        void onImageChanged(String path);
    }
}
