/*
 * Binds the team member records from the home response to RecyclerView rows. Each row shows a
 * name, description, designation, specifications, a bottom description and a round profile photo.
 * onCreateViewHolder inflates a row and its holder caches the views. onBindViewHolder then fills
 * them from the list entry at the given position, reading the list by reference. A missing
 * description or designation falls back to fixed text, and Glide fetches the photo asynchronously.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeOurTeamAdapter extends RecyclerView.Adapter<HomeOurTeamAdapter.SingleItemRowHolder> {


    Context mContext;
    List<HomeResponse.DataResponse.TeamResponse> teamModels;

    public HomeOurTeamAdapter(Context context, List<HomeResponse.DataResponse.TeamResponse> teamModels) {
        this.mContext = context;
        this.teamModels = teamModels;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_our_team, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int position) {

        holder.txtName.setText(teamModels.get(position).getName());
        // Only null triggers the fixed text. An empty string is not null, so it is shown as is and
        // leaves the view blank.
        if (teamModels.get(position).getDescription() == null) {
            holder.txtDesc.setText("Expertise teamates");
        } else
            holder.txtDesc.setText(teamModels.get(position).getDescription());

        // Designation uses the same fallback: null shows the fixed title, and any other value,
        // including an empty string, is shown unchanged.
        if (teamModels.get(position).getDesignation() == null) {
            holder.txtDesignation.setText("Executive");
        } else
            holder.txtDesignation.setText(teamModels.get(position).getDesignation());

        holder.txtSpecification.setText(teamModels.get(position).getSpecifications());
        holder.bottom_description.setText(teamModels.get(position).getMember_description());

        // The placeholder stays in the view until the download finishes. CircleCrop trims the
        // loaded bitmap to a circle before it reaches the CircleImageView.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.black_white_logo)
                .transforms(new CircleCrop());
        // Glide.with(mContext) ties the request to that context's lifecycle. Loading into a
        // recycled holder's view replaces any earlier request still pending for that view.
        Glide.with(mContext).load(teamModels.get(position).getImage_path())
                .apply(requestOptions)
                .into(holder.imgProfile);


    }

    @Override
    public int getItemCount() {
        return teamModels.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtName, txtSpecification, txtDesignation, txtDesc, bottom_description;
        protected CircleImageView imgProfile;


        public SingleItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.bottom_description = itemView.findViewById(R.id.bottom_description);
            this.txtName = itemView.findViewById(R.id.txt_team_name);
            this.txtDesignation = itemView.findViewById(R.id.txt_team_designation);
            this.txtDesc = itemView.findViewById(R.id.txt_team_desc);
            this.imgProfile = itemView.findViewById(R.id.img_team);
            this.txtSpecification = itemView.findViewById(R.id.txt_team_specification);
        }
    }

}
