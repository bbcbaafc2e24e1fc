/*
 * Runs one exam screen in one of two modes chosen in onStart from the exam_type extra: a list of
 * multiple-choice questions fetched from the server (type "2"), or a card for uploading an answer
 * file (type "3"). In question mode, ExamMCQApiCalling fills questionsExamItemArrayList and the
 * adapter. Submit then walks that same list, builds a JSON array of answers, refuses to send if
 * any answer is blank, and hands the result to ExamSaveApi, which shows the score dialog. In
 * upload mode, the upload button opens a picker and onActivityResult checks the file's extension
 * and size, setting upFile, uri and isFileAttached. Submit sends those through
 * callUploadProfilePic, and ShowRetryBar reuses the same fields to retry. In all three server
 * replies, status 2 shows a dialog that cannot be cancelled and that finishes the screen and logs
 * the user out.
 */
package com.renvovik.pratibha.ExamsAndResult;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.QuestionsItem;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList.ExamMCQResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList.ExamQuestionsItem;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamSaveApi.ExamSaveResponse;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.TermsandUseActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ContestUploadResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.ContestExamDialogFragment;
import com.renvovik.pratibha.util.ExtractFileFromUri;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the dialog fragment's listener so that the upload result dialog can close this
 * screen, and handles its own button clicks through onClick.
 */
public class ExamMCQActivity extends AppCompatActivity implements ContestExamDialogFragment.OnContestExamDialogFragmentInteractionListener, View.OnClickListener {
    String TAG = "ExamMCQActivity";
    /**
     * strTOKEN is read from the session key "user_token" in both onCreate and onStart and is sent
     * as the token for the question fetch and the answer save.
     */
    String strTOKEN = "", strExamID = "", strExamName = "", strExamsFees = "";
    ContestMCQAdapter contestMCQAdapter;
    ExamMCQAdapter examMCQAdapter;
    RecyclerView recyclerContestQueList;
    WebApis contestMcqVerify, examMcqVerify;
    SessionManager sessionManager;
    /**
     * Submit reads every answer from the items of this list, so it must be the list taken from the
     * fetch reply; until a fetch succeeds it is empty and submit sends an empty questions array.
     */
    List<ExamQuestionsItem> questionsExamItemArrayList = new ArrayList<>();
    AlertDialog successDialog;
    Button btnBrowse, btnSubmit;
    TextView txtDisclaimer;
    private TextView txtContestDetails, txtResultsExams, txtExamsDetails, txtHeaderExams, tvAttachmentName, tvRemoveAttachment,
            drop_files_txt, or, txtResults, txtNoExamQuestion, txtTitle;
    private RecyclerView recyExams;
    private CardView firstCard, btnExamSubmit, cardExamsUpload;
    private ImageView imgExamBanner, imgUploadCloud;
    ImageView img_Back;
    private ProgressBar progress_barExams, progressBarUpload, progress_bar;
    private RelativeLayout relativeDragAndDrop;
    private LinearLayout linearExams, linearExamsCheckBox;
    private CheckBox checkboxExams;
    private Button btnExamsUpload;
    Utils utils;
    private File upFile;
    private File mfile;
    Uri uri;
    private int mFileSize;
    /**
     * Request code for the picker started in onClick; onActivityResult acts only on results
     * carrying it.
     */
    private static final int FILE_PICK = 110;
    /**
     * Gates the upload on submit; it becomes true only after a picked file has an accepted
     * extension and is under the size limit.
     */
    private boolean isFileAttached = false;
    private String mimeType = "";
    String choosedFilePath = "";
    /**
     * Filled from intent extras in onStart; strContestId is the exam id sent both in the fetch
     * body and in the upload form.
     */
    String strContestId = "", strContestName = "", strContestType = "", strContestImage = "", contestIds = "", courseId = "";
    List<QuestionsItem> questionsItemArrayList = new ArrayList<>();
    /**
     * Request code handed to EasyPermissions together with the two storage permissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 112;
    private Context context;
    private ImageView imgPreview;
    private ContestExamDialogFragment signUpDialogFragment;
    /**
     * Taken from the first data item of the fetch reply and copied into the save request body.
     */
    String examIds="", examAffiliateId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_mcq);
        context = this;
        // initView must run before txtTitle and the other looked-up views are used a few lines
        // below, because those fields stay null until it assigns them.
        initView();
        // This JSON client serves the question fetch and the answer save; the upload uses the
        // separate multipart client built in onStart.
        examMcqVerify = Client.getClient(ExamMCQActivity.this).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(ExamMCQActivity.this);
        imgPreview = findViewById(R.id.imgUploadCloud);
        // progressBarUpload points at the same view as progress_barExams, so hiding it after a
        // failed upload also hides the banner's progress view.
        progressBarUpload = findViewById(R.id.progress_barExams);
        img_Back = findViewById(R.id.imgView_Back_arrow);
        strTOKEN = sessionManager.getStringValue("user_token");
        strExamID = getIntent().getStringExtra("examid");
        strExamName = getIntent().getStringExtra("exam_name");
        txtTitle.setText(strExamName);
        txtDisclaimer = findViewById(R.id.txtExamDisclaimer);
        // Storage access is requested here because the picked file is later opened by its file
        // path rather than through the content uri alone.
        checkAndRequestPermissions();
        // FLAG_SECURE keeps the exam out of screenshots and blanks it in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        img_Back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns after another activity covered it, such
        // as the file picker or the terms screen. The extras are re-read, and for type "2" the
        // questions are fetched only while no adapter has been set yet.
        contestMcqVerify = Client.getClientMultiPart().create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(ExamMCQActivity.this);
        strTOKEN = sessionManager.getStringValue("user_token");
        strContestId = getIntent().getStringExtra("examid");
        strContestName = getIntent().getStringExtra("exam_name");
        strContestType = getIntent().getStringExtra("exam_type");
        strContestImage = getIntent().getStringExtra("exam_image");
        txtTitle.setText(strContestName);
        // The banner first shows the exam_image extra; in question mode the poster from the fetch
        // reply replaces it once the fetch succeeds.
        Utils.loadImageFromUrl(context, imgExamBanner, strContestImage, ContextCompat.getDrawable(context, R.drawable.ic_logo_black), false, progress_barExams);
        // The exam_type extra is required here, since equalsIgnoreCase is called on it. Any value
        // other than "2" or "3" leaves both the list and the upload card as the layout defines
        // them.
        if (strContestType.equalsIgnoreCase("2")) {
            recyExams.setVisibility(View.VISIBLE);
            cardExamsUpload.setVisibility(View.GONE);
            // Fetching again would replace the list and the adapter with fresh items, dropping the
            // answers made before the user opened the terms screen or the picker.
            if (examMCQAdapter == null) {
                ExamMCQApiCalling(strTOKEN, strContestId);
            }
        } else if (strContestType.equalsIgnoreCase("3")) {
            recyExams.setVisibility(View.GONE);
            cardExamsUpload.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.i_accept_the_disclaimer));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, TermsandUseActivity.class);
                startActivity(intent);
            }
        };
        // The link covers the text from character 13 to the end of the disclaimer string, so that
        // string must be at least 13 characters long or setSpan throws.
        ssBuilder.setSpan(clickableSpan, 13, ssBuilder.length(), 0);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 13, ssBuilder.length(), 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // terms screen would not open.
        txtDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        txtDisclaimer.setText(ssBuilder, TextView.BufferType.SPANNABLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, so the previous attachment and
        // flag stay as they were.
        if (resultCode == RESULT_OK && requestCode == FILE_PICK) {
            uri = data.getData();
            try {
                // If resolving the path throws, choosedFilePath is reset to empty, which yields no
                // extension and ends in the failure dialog below. A null path makes the File
                // constructor throw, which the outer catch turns into a toast.
                choosedFilePath = ExtractFileFromUri.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
                choosedFilePath = "";
            }
            try {
                upFile = new File(choosedFilePath);
                String file_type = getFileType(upFile);
                // Only the extension decides validity; the mime type is looked up afterwards, and
                // only for accepted files.
                if (isValidDoc(file_type)) {
                    mimeType = getContentResolver().getType(uri);
                    mfile = new File(choosedFilePath);
                    // getFileSize caps the length at Integer.MAX_VALUE, so a file over about 2 GB
                    // reads as roughly 2047 MB and is rejected by the check below.
                    mFileSize = getFileSize(mfile.getPath());
                    // Integer division rounds down: 52,428,799 bytes gives 51199 KB and then 49
                    // MB, which is accepted, while 52,428,800 bytes gives exactly 50 MB and is
                    // rejected.
                    long fileSizeInMB = mFileSize / 1024 / 1024;
                    if (fileSizeInMB < 50) {
                        setFileAttached(true);
                        setDocImage(file_type);
                    } else {
                        setFileAttached(false);
                        Toast.makeText(ExamMCQActivity.this, "Selected file should be less than 50 MB.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For an unsupported extension, this branch shows the dialog in its failure
                    // mode, resets the preview to the plain upload image and clears the attachment
                    // flag.
                    FragmentManager fm = getSupportFragmentManager();
                    signUpDialogFragment = new ContestExamDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("param1", "failure");
                    signUpDialogFragment.setArguments(arguments);
                    signUpDialogFragment.show(fm, "otp_fragment");
                    imgPreview.setImageResource(R.drawable.upload);
                    isFileAttached = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                setFileAttached(false);
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Api Calling
    private void ExamMCQApiCalling(String token, String examid) {
        // The request body is the JSON object {"exam_id": examid}, sent as application/json with
        // the token.
        JsonObject globalJson = new JsonObject();
        globalJson.addProperty("exam_id", examid);
        utils.showProgressbar(ExamMCQActivity.this);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + globalJson);
        examMcqVerify.getExamMCQ(token, body).enqueue(new Callback<ExamMCQResponse>() {
            @Override
            public void onResponse(Call<ExamMCQResponse> call, Response<ExamMCQResponse> response) {
                utils.hideProgressbar();
                // A reply other than 200 shows its code in a toast, and a 200 reply with no body
                // shows nothing; the progress bar is hidden in both cases.
                if (response.code() == 200) {
                    if (response.body() != null) {

                        if (response.body().getStatus() == 1) {
                            // Only the first data item is used. An empty data list shows nothing
                            // and leaves the adapter null, so the next onStart fetches again.
                            if (response.body().getData().size() != 0) {
                                strExamsFees = response.body().getData().get(0).getExamFee();
                                Utils.loadImageFromUrl(ExamMCQActivity.this, imgExamBanner, response.body().getData().get(0).getPoster(), ContextCompat.getDrawable(ExamMCQActivity.this, R.drawable.ic_logo_black), false, progress_barExams);
                                // Submit reads answers from this field, so it is set from the same
                                // reply that feeds the adapter.
                                questionsExamItemArrayList = response.body().getData().get(0).getQuestions();
                                examIds = response.body().getData().get(0).getExamId();
                                examAffiliateId = response.body().getData().get(0).getAffiliateId();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ExamMCQActivity.this);
                                recyExams.setLayoutManager(layoutManager);
                                examMCQAdapter = new ExamMCQAdapter(ExamMCQActivity.this, response.body().getData().get(0).getQuestions());
                                recyExams.setAdapter(examMCQAdapter);
                                recyExams.setNestedScrollingEnabled(false);
                            }

                        } else if (response.body().getStatus() == 2) {
                            // Status 2 gets a dialog that cannot be cancelled; pressing OK
                            // finishes the screen first and then logs the user out through
                            // SessionManager.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ExamMCQActivity.this.finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            Toast.makeText(ExamMCQActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamMCQResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(ExamMCQActivity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        // Looks up the views and registers this activity for the upload and submit clicks; the
        // back arrow is registered in onCreate instead, because img_Back is looked up there.
        txtExamsDetails = findViewById(R.id.txtExamsDetails);
        txtResultsExams = findViewById(R.id.txtResultsExams);
        firstCard = findViewById(R.id.firstCard);
        imgExamBanner = findViewById(R.id.imgExamBanner);
        progress_barExams = findViewById(R.id.progress_barExams);
        txtHeaderExams = findViewById(R.id.txtHeaderExams);
        imgUploadCloud = findViewById(R.id.imgUploadCloud);
        drop_files_txt = findViewById(R.id.drop_files_txt);
        or = findViewById(R.id.or);
        relativeDragAndDrop = findViewById(R.id.relativeDragAndDrop);
        checkboxExams = findViewById(R.id.checkboxExams);
        linearExamsCheckBox = findViewById(R.id.linearExamsCheckBox);
        cardExamsUpload = findViewById(R.id.cardExamsUpload);
        recyExams = findViewById(R.id.recyExams);
        linearExams = findViewById(R.id.linearExams);
        txtNoExamQuestion = findViewById(R.id.txtNoExamQuestion);
        txtTitle = findViewById(R.id.toolbarHome_Title);
        btnExamsUpload = findViewById(R.id.btnExamsUpload);
        btnExamSubmit = findViewById(R.id.btnExamSubmit);
        btnExamsUpload.setOnClickListener(this);
        btnExamSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_Back_arrow:
                finish();
                break;
            case R.id.btnExamsUpload:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_PICK);
                break;
            case R.id.btnExamSubmit:
                if (strContestType.equalsIgnoreCase("2")) {
                    ArrayList<String> stringArrayList = new ArrayList<String>();
                    List<JSONObject> jsonValues = new ArrayList<JSONObject>(questionsExamItemArrayList.size());
                    JSONObject innerObject;
                    for (int i = 0; i < questionsExamItemArrayList.size(); i++) {
                        // For answer type "2", each question must have at least four answer
                        // entries, or get(3) throws. The non-blank yourOption values of those
                        // entries are joined into selectedOption.
                        if (questionsExamItemArrayList.get(i).getAnswerType().equals("2")) {
                            String option1 = questionsExamItemArrayList.get(i).getAnswer().get(0).getYourOption();
                            String option2 = questionsExamItemArrayList.get(i).getAnswer().get(1).getYourOption();
                            String option3 = questionsExamItemArrayList.get(i).getAnswer().get(2).getYourOption();
                            String option4 = questionsExamItemArrayList.get(i).getAnswer().get(3).getYourOption();
                            if (option1 == null) {
                                option1 = "";
                            }
                            if (option2 == null) {
                                option2 = "";
                            }
                            if (option3 == null) {
                                option3 = "";
                            }
                            if (option4 == null) {
                                option4 = "";
                            }

                            if (!option1.equals("")) {
                                stringArrayList.add(option1);
                            }
                            if (!option2.equals("")) {
                                stringArrayList.add(option2);
                            }
                            if (!option3.equals("")) {
                                stringArrayList.add(option3);
                            }
                            if (!option4.equals("")) {
                                stringArrayList.add(option4);
                            }
                            // Worked example: options "A", "", null and "D" give the list [A, D].
                            // String.valueOf turns it into "[A, D]", removing the brackets gives
                            // "A, D", and the whitespace removal below turns it into "A,D".
                            questionsExamItemArrayList.get(i).setSelectedOption(String.valueOf(stringArrayList).replaceAll("\\[", "").replaceAll("\\]", ""));
                            // The shared list is cleared so that the next question's options do
                            // not build on this one's.
                            stringArrayList.clear();
                        }
                        innerObject = new JSONObject();
                        try {
                            innerObject.put("answer_type", questionsExamItemArrayList.get(i).getAnswerType());
                            innerObject.put("id", questionsExamItemArrayList.get(i).getId());
                            // For the other answer types, selectedOption must already be non-null
                            // here, because replaceAll is called on it. All whitespace is removed
                            // before the answer is sent.
                            innerObject.put("selected_option", questionsExamItemArrayList.get(i).getSelectedOption().replaceAll("\\s", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonValues.add(innerObject);
                    }
                    try {


                        JSONArray array = new JSONArray(jsonValues);

                        // One blank selected_option sets the flag to "false" and blocks the whole
                        // submission. A JSONException thrown by getString is caught below, and
                        // then nothing is sent.
                        String emptyField = "";
                        for (int i = 0; i < array.length(); i++) {
                            if (array.getJSONObject(i).getString("selected_option").equals("")) {
                                emptyField = "false";
                            }
                        }
                        if (emptyField.equals("false")) {
                            Toast.makeText(context, "Please fill all mcq", Toast.LENGTH_SHORT).show();
                        } else {
                            // The body sent has the shape {"exam_id", "affiliate_id", "questions":
                            // [{"answer_type", "id", "selected_option"}]}.
                            JSONObject mainObject = new JSONObject();
                            mainObject.put("exam_id", examIds);
                            mainObject.put("affiliate_id", examAffiliateId);
                            mainObject.put("questions", array);
                            ExamSaveApi(mainObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (strContestType.equalsIgnoreCase("3")) {
                    // The disclaimer checkbox is checked before the attachment, so an unticked box
                    // produces its own toast even when a file is attached.
                    if (checkboxExams.isChecked()) {
                        if (isFileAttached)
                            callUploadProfilePic(upFile, uri);
                        else
                            Toast.makeText(context, getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.accept_disclaimer), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    //Exam Save Api
    private void ExamSaveApi(JSONObject object) {
        // Unlike the fetch, this handler does not check the response code; a reply whose body is
        // null, which Retrofit returns for non-2xx codes, shows the technical-issue toast.
        utils.showProgressbar(ExamMCQActivity.this);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + object);
        examMcqVerify.getExamSaveMCQResponse(strTOKEN, body).enqueue(new Callback<ExamSaveResponse>() {
            @Override
            public void onResponse(Call<ExamSaveResponse> call, Response<ExamSaveResponse> response) {
                utils.hideProgressbar();
                if (response.body() != null) {

                    if (response.body().getStatus() == 1) {
                        // Status 1 passes the first data item's percentage and the exam name from
                        // the intent to the score dialog.
                        alertDialog(response.body().getData().get(0).getPercentage(), strContestName);

                    } else if (response.body().getStatus() == 2) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ExamMCQActivity.this.finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        Toast.makeText(ExamMCQActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ExamMCQActivity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamSaveResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(ExamMCQActivity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Success Dialog
    private void alertDialog(String percentage, String examname) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context, R.style.CustomDialogs);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.suucess_dialog_contest, null);
        ImageView imgTropies = sheetView.findViewById(R.id.imgTropies);
        // Only the exact string "0" hides the trophy; "0.0" or "00" would still show it.
        if (percentage.equalsIgnoreCase("0")) {
            imgTropies.setVisibility(View.GONE);
        } else {
            imgTropies.setVisibility(View.VISIBLE);
        }
        progressDialog.setView(sheetView);
        successDialog = progressDialog.create();
        TextView txtContestName = sheetView.findViewById(R.id.txtContestName);
        TextView txtScore = sheetView.findViewById(R.id.txtScore);
        CardView btnBackToContestList = sheetView.findViewById(R.id.btnBackToContestList);
        txtContestName.setText(examname);
        // %% prints a literal percent sign, so a percentage of "75" reads "Your score is : 75 %".
        txtScore.setText(String.format("Your score is : %s %%", percentage));
        btnBackToContestList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                // Only this button finishes the screen; because the dialog is cancelable, pressing
                // back dismisses it and leaves the exam screen open.
                ExamMCQActivity.this.finish();
            }
        });
        progressDialog.setCancelable(true);
        successDialog.setCancelable(true);
        successDialog.show();
    }

    private void setDocImage(String file_type) {
        // Images are previewed by loading the picked content uri with Glide, while pdf, mp4 and
        // mp3 get a fixed icon. Any other string leaves the preview as it was.
        switch (file_type) {
            case "pdf":
                imgPreview.setImageResource(R.drawable.pdf);
                break;
            case "jpg":
                Glide.with(context).load(uri).into(imgPreview);
                break;
            case "jpeg":
                Glide.with(context).load(uri).into(imgPreview);
                break;
            case "png":
                Glide.with(context).load(uri).into(imgPreview);
                break;
            case "mp4":
                imgPreview.setImageResource(R.drawable.mp4);
                break;
            case "mp3":
                imgPreview.setImageResource(R.drawable.mp3);
                break;
        }
    }

    private String getFileType(File uFile) {
        try {
            // The file path is turned into a file: URL so MimeTypeMap can take the text after the
            // last dot, for example "/sdcard/docs/answer.pdf" gives "pdf". An exception gives "",
            // which isValidDoc rejects.
            return MimeTypeMap.getFileExtensionFromUrl(uFile.toURI().toURL().toString());
        } catch (Exception e) {
            return "";
        }
    }

    private boolean isValidDoc(String file_type) {
        // Accepts six extensions, compared without regard to case, so "PDF" passes too.
        if (file_type.equalsIgnoreCase("pdf") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("mp3") || file_type.equalsIgnoreCase("png") || file_type.equalsIgnoreCase("mp4")) {
            return true;
        }
        return false;
    }
    private int getFileSize(String filepath) {
        // An empty path counts as 0 bytes. File.length also returns 0 for a file that does not
        // exist, so such a file passes the size check.
        if (TextUtils.isEmpty(filepath)) {
            return 0;
        }
        return (int) Math.min(new File(filepath).length(), Integer.MAX_VALUE);
    }

    public void setFileAttached(boolean fileAttached) {
        isFileAttached = fileAttached;
    }

    /* this is used to upload the selected exam file on server*/
    private void callUploadProfilePic(File file, Uri uri) {
        // The cast requires context to be an Activity; onCreate sets it to this activity. No
        // progress bar is shown while the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // The file goes in the form part "examFile" under its own file name.
        MultipartBody.Part part = prepareFilePart("examFile", uri, file);
        // The part held in userId carries strContestId, the exam id from the intent, and
        // answerType sends the fixed value "1".
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-MainModel"), strContestId);
        RequestBody answerType = RequestBody.create(MediaType.parse("multipart/form-MainModel"), "1");
        String token = sessionManager.getStringValue("user_token");
        contestMcqVerify.getExamUpload(token, userId, answerType, part).enqueue(new Callback<ContestUploadResponse>() {
            @Override
            public void onResponse(Call<ContestUploadResponse> call, Response<ContestUploadResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    ContestUploadResponse contestUploadResponse = response.body();
                    // This reply's status is a string, while the fetch and save replies compare an
                    // int. A 200 reply is expected to have a body here.
                    if (contestUploadResponse.getStatus().equalsIgnoreCase("1")) {
                        FragmentManager fm = getSupportFragmentManager();
                        signUpDialogFragment = new ContestExamDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("param1", "success");
                        signUpDialogFragment.setArguments(arguments);
                        signUpDialogFragment.show(fm, "otp_fragment");
                    } else if (contestUploadResponse.getStatus().equalsIgnoreCase("2")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(contestUploadResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ExamMCQActivity.this.finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        // Any other status offers the retry bar with its default message.
                        ShowRetryBar("");
                    }
                } else {
                    Toast.makeText(context, "Uploading Error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ContestUploadResponse> call, Throwable t) {
                utils.hideProgressbar();
                // Failure cancels the call, hides the progress views and offers a retry bar.
                call.cancel();
                progressBarUpload.setVisibility(View.GONE);
                ShowRetryBar("");
            }
        });
    }

    private void ShowRetryBar(String message) {
        // An empty message is replaced by the default text; the no-internet case passes its own
        // string instead.
        if (message.isEmpty()) {
            message = "Something went wrong. Kindly click Try Again to upload again.";
        }

        // LENGTH_INDEFINITE keeps the bar on screen until its action is used or it is replaced.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                message, BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Utils.isNetworkAvailable(context)) {
                            // The retry re-sends whatever upFile and uri hold at that moment, so a
                            // file picked after the failure is the one uploaded. When offline, a
                            // fresh bar with the no-internet message appears instead.
                            callUploadProfilePic(upFile, uri);
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }


    private MultipartBody.Part prepareFilePart(String partName, Uri mFileUri, File mFile) {
        // The media type comes from the content resolver for the uri; when it cannot tell, the
        // body is built with a null media type. The bytes are read from the file path given.
        String mimeType = getContentResolver().getType(mFileUri);
        RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, mFile);
        return MultipartBody.Part.createFormData(partName, mFile.getName(), requestFile);
    }

    /* this is used to check and get permissions*/
    private void checkAndRequestPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request runs only if either storage permission is missing, with the rationale string
        // and the request code above.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage),
                    REQUEST_ID_MULTIPLE_PERMISSIONS, perms);
        }
    }


    @Override
    public void onContestExamDialogFragmentInteraction(boolean isValid) {
        // Whatever isValid holds, the screen closes as soon as the dialog fragment reports an
        // interaction.
        finish();
    }
}
