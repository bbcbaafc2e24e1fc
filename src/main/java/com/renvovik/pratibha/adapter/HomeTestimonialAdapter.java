/*
 * Renders the testimonials from the home response as RecyclerView rows with a name, designation,
 * specification, description and circular photo. The adapter keeps the given list by reference and
 * binds each row from the entry at its position. On every bind it shows the row's progress bar and
 * starts a circle-cropped Glide load of the image path. A request listener hides the bar once the
 * load finishes, whether or not it succeeded. A callback interface with a single int parameter is
 * also declared here.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class HomeTestimonialAdapter extends RecyclerView.Adapter<HomeTestimonialAdapter.SingleItemRowHolder> {

    int itemCount = 0;
    Context mContext;
    List<HomeResponse.DataResponse.TestimonialsResponse> testimonialModels;
       public HomeTestimonialAdapter(Context context, List<HomeResponse.DataResponse.TestimonialsResponse> testimonialModels) {
        this.mContext = context;
        this.testimonialModels = testimonialModels;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_testimonial, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder singleItemRowHolder, int position) {
        // Each text is set straight from the model with no fallback. TextView shows a null value
        // as empty text.
        singleItemRowHolder.txtName.setText(testimonialModels.get(position).getName());
        singleItemRowHolder.txtDesc.setText(testimonialModels.get(position).getDescription());
        singleItemRowHolder.txtDesignation.setText(testimonialModels.get(position).getDesignation());
        singleItemRowHolder.txtSpec.setText(testimonialModels.get(position).getSpecification());

        // imgProfile is a plain ImageView, so the round shape comes only from CircleCrop. The
        // placeholder shows until the load ends.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.black_white_logo)
                .transforms(new CircleCrop());
        // Made visible on every bind, since a recycled holder may still have the bar hidden from
        // an earlier row.
        singleItemRowHolder.progress_bar.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(testimonialModels.get(position).getImage_path())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which leaves Glide's normal handling in place.
                    // On success Glide sets the drawable into imgProfile; on failure the
                    // placeholder remains.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        singleItemRowHolder.progress_bar.setVisibility(View.INVISIBLE);
                        return false;
                    }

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
        return testimonialModels.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtName, txtDesignation, txtDesc, txtSpec;
        protected ImageView imgProfile;
        protected ProgressBar progress_bar;

        public SingleItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(R.id.txt_testimonial_name);
            this.txtDesignation = itemView.findViewById(R.id.txt_testimonial_designation);
            this.txtDesc = itemView.findViewById(R.id.txt_testimonial_desc);
            this.imgProfile = itemView.findViewById(R.id.img_testimonial);
            this.progress_bar = itemView.findViewById(R.id.progress_bar);
            this.txtSpec = itemView.findViewById(R.id.txt_testimonial_specification);
        }
    }

    /**
     * Callback interface whose single method receives an int index.
     */
    public interface GetActualIndex {
        void getIndex(int index);
    }

}
