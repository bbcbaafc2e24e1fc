/*
 * Loads the signed-in user's profile from a web API into an editable form, validates and saves
 * edits, and uploads a new profile photo taken with the camera or picked from the gallery. The
 * session token read in onCreateView is passed to all three API calls. The load runs when the page
 * becomes visible, from either onViewCreated or setUserVisibleHint, and a retry snackbar replaces
 * it when there is no network. Each response is handled the same way: status 1 applies the result,
 * status 2 shows a non-cancelable dialog that finishes the activity and logs out, and any other
 * status toasts the server message. The host activity must implement
 * OnPersonalInfoFragmentInteractionListener, which receives the cancel action and photo-change
 * notices.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.PersonalInfoModel;
import com.renvovik.pratibha.api.request.SavePersonalInfoRequest;
import com.renvovik.pratibha.api.response.PersonalInfoResponse;
import com.renvovik.pratibha.api.response.ProfileUploadResponse;
import com.renvovik.pratibha.api.response.SavePersonalInfoResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.FormFillingAlertFragment;
import com.renvovik.pratibha.dialogs.LogoutDialogFragment;
import com.renvovik.pratibha.util.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click handler for the date field, buttons and photo views, as the date picker's
 * callback, and as the listener for the logout dialog's answer.
 */
public class PersonalInfoFragment extends RootFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, LogoutDialogFragment.OnLogoutDialogFragmentInteractionListener {
    /**
     * Bundle keys written by newInstance and read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAGG = "PersonalInfoFragment";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from a gallery pick.
     */
    public static final int CAMERA = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 11;
    public static final int GALLERY = 2;

    private String mParam1;
    private String mParam2;
    private OnPersonalInfoFragmentInteractionListener mListener;
    private EditText edtFirstName;
    private EditText edtLastName;
    private EditText edtMobile;
    private EditText edtAltNumber;
    private EditText edtSchool;
    private EditText edtPincode;
    private EditText edtDob;
    private EditText edtAddress1;
    private EditText edtAddress2;
    private EditText edtCity;
    private EditText edtEmail;
    /**
     * Outcome of the last validateFields run: true means the form passed, and false means
     * strErrorMsg holds the message of the first failing check.
     */
    private Boolean isFieldEmpty = true;
    private RadioGroup rgGender;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton rbTransgender;
    private Button btnSubmit;
    /**
     * Server gender code "1", "2" or "3", set by the radio group listener and by the profile load;
     * it stays empty until one of them runs and is sent as is on save.
     */
    private String selectedGender = "";
    private Spinner spinStandard;
    private Spinner spinState;
    private Spinner spinCountry;
    private Utils utils;
    private SessionManager mSessionManager;
    private String token;
    private Button btnCancel;
    private TextView txtUserName;
    /**
     * Index 0 is the placeholder shown before a choice; the loaded class is matched against these
     * strings exactly, and the selected string is what gets saved.
     */
    private String[] standardList ={"Select Standard/class","1st", "2nd","3rd","4th","5th","6th","7th","8th","9th","10th","11th","12th","UG","Graduation","PG"};
    /**
     * Built once in onCreate and shown each time the date-of-birth field is tapped.
     */
    DatePickerDialog mDatepickerdialog;

    private ImageView imgProfile;

    private ImageView img_camera;

    /**
     * mWebApis1 serves the JSON profile fetch and save, and mWebApis2 comes from the multipart
     * client and serves only the photo upload.
     */
    WebApis mWebApis1,mWebApis2;

    /**
     * MediaStore entry created before the camera starts; the camera writes into it, and it is read
     * back in onActivityResult because the result arrives in a separate callback.
     */
    private Uri mCapturedImageURI;

    Context mContext;

    private Boolean isAlertFieldEmpty = true;

    private InputMethodManager mInputMethodManager;

    /**
     * Spinner over the profile image, shown during an upload and also handed to the image loader.
     */
    ProgressBar progressBar;

    /**
     * Mutable copy of standardList that backs the spinner adapter, so spinner positions match
     * standardList indexes.
     */
    ArrayList<String> strStandList = new ArrayList<>();
    /**
     * Message from the first failed check in validateFields, shown as a toast by sendPersonalInfo;
     * a passing run leaves the previous value in place.
     */
    String strErrorMsg="";

    public PersonalInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonalInfoFragment.
     */
    public static PersonalInfoFragment newInstance(String param1, String param2) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


        // onCreate runs after onAttach, so the activity is available here; mContext is used for
        // the session, API clients and dialogs.
        mContext = getActivity();

        mSessionManager = new SessionManager(mContext);

        utils = new Utils();


        // The two service instances come from separately built clients, one plain and one for
        // multipart bodies.
        mWebApis1 = Client.getClient(mContext).create(WebApis.class);
        mWebApis2=Client.getClientMultiPart().create(WebApis.class);
        /**
         * Get Current Date
         */
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        /**
         * Date Picker Dialog
         */
        mDatepickerdialog = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT,this, mYear, mMonth, mDay);
        // Capping the picker at the current time keeps a birth date in the future from being
        // chosen.
        mDatepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The dialog's buttons exist only once it is shown, so their text size is set in the show
        // callback rather than here.
        mDatepickerdialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDatepickerdialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                mDatepickerdialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        // Read on each view creation; every API call in this class sends this token.
        this.token =  mSessionManager.getStringValue("user_token");

        txtUserName = view.findViewById(R.id.textView_personal_info_user_name);
        imgProfile = view.findViewById(R.id.img_profile);
        edtFirstName = view.findViewById(R.id.edt_first_name);
        edtLastName = view.findViewById(R.id.edt_last_name);
        edtMobile = view.findViewById(R.id.edt_mobile_no);
        edtDob = view.findViewById(R.id.edt_dob);
        edtPincode = view.findViewById(R.id.edt_pincode);
        edtAltNumber = view.findViewById(R.id.edt_alternate_no);
        edtSchool = view.findViewById(R.id.edt_school);
        edtAddress1 = view.findViewById(R.id.edt_address1);
        edtAddress2 = view.findViewById(R.id.edt_address2);
        edtCity = view.findViewById(R.id.edt_city);
        edtEmail = view.findViewById(R.id.edt_email);
        rgGender = view.findViewById(R.id.rg_gender);
        rbMale = view.findViewById(R.id.male);
        rbFemale = view.findViewById(R.id.female);
        rbTransgender = view.findViewById(R.id.unspecified);
        spinStandard = view.findViewById(R.id.spinner_standard_class);
        img_camera=view.findViewById(R.id.img_camera);

        progressBar=view.findViewById(R.id.progress_bar);

        btnSubmit = view.findViewById(R.id.btn_submit);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // Removing the key listener stops keyboard input, so first name, last name and pin code
        // can only be filled from the server response.
        edtFirstName.setKeyListener(null);
        edtLastName.setKeyListener(null);
        edtPincode.setKeyListener(null);


        // Tapping the date field opens the picker; the field also accepts typing until a stored
        // birth date locks it during the load.
        edtDob.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        imgProfile.setOnClickListener(this);
        img_camera.setOnClickListener(this);

        // Copies the fixed array into a list so the adapter and the class-matching loop share the
        // same entries.
        strStandList = new ArrayList<>(Arrays.asList(standardList));
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_list_items, strStandList);
        adapter.setDropDownViewResource(R.layout.spinner_list_items);
        spinStandard.setAdapter(adapter);


        // Maps the checked button's label, compared case-insensitively, to the server code: male
        // to 1, female to 2, other to 3. A label that matches none of these is kept as its own
        // text.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioGenderButton = view.findViewById(i);
                selectedGender = radioGenderButton.getText().toString();
                if(selectedGender.equalsIgnoreCase("male"))
                    selectedGender = "1";
                else if(selectedGender.equalsIgnoreCase("female"))
                    selectedGender = "2";
                else if(selectedGender.equalsIgnoreCase("other"))
                    selectedGender = "3";
            }
        });
        return view;
    }

    /**
     * Forwards an action string to the host; the only action this class sends is "cancel".
     */
    public void onButtonPressed(String str) {
        if (mListener != null) {
            mListener.onPersonalInfoFragmentInteraction(str);
        }
    }

    /**
     * Tells the host the profile photo changed; it is called with true after a successful upload.
     */
    public void onPhotoChanged(boolean isChanged) {
        if (mListener != null) {
            mListener.onPersonalInfoFragmentPhotoInteraction(isChanged);
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * Check if this fragment is currently visible or not
         */
        if(getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(mContext)) {
                if(isAdded())
                    callPersonalInfo();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // we check that the fragment is becoming visible
        if (isFragmentVisible && isResumed()) {
            if (Utils.isNetworkAvailable(mContext)) {
                callPersonalInfo();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }
    /**
     * Shows an indefinite snackbar over the activity content. Its Retry action checks the network
     * again and then either loads the profile or shows this bar once more; an empty message is
     * replaced with a default.
     */
    private void ShowRetryBar(String str_msg) {
        if (str_msg.isEmpty()) {
            str_msg = "Unable to load MainModel.";
        }
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), str_msg,Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            callPersonalInfo();
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Shows the blocking progress dialog and enqueues the profile fetch; Retrofit delivers the
     * callbacks on the main thread, so the views can be updated directly in them.
     */
    private void callPersonalInfo() {
        utils.showProgressbar(mContext);
        Call<PersonalInfoResponse> call = mWebApis1.getPersonalInfo(token);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                utils.hideProgressbar();
                int responseCode = response.code();

                // Only HTTP 200 has its body parsed; any other code just toasts the number.
                switch (responseCode) {

                    case 200:
                        PersonalInfoResponse list = response.body();
                        // Status 1 carries the profile as the first element of the data list.
                        if(list.getStatus() == 1) {

                            PersonalInfoModel mModel = list.getData().get(0);

                            /**
                             * Check if it is currently added or not
                             */
                            if(isAdded()) {
                                txtUserName.setText(String.format("%s %s", mModel.getFname(), mModel.getLname()));
                                edtFirstName.setText(mModel.getFname());
                                edtLastName.setText(mModel.getLname());
                                edtPincode.setText(mModel.getPinCode());
                                edtMobile.setText(mModel.getPhone());
                                // Runs after the values are set, so the four server-owned fields
                                // show their data in the grey, disabled style.
                                setBgToStaticFields();
                                // A birth date already stored on the server locks the field
                                // against typing; the picker can still be opened by tapping.
                                if (mModel.getDob() != null && !mModel.getDob().isEmpty()) {
                                    edtDob.setKeyListener(null);
                                    edtDob.setText(mModel.getDob());
                                }
                                if (mModel.getInstituteName() != null)
                                    edtSchool.setText(mModel.getInstituteName());
                                if (mModel.getEmail() != null)
                                    edtEmail.setText(mModel.getEmail());
                                if (mModel.getAltPhone() != null)
                                    edtAltNumber.setText(mModel.getAltPhone());
                                if (mModel.getAddress2() != null)
                                    edtAddress2.setText(mModel.getAddress2());

                                if (mModel.getAddress1() != null)
                                    edtAddress1.setText(mModel.getAddress1());

                                if (mModel.getCity() != null)
                                    edtCity.setText(mModel.getCity());

                                // Scans every entry for an exact match and keeps its index; with
                                // no match the index stays 0, the placeholder. For example, "10th"
                                // selects index 10.
                                if (mModel.getStdClass() != null) {
                                    int spnId = 0;
                                    for (int i = 0; i < strStandList.size(); i++) {
                                        if (mModel.getStdClass().equals(strStandList.get(i))) {
                                            spnId = i;
                                        }
                                    }
                                    spinStandard.setSelection(spnId);
                                }
                                // The server sends the gender as a word. Checking a radio button
                                // also fires the group listener, which recomputes selectedGender
                                // from that button's label.
                                String userGender = mModel.getGender();
                                if (userGender != null) {
                                    if (userGender.equalsIgnoreCase("male")) {
                                        selectedGender = "1";
                                        rbMale.setChecked(true);
                                    } else if (userGender.equalsIgnoreCase("female")) {
                                        selectedGender = "2";
                                        rbFemale.setChecked(true);
                                    } else if (userGender.equalsIgnoreCase("other")) {
                                        selectedGender = "3";
                                        rbTransgender.setChecked(true);
                                    }
                                }

                                /**
                                 * Profile Image
                                 */
                                if (mModel.getProfile_pic() != null) {
                                    Utils.loadImageFromUrlInCircle(mContext, imgProfile, mModel.getProfile_pic(), getResources().getDrawable(R.drawable.ic_default_profile), true, progressBar);
                                }

                                // Null values become empty strings so that validateAlertFields can
                                // call isEmpty on them.
                                String str_address1 = (mModel.getAddress1() != null ? mModel.getAddress1() : "");
                                String str_address2 = (mModel.getAddress2() != null ? mModel.getAddress2() : "");
                                String str_city = (mModel.getCity() != null ? mModel.getCity() : "");


                                if (!validateAlertFields(str_address1, str_address2, str_city)) {
                                    /**
                                     * Show alert to fill user details
                                     */
                                    showFormFillingAlert();
                                }
                            }

                        }else if(list.getStatus() == 2) {

                            // Status 2 ends the session. The dialog cannot be dismissed, and its
                            // OK button finishes the activity and then logs the user out.
                            if (getActivity() == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(list.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            /**
                                             * Kill the activity
                                             */
                                            getActivity().finish();
                                            mSessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }else {
                            Toast.makeText(mContext, list.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        Toast.makeText(mContext,"Response "+response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when all three strings are non-empty and stores the result in
     * isAlertFieldEmpty. For example, ("12 Road", "", "Pune") gives false, which triggers the
     * form-filling alert.
     */
    private Boolean validateAlertFields(String addrress1, String address2, String city) {
        /**
         * If address1,address2,city all are not empty
         * then isAlertFieldEmpty becomes true
         * else false
         */
        isAlertFieldEmpty = !addrress1.isEmpty() && !address2.isEmpty() && !city.isEmpty();

        return isAlertFieldEmpty;
    }

    /**
     * Greys out and disables first name, last name, pin code and mobile. Mobile keeps its key
     * listener, so disabling it here is what stops it from being edited.
     */
    private void setBgToStaticFields() {
        edtFirstName.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreyDark));
        edtLastName.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreyDark));
        edtPincode.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreyDark));
        edtMobile.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreyDark));

        edtFirstName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_edittext_grey));
        edtLastName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_edittext_grey));
        edtPincode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_edittext_grey));
        edtMobile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_edittext_grey));

        edtFirstName.setEnabled(false);
        edtLastName.setEnabled(false);
        edtPincode.setEnabled(false);
        edtMobile.setEnabled(false);
    }

    /**
     * Show Alert Dialog
     */
    private void showFormFillingAlert() {
        // Uses the child fragment manager so the dialog belongs to this fragment's lifecycle; an
        // empty tag is used.
        FragmentManager fm = getChildFragmentManager();
        FormFillingAlertFragment mDialogInfo = new FormFillingAlertFragment();
        mDialogInfo.show(fm, "");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnPersonalInfoFragmentInteractionListener) {
            mListener = (OnPersonalInfoFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPersonalInfoFragmentInteractionListener");
        }
        if(context instanceof Activity) {
            this.mContext = context;
        }
        // The input manager is used by the submit and cancel handlers to hide the keyboard.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener turns onButtonPressed and onPhotoChanged into no-ops after detach.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // The camera icon and the profile image both open the photo chooser; submit and cancel
        // first hide the keyboard using the root view's window token.
        switch (view.getId()) {
            case R.id.edt_dob:
                mDatepickerdialog.show();
                break;
            case R.id.btn_submit:
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                sendPersonalInfo();
                break;
            case R.id.img_camera:
                showPhotoDialog();
                break;
            case R.id.img_profile:
                showPhotoDialog();
                break;
            case R.id.btn_cancel:
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                onButtonPressed("cancel");
                break;
            default:
                break;
        }
    }

    private void showPhotoDialog() {

        // Asks for camera and both storage permissions together. The chooser appears only when all
        // are granted, and a permanent denial of any of them leads to the settings dialog. A
        // partial grant with no permanent denial shows neither.
        Dexter.withActivity(getActivity())
                .withPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {


                            String[] items = {"Take Photo", "Gallery"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Profile Photo");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    switch (which) {
                                        case 0:

                                            choosePhotoFromCamera();

                                            break;
                                        case 1:

                                            choosePhotoFromGallery();

                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            builder.show();


                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    // Continues the request straight away without showing the user any
                    // explanation.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(mContext, "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();


    }

    private void choosePhotoFromCamera() {
        // Inserts an empty image entry and passes its URI as EXTRA_OUTPUT, so the camera saves the
        // full-size picture there instead of returning only a thumbnail.
        ContentValues mContentValuesnew = new ContentValues();
        mContentValuesnew.put(MediaStore.Images.Media.TITLE, "camera_image.png");
        mCapturedImageURI = getActivity().getApplicationContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValuesnew);

        Intent mCameraIntentnew = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraIntentnew.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        startActivityForResult(mCameraIntentnew, CAMERA);
    }

    private void choosePhotoFromGallery() {

        // Opens a picker over external images; the chosen item's URI comes back as the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results for CAMERA or GALLERY are processed; the settings screen's
        // request code 101 matches neither branch.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == -1) {
            return;
        }
        else if (requestCode == CAMERA) {

            if(resultCode == Activity.RESULT_OK){

                /***
                 * Getting Real Path using Uri of the selected image
                 */
                String realPath = getRealPathFromURI(mCapturedImageURI);

                Utils.getCameraPhotoOrientation(mContext, mCapturedImageURI, realPath);

                /**
                 * Create a file using the real path of the file
                 */
                File file = new File(realPath);

                // With a network the picture uploads right away; otherwise ShowRetryBarUploadPic
                // receives the file, URI and message.
                if (Utils.isNetworkAvailable(mContext)) {
                    callUploadProfilePic(file,mCapturedImageURI);
                } else {
                    ShowRetryBarUploadPic(file,mCapturedImageURI,getString(R.string.no_internet_connection));
                }

            }

        }else if (requestCode == GALLERY) {
            // A gallery pick must return data, whose URI is resolved to a file path through Utils.
            if (resultCode == Activity.RESULT_OK && data != null) {
                /**
                 * The Uri of the selected image from phones internal storage
                 */
                Uri mImageUri = data.getData();

                String imagePath = Utils.getRealPathFromURI(mContext, mImageUri);

                File file = new File(imagePath);

                if(Utils.isNetworkAvailable(mContext)) {
                    callUploadProfilePic(file,mImageUri);
                }else {
                    ShowRetryBarUploadPic(file,mImageUri,getString(R.string.no_internet_connection));
                }
            }
        }
    }

    /**
     * Reads the EXIF orientation tag and converts it to degrees: ROTATE_90 gives 90, ROTATE_180
     * gives 180, ROTATE_270 gives 270, and anything else gives 0. Any exception leaves the result
     * at 0, and the content resolver is told the URI changed before the file is read.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Resolves a content URI to a file path through its MediaStore DATA column. If anything fails,
     * such as a null cursor or an empty result, the URI's own path is returned instead, and the
     * finally block closes the cursor in every case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        catch (Exception e) {
            return contentUri.getPath();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the multipart part for the selected image.
     *
     * @param partName --> name to send to server
     * @param fileUri --> uri of selected file, used for its content type
     * @param file --> file to upload
     * @return
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri,File file) {
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse(getActivity().getContentResolver().getType(fileUri)), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


   private void callUploadProfilePic(File file,Uri fileUri) {
       try {
           // The cast expects mContext to be the hosting activity; the progress dialog is skipped
           // while that activity is finishing.
           if (!((Activity) mContext).isFinishing()) {
               //showing the dialog
               utils.showProgressbar(mContext);
           }
           progressBar.setVisibility(View.VISIBLE);

           // Compresses to a new file first, so a smaller copy is uploaded; an IOException here
           // reaches the catch below and no request is sent.
           File compressedImageFile = new Compressor(mContext).compressToFile(file);


           // The media type comes from the original URI while the body is the compressed file;
           // "profilePic" is the form field name sent to the server.
           MultipartBody.Part body =  prepareFilePart("profilePic", fileUri,compressedImageFile);
           // finally, execute the request
           Call<ProfileUploadResponse> call = mWebApis2.getProfileUpload(token,
                   body);
           call.enqueue(new Callback<ProfileUploadResponse>() {
               @Override
               public void onResponse(Call<ProfileUploadResponse> call,
                                      Response<ProfileUploadResponse> response) {
                   utils.hideProgressbar();
                   // Both progress indicators are hidden before the response is examined, whatever
                   // its code.
                   progressBar.setVisibility(View.GONE);
                   int responseCode = response.code();
                   switch (responseCode) {
                       case 200:
                           ProfileUploadResponse mResponse = response.body();
                           if (mResponse.getStatus() == 1) {
                               /**
                                * Set profile pic url
                                */
                               mSessionManager.setStringValue("user_profile_image", mResponse.getData().getImageurl());
                               /**
                                * Load image and set it to imageView
                                */
                               Utils.loadImageFromUrlInCircle(mContext, imgProfile, mResponse.getData().getImageurl(), getResources().getDrawable(R.drawable.ic_default_profile), true, progressBar);
                               Toast.makeText(mContext, "" + mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                               /**
                                * update main activity profile image
                                */
                               onPhotoChanged(true);

                           } else if (mResponse.getStatus() == 2) {

                               if (getActivity() == null) return;
                               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                               builder.setMessage(mResponse.getMessage())
                                       .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               /**
                                                * Kill the activity
                                                */
                                               getActivity().finish();
                                               mSessionManager.logoutUser();
                                           }
                                       });
                               AlertDialog dialog = builder.create();
                               dialog.setCancelable(false);
                               dialog.show();

                           } else {
                               Toast.makeText(mContext, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                           }

                           break;
                       default:
                           Toast.makeText(getActivity(), "Uploading Error", Toast.LENGTH_SHORT).show();
                   }
               }

               @Override
               public void onFailure(Call<ProfileUploadResponse> call, Throwable t) {
                   utils.hideProgressbar();
                   // A network failure only hides the indicators; no message is shown to the user.
                   call.cancel();
                   progressBar.setVisibility(View.GONE);
               }
           });
       } catch (IOException e) {
           e.printStackTrace();
           utils.hideProgressbar();
           progressBar.setVisibility(View.GONE);
           Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
       }
   }


    private void sendPersonalInfo() {

        // Sends nothing unless validation passes; on failure the first failing check's message is
        // toasted.
        if(validateFields()) {
            SavePersonalInfoRequest request = new SavePersonalInfoRequest();
            request.setFname(edtFirstName.getText().toString());
            request.setLname(edtLastName.getText().toString());
            request.setEmail(edtEmail.getText().toString());
            request.setDob(edtDob.getText().toString());
            request.setPinCode(edtPincode.getText().toString());
            request.setCity(edtCity.getText().toString());
            request.setGender(selectedGender);
            request.setAlternatePhone(edtAltNumber.getText().toString());
            // The spinner's display text is sent, so leaving index 0 selected sends the
            // placeholder text.
            request.setStdClass(spinStandard.getSelectedItem().toString());
            request.setSchoolName(edtSchool.getText().toString());
            request.setAddress1(edtAddress1.getText().toString());
            request.setAddress2(edtAddress2.getText().toString());

            // With no network the built request is kept in the retry snackbar, so Retry resends
            // these exact values even if the form changes afterwards.
            if (Utils.isNetworkAvailable(mContext)) {
                callSavePersonalInfoRequest(request);
            } else {
                ShowRetryBarSaveInfo(request,getString(R.string.no_internet_connection));
            }
        }else {
            Toast.makeText(mContext, ""+strErrorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same retry loop as ShowRetryBar, except it resends the captured save request instead of
     * reloading the profile.
     */
    private void ShowRetryBarSaveInfo(final SavePersonalInfoRequest request, String str_msg) {
        if (str_msg.isEmpty()) {
            str_msg = "Unable to load MainModel.";
        }
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), str_msg,Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            callSavePersonalInfoRequest(request);
                        } else {
                            ShowRetryBarSaveInfo(request,getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Offers to open the app's settings page, where permanently denied permissions can be granted;
     * Cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Targets this app's details page through a package URI; request code 101 matches no
        // branch in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }




    /**
     * Sends the validated request with the session token and handles the response statuses like
     * the profile load; on success only the server message is shown.
     */
    private void callSavePersonalInfoRequest(SavePersonalInfoRequest request) {
        utils.showProgressbar(mContext);
        Call<SavePersonalInfoResponse> call = mWebApis1.getValidatePersonalInfo(token,request);
        call.enqueue(new Callback<SavePersonalInfoResponse>() {
            @Override
            public void onResponse(Call<SavePersonalInfoResponse> call, Response<SavePersonalInfoResponse> response) {
                utils.hideProgressbar();
                int responseCode = response.code();

                switch (responseCode) {
                    case 200:
                        SavePersonalInfoResponse list = response.body();
                        if (list.getStatus() == 1) {

                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        } else if (list.getStatus() == 2) {

                            if (getActivity() == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(list.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            /**
                                             * Kill the activity
                                             */
                                            getActivity().finish();
                                            mSessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, "" + list.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        Toast.makeText(mContext, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SavePersonalInfoResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the checks in order, and the first failure sets isFieldEmpty to false and records its
     * message. Mobile, pin code and email failures also put an inline error on their field. Email
     * is optional, so an empty one passes. Pin code is checked only for emptiness and length:
     * "41100" fails, "411001" passes.
     */
    private Boolean validateFields() {

        if (edtFirstName.getText().toString().isEmpty()) {
            isFieldEmpty = false;
            strErrorMsg="Please enter first name";
        }
        else if (edtLastName.getText().toString().isEmpty()) {
            isFieldEmpty = false;
            strErrorMsg="Please enter last name";
        }

        else if(!Utils.isValidMobileNo(edtMobile.getText().toString().trim())) {
            edtMobile.setError("Please enter valid 10 digit mobile number.");
            isFieldEmpty=false;
            strErrorMsg="Please enter valid 10 digit mobile number.";
        }
        else if(edtPincode.getText().toString().isEmpty()){
            edtPincode.setError("Please enter valid 6 digit Pin Code.");
            isFieldEmpty=false;
            strErrorMsg="Please enter valid 6 digit Pin Code.";
        }
        else if(edtPincode.getText().toString().length() != 6){
            edtPincode.setError("Please enter valid 6 digit Pin Code.");
            isFieldEmpty=false;
            strErrorMsg="Please enter valid 6 digit Pin Code.";
        }
        else if(!edtEmail.getText().toString().isEmpty()) {

                if(!Utils.isValidEmail(edtEmail.getText().toString())){
                    edtEmail.setError("Please enter Valid Email.");
                    isFieldEmpty = false;
                    strErrorMsg="Please enter Valid Email.";
                }
                else {
                    isFieldEmpty = true;
                }
        }
        else {
            isFieldEmpty = true;
        }
        return isFieldEmpty;
    }

    /**
     * DatePicker months run from 0, hence the +1, and parts are not zero-padded: 5 March 2010
     * gives "5-3-2010".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        edtDob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }



    private void ShowRetryBarUploadPic(final File file,final Uri fileUri, String str_msg) {
    }


    @Override
    public void onLogoutDialogFragmentInteraction(boolean isTrue) {
        // true finishes the activity and then clears the session; false does nothing.
        if(isTrue){
            getActivity().finish();
            mSessionManager.logoutUser();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPersonalInfoFragmentInteractionListener {
        /**
         * Receives an action name from the fragment; "cancel" is the only one sent by this class.
         */
        void onPersonalInfoFragmentInteraction(String action);
        /**
         * Called with true after a profile photo upload succeeds.
         */
        void onPersonalInfoFragmentPhotoInteraction(boolean isChanged);
    }

}
