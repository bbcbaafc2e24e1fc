/*
 * Lists the partner records from the home response as RecyclerView rows, each with a name,
 * organisation type, description and logo image. The adapter reads the list it was given by
 * reference on every bind. Each bind shows the row's progress bar and starts a Glide load of the
 * media field. A request listener hides the bar again when the load succeeds or fails, so the bar
 * is visible only while a fetch is in flight.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.HomeResponse;
import com.renvovik.pratibha.fragment.HomeFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class HomePartnerAdapter extends RecyclerView.Adapter<HomePartnerAdapter.SingleItemRowHolder> {


    Context mContext;
    List<HomeResponse.DataResponse.PartnersResponse> partnerModels;

    public HomePartnerAdapter(Context context, List<HomeResponse.DataResponse.PartnersResponse> partnerModels, HomeFragment homeFragment) {
        this.mContext = context;
        this.partnerModels = partnerModels;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_our_partner, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder singleItemRowHolder, int position) {

        singleItemRowHolder.txtName.setText(partnerModels.get(position).getName());
        singleItemRowHolder.txtDesc.setText(partnerModels.get(position).getDescription());
        // The view named for a designation shows the model's organisation type field.
        singleItemRowHolder.txtDesignation.setText(partnerModels.get(position).getOrganisation_type());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.black_white_logo);

        // The bar is made visible before every load because a recycled holder may still have it
        // hidden from its previous row.
        singleItemRowHolder.progress_bar.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(partnerModels.get(position).getMedia())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide handle the failure as it would without a
                    // listener. With no error drawable set, the placeholder stays in the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        singleItemRowHolder.progress_bar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    // Returning false lets Glide put the loaded drawable into imgProfile itself;
                    // the listener only hides the bar.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        singleItemRowHolder.progress_bar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(singleItemRowHolder.imgProfile);
    }

    @Override
    public int getItemCount() {
        return partnerModels.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtName, txtDesignation, txtDesc;
        protected ImageView imgProfile;
        ProgressBar progress_bar;

        public SingleItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(R.id.txt_partners_name);
            this.txtDesignation = itemView.findViewById(R.id.txt_partners_designation);
            this.txtDesc = itemView.findViewById(R.id.txt_partners_desc);
            this.imgProfile = itemView.findViewById(R.id.img_partners);
            this.progress_bar = itemView.findViewById(R.id.progress_bar);
        }
    }

}
