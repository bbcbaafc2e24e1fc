/*
 * Loads one contest's questions from the server, shows them in a list through ContestMCQAdapter,
 * and on submit sends the user's answers back and shows the returned score in a dialog. onCreate
 * reads the session token and the "contestid" extra, then calls COntestMCQApiCalling. That call
 * stores the first data entry's questions, contest id, course id and name in fields. The submit
 * click reads the selections recorded on those same QuestionsItem objects, builds a JSON request
 * and passes it to ContestSaveApi, whose success callback opens alertDialg with the percentage.
 */
package com.renvovik.pratibha.ExamsAndResult;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.ContestMCQResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.QuestionsItem;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestSaveMCQ.ContestMCQSaveResponse;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Both buttons route through the single onClick below, which switches on the view id.
 */
public class Contest_MCQ_Activity extends AppCompatActivity implements View.OnClickListener {

    String TAG = "Contest_MCQ_Activity";

    private TextView txtContestDetails, txtResults, txtDateExams;
    private CardView firstCard;
    private ImageView imgExamBanner;
    private RecyclerView recyExams;
    private CardView btnExamSubmit;
    private LinearLayout linearContest;
    private TextView txtNoExamQuestion, txtHeader;
    private ImageView imgUploadCloud;
    private TextView drop_files_txt;
    private Button btnContestUpload;
    private RelativeLayout relativeDragAndDrop;
    private CheckBox checkboxContest;
    private LinearLayout linearContestCheckBox;
    private CardView cardContestUpload;
    ContestMCQAdapter contestMCQAdapter;
    private ProgressBar progress_bar;
    /**
     * Token and contest id are read once in onCreate and reused for both requests; strTOKEN goes
     * in the token argument of both WebApis calls.
     */
    String strTOKEN = "", strContestId = "";
    WebApis contestMcqVerify;
    Utils utils;
    SessionManager sessionManager;
    AlertDialog successDialog;
    /**
     * Replaced by the question list of the fetch response; until that response arrives it is
     * empty, so a submit before then sends an empty "questions" array.
     */
    List<QuestionsItem> questionsItemArrayList = new ArrayList<>();
    /**
     * Filled from the fetch response and sent back on submit (contestIds, courseId) or shown in
     * the score dialog (contestName); they stay "" if the fetch fails.
     */
    String contestIds = "", courseId = "", contestName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_mcq);
        initView();
        contestMcqVerify = Client.getClient(Contest_MCQ_Activity.this).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(this);
        strTOKEN = sessionManager.getStringValue("user_token");
        // May be null if the launching intent omitted the extra; it is sent as-is in the request
        // body.
        strContestId = getIntent().getStringExtra("contestid");

        COntestMCQApiCalling(strTOKEN, strContestId);
        // FLAG_SECURE keeps the question screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }

    private void initView() {
        txtContestDetails = findViewById(R.id.txtContestDetails);
        txtResults = findViewById(R.id.txtResults);
        txtDateExams = findViewById(R.id.txtDateExams);
        firstCard = findViewById(R.id.firstCard);
        imgExamBanner = findViewById(R.id.imgExamBanner);
        recyExams = findViewById(R.id.recyExams);
        btnExamSubmit = findViewById(R.id.btnExamSubmit);
        linearContest = findViewById(R.id.linearContest);
        txtNoExamQuestion = findViewById(R.id.txtNoExamQuestion);
        txtHeader = findViewById(R.id.txtHeader);
        imgUploadCloud = findViewById(R.id.imgUploadCloud);
        drop_files_txt = findViewById(R.id.drop_files_txt);
        btnContestUpload = findViewById(R.id.btnContestUpload);
        btnContestUpload.setOnClickListener(this);
        relativeDragAndDrop = findViewById(R.id.relativeDragAndDrop);
        checkboxContest = findViewById(R.id.checkboxContest);
        linearContestCheckBox = findViewById(R.id.linearContestCheckBox);
        cardContestUpload = findViewById(R.id.cardContestUpload);
        progress_bar = findViewById(R.id.progress_bar);
        btnExamSubmit.setOnClickListener(this);

    }

    /**
     * Sends {"contest_id": id} and, on status 1, fills the header, banner, stored fields and the
     * question list; any other status only shows the server message.
     */
    private void COntestMCQApiCalling(String strTOKEN, String strContestId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("contest_id", strContestId);
        utils.showProgressbar(this);
        // Concatenating with "" turns the Gson object into its JSON text, which becomes the
        // request body.
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), "" + jsonObject);
        (contestMcqVerify.getContestMCQ(strTOKEN, params)).enqueue(new retrofit2.Callback<ContestMCQResponse>() {
            @Override
            public void onResponse(Call<ContestMCQResponse> call, Response<ContestMCQResponse> response) {
                utils.hideProgressbar();
                // Retrofit gives a null body for unsuccessful HTTP responses, so in that case the
                // spinner is hidden and nothing else happens.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Only the first element of data is used, so the server must return at
                        // least one entry when status is 1.
                        txtDateExams.setText(response.body().getData().get(0).getDurationFrom());
                        Utils.loadImageFromUrl(Contest_MCQ_Activity.this, imgExamBanner, response.body().getData().get(0).getPoster(),
                                ContextCompat.getDrawable(Contest_MCQ_Activity.this, R.drawable.ic_logo_black), false, progress_bar);

                        // Kept so the submit handler can read the answers from these items later.
                        questionsItemArrayList = response.body().getData().get(0).getQuestions();
                        contestIds = response.body().getData().get(0).getContestId();
                        courseId = response.body().getData().get(0).getCourseId();
                        contestName = response.body().getData().get(0).getContestName();

                        RecyclerView.LayoutManager itemLayoutMnager = new LinearLayoutManager(Contest_MCQ_Activity.this);
                        recyExams.setLayoutManager(itemLayoutMnager);
                        contestMCQAdapter = new ContestMCQAdapter(Contest_MCQ_Activity.this,
                                response.body().getData().get(0).getQuestions());
                        recyExams.setAdapter(contestMCQAdapter);
                        // The list does not take part in nested scrolling itself.
                        recyExams.setNestedScrollingEnabled(false);

                    } else {
                        Toast.makeText(Contest_MCQ_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }

            }

            @Override
            public void onFailure(Call<ContestMCQResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(Contest_MCQ_Activity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The upload button is wired in initView but this branch does nothing.
        if (id == R.id.btnContestUpload) {

        } else if (id == R.id.btnExamSubmit) {
            // Reused for every multi-choice question and cleared after each one.
            ArrayList<String> strChecked = new ArrayList<>();

            List<JSONObject> jsonObjects = new ArrayList<JSONObject>(questionsItemArrayList.size());

            for (int i = 0; i < questionsItemArrayList.size(); i++) {
                // Answer type "2" is multiple choice with exactly four options (indexes 0 to 3);
                // each option's yourOption holds its id when ticked, or null/"" when not.
                if (questionsItemArrayList.get(i).getAnswerType().equals("2")) {
                    String strC1 = questionsItemArrayList.get(i).getAnswer().get(0).getYourOption();
                    String strC2 = questionsItemArrayList.get(i).getAnswer().get(1).getYourOption();
                    String strC3 = questionsItemArrayList.get(i).getAnswer().get(2).getYourOption();
                    String strC4 = questionsItemArrayList.get(i).getAnswer().get(3).getYourOption();


                    if (strC1 == null) {
                        strC1 = "";
                    }
                    if (strC2 == null) {
                        strC2 = "";
                    }
                    if (strC3 == null) {
                        strC3 = "";
                    }
                    if (strC4 == null) {
                        strC4 = "";
                    }

                    // Only ticked options are collected, keeping their order; for example options
                    // with yourOption "11", "", null, "14" give the list [11, 14].
                    if (!strC1.equals("")) {
                        strChecked.add(strC1);
                    }
                    if (!strC2.equals("")) {
                        strChecked.add(strC2);
                    }
                    if (!strC3.equals("")) {
                        strChecked.add(strC3);
                    }
                    if (!strC4.equals("")) {
                        strChecked.add(strC4);
                    }

                    // The list's toString is "[11, 14]"; stripping the brackets gives "11, 14",
                    // which is stored as selectedOption.
                    questionsItemArrayList.get(i).setSelectedOption(String.valueOf(strChecked).replaceAll("\\[", "").replaceAll("\\]", ""));
                    strChecked.clear();
                }


                // Each question becomes {"answer_type", "id", "selected_option"};
                // getSelectedOption() is dereferenced here, so every item needs a non-null value
                // by this point.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("answer_type", questionsItemArrayList.get(i).getAnswerType());
                    jsonObject.put("id", questionsItemArrayList.get(i).getId());
                    // Removing all whitespace turns "11, 14" into "11,14" before it is sent.
                    jsonObject.put("selected_option", questionsItemArrayList.get(i).getSelectedOption().replaceAll("\\s", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonObjects.add(jsonObject);

            }

            // Final request shape: {"course_id": ..., "contest_id": ..., "questions": [ ... ]}.
            JSONObject requestObject = null;
            try {
                requestObject = new JSONObject();
                JSONArray array = new JSONArray(jsonObjects);

                requestObject.put("course_id", courseId);
                requestObject.put("contest_id", contestIds);
                requestObject.put("questions", array);
                // Called inside the try, so if a put fails the request is not sent and only a
                // stack trace is printed.
                ContestSaveApi(requestObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the built answers; status 1 opens the score dialog and shows the message, any other
     * status only shows the message.
     */
    private void ContestSaveApi(JSONObject requestObject) {
        utils.showProgressbar(Contest_MCQ_Activity.this);
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), "" + requestObject);
        (contestMcqVerify.getSaveApiResponse(strTOKEN, params)).enqueue(new retrofit2.Callback<ContestMCQSaveResponse>() {
            @Override
            public void onResponse(Call<ContestMCQSaveResponse> call, Response<ContestMCQSaveResponse> response) {
                utils.hideProgressbar();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Uses the first data element's percentage string, which alertDialg parses
                        // as a double.
                        alertDialg(response.body().getData().get(0).getPercentage(),contestName);
                        Toast.makeText(Contest_MCQ_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Contest_MCQ_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<ContestMCQSaveResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(Contest_MCQ_Activity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds and shows a fresh dialog each time, keeping it in successDialog so the button
     * listener can dismiss it.
     */
    private void alertDialg(String strPercent, String contestName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Contest_MCQ_Activity.this, R.style.CustomDialogs);
        View inflate = LayoutInflater.from(Contest_MCQ_Activity.this).inflate(R.layout.suucess_dialog_contest, null);
        builder.setView(inflate);
        successDialog = builder.create();

        TextView txtContestName = inflate.findViewById(R.id.txtContestName);
        TextView txtScore = inflate.findViewById(R.id.txtScore);
        CardView btnBackToContestList = inflate.findViewById(R.id.btnBackToContestList);

        txtContestName.setText(contestName);

        // strPercent must be numeric. "##.##" keeps at most two decimals and drops trailing zeros,
        // so "66.666" shows as 66.67 and "80.0" as 80.
        String strString=new DecimalFormat("##.##").format(Double.parseDouble(strPercent));
        txtScore.setText("Your score is : " + strString + "%");

        btnBackToContestList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the activity stays open.
                successDialog.dismiss();
            }
        });

        builder.setCancelable(true);
        // Lets the back key close the dialog as well as the button.
        successDialog.setCancelable(true);
        successDialog.show();
    }
}
