/*
 * Lists available coupons in a RecyclerView, showing each one's name, code, discount and
 * description. Tapping a row's apply area passes that coupon's code and id to the
 * ApplyCouponListener given at construction. The adapter reads the list it was handed and never
 * copies it, so changes to that list need a notify call to show.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse.DataItem;

import java.util.List;

public class ApplyCouponAdapter  extends RecyclerView.Adapter<ApplyCouponAdapter.ViewHolder> {

    private Context context;
    private List<DataItem> items;
    private ApplyCouponListener listener;

    /**
     * Implemented by the screen that applies the chosen coupon; it receives the code and id of the
     * tapped row.
     */
    public interface ApplyCouponListener {
        void onCouponSelectListener(String couponCode, String couponId);
    }

    public ApplyCouponAdapter(Context context, List<DataItem> items,ApplyCouponListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_coupon_recycle_items, parent, false);
        ApplyCouponAdapter.ViewHolder viewHolder = new ApplyCouponAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       final DataItem dataItem = items.get(position);

        holder.txtCouponName.setText(dataItem.getCouponName());
        holder.txtCouponCode.setText(dataItem.getCouponCode());
        // The discount is shown as a percentage, e.g. a value of 10 renders as "Discount :  10%".
        holder.txtCoupondiscount.setText("Discount :  "+dataItem.getDiscount()+"%");
        holder.txtCoupondescription.setText(dataItem.getDescription());

        // The listener is set again on every bind, so a recycled row always reports the coupon it
        // currently shows.
        holder.linearApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCouponSelectListener(dataItem.getCouponCode(),dataItem.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list shows no rows.
        return items.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtCouponName,txtCouponCode,txtCoupondiscount,txtCoupondescription;
        LinearLayout linearApplyCoupon;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtCouponName = view.findViewById(R.id.txtCouponName);
            txtCouponCode = view.findViewById(R.id.txtCouponCode);
            txtCoupondiscount = view.findViewById(R.id.txtCoupondiscount);
            txtCoupondescription = view.findViewById(R.id.txtCoupondescription);
            linearApplyCoupon = view.findViewById(R.id.linearApplyCoupon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so all rows share one view type and layout.
        return super.getItemViewType(position);
    }
}
