/*
 * Pages through banner entries in a ViewPager, one page per entry. instantiateItem inflates a page
 * and starts loading the banner image through Utils.loadImageFromUrl with a logo fallback and a
 * progress bar. It then sets the description, adds the page to the container and returns the page
 * view itself as the page key.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.BannerResponse;
import com.renvovik.pratibha.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdsSliderAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> mTrendImages = new ArrayList<>();
    private Context mContext;

    List<BannerResponse.DataResponse> lstTrendBusinesses;

    public HomeAdsSliderAdapter(Context context,List<BannerResponse.DataResponse> lstTrendBusinesses) {
        this.mContext = context;
        this.lstTrendBusinesses=lstTrendBusinesses;
        mLayoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the page count follows the list's size each time the pager
        // asks for it.
        return lstTrendBusinesses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key, so the key and the view
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View itemView = mLayoutInflater.inflate(R.layout.custom_image_view, container, false);
        ImageView imageWelcome = itemView.findViewById(R.id.imageWelcome);
        ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        TextView txtDescription = itemView.findViewById(R.id.txtToDisplayonBanner);
        String pathImage=lstTrendBusinesses.get(position).getImage_path();
        Utils.loadImageFromUrl(mContext, imageWelcome, pathImage, ContextCompat.getDrawable(mContext, R.drawable.ic_logo_black), false,progressBar);
        txtDescription.setText(lstTrendBusinesses.get(position).getDescription());
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added; the key object is that same view.
        container.removeView((RelativeLayout) object);
    }


}
