/*
 * Runs one contest screen in one of two modes chosen by the intent's contest type: type "2"
 * fetches a question list into a RecyclerView and submits the answers as JSON, while type "3" lets
 * the user pick a file and uploads it as multipart form data. Setup in onStart reads the intent
 * and session token, then either requests the questions or shows the upload panel. The question
 * fetch fills questionsItemArrayList, contestIds and courseId, which the submit click later turns
 * into the save request, and a successful save shows a score dialog. On the upload path,
 * onActivityResult checks the picked file's extension and size and sets upFile, uri and
 * isFileAttached, which the submit click and the retry snackbar reuse. In all three API callbacks
 * a status of 2 shows a blocking dialog that closes the screen and logs the user out.
 */
package com.renvovik.pratibha.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.ExamsAndResult.ContestMCQAdapter;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.ContestMCQResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.QuestionsItem;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestSaveMCQ.ContestMCQSaveResponse;
import com.renvovik.pratibha.R;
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
import java.text.DecimalFormat;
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
 * Implements the dialog fragment's listener so the upload result dialog can close this screen, and
 * handles its own button clicks through one switch on view id.
 */
public class QueList_ContestActivity extends AppCompatActivity implements ContestExamDialogFragment.OnContestExamDialogFragmentInteractionListener, View.OnClickListener {

    String TAG = QueList_ContestActivity.class.getSimpleName();
    Button btnBrowse;
    SessionManager sessionManager;
    ContestMCQAdapter contestMCQAdapter;
    ImageView img_Back;
    private ImageView imgPreview;
    Button btnSubmit;
    RecyclerView recyclerContestQueList;
    RelativeLayout relUploadFile, relRecyclerView;
    WebApis contestMcqVerify, contestMcqVerify2;
    private ImageView imgExamBanner;
    private ProgressBar progress_bar, progressBarUpload;
    Utils utils;
    private TextView txtTitle;
    /**
     * Set only by the file-pick handling, true after a file passes the extension and size checks;
     * the type "3" submit path refuses to upload while it is false.
     */
    private boolean isFileAttached = false;
    private int mFileSize;
    /**
     * upFile is built from the path extracted from the picked URI and, with uri, is reused by
     * every upload attempt including the retry bar; mfile is built from the same path and is used
     * to measure the file's size.
     */
    private File mfile, upFile;
    private String mimeType = "";
    /**
     * Request code that ties the chooser started from the browse button to the branch handled in
     * onActivityResult.
     */
    private static final int FILE_PICK = 110;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    String choosedFilePath = "";
    private TextView tvRemoveAttachment, tvAttachmentName;
    AlertDialog successDialog;
    private ImageView imgUploadCloud;
    private Context context;
    private ContestExamDialogFragment signUpDialogFragment;
    /**
     * strContestId comes from the launching intent and is sent to the question and upload calls;
     * contestIds and courseId stay empty until the question fetch succeeds and are then sent with
     * the answers.
     */
    String strTOKEN = "", strContestId = "", strContestName = "",
            strContestType = "", strContestImage = "", contestIds = "", courseId = "";
    /**
     * Replaced by the fetched question list; the submit branch builds its request body from the
     * answers held in these items.
     */
    List<QuestionsItem> questionsItemArrayList = new ArrayList<>();
    CheckBox checkBoxAgree;
    TextView txtDisclaimer;
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_list__contest);

        context = this;

        //Initialisation
        img_Back = findViewById(R.id.imgView_Back_arrow);
        tvAttachmentName = findViewById(R.id.txtHeader);
        imgPreview = findViewById(R.id.imgUploadCloud);
        btnBrowse = findViewById(R.id.btnContestBrowse);
        btnSubmit = findViewById(R.id.btnContestSubmit);
        relRecyclerView = findViewById(R.id.relaLay_MCQ);
        relUploadFile = findViewById(R.id.relaLay_Upload);
        recyclerContestQueList = findViewById(R.id.recycler_exam_Que_list);
        imgExamBanner = findViewById(R.id.imageView_ContestImage);
        progress_bar = findViewById(R.id.progress_bar);
        txtTitle = findViewById(R.id.toolbarHome_Title);
        progressBarUpload = findViewById(R.id.progress_bar_upload);
        checkBoxAgree = findViewById(R.id.checkboxContest);
        txtDisclaimer = findViewById(R.id.txtContestDisclaimer);


        //Click Lister
        btnBrowse.setOnClickListener(this);
        img_Back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Asks for storage read and write access up front, since the picked file is later read
        // through a filesystem path.
        checkAndRequestPermissions();

        // FLAG_SECURE keeps the window out of screenshots and screen recordings while the contest
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // This setup runs in onStart, so it repeats every time the screen returns to the
        // foreground. That includes coming back from the file chooser or the terms screen. For a
        // type "2" contest the question list is fetched only until its adapter has been built.
        contestMcqVerify = Client.getClient(this).create(WebApis.class);
        contestMcqVerify2 = Client.getClientMultiPart().create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(this);
        // The token is read from the session store and passed as the first argument of the
        // question and save calls below.
        strTOKEN = sessionManager.getStringValue("user_token");
        //Intent
        strContestId = getIntent().getStringExtra("ContestId");
        strContestName = getIntent().getStringExtra("ContestName");
        // The contest type decides the screen mode below; equalsIgnoreCase is called on it
        // directly, so the extra must be present. Any value other than "2" or "3" leaves both
        // panels at their layout-file visibility.
        strContestType = getIntent().getStringExtra("ContestType");
        strContestImage = getIntent().getStringExtra("ContestImage");
        getIntent().getStringExtra("ContestDate");

        txtTitle.setText(strContestName);

        // Shows the intent's image first; a successful question fetch replaces it with the poster
        // from the response.
        Utils.loadImageFromUrl(context, imgExamBanner,
                strContestImage,
                ContextCompat.getDrawable(context, R.drawable.ic_logo_black),
                false, progress_bar);


        //API Call 1, Question and MCQ List
        if (strContestType.equalsIgnoreCase("2")) {
            relRecyclerView.setVisibility(View.VISIBLE);
            relUploadFile.setVisibility(View.GONE);
            if (contestMCQAdapter == null) {
                // A non-null adapter means the questions are already on screen, so returning to
                // this screen does not request the list again.
                callContestMCQ(strTOKEN, strContestId);
            }
        }
        //show File upload button
        else if (strContestType.equalsIgnoreCase("3")) {
            relRecyclerView.setVisibility(View.GONE);
            relUploadFile.setVisibility(View.VISIBLE);
            // Upload mode makes the submit button visible at once; in question mode it is made
            // visible only after the question list arrives.
            btnSubmit.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.i_accept_the_disclaimer));
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, TermsandUseActivity.class);
                startActivity(intent);
            }
        };
        // Both spans cover character offset 13 to the end of the disclaimer text, so only that
        // tail is blue and opens the terms screen when tapped; the first 13 characters stay plain.
        ssBuilder.setSpan(privacyPolicy, 13, ssBuilder.length(), 0);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        ssBuilder.setSpan(foregroundColorSpan, 13, ssBuilder.length(), 0);


        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
        // render but not respond to taps.
        txtDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        txtDisclaimer.setText(ssBuilder, TextView.BufferType.SPANNABLE);


    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgView_Back_arrow:
                finish();
                break;
            case R.id.btnContestBrowse:

                // Any MIME type can be picked here; the extension check happens afterwards in
                // onActivityResult.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(getContentIntent,
                        "Select a File to Upload"), FILE_PICK);
                break;
            case R.id.btnContestSubmit:

                if (strContestType.equalsIgnoreCase("2")) {
                    ArrayList<String> selectedList = new ArrayList<String>();
                    // Builds one JSON object per question, in list order, each holding
                    // answer_type, id and selected_option.
                    List<JSONObject> rootList = new ArrayList<JSONObject>(questionsItemArrayList.size());
                    for (int i = 0; i < questionsItemArrayList.size(); i++) {

                        // Answer type "2" gathers the chosen options into selected_option; entries
                        // 0 to 3 are read, so such a question needs at least four answer entries.
                        // Other types keep the selected option already stored on the item.
                        if (questionsItemArrayList.get(i).getAnswerType().equals("2")) {
                            String optOne = questionsItemArrayList.get(i).getAnswer().get(0).getYourOption();
                            String optTwo = questionsItemArrayList.get(i).getAnswer().get(1).getYourOption();
                            String optThree = questionsItemArrayList.get(i).getAnswer().get(2).getYourOption();
                            String optFour = questionsItemArrayList.get(i).getAnswer().get(3).getYourOption();
                            if (optOne == null)
                                optOne = "";
                            if (optTwo == null)
                                optTwo = "";
                            if (optThree == null)
                                optThree = "";
                            if (optFour == null)
                                optFour = "";
                            if (!optOne.equals("")) {
                                selectedList.add(optOne);
                            }
                            if (!optTwo.equals("")) {
                                selectedList.add(optTwo);
                            }
                            if (!optThree.equals("")) {
                                selectedList.add(optThree);
                            }
                            if (!optFour.equals("")) {
                                selectedList.add(optFour);
                            }

                            // The list's string form is stripped of its brackets, so chosen
                            // options "A" and "C" become "[A, C]" and then "A, C"; the list is
                            // cleared so the next question starts empty.
                            questionsItemArrayList.get(i).setSelectedOption(String.valueOf(selectedList).replaceAll("\\[", "").replaceAll("\\]", ""));
                            selectedList.clear();
                        }

                        JSONObject rootObj = new JSONObject();
                        try {
                            rootObj.put("answer_type", questionsItemArrayList.get(i).getAnswerType());
                            rootObj.put("id", questionsItemArrayList.get(i).getId());
                            // All whitespace is removed, turning "A, C" into "A,C"; a question
                            // with nothing chosen ends up as an empty string.
                            rootObj.put("selected_option", questionsItemArrayList.get(i).getSelectedOption().replaceAll("\\s", ""));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        rootList.add(rootObj);
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(rootList);
                        String failedKey = "";
                        // Any question with an empty selected_option blocks the whole submission
                        // with a single toast; nothing is sent until every question has an answer.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String selectedOption = jsonArray.getJSONObject(i).getString("selected_option");
                            if (selectedOption.equals("")) {
                                failedKey = "false";
                            }
                        }

                        if (failedKey.equals("false")) {
                            Toast.makeText(context, "Please fill all data", Toast.LENGTH_SHORT).show();
                        } else {
                            // The request carries the contest and course ids taken from the fetch
                            // response, not the intent's contest id.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("course_id", courseId);
                            jsonObject.put("contest_id", contestIds);
                            jsonObject.put("questions", jsonArray);

                            callContestMCQSave(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (strContestType.equalsIgnoreCase("3")) {
                    // The disclaimer must be accepted before the attachment is checked, so with
                    // neither done the user sees the disclaimer message first.
                    if (!checkBoxAgree.isChecked()) {
                        Toast.makeText(context, getString(R.string.accept_disclaimer), Toast.LENGTH_SHORT).show();
                    } else if (isFileAttached) {
                        callContestUpload(upFile, uri);
                    } else {
                        Toast.makeText(context, getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                    }
                }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, leaving any earlier attachment in
        // place.
        if (resultCode == RESULT_OK && requestCode == FILE_PICK) {
            uri = data.getData();
            try {
                // If path extraction throws, choosedFilePath is reset to empty. An empty path
                // yields no extension and ends in the failure dialog below.
                choosedFilePath = ExtractFileFromUri.getPath(this, uri);

            } catch (Exception e) {
                e.printStackTrace();
                choosedFilePath = "";
            }
            try {
                upFile = new File(choosedFilePath);
                // The type is taken from the path's extension, not from the content resolver, so a
                // file is judged by the name it carries.
                String docType = getFileType(upFile);
                if (isValidDoc(docType)) {
                    mimeType = getContentResolver().getType(uri);
                    mfile = new File(choosedFilePath);

                    tvAttachmentName.setVisibility(View.VISIBLE);

                    mFileSize = getFileSize(mfile.getPath());
                    // Integer division floors to whole megabytes: 52,428,799 bytes gives 49 and is
                    // accepted, while 52,428,800 bytes gives exactly 50 and is rejected.
                    long size = (long) mFileSize / 1024L / 1024L;
                    if (size < 50L) {
                        setFileAttached(true);
                        setDocImage(docType);
                    } else {
                        setFileAttached(false);
                        Toast.makeText(this, "Selected file should be less than 50 MB.", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Unsupported extensions show the fragment with "failure" and reset the
                    // preview to the upload icon; this path clears the attachment flag directly.
                    FragmentManager fm = getSupportFragmentManager();
                    signUpDialogFragment = new ContestExamDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("param1", "failure");
                    signUpDialogFragment.setArguments(args);
                    signUpDialogFragment.show(fm, "otp_fragment");
                    imgPreview.setImageResource(R.drawable.upload);
                    isFileAttached = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during validation clears the attachment and shows the exception's
                // message in a toast.
                setFileAttached(false);
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    private void setDocImage(String docType) {
        // Image types load the picked URI itself as the preview; audio, video and PDF show fixed
        // icons. The match is case-sensitive while isValidDoc is not, so an extension like "PDF"
        // passes validation but leaves the preview as it was.
        switch (docType) {
            case "jpeg":
                Glide.with(context).load(uri).into(imgPreview);
                break;
            case "png":
                Glide.with(context).load(uri).into(imgPreview);
                break;
            case "mp3":
                imgPreview.setImageResource(R.drawable.mp3);
                break;
            case "mp4":
                imgPreview.setImageResource(R.drawable.mp4);
                break;
            case "pdf":
                imgPreview.setImageResource(R.drawable.pdf);
                break;
            case "jpg":
                Glide.with(context).load(uri).into(imgPreview);
                break;
        }
    }


    private String getFileType(File file) {
        try {
            // The file is turned into a file: URL and MimeTypeMap returns the text after the last
            // dot of the file name, so "/sdcard/a.b/report.pdf" gives "pdf"; any exception yields
            // "", which isValidDoc rejects.
            return MimeTypeMap.getFileExtensionFromUrl(file.toURI().toURL().toString());
        } catch (Exception e) {
        }
        return "";
    }

    private boolean isValidDoc(String docType) {
        // Accepted extensions are compared ignoring case; anything else, including an empty
        // string, fails.
        return (docType.equalsIgnoreCase("pdf") ||
                docType.equalsIgnoreCase("jpg") ||
                docType.equalsIgnoreCase("jpeg") ||
                docType.equalsIgnoreCase("mp3") ||
                docType.equalsIgnoreCase("png") ||
                docType.equalsIgnoreCase("mp4"));
    }

    private int getFileSize(String filePath) {
        // An empty path, as left when extraction throws, reports 0 bytes.
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // File.length() is 0 for a missing file; capping at Integer.MAX_VALUE keeps the int cast
        // from wrapping negative for files over 2 GB, which then count as 2047 MB and fail the 50
        // MB check.
        return (int) Math.min(new File(filePath).length(), Integer.MAX_VALUE);
    }

    public void setFileAttached(boolean fileAttached) {
        this.isFileAttached = fileAttached;
    }

    //Retrofit for Contest MCQ
    private void callContestMCQ(String token, String strContestId) {
        JsonObject getContestMCQVerify = new JsonObject();
        // The body is JSON of the form {"contest_id": id}, sent with the token as the call's first
        // argument.
        getContestMCQVerify.addProperty("contest_id", strContestId);

        utils.showProgressbar(this);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + getContestMCQVerify);
        contestMcqVerify.getContestMCQ(token, requestBody).enqueue(new Callback<ContestMCQResponse>() {
            @Override
            public void onResponse(Call<ContestMCQResponse> call, Response<ContestMCQResponse> response) {

                // Status 1 means success; only the first element of data supplies the poster, the
                // questions and both ids.
                if (response.body() != null && response.body().getStatus() == 1) {

                    Utils.loadImageFromUrl(context, imgExamBanner,
                            response.body().getData().get(0).getPoster(),
                            ContextCompat.getDrawable(context, R.drawable.ic_logo_black),
                            false, progress_bar);

                    questionsItemArrayList = response.body().getData().get(0).getQuestions();
                    contestIds = response.body().getData().get(0).getContestId();
                    courseId = response.body().getData().get(0).getCourseId();

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerContestQueList.setLayoutManager(layoutManager);
                    // Creating the adapter is what stops onStart from fetching again; the submit
                    // button becomes visible only at this point.
                    contestMCQAdapter = new ContestMCQAdapter(context, response.body().getData().get(0).getQuestions());
                    recyclerContestQueList.setAdapter(contestMCQAdapter);
                    recyclerContestQueList.setNestedScrollingEnabled(false);
                    btnSubmit.setVisibility(View.VISIBLE);
                } else if (response.body() != null && response.body().getStatus() == 2) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setMessage(response.body().getMessage())
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                    sessionManager.logoutUser();
                                }
                            });
                    android.app.AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // Hides the banner's loading indicator, which may still be spinning for the
                    // intent's image.
                    progress_bar.setVisibility(View.GONE);
                    // A missing body (e.g. an HTTP error) falls back to the generic message
                    String message = response.body() != null ? response.body().getMessage() : getString(R.string.technical_issue);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                // The shared progress indicator is hidden after every response branch, including
                // the status 2 dialog.
                utils.hideProgressbar();
            }

            @Override
            public void onFailure(Call<ContestMCQResponse> call, Throwable t) {
                // Network and parsing failures show the generic technical-issue message and leave
                // the screen as it is.
                utils.hideProgressbar();

                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();

            }
        });


    }

    //Retrofit for Contest MCQ Save
    private void callContestMCQSave(JSONObject getObjResponse) {

        utils.showProgressbar(this);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + getObjResponse);
        // Sends the answer JSON built in onClick; the progress indicator is hidden as soon as any
        // response arrives.
        contestMcqVerify.getSaveApiResponse(strTOKEN, requestBody).enqueue(new Callback<ContestMCQSaveResponse>() {
            @Override
            public void onResponse(Call<ContestMCQSaveResponse> call, Response<ContestMCQSaveResponse> response) {

                utils.hideProgressbar();

                if (response.body() != null) {

                    if (response.body().getStatus() == 1) {

                        // The score shown is the percentage string from the first data element,
                        // paired with the contest name from the intent.
                        showDialogContestSuccess(response.body().getData().get(0).getPercentage(), strContestName);

                    } else if(response.body().getStatus() == 2){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }else {
                        // Other statuses show the server's message and keep the screen open, so
                        // answers can be changed and submitted again.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContestMCQSaveResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void callContestUpload(File file, Uri mCapturedImageURI) {
        // The progress indicator is skipped when the activity is already finishing.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // The file goes in a part named "contestFile"; the contest id and the fixed type "1"
        // travel as separate text parts.
        MultipartBody.Part filePart = prepareFilePart("contestFile", mCapturedImageURI, file);
        RequestBody contestId = RequestBody.create(MediaType.parse("multipart/form-MainModel"), strContestId);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-MainModel"), "1");
        String token = sessionManager.getStringValue("user_token");

        Call<ContestUploadResponse> call = contestMcqVerify2.getContestUpload(token, contestId, type, filePart);

        call.enqueue(new Callback<ContestUploadResponse>() {

            @Override
            public void onResponse(Call<ContestUploadResponse> call, Response<ContestUploadResponse> response) {

                utils.hideProgressbar();

                // Only HTTP 200 reads the body; its status is a string here, unlike the numeric
                // status of the two JSON calls.
                if (response.code() == 200) {

                    ContestUploadResponse contestUploadReq = response.body();

                    if (contestUploadReq.getStatus().equalsIgnoreCase("1")) {

                        FragmentManager fm = getSupportFragmentManager();
                        signUpDialogFragment = new ContestExamDialogFragment();
                        Bundle args = new Bundle();
                        // The fragment receives "success" as param1; when it calls the listener
                        // method below, this activity finishes.
                        args.putString("param1", "success");
                        signUpDialogFragment.setArguments(args);
                        signUpDialogFragment.show(fm, "otp_fragment");
                    } else if(contestUploadReq.getStatus().equalsIgnoreCase("2")){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(contestUploadReq.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }else {
                        // Any other status offers the retry bar with its default message.
                        ShowRetryBar("");
                    }
                } else {
                    // Non-200 codes show the code in a toast, such as "Uploading Error500"; no
                    // retry bar is offered on this path.
                    Toast.makeText(context, "Uploading Error" + response.code(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ContestUploadResponse> call, Throwable error) {

                // A transport failure offers a retry bar and asks again for storage permissions if
                // they are missing.
                utils.hideProgressbar();
                call.cancel();
                checkAndRequestPermissions();
                ShowRetryBar("");
            }

        });
    }

    private void ShowRetryBar(String msg) {

        // An empty message falls back to the generic retry text.
        if (msg.isEmpty()) {
            msg = "Something went wrong. Kindly click Try Again to upload again.";
        }

        // LENGTH_INDEFINITE keeps the bar on screen until its action is used or it is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Try Again uploads the same upFile and uri again; when offline it shows a
                        // new bar with the no-internet text instead, so the user can keep
                        // retrying.
                        if (Utils.isNetworkAvailable(context)) {
                            callContestUpload(upFile, uri);
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri, File file) {
        // The MIME type comes from the content resolver for the URI; when it is null the part is
        // sent with no media type, and the body is read from the file path.
        String mimeType = getContentResolver().getType(fileUri);
        RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @Override
    public void onContestExamDialogFragmentInteraction(boolean success) {
        // Called by ContestExamDialogFragment; the result flag is ignored and the screen always
        // closes.
        finish();
    }

    private void showDialogContestSuccess(String totalASscore, String ContestName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialogs);
        View v = LayoutInflater.from(context).inflate(R.layout.suucess_dialog_contest, null);


        ImageView imgTick = v.findViewById(R.id.imgTropies);
        // Only the exact string "0" hides the trophy image; a value such as "0.00" still shows it.
        if(totalASscore.equalsIgnoreCase("0")) {
            imgTick.setVisibility(View.GONE);
        }
        else{
            imgTick.setVisibility(View.VISIBLE);
        }

        builder.setView(v);

        successDialog = builder.create();

        TextView txtContestName = v.findViewById(R.id.txtContestName);
        TextView txtScore = v.findViewById(R.id.txtScore);
        CardView btnGoToContest = v.findViewById(R.id.btnBackToContestList);

        txtContestName.setText(ContestName);
        // The percentage string is parsed and formatted to at most two decimals with trailing
        // zeros dropped, so "66.6667" shows 66.67% and "100.00" shows 100%; a non-numeric value
        // throws NumberFormatException here.
        txtScore.setText("Your score is : " + new DecimalFormat("##.##").format(Double.parseDouble(totalASscore)) + "%");


        btnGoToContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back-to-list button closes the dialog and this screen together; cancelling
                // the dialog any other way leaves the screen open.
                successDialog.dismiss();

                finish();

            }
        });

        builder.setCancelable(true);
        successDialog.setCancelable(true);
        successDialog.show();

    }

    private void checkAndRequestPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Nothing is requested when both permissions are already granted; otherwise
        // EasyPermissions asks with the storage rationale string under
        // REQUEST_ID_MULTIPLE_PERMISSIONS.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_ID_MULTIPLE_PERMISSIONS, permissions);
        }
    }

}
