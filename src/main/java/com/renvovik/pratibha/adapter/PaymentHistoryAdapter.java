/*
 * Shows a user's payment history as a list of cards in a RecyclerView. Each bind fills the course
 * name, pack, student mode, date and paid amount from the model at that position and loads the
 * pack image with Glide. It also sets the top and bottom line views so that the first card has no
 * line above it and the last card has none below. Two taps are handled. Tapping the card opens
 * PdfViewerActivity with the invoice name and link when a network is available. Tapping the PDF
 * icon goes through the holder to the RecyclerViewClickListener given to the constructor, along
 * with the row's adapter position at tap time.
 */
package com.renvovik.pratibha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.api.model.PaymentHistoryModel;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ItemRowHolder> {

    Context mContext;
    List<PaymentHistoryModel> paymentHistoryModelList;
    /**
     * Called from ItemRowHolder.onClick when a PDF icon is tapped. Each holder also receives this
     * same object in its constructor.
     */
    private final RecyclerViewClickListener mListener;

    public PaymentHistoryAdapter(Context context, List<PaymentHistoryModel> paymentHistoryModelList, RecyclerViewClickListener listener) {
        mContext = context;
        this.paymentHistoryModelList = paymentHistoryModelList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_payment_history, null);
        return new ItemRowHolder(v, mListener);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder itemRowHolder, int position) {

        itemRowHolder.txtCourseName.setText(paymentHistoryModelList.get(position).getName());
        itemRowHolder.txtPackType.setText(paymentHistoryModelList.get(position).getPackName());
        itemRowHolder.txtBroughtType.setText(paymentHistoryModelList.get(position).getStudentMode());
        itemRowHolder.txtExpiryDate.setText(paymentHistoryModelList.get(position).getDate());
        // A user mode of "3" hides the price, and any other mode shows it. Both branches set
        // visibility so a recycled holder does not keep its previous row's state. getUserMode()
        // must be non-null here, because equalsIgnoreCase is called on it.
        if (paymentHistoryModelList.get(position).getUserMode().equalsIgnoreCase("3")) {
            itemRowHolder.txtPackPrice.setVisibility(View.GONE);
        } else {
            itemRowHolder.txtPackPrice.setVisibility(View.VISIBLE);
            // The paid amount is shown after the rupee sign exactly as the model returns it, with
            // no number formatting.
            itemRowHolder.txtPackPrice.setText("₹ " + paymentHistoryModelList.get(position).getPaidAmount());
        }

        // CenterCrop fills the view's box first, then CircleCrop cuts that result to a circle. The
        // placeholder shows until the load ends.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.black_white_logo)
                .transforms(new CenterCrop(), new CircleCrop());
        // Both callbacks only hide progress_bar and return false, so Glide still sets the image on
        // success and leaves the placeholder on failure.
        Glide.with(mContext).load(paymentHistoryModelList.get(position).getImage())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        itemRowHolder.progress_bar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        itemRowHolder.progress_bar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(itemRowHolder.imgPack);

        // Both lines are first reset to visible, because a holder may come back from a row where
        // one was hidden. With four rows, row 0 hides the top line, row 3 hides the bottom line,
        // and rows 1 and 2 keep both. With one row, position 0 is also the last row, so the nested
        // size check hides both lines.
        itemRowHolder.vwTop.setVisibility(View.VISIBLE);
        itemRowHolder.vwBottom.setVisibility(View.VISIBLE);
        if (position == 0) {
            itemRowHolder.vwTop.setVisibility(View.INVISIBLE);
            if (paymentHistoryModelList.size() == 1) {
                itemRowHolder.vwBottom.setVisibility(View.INVISIBLE);
            }

        } else if (position == paymentHistoryModelList.size() - 1) {
            itemRowHolder.vwBottom.setVisibility(View.INVISIBLE);
        }

        // These values are read into final locals at bind time so the click listener below can
        // capture them. Each listener keeps the invoice of the row it was bound for.
        final String pdfLink = paymentHistoryModelList.get(position).getInvoicePdf();
        final String pdfName = paymentHistoryModelList.get(position).getName();
        itemRowHolder.rootLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network available, the tap does nothing and no message is shown.
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(v.getContext(), PdfViewerActivity.class);
                    intent.putExtra("pdfName", pdfName);
                    intent.putExtra("pdfLink", pdfLink);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentHistoryModelList.size();
    }

    /**
     * Caches a row's views and handles taps on the PDF icon. Taps elsewhere on the card go to the
     * listener set in onBindViewHolder.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView rootLay;
        TextView txtCourseName, txtPackType, txtBroughtType, txtPackPrice, txtExpiryDate;
        ImageView imgPack, imgCircle, imgPdf;
        View vwTop, vwBottom;
        ProgressBar progress_bar;
        private RecyclerViewClickListener listener;

        public ItemRowHolder(@NonNull View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.rootLay = itemView.findViewById(R.id.card_view);
            this.txtCourseName = itemView.findViewById(R.id.txt_course_name);
            this.txtPackType = itemView.findViewById(R.id.txt_pack_type);
            this.txtBroughtType = itemView.findViewById(R.id.txt_brought_type);
            this.txtPackPrice = itemView.findViewById(R.id.txt_pack_price);
            this.txtExpiryDate = itemView.findViewById(R.id.txt_expiry_date);
            this.imgPack = itemView.findViewById(R.id.img_pack);
            this.imgCircle = itemView.findViewById(R.id.img_circle);
            this.imgPdf = itemView.findViewById(R.id.img_pdf);
            this.vwTop = itemView.findViewById(R.id.vw_top_line);
            this.vwBottom = itemView.findViewById(R.id.vw_botton_line);
            this.progress_bar = itemView.findViewById(R.id.progress_bar);
            // Only imgPdf is wired to this holder's onClick. The card gets its own listener on
            // each bind.
            imgPdf.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time. It can be
            // RecyclerView.NO_POSITION (-1) if the item was removed before the layout updated, and
            // that value is passed on unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }
}
