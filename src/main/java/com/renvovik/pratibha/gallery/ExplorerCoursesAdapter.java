/*
 * Shows course entries from an explore response as cards. Each card has a circle-cropped image, a
 * name, a description and a tint chosen by its position from four colours. The constructor fixes a
 * fill colour and a darker border colour for every position up front, and binding copies them into
 * the card's layered background. The enroll and trial buttons and the play icon are hidden on
 * every row. A tap on the card root goes to a RecyclerViewClickListener together with the row's
 * adapter position.
 */
package com.renvovik.pratibha.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.ExploreResponse;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ExplorerCoursesAdapter extends RecyclerView.Adapter<ExplorerCoursesAdapter.Courses> {
    List<ExploreResponse.Data> listCourses;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private RecyclerViewClickListener mListenerX;
    /**
     * Per-position colour resource ids, sized to the list at construction and read by index in
     * onBindViewHolder.
     */
    private int[] mDataColor;
    private int[] mDataColorBorder;

    /**
     * Fill colours; each index pairs with the same index in bgColorBorder.
     */
    static int[] bgColor = {R.color.colorOurCourseRed, R.color.colorOurCourseBlue,
            R.color.colorOurCourseYellow, R.color.colorOurCourseGreen};

    static int[] bgColorBorder = {R.color.colorOurCourseRedDark, R.color.colorOurCourseBlueDark,
            R.color.colorOurCourseYellowDark, R.color.colorOurCourseGreenDark};

    public ExplorerCoursesAdapter(Context context, List<ExploreResponse.Data> listCourses, RecyclerViewClickListener listener) {
        this.mContext = context;
        this.listCourses = listCourses;
        layoutInflater = LayoutInflater.from(context);
        this.mListenerX = listener;
        mDataColor = new int[listCourses.size()];
        mDataColorBorder = new int[listCourses.size()];
        // cycle through the four course colours
        int colorCount = 0;
        for (int i = 0; i < this.listCourses.size(); i++) {
            // The counter wraps after index 3, giving the same result as i % 4. For example,
            // position 5 gets index 1: a blue fill with a dark blue border.
            if (colorCount == 4) {
                colorCount = 0;
            }
            mDataColor[i] = bgColor[colorCount];
            mDataColorBorder[i] = bgColorBorder[colorCount];
            colorCount++;
        }
    }

    @NonNull
    @Override
    public Courses onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.recycler_item_our_courses, parent, false);
        return new Courses(view, mListenerX);
    }

    @Override
    public void onBindViewHolder(@NonNull Courses holder, int position) {
        ExploreResponse.Data model = listCourses.get(position);

        // The row layout's background must be a LayerDrawable holding the two named
        // GradientDrawable layers, or these casts fail.
        final LayerDrawable background = (LayerDrawable) holder.linearLayoutRoot.getBackground();
        GradientDrawable gradientDrawableMainDrawable = (GradientDrawable) background.findDrawableByLayerId(R.id.drawableMainBody);
        GradientDrawable gradientDrawableBottomBorder = (GradientDrawable) background.findDrawableByLayerId(R.id.drawableBottomBorder);
        // Colours are resolved through the row's own context, using the resource ids fixed for
        // this position in the constructor.
        gradientDrawableMainDrawable.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
        gradientDrawableBottomBorder.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));

        // A failed load shows the logo drawable instead.
        RequestOptions options = new RequestOptions()
                .transforms(new CircleCrop())
                .error(R.drawable.ic_logo_black);

        Glide.with(mContext)
                .load(model.getJwpMedia())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .into(holder.courseImage);

        holder.courseName.setText(model.getName());
        holder.courseDesc.setText(model.getDescription());

        // INVISIBLE keeps the buttons' space in the layout, while GONE removes the play icon and
        // the button row entirely.
        holder.btnEnroll.setVisibility(View.INVISIBLE);
        holder.btnFreeTrial.setVisibility(View.INVISIBLE);
        holder.imgPlay.setVisibility(View.GONE);
        holder.recycler_item_our_courses.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return listCourses.size();
    }

    /**
     * Holds one card's views. Only the card root is clickable, and its taps are forwarded with the
     * row position.
     */
    class Courses extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView courseName;
        public TextView courseDesc;
        public ImageView courseImage;
        public ImageView imgPlay;
        LinearLayout linearLayoutRoot;
        LinearLayout recycler_item_our_courses;
        Button btnEnroll, btnFreeTrial;
        private RecyclerViewClickListener mListener;

        public Courses(@NonNull View itemView, RecyclerViewClickListener listenerX) {
            super(itemView);
            mListener = listenerX;
            linearLayoutRoot = itemView.findViewById(R.id.linLayoutOurCoursesItem);
            courseImage = itemView.findViewById(R.id.imageView_item_our_courses_image);
            courseName = itemView.findViewById(R.id.textView_item_our_courses_name);
            courseDesc = itemView.findViewById(R.id.textView_item_our_courses_desc);
            recycler_item_our_courses = itemView.findViewById(R.id.layout_buttons);
            btnEnroll = itemView.findViewById(R.id.button_item_our_courses_Enroll);
            btnFreeTrial = itemView.findViewById(R.id.button_item_our_courses_SampleVideo);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            linearLayoutRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and the listener receives that value unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }
}
