/*
 * Shows contact entries from the home response in a RecyclerView, one row per entry. The
 * constructor stores the caller's list and an inflater, and each bind copies the entry's location
 * and address into the row's two text views.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.HomeResponse;

import java.util.List;

public class AdapterContactUs extends RecyclerView.Adapter<AdapterContactUs.ContactUs> {
    LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied. The caller must pass a non-null list, because getItemCount
     * calls size() on it directly, and must call a notify method after changing it.
     */
    List<HomeResponse.DataResponse.ContactResponse> list;
    Context mContext;

    public AdapterContactUs(Context context, List<HomeResponse.DataResponse.ContactResponse> postItems) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        list = postItems;
    }

    @NonNull
    @Override
    public ContactUs onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false keeps the row layout's own layout parameters
        // and leaves attaching the row to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.row_contact, viewGroup, false);
        return new ContactUs(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactUs contactUs, int position) {
        contactUs.txtLocation.setText(list.get(position).getLocation());
        contactUs.txtAddress.setText(list.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContactUs extends RecyclerView.ViewHolder {

        TextView txtLocation, txtAddress;

        public ContactUs(@NonNull View itemView) {
            super(itemView);
            txtLocation = itemView.findViewById(R.id.txt_location);
            txtAddress = itemView.findViewById(R.id.addresses_location);
        }
    }
}
