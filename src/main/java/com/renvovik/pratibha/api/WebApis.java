/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, whose proxy comes from the
 * Retrofit instances built in Client. Each relative path is resolved against BASE_URL, and each
 * method returns an unstarted Call that the caller must execute or enqueue. Typed request objects
 * are turned into JSON by the Gson converter, while raw RequestBody arguments are sent exactly as
 * the caller built them. Methods with a token parameter send it as an HTTP header named token, and
 * the others send no such header. Several paths are declared more than once with different request
 * or response types, so one endpoint can be read into different models.
 */
package com.renvovik.pratibha.api;

import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.ContestMCQResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestSaveMCQ.ContestMCQSaveResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList.ExamMCQResponse;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamSaveApi.ExamSaveResponse;
import com.renvovik.pratibha.JwPlayer.JWCOMPLete.RatingPojo.RatingBarResponse;
import com.renvovik.pratibha.JwPlayer.JWCOMPLete.TopicPojo.TopicCompleteResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse.ApplyCouponResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.CouponApply.AppliedCouponResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.OtpResponse.SelectACarteResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.AlaCarteResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse.SelectACarteRegsiterResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SendPaymentMsgResponse.SendPaymentResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.payment.ChecksumResponse;
import com.renvovik.pratibha.api.model.CreditPointModel;
import com.renvovik.pratibha.api.model.ResponseLive;
import com.renvovik.pratibha.api.request.BuySelfRequest;
import com.renvovik.pratibha.api.request.ChangePasswordRequest;
import com.renvovik.pratibha.api.request.CoursesRequest;
import com.renvovik.pratibha.api.request.ExpressRequest;
import com.renvovik.pratibha.api.request.ForgetPasswordRequest;
import com.renvovik.pratibha.api.request.GiftRequest;
import com.renvovik.pratibha.api.request.OtpRequest;
import com.renvovik.pratibha.api.request.RegisterTRAILRequest;
import com.renvovik.pratibha.api.request.SavePersonalInfoRequest;
import com.renvovik.pratibha.api.request.SettingChangePwdRequest;
import com.renvovik.pratibha.api.request.SignInRequest;
import com.renvovik.pratibha.api.request.SubscribeVideosRequest;
import com.renvovik.pratibha.api.response.AchievementCEResponse;
import com.renvovik.pratibha.api.response.AchievementResponse;
import com.renvovik.pratibha.api.response.BannerResponse;
import com.renvovik.pratibha.api.response.ChangePasswordResponse;
import com.renvovik.pratibha.api.response.ContestListResponse;
import com.renvovik.pratibha.api.response.ContestUploadResponse;
import com.renvovik.pratibha.api.response.CotestResultResponse;
import com.renvovik.pratibha.api.response.CredResendResponse;
import com.renvovik.pratibha.api.response.EnhanceResponse;
import com.renvovik.pratibha.api.response.EnjoyResponse;
import com.renvovik.pratibha.api.response.EnjoyTopicResponse;
import com.renvovik.pratibha.api.response.ExamChecksumResponse;
import com.renvovik.pratibha.api.response.ExamListResponse;
import com.renvovik.pratibha.api.response.ExamResultResponse;
import com.renvovik.pratibha.api.response.ExamRulesResponse;
import com.renvovik.pratibha.api.response.ExploreResponse;
import com.renvovik.pratibha.api.response.ExpressResponse;
import com.renvovik.pratibha.api.response.FAQResponse;
import com.renvovik.pratibha.api.response.FCMRegistrationResponse;
import com.renvovik.pratibha.api.response.ForgetPasswordResponse;
import com.renvovik.pratibha.api.response.HomeResponse;
import com.renvovik.pratibha.api.response.LastSeenVideoResponse;
import com.renvovik.pratibha.api.response.LogoutResponse;
import com.renvovik.pratibha.api.response.MainCoursesResponse;
import com.renvovik.pratibha.api.response.OtpResponse;
import com.renvovik.pratibha.api.response.OurCoursesResponse;
import com.renvovik.pratibha.api.response.PaymentHistoryResponse;
import com.renvovik.pratibha.api.response.PersonalInfoResponse;
import com.renvovik.pratibha.api.response.ProfileUploadResponse;
import com.renvovik.pratibha.api.response.QueryHandSaveResponse;
import com.renvovik.pratibha.api.response.QueryHandleListResponse;
import com.renvovik.pratibha.api.response.QueryTypesResponse;
import com.renvovik.pratibha.api.response.RegisterResponse;
import com.renvovik.pratibha.api.response.SavePersonalInfoResponse;
import com.renvovik.pratibha.api.response.SettingChangePwdResponse;
import com.renvovik.pratibha.api.response.SignInResponse;
import com.renvovik.pratibha.api.response.SplashResponse;
import com.renvovik.pratibha.api.response.SubscribeVideosResponse;
import com.renvovik.pratibha.api.response.TermsUseResponse;
import com.renvovik.pratibha.api.response.UpgradePlanResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.DropCoursesResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryListResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList.EventListResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.ShowCaseGalleryResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseList.ShowCaseListResponse;
import com.renvovik.pratibha.notification.NotificationReadStatus;
import com.renvovik.pratibha.notification.NotificationResponse;
import com.renvovik.pratibha.websession.ArchivedResponse;
import com.renvovik.pratibha.websession.UpcomingModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebApis {

    /*
     * for splash fetch
     * */
    @POST("apis/Home/homeSplashMessage")
    Call<SplashResponse> getSplashMessage(@Body RequestBody requestBody);


    /*
     * for sign in
     * */
    @POST("apis/user/sigin")
    Call<SignInResponse> getValidateSignIn(@Body SignInRequest signInRequest);

    /*
     * for forget pwd
     * */
    @POST("apis/user/forgetpassword")
    Call<ForgetPasswordResponse> verifyForgetPassword(@Body ForgetPasswordRequest forgetPasswordRequest);

    /**
     * Shares apis/user/register with getRegisterGift and getRegisterSelf. The request type decides
     * which JSON fields are sent, and this method reads the reply as RegisterResponse.
     */
    @POST("apis/user/register")
    Call<RegisterResponse> registerTrail(@Body RegisterTRAILRequest registerRequest);

    /**
     * Same path as getOtpVerify, which posts a raw body and reads the reply as
     * SelectACarteResponse instead of OtpResponse.
     */
    @POST("apis/user/otp")
    Call<OtpResponse> verifyOTP(@Body OtpRequest otpRequest);

    @POST("apis/Course/getCourseExplore")
    Call<ExploreResponse> getCourseExplore(@Header("token") String token ,@Body RequestBody exploreRequest);

    /**
     * The caller builds the raw body, so this interface does not check its JSON keys.
     */
    @POST("apis/token/fcmtoken")
    Call<FCMRegistrationResponse> getFCMRegistrationApiCall(@Header("token") String token, @Body RequestBody fcmRegistrationRequest);

    @POST("apis/payment/paymentHistory")
    Call<PaymentHistoryResponse> getPaymentHistory(@Header("token") String token);

    /**
     * apis/course/courses is also declared by getOurCoursesList and getShowCaseDropDown, both
     * without the token header, and each reads the reply into its own model.
     */
    @POST("apis/course/courses")
    Call<MainCoursesResponse> getMainCoursesList(@Header("token") String token , @Body CoursesRequest coursesRequest);

    /**
     * POST on this path sends SavePersonalInfoRequest. getPersonalInfo uses GET on the same path,
     * so the two calls differ only by HTTP verb.
     */
    @POST("apis/user/profile")
    Call<SavePersonalInfoResponse> getValidatePersonalInfo(@Header("token") String token, @Body SavePersonalInfoRequest requestBody);
    /**
     * Sends neither a token nor a body.
     */
    @GET("apis/termsofuse/termsofuse")
    Call<TermsUseResponse> getTermsUseParagraph();

    @POST("apis/plan/selectPlan")
    Call<AlaCarteResponse> getSelectALaCarte(@Body RequestBody selectalacarteRequest);

    @POST("apis/user/otp")
    Call<SelectACarteResponse> getOtpVerify(@Body RequestBody requestBody);

    /**
     * Gift and self registration post different Gson-serialized request types to the same path and
     * share one response model.
     */
    @POST("apis/user/register")
    Call<SelectACarteRegsiterResponse> getRegisterGift(@Body GiftRequest giftRequest);

    @POST("apis/user/register")
    Call<SelectACarteRegsiterResponse> getRegisterSelf(@Body BuySelfRequest selfRequest);

    @POST("apis/home/faq")
    Call<FAQResponse> getFAQList();

    @POST("apis/payment/paymentchecksum")
    Call<ChecksumResponse> getChecksum(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Takes the same two arguments as getChecksum in reverse order. Retrofit binds parameters by
     * their annotations, so the order does not change the request.
     */
    @POST("apis/payment/paymentstatus")
    Call<SendPaymentResponse> getPaymentMsg(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * No body and no token, so the request is an empty POST. getApplyCouponTotalPay posts the
     * caller's raw body to a sibling path, also without a token.
     */
    @POST("apis/discount/coupon")
    Call<ApplyCouponResponse> getApplyCoupon();

    @POST("apis/discount/applyCoupon")
    Call<AppliedCouponResponse> getApplyCouponTotalPay(@Body RequestBody requestBody);

    @POST("apis/payment/creditPoint")
    Call<CreditPointModel> getCreditPoint(@Header("token") String token);

    @POST("apis/contest/saveContestUploadAnswers")
    @Multipart
    Call<ContestUploadResponse> getContestUpload(@Header("token")String token, @Part("contest_id") RequestBody contestId, @Part("status") RequestBody status,
                                                 @Part MultipartBody.Part contestFile);


    /**
     * Mirrors getContestUpload with an exam_id part and reads the reply into the same
     * ContestUploadResponse.
     */
    @POST("apis/exam/saveExamUploadAnswers")
    @Multipart
    Call<ContestUploadResponse> getExamUpload(@Header("token")String token, @Part("exam_id") RequestBody examId, @Part("status") RequestBody status,
                                                 @Part MultipartBody.Part examFile);


    /**
     * A single-part upload, where the part's own headers supply the form field name and the
     * filename.
     */
    @POST("apis/user/uploadPic")
    @Multipart
    Call<ProfileUploadResponse> getProfileUpload(@Header("token")String token,
                                                 @Part MultipartBody.Part file);

    @POST("apis/query/saveQuery")
    Call<QueryHandSaveResponse> getQuerySaveApiCall(@Header("token")String token,@Body RequestBody requestBody);

    @GET("apis/query/queryType")
    Call<QueryTypesResponse> getQueryTypes(@Header("token")String token);

    @GET("apis/query/queryList")
    Call<QueryHandleListResponse> getQueryHandleList(@Header("token")String token);


    @GET("apis/contest/contestList")
    Call<ContestListResponse> getContestList(@Header("token")String token);

    /**
     * The question, rules and save calls for contests all post raw bodies built by the caller, so
     * their JSON keys are not checked here.
     */
    @POST("apis/contest/contestQuestions")
    Call<ContestMCQResponse> getContestMCQ(@Header("token")String token, @Body RequestBody contestMCQRequest);

    /**
     * Contest rules and exam rules share ExamRulesResponse, so changing that model affects both
     * getContestRules and getExamRules.
     */
    @POST("apis/contest/contestRules")
    Call<ExamRulesResponse> getContestRules(@Header("token")String token, @Body RequestBody contestRulesReq);

    @POST("apis/contest/saveContestDetails")
    Call<ContestMCQSaveResponse> getSaveApiResponse(@Header("token")String token, @Body RequestBody requestBody);

//    exam api calls

    @GET("apis/exam/examList")
    Call<ExamListResponse> getExamList(@Header("token")String token);

    /**
     * The exam endpoints under apis/exam mirror the contest ones, each with its own response model
     * except the rules reply.
     */
    @POST("apis/exam/examQuestions")
    Call<ExamMCQResponse> getExamMCQ(@Header("token")String token, @Body RequestBody contestMCQRequest);

    @POST("apis/exam/examRules")
    Call<ExamRulesResponse> getExamRules(@Header("token")String token, @Body RequestBody examRulesReq);

    @POST("apis/exam/saveExamMcqDetails")
    Call<ExamSaveResponse> getExamSaveMCQResponse(@Header("token")String token, @Body RequestBody requestBody);

    /**
     * Achievement certificates use GET, while getContestExamCertificate is a POST with no body,
     * which Retrofit sends empty.
     */
    @GET("apis/home/acheivmentCertificate")
    Call<AchievementResponse> getAchievementCertificate(@Header("token")String token);

    @POST("apis/home/contestExamCertificate")
    Call<AchievementCEResponse> getContestExamCertificate(@Header("token")String token);





    /**
     * ExpressRequest is serialized by Gson, and no token is sent.
     */
    @POST("apis/home/express")
    Call<ExpressResponse> getExpressList(@Body ExpressRequest expressRequest);

    /**
     * The home, enhance and banner calls take no arguments, so each request is an empty POST
     * without a token.
     */
    @POST("apis/home/homepage")
    Call<HomeResponse> getHomeInfo();

    @POST("apis/home/enhance")
    Call<EnhanceResponse> getEnhanceList();
    @POST("apis/home/banner")
    Call<BannerResponse> getBannerList();


    /**
     * Both topic calls post a raw body. apis/topic/topiclist is also declared by
     * getVideoOfSubscribeAlacart, with a typed request and the token header.
     */
    @POST("apis/topic/topic")
    Call<EnjoyResponse> getEnjoyList(@Body RequestBody requestBody);

    @POST("apis/topic/topiclist")
    Call<EnjoyTopicResponse> getTopicsListing(@Body RequestBody requestBody);

    @POST("apis/course/courses")
    Call<OurCoursesResponse> getOurCoursesList( @Body CoursesRequest coursesRequest);

    /**
     * Sends the token and a raw body. updateReadStatus posts to a sibling path with the same two
     * arguments.
     */
    @POST("apis/alertnotification/alertnotifications")
    Call<NotificationResponse> getNotifications(@Header("token") String token, @Body RequestBody alertNotification);

    @GET("apis/user/profile")
    Call<PersonalInfoResponse> getPersonalInfo(@Header("token") String token);

    /**
     * An empty-body POST that carries only the token header.
     */
    @POST("apis/user/logout")
    Call<LogoutResponse> getLogout(@Header("token") String token);

    @POST("apis/plan/packUpgrade")
    Call<UpgradePlanResponse> getUpgradeCourse(@Header("token") String token,@Body RequestBody requestBody);

    /**
     * Same path as getTopicsListing, but sends the token and a Gson-serialized
     * SubscribeVideosRequest, and reads the reply as SubscribeVideosResponse.
     */
    @POST("apis/topic/topiclist")
    Call<SubscribeVideosResponse> getVideoOfSubscribeAlacart(@Header("token") String token,@Body SubscribeVideosRequest subscribeVideosRequest);

    @POST("apis/payment/credentialResend")
    Call<CredResendResponse> getResendCred(@Header("token") String token,@Body RequestBody body);

    /**
     * Two methods post to apis/user/changepassword with different request and response types, and
     * both send the token.
     */
    @POST("apis/user/changepassword")
    Call<SettingChangePwdResponse> getSettingChangePwd(@Header("token") String token,@Body SettingChangePwdRequest body);

    @POST("apis/user/changepassword")
    Call<ChangePasswordResponse> changePassword(@Header("token") String token,@Body ChangePasswordRequest body);

    /**
     * The topic-completion and rating calls each send the token with a raw body built by the
     * caller.
     */
    @POST("apis/course/topicCompletion")
    Call<TopicCompleteResponse> getJWPlayCompleteTopicResponse(@Header("token")String token,@Body RequestBody topicCompleteReq);

    @POST("apis/course/courseVideoRating")
    Call<RatingBarResponse> getRatingBarApiCalled(@Header("token")String token,@Body RequestBody ratingBarReq);

    /**
     * Reuses SendPaymentResponse from getPaymentMsg, so both payment-status replies must fit that
     * model.
     */
    @POST("apis/exam/examPaymentstatus")
    Call<SendPaymentResponse> getExamPaymentStatus(@Header("token")String token, @Body RequestBody sendPaymentRequest);

    /**
     * Exam payment has its own checksum path and ExamChecksumResponse model, separate from
     * getChecksum.
     */
    @POST("apis/exam/examPaymentChecksum")
    Call<ExamChecksumResponse> getExamPaymentChecksum(@Header("token")String token, @Body RequestBody examChecksumRequest);

    /**
     * Unlike getContestResultsList, this results call sends no token header.
     */
    @GET("apis/exam/declareResult")
    Call<ExamResultResponse> getExamResultsList();

  @GET("apis/contest/declareResult")
    Call<CotestResultResponse> getContestResultsList(@Header("token")String token);

    /**
     * The upcoming and live session lists are GETs with only the token, while getArchived is a
     * POST that also takes a raw body.
     */
    @GET("apis/websession/websessionUpcomingList")
    Call<UpcomingModel> getUpComing(@Header("token")String token);

    @GET("apis/websession/websessionLiveList")
    Call<ResponseLive> getLIVESession(@Header("token")String token);

    @POST("apis/websession/websessionArchivedList")
    Call<ArchivedResponse> getArchived(@Header("token")String token,@Body RequestBody requestBody);

    @POST("apis/course/initialcourseCompletion")
    Call<LastSeenVideoResponse> getLastVideoSeen(@Header("token")String token,@Body RequestBody lastseen);

    /**
     * The showcase list and detail calls post raw bodies without a token, while getEventList is a
     * GET that sends one.
     */
    @POST("apis/studentshowcase/studentshowcaseList")
    Call<ShowCaseListResponse> getShowCaseListStudent(@Body RequestBody body);

    @POST("apis/studentshowcase/studentshowcaseDetails")
    Call<ShowCaseGalleryResponse> getShowCaseListGallery(@Body RequestBody body);

    @GET("apis/events/eventLIst")
    Call<EventListResponse> getEventList(@Header("token")String token);

    /**
     * The third method on apis/course/courses, reading the reply as DropCoursesResponse with no
     * token sent.
     */
    @POST("apis/course/courses")
    Call<DropCoursesResponse> getShowCaseDropDown(@Body CoursesRequest coursesRequest);

    @POST("apis/events/eventDetails")
    Call<EventGalleryListResponse> getEventListGallery(@Body RequestBody body);

    /**
     * Posts the caller's raw body with the token and reads the reply into NotificationReadStatus.
     */
    @POST("apis/alertnotification/changeNotificationStatus")
    Call<NotificationReadStatus> updateReadStatus(@Header("token")String token,@Body RequestBody requestBody);
}
