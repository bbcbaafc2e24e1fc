/*
 * Renders one page of a pack-selection pager. A page index below the plan count shows that plan's
 * name, price, upgrade eligibility and its Topic and Features tabs. The index equal to the plan
 * count shows a comparison table of up to three plan columns instead. Plan data comes from static
 * lists in SelectPlanHomeFragment, which every page reads by reference, so cost changes made here
 * are seen by the other pages. Pressing Proceed logs an analytics event, then either goes straight
 * to onProceedClick or, in upgrade mode, first posts an upgrade request and continues only when
 * the server answers with status 1. onProceedClick totals the checked topics of a type "2" plan,
 * writes the selection to SessionManager and pushes the personal-info fragment onto the activity's
 * back stack.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.ComparePlanAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.SelectTopicAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.TabAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.MyLinearLayout;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlanNameItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.RowDataItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.UpgradePlanResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is made through newInstance, so its arguments bundle carries the page index, scale
 * and preselected topics that onCreateView reads back.
 */
public class MyFragment extends Fragment {

    public static JSONArray jsonArray = new JSONArray();
    /**
     * These are static, so every MyFragment instance shares them; once several pages exist they
     * point to the views of whichever page ran onCreateView last.
     */
    public static TextView txtCompareFirst, txtCompareSecond, txtCompareThird,txtRupee,txtCompareFirstVideos,txtCompareSecondVideos,txtCompareThirdVideos;
    /**
     * Holds the checked topic ids collected by onProceedClick, which replaces it with a new list
     * on each call; being static, it reflects the most recent Proceed on any page.
     */
    public static ArrayList<String> strting;
    static int bgColor[] = {R.color.firstposition, R.color.secondposition, R.color.thirdposition};
    List<PlansItem> plansItemList = new ArrayList<>();
    List<PlanNameItem> planNameItemArrayList = new ArrayList<>();
    List<RowDataItem> rowDataItemArrayList = new ArrayList<>();
    LinearLayout view;
    SelectTopicAdapter selectTopicAdapter;
    List<String> listDataHeader;
    /**
     * Page index from the arguments: 0 to plan count minus one selects a plan, and a value equal
     * to the plan count marks the comparison page.
     */
    int pos = 0;
    TextView txtCompare, txtForMonths, textTitlePack, txtTopic, txtRupeeSign;
    LinearLayout linearForCompare, linearForPlan, linearForTopic, linearCountVideos;
    ComparePlanAdapter comparePlanAdapter;
    SessionManager sessionManager;
    Button procedButton;
    CardView cardParnt, btnProceed;
    ArrayList<String> listTopics;
    SelectAlacartePersonalInfoFragment personalInfoFragment;
    Double doubleMinus = 0.0;
    RecyclerView recycleForCompare;
    private ViewPager viewPagers;
    ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter adapter;
    private WebApis mWebApis;
    private TextView txtAreadyUpgradeLabel;

    /**
     * These four are copied from the chosen plan in the Proceed handler and must be set before
     * callPackUpgrade runs, because it reads them to build the request body.
     */
    private String newPlanID;
    private String newPlanTYPE;
    private String newPlanCOST;
    private String new_isSupervalue;

    /**
     * Packs the page index, scale factor and preselected topic names into a bundle;
     * Fragment.instantiate creates the fragment by class name and attaches that bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static Fragment newInstance(Context context, int pos, float scale, ArrayList<String> arrayList) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putSerializable("myPreTopics", arrayList);

        return Fragment.instantiate(context, MyFragment.class.getName(), b);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, and the rest of the setup, including the
        // Proceed listener, is skipped.
        if (container == null) {
            return null;
        }
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        view = (LinearLayout) inflater.inflate(R.layout.mf, container, false);
        // getArguments() must be non-null here, which holds when the fragment was created through
        // newInstance.
        pos = this.getArguments().getInt("pos");
        listTopics = (ArrayList<String>) this.getArguments().getSerializable("myPreTopics");
        mWebApis = Client.getClient(getActivity()).create(WebApis.class);
        sessionManager = new SessionManager(getActivity());
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        textTitlePack = view.findViewById(R.id.textTitlePack);
        txtRupee = view.findViewById(R.id.txtRupee);
        txtTopic = view.findViewById(R.id.txtTopic);
        txtCompare = view.findViewById(R.id.txtCompare);
        txtForMonths = view.findViewById(R.id.txtForMonths);
        txtRupeeSign = view.findViewById(R.id.txtRupeeSign);
        txtCompareFirst = view.findViewById(R.id.txtCompareFirst);
        txtCompareSecond = view.findViewById(R.id.txtCompareSecond);
        txtCompareThird = view.findViewById(R.id.txtCompareThird);
        linearCountVideos = view.findViewById(R.id.linearCountVideos);
        txtCompareFirstVideos = view.findViewById(R.id.txtCompareFirstVideos);
        txtCompareSecondVideos = view.findViewById(R.id.txtCompareSecondVideos);
        txtCompareThirdVideos = view.findViewById(R.id.txtCompareThirdVideos);
        cardParnt = view.findViewById(R.id.cardParnt);
        btnProceed = view.findViewById(R.id.btnProceed);
        txtAreadyUpgradeLabel = view.findViewById(R.id.txtUpgradeLabel);

        // Below API 21 the support CardView draws its own shadow and pads the content for it; zero
        // elevation and no corner-overlap padding keep these cards flat and without that inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardParnt.setMaxCardElevation(0f);
            cardParnt.setCardElevation(0f);
            cardParnt.setPreventCornerOverlap(false);

            btnProceed.setMaxCardElevation(0f);
            btnProceed.setCardElevation(0f);
            btnProceed.setPreventCornerOverlap(false);
        }

        recycleForCompare = view.findViewById(R.id.recycleForCompare);
        linearForCompare = view.findViewById(R.id.linearForCompare);
        linearForPlan = view.findViewById(R.id.linearForPlan);
        linearForTopic = view.findViewById(R.id.linearForTopic);
        listDataHeader = new ArrayList<>();
        listDataHeader.add("Landscapes");
        listDataHeader.add("Colouring");
        listDataHeader.add("Human Body");
        listDataHeader.add("Festivals");
        listDataHeader.add("Fashion and Styling");
        listDataHeader.add("Styling");
        // These are the same list objects SelectPlanHomeFragment holds statically, not copies, so
        // setCostSelected below changes the items that every page and both tabs see.
        plansItemList = SelectPlanHomeFragment.plansItemArrayList;
        planNameItemArrayList = SelectPlanHomeFragment.planNameItemArrayList;
        rowDataItemArrayList = SelectPlanHomeFragment.rowDataItemArrayList;

        // The page one past the last plan is the comparison page, so the Proceed button and the
        // plan-only sections are hidden there.
        if (SelectPlanHomeFragment.plansItemArrayList.size() == pos) {
            btnProceed.setVisibility(View.GONE);
            linearForCompare.setVisibility(View.VISIBLE);
            linearForPlan.setVisibility(View.GONE);
            linearForTopic.setVisibility(View.GONE);
            txtCompare.setVisibility(View.VISIBLE);
            linearCountVideos.setVisibility(View.VISIBLE);

            // Fills one comparison column per plan name, up to three. With more than three plans
            // only the first three appear, and with none the TextViews keep their layout text. The
            // third video count gets " / topic" when there are exactly three plans and a line
            // break plus "per topic" when there are more.
            if (planNameItemArrayList.size() == 1) {
                txtCompareFirst.setText(SelectPlanHomeFragment.planNameItemArrayList.get(0).getName());

                txtCompareFirstVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(0).getVideo_count()));

            } else if (planNameItemArrayList.size() == 2) {
                txtCompareFirst.setText(SelectPlanHomeFragment.planNameItemArrayList.get(0).getName());
                txtCompareSecond.setText(SelectPlanHomeFragment.planNameItemArrayList.get(1).getName());

                txtCompareFirstVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(0).getVideo_count()));
                txtCompareSecondVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(1).getVideo_count()));

            } else if (planNameItemArrayList.size() == 3) {
                txtCompareFirst.setText(SelectPlanHomeFragment.planNameItemArrayList.get(0).getName());
                txtCompareSecond.setText(SelectPlanHomeFragment.planNameItemArrayList.get(1).getName());
                txtCompareThird.setText(SelectPlanHomeFragment.planNameItemArrayList.get(2).getName());

                txtCompareFirstVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(0).getVideo_count()));
                txtCompareSecondVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(1).getVideo_count()));
                txtCompareThirdVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(2).getVideo_count()) + " / topic");
            } else if (planNameItemArrayList.size() > 3) {
                txtCompareFirst.setText(SelectPlanHomeFragment.planNameItemArrayList.get(0).getName());
                txtCompareSecond.setText(SelectPlanHomeFragment.planNameItemArrayList.get(1).getName());
                txtCompareThird.setText(SelectPlanHomeFragment.planNameItemArrayList.get(2).getName());

                txtCompareFirstVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(0).getVideo_count()));
                txtCompareSecondVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(1).getVideo_count()));
                txtCompareThirdVideos.setText(String.valueOf(SelectPlanHomeFragment.planNameItemArrayList.get(2).getVideo_count()) + "\nper topic");
            }

            // The column names are read back from the TextViews, so the adapter receives exactly
            // what is displayed, including layout text for any column left unfilled.
            LoadCompareRecyclerDynamically(rowDataItemArrayList, txtCompareFirst.getText().toString(), txtCompareSecond.getText().toString(), txtCompareThird.getText().toString());


            // The comparison card uses one fixed colour instead of the position cycle that plan
            // pages use.
            cardParnt.setCardBackgroundColor(getResources().getColor(R.color.colorListSkyBlueDark));
        } else {

            // In upgrade mode Proceed is shown for only three moves: type 2 to type 2, type 2 to a
            // type 1 plan with isSupervalue 1, and a type 1 plan with old isSupervalue 0 to a type
            // 1 plan with isSupervalue 1. Any other target hides the button and shows the refusal
            // label, and outside upgrade mode the button keeps its layout visibility. The click
            // handler repeats these conditions, so the two must change together.
            if (sessionManager.getBooleanValue("upgrade_plan")) {
                if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("2") && plansItemList.get(pos).getType().equalsIgnoreCase("2")) {
                    btnProceed.setVisibility(View.VISIBLE);
                } else if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("2") && plansItemList.get(pos).getType().equalsIgnoreCase("1") && plansItemList.get(pos).getIsSupervalue().equalsIgnoreCase("1")) {
                    btnProceed.setVisibility(View.VISIBLE);
                } else if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("1") && sessionManager.getStringValue("old_plan_issupervalue").equalsIgnoreCase("0") && plansItemList.get(pos).getType().equalsIgnoreCase("1") && plansItemList.get(pos).getIsSupervalue().equalsIgnoreCase("1")) {
                    btnProceed.setVisibility(View.VISIBLE);
                } else {
                    btnProceed.setVisibility(View.GONE);
                    txtAreadyUpgradeLabel.setText("The upgrade is not allowed for this pack.");
                }
            }

            txtRupeeSign.setVisibility(View.VISIBLE);
            String packname = plansItemList.get(pos).getName();
            textTitlePack.setText(packname);
            // Plan pages swap the visible sections: the plan and topic areas come in, while the
            // comparison table, compare label and video counts go out.
            linearForCompare.setVisibility(View.GONE);
            linearForPlan.setVisibility(View.VISIBLE);
            linearForTopic.setVisibility(View.VISIBLE);
            txtCompare.setVisibility(View.GONE);
            txtTopic.setVisibility(View.GONE);
            linearCountVideos.setVisibility(View.GONE);
            // The cost string is parsed and cast to int, which drops any fraction, so "499.99"
            // shows as 499; a non-numeric cost throws NumberFormatException here.
            txtRupee.setText(+(int) Double.parseDouble(plansItemList.get(pos).getCost()) + "");
            txtForMonths.setText("Lifetime");
            txtForMonths.setVisibility(View.GONE);


            // Type 2 plans hide the fixed price. When such a plan has exactly one topic, its plan
            // cost is copied into costSelected up front, so the Proceed analytics event reports
            // that cost instead of "0".
            if (plansItemList.get(pos).getType().equals("2")) {
                txtRupee.setVisibility(View.GONE);
                txtRupeeSign.setVisibility(View.GONE);
                if (plansItemList.get(pos).getTopic().size() == 1) {
                    plansItemList.get(pos).setCostSelected(plansItemList.get(pos).getCost());
                }
            }

            // Cycle the card colour according to the page position
            int j = 0;
            // At the check j is always below pos, so after the loop j equals pos and the last
            // assignment wins. Tracing it, pos 1 gives secondposition, 2 gives thirdposition, 3
            // gives firstposition and 4 gives secondposition again, while pos 0 skips the loop and
            // keeps the layout colour.
            for (int i = 0; i < pos; i++) {
                if (j == pos) {
                    j = 0;
                }
                j++;
                if (j % 3 == 0) {
                    cardParnt.setCardBackgroundColor(getActivity().getResources().getColor(R.color.firstposition));
                    btnProceed.setCardBackgroundColor(getActivity().getResources().getColor(R.color.firstposition));
                }
                if (j % 3 == 1) {
                    cardParnt.setCardBackgroundColor(getActivity().getResources().getColor(R.color.secondposition));
                    btnProceed.setCardBackgroundColor(getActivity().getResources().getColor(R.color.secondposition));
                }
                if (j % 3 == 2) {
                    cardParnt.setCardBackgroundColor(getActivity().getResources().getColor(R.color.thirdposition));
                    btnProceed.setCardBackgroundColor(getActivity().getResources().getColor(R.color.thirdposition));
                }
            }
        }

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                String course_name = sessionManager.getStringValue("selected_course");

                // The event is logged on every click, before the upgrade check, so it is recorded
                // even when a later upgrade request fails.
                params.putString("EventAction", "Proceed_Clicked");
                params.putString("PackName", plansItemList.get(pos).getName());
                // For type 2 the reported price is the topic total in costSelected, or "0" when
                // nothing has set it yet; other types report the fixed plan cost.
                if (plansItemList.get(pos).getType().equalsIgnoreCase("2"))
                    params.putString("Price", plansItemList.get(pos).getCostSelected() != null ? plansItemList.get(pos).getCostSelected() : "0");
                else
                    params.putString("Price", plansItemList.get(pos).getCost());
                params.putString("CourseName", course_name);
                MyApplication.mFirebaseAnalytics.logEvent("SelectAPack", params);


                // Sets is_supervalue and upgrading_pack from the same three cases used for button
                // visibility, as CC, CS or MS, with 0 and an empty code for anything else. The
                // request is then sent, and onProceedClick runs only from its success callback.
                if (sessionManager.getBooleanValue("upgrade_plan")) {
                    if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("2") && plansItemList.get(pos).getType().equalsIgnoreCase("2")) {
                        sessionManager.setIntValue("is_supervalue", 0);
                        sessionManager.setStringValue("upgrading_pack", "CC");
                    } else if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("2") && plansItemList.get(pos).getType().equalsIgnoreCase("1") && plansItemList.get(pos).getIsSupervalue().equalsIgnoreCase("1")) {
                        sessionManager.setIntValue("is_supervalue", 1);
                        sessionManager.setStringValue("upgrading_pack", "CS");
                    } else if (sessionManager.getStringValue("old_plan_type").equalsIgnoreCase("1") && sessionManager.getStringValue("old_plan_issupervalue").equalsIgnoreCase("0") && plansItemList.get(pos).getType().equalsIgnoreCase("1") && plansItemList.get(pos).getIsSupervalue().equalsIgnoreCase("1")) {
                        sessionManager.setIntValue("is_supervalue", 1);
                        sessionManager.setStringValue("upgrading_pack", "MS");
                    } else {
                        sessionManager.setIntValue("is_supervalue", 0);
                        sessionManager.setStringValue("upgrading_pack", "");
                    }

                    // Assigned here, just before the call, because callPackUpgrade reads these
                    // fields when it builds the JSON body.
                    newPlanID = plansItemList.get(pos).getId();
                    newPlanTYPE = plansItemList.get(pos).getType();
                    newPlanCOST = plansItemList.get(pos).getCost() + "";
                    new_isSupervalue = plansItemList.get(pos).getIsSupervalue();
                    callPackUpgrade();

                } else {
                    // Without upgrade mode the flow goes straight to topic collection and the
                    // personal-info screen.
                    onProceedClick();
                }
            }
        });


        // Applies the scale passed to newInstance to the root layout.
        MyLinearLayout root = view.findViewById(R.id.root);
        float bigScale = getArguments().getFloat("scale");
        root.setScaleBoth(bigScale);
        // The child fragment manager ties the two tab fragments to this page's lifecycle. Both
        // tabs get the page index and the shared plan list, and the Topic tab also receives
        // txtRupee and the preselected topics.
        adapter = new TabAdapter(getChildFragmentManager(), SelectPlanHomeFragment.stringArrayList);
        adapter.addFragment(new TabTopicsFragment().newInstance(getActivity(), pos, SelectPlanHomeFragment.plansItemArrayList, txtRupee, listTopics), "Topic");
        adapter.addFragment(new TabFeaturesFragment().newInstance(getActivity(), pos, SelectPlanHomeFragment.plansItemArrayList), "Features");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    /**
     * Posts the old and new plan details as a JSON body along with the user token. Only a 200
     * response with status 1 stores the first data entry's actual price, discount and discounted
     * price in the session and then continues to onProceedClick.
     */
    private void callPackUpgrade() {
        try {
            JsonObject gsonObject = new JsonObject();
            gsonObject.addProperty("old_plan_id", sessionManager.getStringValue("old_plan_id"));
            gsonObject.addProperty("old_plantype", sessionManager.getStringValue("old_plan_type"));
            // The old plan's supervalue flag is always sent as "false", whatever
            // old_plan_issupervalue holds.
            gsonObject.addProperty("old_is_supervalue", "false");
            gsonObject.addProperty("new_plan_id", newPlanID);
            gsonObject.addProperty("new_plantype", newPlanTYPE);
            // Only "0" maps to "false"; "1" or any other value maps to "true".
            gsonObject.addProperty("new_is_supervalue", new_isSupervalue.equalsIgnoreCase("0") ? "false" : "true");
            gsonObject.addProperty("new_plancost", newPlanCOST);


            // The JsonObject's string form is the JSON text, and it is sent as the request body
            // with the JSON media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");
            final String token = sessionManager.getStringValue("user_token");
            mWebApis.getUpgradeCourse(token, body).enqueue(new Callback<UpgradePlanResponse>() {
                @Override
                public void onResponse(Call<UpgradePlanResponse> call, Response<UpgradePlanResponse> response) {
                    // The callback can arrive after the page is detached, and returning early
                    // avoids touching getActivity() or showing UI for a page that is gone.
                    if (!isAdded()) return;
                    if (response.code() == 200) {
                        UpgradePlanResponse res = response.body();
                        // A 200 response with an empty body does nothing: no toast and no
                        // navigation.
                        if (res != null) {
                            if (res.getStatus() == 1) {
                                sessionManager.setStringValue("new_actual_price", res.getData().get(0).getActualPrice());
                                sessionManager.setStringValue("new_discount_on_plan_upgrade", res.getData().get(0).getDiscountOnPlanUpgrade());
                                sessionManager.setStringValue("new_price_after_discount", res.getData().get(0).getPriceAfterDiscount());
                                onProceedClick();
                            } else if (res.getStatus() == 2) {
                                if (getActivity() == null) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(response.body().getMessage())
                                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                getActivity().finish();
                                                sessionManager.logoutUser();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setCancelable(false);
                                alert.show();
                            } else {
                                // Any other status shows the server message; a null message
                                // appears as "null" because of the string concatenation.
                                Toast.makeText(getActivity(), res.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Every non-200 code gets the same generic toast, and the user stays on
                        // this page.
                        Toast.makeText(getActivity(), "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UpgradePlanResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (NumberFormatException ex) {
            Toast.makeText(getActivity(), "Error: getting previous plan price empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Resets strting on each call. For type 2 it collects the id of every checked topic in list
     * order and lets totalAmount refresh costSelected. Other types pass the empty list, and
     * ToolbarHomeLogoClicksHandling still proceeds for them.
     */
    private void onProceedClick() {
        strting = new ArrayList<>();
        if (plansItemList.get(pos).getType().equals("2")) {
            for (int i = 0; i < plansItemList.get(pos).getTopic().size(); i++) {
                if (plansItemList.get(pos).getTopic().get(i).isCheckedCheckbox()) {
                    String id = plansItemList.get(pos).getTopic().get(i).getId();
                    strting.add(id);
                }
            }
            totalAmount();
            ToolbarHomeLogoClicksHandling(strting, plansItemList.get(pos).getTopic(), plansItemList.get(pos).getType(), plansItemList.get(pos), doubleMinus);
        } else {
            ToolbarHomeLogoClicksHandling(strting, plansItemList.get(pos).getTopic(), plansItemList.get(pos).getType(), plansItemList.get(pos), doubleMinus);
        }
    }

    /**
     * Sets up the comparison list with one row per RowDataItem. Nested scrolling is off so the
     * list moves with its scrolling parent. The view cache size equals the row count, so rows
     * created once are kept rather than rebound when scrolled away, and zero rows give a cache of
     * zero.
     */
    private void LoadCompareRecyclerDynamically(List<RowDataItem> rowData, String planName1, String planName2, String planName3) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleForCompare.setLayoutManager(mLayoutManager);

        comparePlanAdapter = new ComparePlanAdapter(getActivity(), (List<RowDataItem>) rowData, planName1, planName2, planName3);
        recycleForCompare.setAdapter(comparePlanAdapter);
        recycleForCompare.setNestedScrollingEnabled(false);
        recycleForCompare.setItemViewCacheSize(rowData.size());

    }


    /**
     * Saves the plan id and the topic id list, then shows the personal-info fragment. The list is
     * stored through ArrayList.toString, so ids 12 and 15 become "[12, 15]" and an empty list
     * becomes "[]". Type 2 plans need at least one checked topic, otherwise only a toast appears;
     * other types always proceed.
     */
    private void ToolbarHomeLogoClicksHandling(ArrayList<String> topic, List<TopicItem> topicItemList, String planType, PlansItem itemList, Double aDouble) {

        if (planType.equals("2")) {
            if (topic.size() > 0) {
                sessionManager.setStringValue("selected_plan_id", itemList.getId());
                sessionManager.setStringValue("selected_topics_id", "" + topic);

                personalInfoFragment = new SelectAlacartePersonalInfoFragment().newInstance(getActivity(), topicItemList, itemList);
                // add keeps the existing fragments under the new one, and the back stack entry
                // named after the class lets Back remove the new screen again.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, personalInfoFragment).addToBackStack(personalInfoFragment.getClass().getSimpleName()).commit();
            } else {
                Toast.makeText(getActivity(), getString(R.string.atleast_select_a_plan), Toast.LENGTH_SHORT).show();
            }
        } else {
            sessionManager.setStringValue("selected_plan_id", itemList.getId());
            sessionManager.setStringValue("selected_topics_id", "" + topic);

            personalInfoFragment = new SelectAlacartePersonalInfoFragment().newInstance(getActivity(), topicItemList, itemList);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, personalInfoFragment).addToBackStack(personalInfoFragment.getClass().getSimpleName()).commit();
        }

    }


    /**
     * Sums the cost of each checked topic and stores it as text with two decimals and a point,
     * which the checkout parses. For example, 199.5 + 300 = 499.5 stores "499.50". With nothing
     * checked it stores "0.00". A non-numeric topic cost throws NumberFormatException.
     */
    private void totalAmount() {
        Double doubleAdd = 0.0;
        ArrayList<String> list = new ArrayList<>();
        // Plans of any other type leave costSelected untouched.
        if (plansItemList.get(pos).getType().equals("2")) {
            for (int i = 0; i < plansItemList.get(pos).getTopic().size(); i++) {
                if (plansItemList.get(pos).getTopic().get(i).isCheckedCheckbox()) {
                    String planName = plansItemList.get(pos).getTopic().get(i).getPlanName();
                    // Each checked topic adds its own cost once; topics that are not checked
                    // contribute nothing, even if they carry a cost.
                    doubleAdd += Double.valueOf(plansItemList.get(pos).getTopic().get(i).getCost());
                    list.add(planName);
                }
            }
            plansItemList.get(pos).setCostSelected(String.format(Locale.US, "%.2f", doubleAdd));
        }
    }

}
