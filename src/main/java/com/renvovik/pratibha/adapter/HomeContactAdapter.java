/*
 * Shows the contact entries from the home response in a RecyclerView, one row per entry with its
 * location and address. The adapter holds the list by reference and reads it on every bind, so row
 * count and content follow whatever the list holds at that moment. Each bind also sets a click
 * handler and the visibility of viewContact. Both depend on the row's position, and the first row
 * behaves differently from the rest: tapping it opens an email chooser and its viewContact is
 * hidden.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.HomeResponse;

import java.util.List;

public class HomeContactAdapter extends RecyclerView.Adapter<HomeContactAdapter.SingleItemRowHolder> {


    Context mContext;
    List<HomeResponse.DataResponse.ContactResponse> teams;

    public HomeContactAdapter(Context context, List<HomeResponse.DataResponse.ContactResponse> teams) {
        this.mContext = context;
        this.teams = teams;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_home_contact, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, final int position) {

        holder.txt_location.setText(teams.get(position).getLocation());
        final String address = teams.get(position).getAddress();
        holder.addresses_location.setText(address);

        // The listener is attached to every row, but it checks the position captured when this
        // holder was bound. Tapping any row other than the first does nothing.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            // the first contact entry opens an email chooser
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "contact@company.example", null));

                    // empty subject and message
                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                    email.putExtra(Intent.EXTRA_TEXT, "");

                    // Wrapping the intent in a chooser makes the system list every app that
                    // handles a mailto address instead of using a default app.
                    view.getContext().startActivity(Intent.createChooser(email, "Send email..."));
                }
            }
        });
        // Visibility is set in both branches because holders are recycled: a holder that showed
        // row 0 can later show row 2 and must get viewContact back. With three contacts, row 0
        // hides it and rows 1 and 2 show it.
        if (position == teams.size() || position == 0) {
            holder.viewContact.setVisibility(View.GONE);
        }else {
            holder.viewContact.setVisibility(View.VISIBLE);
        }

        teams.get(position).getAddress();
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        /**
         * Only txt_link carries this initializer; the other two fields are set in the constructor.
         * Field initializers run right after super(itemView), so itemView is already set when
         * findViewById is called here.
         */
        protected TextView txt_location, addresses_location, txt_link = itemView.findViewById(R.id.addresses_call_center);
        RelativeLayout parentLayout = itemView.findViewById(R.id.parentLayout);
        View viewContact;

        public SingleItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.txt_location = itemView.findViewById(R.id.txt_location);
            this.addresses_location = itemView.findViewById(R.id.addresses_location);
            this.viewContact = itemView.findViewById(R.id.viewContact);
        }
    }

}
