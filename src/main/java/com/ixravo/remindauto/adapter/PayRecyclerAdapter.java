/*
 * Lists VIP plan options from PayBean items as a single-choice list, showing each name, a
 * formatted price in yuan and a selected or unselected mark. Tapping a row changes the shared
 * PayBean objects so that only that row is selected, then redraws the whole list. Because the
 * selection lives in the beans, whoever owns the list can find the chosen plan by checking
 * getSelect() on its items.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.PayBean;
import com.ixravo.remindauto.utils.OtherUtils;

import java.util.List;

public class PayRecyclerAdapter extends RecyclerView.Adapter<PayRecyclerAdapter.ViewHolder> {

    private List<PayBean> list;
    private Context context;

    public PayRecyclerAdapter(List<PayBean> list) {
        this.list = list;
    }

    /**
     * The context is taken from the parent on each create and then used to inflate the row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvVipType.setText(list.get(position).getName());
        // The money value goes through OtherUtils.moneyFormat with fixed arguments 1, 3, 2, 2, and
        // the result gets the suffix 元.
        holder.tvMoney.setText(OtherUtils.moneyFormat(list.get(position).getMoney(), 1, 3, 2, 2) + "元");
        if(list.get(position).getSelect()){
            holder.ivSelect.setImageResource(R.mipmap.icon_viptype_select);
        }else {
            holder.ivSelect.setImageResource(R.mipmap.icon_viptype_noselect);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every bean is set, not just the tapped one, so exactly one item is selected
                // after any tap, even if several were selected before.
                for(int i = 0; i<list.size(); i++){
                    if(i == position){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }

                // The refresh is posted to the current thread's Looper, so notifyDataSetChanged
                // runs after this click callback has returned instead of during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is an inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivSelect;
        private TextView tvMoney;
        private TextView tvVipType;
        private RelativeLayout layout;

        public ViewHolder(View item) {
            super(item);
            ivSelect = item.findViewById(R.id.iv_vip_type_select);
            tvMoney = item.findViewById(R.id.tv_vip_money);
            tvVipType = item.findViewById(R.id.tv_vip_type);
            layout = item.findViewById(R.id.rl_vip_type);
        }
    }
}
