/*
 * Shows the benefits of one plan in a vertical RecyclerView. newInstance packs the plan position
 * and plan list into the arguments, and onViewCreated reads them back, picks the plan at that
 * position and hands its benefits to SelectPlanAdapter.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.SelectPlanAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;

import java.io.Serializable;
import java.util.List;

public class TabFeaturesFragment extends Fragment {

    RecyclerView artFragmentHome;
    SelectPlanAdapter selectPlanAdapter;
    private Context context;
    private static final String TAGD = "TabFeaturesFragment";
    List<PlansItem> plansItemList;


    PlansItem plansItemListChild = new PlansItem();

    public TabFeaturesFragment() {
        // Required empty public constructor
    }

    /**
     * Called on an existing instance but returns a new fragment; the plansItemList set here stays
     * on the receiver, so the new fragment gets its data only from the Bundle. The list must be
     * Serializable at runtime or the cast throws ClassCastException.
     */
    public Fragment newInstance(FragmentActivity context, int position, List<PlansItem> PlanList) {
        Bundle b = new Bundle();
        b.putInt("pos", position);
        b.putSerializable("PlanList", (Serializable) PlanList);
        this.plansItemList = PlanList;

        return Fragment.instantiate(context, TabFeaturesFragment.class.getName(), b);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_features, container, false);

        context = rootView.getContext();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        artFragmentHome = view.findViewById(R.id.artFragmentHome);


        // pos indexes the deserialized list, so it must lie in 0 to size - 1; e.g. pos 2 with a
        // two-plan list throws.
        int pos = getArguments().getInt("pos");
        plansItemList = (List<PlansItem>) getArguments().getSerializable("PlanList");
        plansItemListChild = plansItemList.get(pos);

        Log.d(TAGD, "" + plansItemListChild);


        loadRecyclerViewDataDynamically();
    }

    private void loadRecyclerViewDataDynamically() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        artFragmentHome.setLayoutManager(layoutManager);

        selectPlanAdapter = new SelectPlanAdapter(context, plansItemListChild.getBenefits());
        artFragmentHome.setAdapter(selectPlanAdapter);
        // Disabled so the list scrolls with its parent instead of on its own.
        artFragmentHome.setNestedScrollingEnabled(false);
    }


}
