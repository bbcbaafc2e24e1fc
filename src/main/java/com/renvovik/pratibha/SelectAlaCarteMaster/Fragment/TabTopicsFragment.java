/*
 * Lists the topics of one plan in a RecyclerView and keeps a running total of the cost of the
 * checked ones. newInstance places the plan position, the plan list and earlier chosen topic names
 * in the arguments. onViewCreated reads them back and gives the plan's topics, its type and those
 * names to SelectTopicAdapter, with this fragment as listener. Each selection callback calls
 * totalAmount, which totals only plans of type "2", shows the sum and stores it on the plan.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.SelectTopicAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabTopicsFragment extends Fragment implements SelectTopicAdapter.SelectTopicAdapterListenr {

    RecyclerView topicRecycle;
    SelectTopicAdapter selectPlanAdapter;

    List<TopicItem> topicItemList = new ArrayList<>();
    PlansItem plansItemListChild = new PlansItem();

    private Context context;
    private static final String TAGD = "TabTopicsFragment";
    List<PlansItem> plansItemList;
    ArrayList<String> listMyTopics;
    ExpandableListView expListview;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    int pos = 0;

    TextView txtTotalCount;
    RelativeLayout relativeAmount;
    TextView textViewCost;
    /**
     * Static and starting at "0"; inside onSelectListener the parameter of the same name hides
     * strCost.
     */
    public static String strTotalCost = "0";
    public static String strCost = "0";

    public TabTopicsFragment() {
        // Required empty public constructor
    }

    /**
     * As in TabFeaturesFragment, this runs on an existing instance and returns a new one, so
     * plansItemList and textViewCost are set on the receiver, not on the returned fragment.
     */
    public Fragment newInstance(FragmentActivity context, int position, List<PlansItem> PlanList, TextView textView, ArrayList<String> myPreTopics) {
        Bundle b = new Bundle();


        b.putInt("pos", position);
        b.putSerializable("Topic", (Serializable) PlanList);
        b.putSerializable("myPreTopics", (Serializable) myPreTopics);
        this.plansItemList = PlanList;
        this.textViewCost = textView;
        return Fragment.instantiate(context, TabTopicsFragment.class.getName(), b);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_topics, container, false);
        context = rootView.getContext();
        return rootView;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pos = getArguments().getInt("pos");
        plansItemList = (List<PlansItem>) getArguments().getSerializable("Topic");
        listMyTopics = (ArrayList<String>) getArguments().getSerializable("myPreTopics");
        // The same plan object that totalAmount reads through plansItemList.get(pos), so checkbox
        // state kept on its topics is what the total sees.
        plansItemListChild = plansItemList.get(pos);

        topicItemList = plansItemListChild.getTopic();
        topicRecycle = view.findViewById(R.id.topicRecycle);
        txtTotalCount = view.findViewById(R.id.txtTotalCount);
        relativeAmount = view.findViewById(R.id.relativeAmount);
        // Hidden until the checked topics give a non-zero total.
        relativeAmount.setVisibility(View.GONE);


        loadRecyclerViewDataDynamically();

        textViewCost = new TextView(getActivity());


    }

    private void loadRecyclerViewDataDynamically() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        topicRecycle.setLayoutManager(layoutManager);


        // The plan's topics, type string and earlier choices go to the adapter, and this fragment
        // is its listener, so the adapter can call onSelectListener.
        selectPlanAdapter = new SelectTopicAdapter(context, plansItemListChild.getTopic(), plansItemListChild.getType(), this, listMyTopics);
        topicRecycle.setAdapter(selectPlanAdapter);
        topicRecycle.setNestedScrollingEnabled(false);

        if (plansItemListChild.getType().equals("2")) {
            int topicNo = plansItemListChild.getTopic().size();
        }
    }


//////////////////////// part for expanding list and explanding view dynamicall ///////////////////////////////////

    private void prepareListDataStatically() {
        // Builds six fixed headers, each mapped to a child list; the last three map to the same
        // Festivals list instance, so a change to it shows under all three.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Landscapes");
        listDataHeader.add("Colouring");
        listDataHeader.add("Human Body");
        listDataHeader.add("Festivals");
        listDataHeader.add("Fashion and Styling");
        listDataHeader.add("Styling");

// Adding child data

        List<String> Landscapes = new ArrayList<String>();
        Landscapes.add("Mountains/Lakes");
        Landscapes.add("Villages/Cityscapes");
        Landscapes.add("Seans");

        List<String> Colouring = new ArrayList<String>();
        Colouring.add("Mountains/Lakes");
        Colouring.add("Villages");

        List<String> Human_Body = new ArrayList<String>();
        Human_Body.add("Eyes");
        Human_Body.add("Different Faces");
        Human_Body.add("Aging");

        List<String> Festivals = new ArrayList<String>();
        Festivals.add("Eyes");
        Festivals.add("Different Faces");
        Festivals.add("Aging");

        listDataChild.put(listDataHeader.get(0), Landscapes); // Header, Child data
        listDataChild.put(listDataHeader.get(1), Colouring);
        listDataChild.put(listDataHeader.get(2), Human_Body);
        listDataChild.put(listDataHeader.get(3), Festivals); // Header, Child data
        listDataChild.put(listDataHeader.get(4), Festivals);
        listDataChild.put(listDataHeader.get(5), Festivals);

    }

    private void prepareListDataDynamically() {
    }


    @Override
    public void onSelectListener(String strPlanName, String strCost, String strPlanId) {
        totalAmount();
    }

    private void totalAmount() {

        double sum = 0;

        ArrayList<String> myPreferencesTop = new ArrayList<>();

        // Only type "2" plans are totalled; for any other type nothing changes on screen or on the
        // plan.
        if (plansItemList.get(pos).getType().equals("2")) {
            for (int i = 0; i < plansItemList.get(pos).getTopic().size(); i++) {
                if (plansItemList.get(pos).getTopic().get(i).isCheckedCheckbox()){

                    String strTopicId = plansItemList.get(pos).getTopic().get(i).getPlanName();
                    // Double.valueOf throws NumberFormatException when a cost is not numeric, and
                    // NullPointerException when it is null.
                    sum = sum + Double.valueOf(plansItemList.get(pos).getTopic().get(i).getCost());

                    myPreferencesTop.add(strTopicId);
                }
            }
            // The pattern always shows two decimals but drops a leading zero, so a total of 0.5 is
            // shown as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            // An exact comparison works here because a plan with nothing checked leaves sum at its
            // starting 0; (int) 0.0 then stores "0" as the selected cost.
            if (sum == 0) {
                relativeAmount.setVisibility(View.GONE);
                plansItemList.get(pos).setCostSelected("" + (int) sum);
            } else {
                relativeAmount.setVisibility(View.VISIBLE);

                // Two decimals, e.g. 199.5 + 100 = 299.5 is shown as "299.50".
                txtTotalCount.setText(df.format(sum));

                // The plan keeps the text shown on screen.
                plansItemList.get(pos).setCostSelected(txtTotalCount.getText().toString());
            }


        }
    }


}
