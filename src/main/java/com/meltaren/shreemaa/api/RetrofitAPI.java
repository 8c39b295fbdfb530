/*
 * Declares the app's server endpoints for Retrofit, which builds the implementation from the
 * annotations at runtime. Each method maps to a path resolved against the base URL of the Retrofit
 * instance that creates it. Each returns a Call that sends nothing until execute() or enqueue()
 * runs, after which that instance's converter turns the response body into the named model class.
 * Methods with @Field parameters are form encoded, so each field becomes one key=value pair of the
 * body. Parameterless endpoints POST an empty body or, in three cases, use GET; initiatePayment1
 * alone sends a whole object through @Body.
 */
package com.meltaren.shreemaa.api;

import com.meltaren.shreemaa.model.CartResponse;
import com.meltaren.shreemaa.model.CustomerDonationResponceModel;
import com.meltaren.shreemaa.model.DonationResponse;
import com.meltaren.shreemaa.model.EventTypeResponse;
import com.meltaren.shreemaa.model.EventsResponse;
import com.meltaren.shreemaa.model.FamilyAddMemberResponce;
import com.meltaren.shreemaa.model.FamilyResponse;
import com.meltaren.shreemaa.model.GreetingsResponse;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.model.MemberResponseLogin;
import com.meltaren.shreemaa.model.NotificationResponse;
import com.meltaren.shreemaa.model.PaymentRequest;
import com.meltaren.shreemaa.model.PaymentResponse;
import com.meltaren.shreemaa.model.ResponceCodeModel;
import com.meltaren.shreemaa.model.SevaResponse;
import com.meltaren.shreemaa.model.TestimonialResponse;
import com.meltaren.shreemaa.model.TrusteeResponse;
import com.meltaren.shreemaa.model.about.AboutResponseModel;
import com.meltaren.shreemaa.model.banner.BannerResponseModel;
import com.meltaren.shreemaa.model.certificate.CertificateResponseModel;
import com.meltaren.shreemaa.model.gallery.images.ImagesResponseModel;
import com.meltaren.shreemaa.model.gallery.video.VideoResponseModel;
import com.meltaren.shreemaa.model.news.NewsResponseModel;
import com.meltaren.shreemaa.model.service.ServiceDetailsResponseModel;
import com.meltaren.shreemaa.model.service.ServiceTypeResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RetrofitAPI {


    //login
    @FormUrlEncoded
    @POST("App_Api/get_otp")
    Call<MemberResponse> get_otp(@Field("email_id") String email_id,
                                 @Field("email_code") String email_code);

    /**
     * Field keys come from the annotations, not from the Java parameter names, so the mapping
     * rests purely on argument position. The update calls that follow take thirteen mostly String
     * fields each, in orders that differ between them: verify_update_otp puts pan_no before
     * aadhaar_no and update_family_data the reverse. A misordered argument therefore compiles and
     * sends values under the wrong keys. update_family_data and family_register also send is_head,
     * a Boolean that goes out as true or false.
     */
    @FormUrlEncoded
    @POST("App_Api/donor_register")
    Call<MemberResponse> donor_register(@Field("name") String name,
                                        @Field("mobile") String mobile,
                                        @Field("email_id") String email_id,
                                        @Field("password") String password);

    //update OTP
    @FormUrlEncoded
    @POST("App_Api/verify_update_otp")
    Call<FamilyAddMemberResponce> verify_update_otp(@Field("member_id") String member_id,
                                                    @Field("family_id") String family_id,
                                                    @Field("mobile") String mobile,
                                                    @Field("otp") String otp,
                                                    @Field("name") String name,
                                                    @Field("email_id") String email_id,
                                                    @Field("dob") String dob,
                                                    @Field("anniversary") String anniversary,
                                                    @Field("death_anniversary") String death_anniversary,
                                                    @Field("address") String address,
                                                    @Field("pan_no") String pan_no,
                                                    @Field("aadhaar_no") String aadhaar_no,
                                                    @Field("family_profile") String family_profile);

    //update family register
    @FormUrlEncoded
    @POST("App_Api/update_family_data")
    Call<ResponceCodeModel> update_family_data(@Field("member_id") String member_id,
                                               @Field("family_id") String family_id,
                                               @Field("name") String name,
                                               @Field("mobile") String mobile,
                                               @Field("email_id") String email_id,
                                               @Field("dob") String dob,
                                               @Field("anniversary") String anniversary,
                                               @Field("death_anniversary") String death_anniversary,
                                               @Field("is_head") Boolean is_head,
                                               @Field("aadhaar_no") String aadhaar_no,
                                               @Field("pan_no") String pan_no,
                                               @Field("address") String address,
                                               @Field("family_profile") String family_profile);

    //update donor profile
    @FormUrlEncoded
    @POST("App_Api/donor_update_profile")
    Call<MemberResponse> donor_update_profile(@Field("user_type") String user_type,
                                              @Field("member_id") String member_id,
                                              @Field("name") String name,
                                              @Field("mobile") String mobile,
                                              @Field("email") String email,
                                              @Field("address") String address,
                                              @Field("aadhaar_no") String aadhaar_no,
                                              @Field("pan_no") String pan_no,
                                              @Field("dob") String dob,
                                              @Field("anniversary") String anniversary,
                                              @Field("death_anniversary") String death_anniversary,
                                              @Field("member_profile") String member_profile,
                                              @Field("fcm_token") String fcm_token);
    //family list
    @FormUrlEncoded
    @POST("App_Api/family_list")
    Call<FamilyResponse> family_list(@Field("member_id") String member_id);

    //sendEmailCode
    @FormUrlEncoded
    @POST("App_Api/sendEmailCode")
    Call<MemberResponse> sendEmailCode(@Field("email_id") String email_id,
                                       @Field("email_code") String email_code);

    //resetPassword
    @FormUrlEncoded
    @POST("App_Api/resetPassword")
    Call<MemberResponse> resetPassword(@Field("email_id") String email_id,
                                       @Field("reset_password") String reset_password);


    //service_category
    @POST("App_Api/service_category")
    Call<ServiceTypeResponseModel> service_category();

    //services
    @FormUrlEncoded
    @POST("App_Api/services")
    Call<ServiceDetailsResponseModel> services(@Field("cat_id") String cat_id);

    //image_gallery_list
    @POST("App_Api/image_gallery_list")
    Call<ImagesResponseModel> image_gallery_list();

    //news_list
    @POST("App_Api/news_list")
    Call<NewsResponseModel> news_list();


    //video_gallery_list
    @POST("App_Api/video_gallery_list")
    Call<VideoResponseModel> video_gallery_list();

    //get_certificates
    @POST("App_Api/get_certificates")
    Call<CertificateResponseModel> get_certificates();

    //about_us
    @POST("App_Api/about_us")
    Call<AboutResponseModel> about_us();

    //banners
    @POST("App_Api/banners")
    Call<BannerResponseModel> banners();


    /**
     * The authorization header value is sent exactly as passed, so any scheme prefix must already
     * be part of authBase64; a null value drops the header. The username parameter goes out under
     * the key email_id. This call returns MemberResponse, while donor_login_otp and
     * donor_login_new parse into MemberResponseLogin.
     */
    @FormUrlEncoded
    @POST("App_Api/donor_login")
    Call<MemberResponse> donor_login(
            @Header("authorization") String authBase64,
            @Field("email_id") String username,
            @Field("password") String password);


    /**
     * Sends only the email, with no password, under the same kind of authorization header as
     * donor_login; the reply is parsed into MemberResponseLogin.
     */
    @FormUrlEncoded
    @POST("App_Api/donor_login_otp")
    Call<MemberResponseLogin> donor_login_otp(@Header("authorization") String authorization,
                                              @Field("email_id") String email_id);

    //donor_login_new
    @FormUrlEncoded
    @POST("App_Api/donor_login_new")
    Call<MemberResponseLogin> donor_login_new(
            @Field("email_id") String username,
            @Field("password") String password,
            @Field("fcm_token") String fcm_token);

    //donor_details
    @FormUrlEncoded
    @POST("App_Api/donor_details")
    Call<MemberResponse> donor_details(@Field("member_id") String member_id,
                                       @Field("user_type") String user_type);

    //donation_list
    @FormUrlEncoded
    @POST("App_Api/donation_list")
    Call<DonationResponse> donation_list(@Field("member_id") String member_id);

    //karobari_donation_list
    @FormUrlEncoded
    @POST("App_Api/karobari_donation_list")
    Call<DonationResponse> karobari_donation_list(@Field("member_id") String member_id);
    //karobari_donation_list_filter
    @FormUrlEncoded
    @POST("App_Api/karobari_donation_list_filter")
    Call<DonationResponse> karobari_donation_list_filter(@Field("member_id") String member_id, @Field("startdate") String startdate, @Field("enddate") String enddate);

    //karobari_cash_donation_list
    @FormUrlEncoded
    @POST("App_Api/karobari_cash_donation_list")
    Call<DonationResponse> karobari_cash_donation_list(@Field("member_id") String member_id);

    /**
     * Each filter variant repeats its base list call with startdate and enddate added. The dates
     * are plain Strings passed through unchanged, and nothing here checks their format, so the
     * caller must supply the form the server expects. Every list and filter call for cash, cheque,
     * online and UPI returns DonationResponse, so one parsing path serves them all.
     */
    @FormUrlEncoded
    @POST("App_Api/karobari_cash_donation_list_filter")
    Call<DonationResponse> karobari_cash_donation_list_filter(@Field("member_id") String member_id, @Field("startdate") String startdate, @Field("enddate") String enddate);

    //karobari_cheque_donation_list
    @FormUrlEncoded
    @POST("App_Api/karobari_cheque_donation_list")
    Call<DonationResponse> karobari_cheque_donation_list(@Field("member_id") String member_id);

    /**
     * Same three-field shape as the cash filter, with keys in the order member_id, startdate,
     * enddate, so arguments at the call site must follow that order.
     */
    @FormUrlEncoded
    @POST("App_Api/karobari_cheque_donation_list_filter")
    Call<DonationResponse> karobari_cheque_donation_list_filter(@Field("member_id") String member_id, @Field("startdate") String startdate, @Field("enddate") String enddate);

    //karobari_online_donation_list
    @FormUrlEncoded
    @POST("App_Api/karobari_online_donation_list")
    Call<DonationResponse> karobari_online_donation_list(@Field("member_id") String member_id);
    //karobari_online_donation_list_filter
    @FormUrlEncoded
    @POST("App_Api/karobari_online_donation_list_filter")
    Call<DonationResponse> karobari_online_donation_list_filter(@Field("member_id") String member_id, @Field("startdate") String startdate, @Field("enddate") String enddate);

    //karobari_upi_donation_list
    @FormUrlEncoded
    @POST("App_Api/karobari_upi_donation_list")
    Call<DonationResponse> karobari_upi_donation_list(@Field("member_id") String member_id);
    //karobari_upi_donation_list_filter
    @FormUrlEncoded
    @POST("App_Api/karobari_upi_donation_list_filter")
    Call<DonationResponse> karobari_upi_donation_list_filter(@Field("member_id") String member_id, @Field("startdate") String startdate, @Field("enddate") String enddate);


    //generateReceipt
    @FormUrlEncoded
    @POST("App_Api/generateReceipt")
    Call<DonationResponse> generateReceipt(@Field("member_id") String member_id,
                                           @Field("order_id") String order_id);

    //generateGreeting
    @FormUrlEncoded
    @POST("App_Api/generateGreeting")
    Call<GreetingsResponse> generateGreeting(@Field("member_id") String member_id,
                                             @Field("order_id") String order_id);

    /**
     * Looks greetings up by order_id alone, unlike generateGreeting above and generate_greeting
     * below, which also send member_id; all three parse into GreetingsResponse.
     */
    @FormUrlEncoded
    @POST("App_Api/get_greetings")
    Call<GreetingsResponse> get_greetings(@Field("order_id") String order_id);

    //register
    @FormUrlEncoded
    @POST("App_Api/check_email")
    Call<ResponceCodeModel> check_email(@Field("email") String email);

    /**
     * Sends the number under key mobile. check_email above uses key email rather than the email_id
     * most other calls use, so each key literal has to match the server exactly. ResponceCodeModel
     * is shared by these check and verify calls, so callers read their status from one model.
     */
    @FormUrlEncoded
    @POST("App_Api/check_number")
    Call<ResponceCodeModel> check_number(@Field("mobile") String mobile);

    /**
     * Sends mobile and email_id, in that order, and parses the reply as MemberResponse, unlike the
     * resend and verify calls that follow, which return ResponceCodeModel.
     */
    @FormUrlEncoded
    @POST("App_Api/submit_donor_register")
    Call<MemberResponse> submit_donor_register(@Field("mobile") String mobile,
                                               @Field("email_id") String email_id);

    /**
     * Takes the same two fields in the same order as submit_donor_register, so the values used
     * there can be passed again unchanged.
     */
    @FormUrlEncoded
    @POST("App_Api/resend_donor_register_otp")
    Call<ResponceCodeModel> resend_donor_register_otp(@Field("mobile") String mobile,
                                                      @Field("email_id") String email_id);

    /**
     * Parameters run otp then mobile. Both are Strings, so swapping the arguments compiles and
     * sends the code under the mobile key; verify_family_register_otp below takes mobile first and
     * otp second.
     */
    @FormUrlEncoded
    @POST("App_Api/verify_donor_register_mobile")
    Call<ResponceCodeModel> verify_donor_register_mobile(@Field("otp") String otp,
                                                                @Field("mobile") String mobile);

    /**
     * Same otp-first order as the mobile check, but the address goes under key email rather than
     * email_id.
     */
    @FormUrlEncoded
    @POST("App_Api/verify_donor_register_email")
    Call<ResponceCodeModel> verify_donor_register_email(@Field("otp") String otp,
                                                        @Field("email") String email);

    /**
     * Sends member_id together with login_token, and the outcome arrives as a ResponceCodeModel.
     */
    @FormUrlEncoded
    @POST("App_Api/check_login")
    Call<ResponceCodeModel> check_login(@Field("member_id") String member_id,
                                        @Field("login_token") String login_token);

    /**
     * One mobile field, the same shape as check_number but sent to a different path.
     */
    @FormUrlEncoded
    @POST("App_Api/check_family_number")
    Call<ResponceCodeModel> check_family_number(@Field("mobile") String mobile);

    /**
     * Sends only mobile, unlike update_family_data, which carries the whole member record.
     */
    @FormUrlEncoded
    @POST("App_Api/update_family_register")
    Call<ResponceCodeModel> update_family_register(@Field("mobile") String mobile);

    //family_register
    @FormUrlEncoded
    @POST("App_Api/family_register")
    Call<MemberResponse> family_register(@Field("login_id") String login_id,
                                         @Field("member_id") String member_id,
                                         @Field("name") String name,
                                         @Field("mobile") String mobile,
                                         @Field("email_id") String email_id,
                                         @Field("dob") String dob,
                                         @Field("anniversary") String anniversary,
                                         @Field("death_anniversary") String death_anniversary,
                                         @Field("is_head") Boolean is_head,
                                         @Field("aadhaar_no") String aadhaar_no,
                                         @Field("pan_no") String pan_no,
                                         @Field("address") String address,
                                         @Field("family_profile") String family_profile);

    //verify_family_otp
    @FormUrlEncoded
    @POST("App_Api/verify_family_otp")
    Call<MemberResponse> verify_family_otp(@Field("member_id") String member_id,
                                           @Field("mobile") String mobile,
                                           @Field("otp") String otp);

    //fetch_family_details
    @FormUrlEncoded
    @POST("App_Api/fetch_family_details")
    Call<FamilyAddMemberResponce> fetch_family_details(@Field("mobile") String mobile);

    //verify_family_register_otp
    @FormUrlEncoded
    @POST("App_Api/verify_family_register_otp")
    Call<FamilyAddMemberResponce> verify_family_register_otp(@Field("mobile") String mobile,
                                                             @Field("otp") String otp);

    //event
    @GET("App_Api/get_event_types")
    Call<EventTypeResponse> get_event_types();

    //get_event
    @GET("App_Api/get_events")
    Call<EventsResponse> get_events();


    //trustee_list
    @POST("App_Api/trustee_list")
    Call<TrusteeResponse> trustee_list();

    //commi_list
    @POST("App_Api/committee_list")
    Call<TrusteeResponse> committee_list();

    //testimonial_list
    @POST("App_Api/testimonial_list")
    Call<TestimonialResponse> testimonial_list();

    //member_list
    @POST("App_Api/member_list")
    Call<MemberResponse> member_list();

    //member_list_seach
    @FormUrlEncoded
    @POST("App_Api/member_list_seach")
    Call<MemberResponse> member_list_seach(@Field("member_key") String member_key);

    //karobari_member_list
    @FormUrlEncoded
    @POST("App_Api/karobari_member_list")
    Call<MemberResponse> karobari_member_list(@Field("member_id") String member_id);

    //process_payment
    @FormUrlEncoded
    @POST("App_Api/process_payment")
    Call<PaymentResponse> process_payment(@Field("member_id") String member_id,
                                          @Field("amount") int amount);

    //get event seva
    @FormUrlEncoded
    @POST("App_Api/get_event_seva")
    Call<SevaResponse> get_event_seva(@Field("member_id") String member_id,
                                      @Field("event_type_id") String event_type_id);

    //cart_count
    @FormUrlEncoded
    @POST("App_Api/cart_count")
    Call<CartResponse> cart_count(@Field("member_id") String member_id);

    //cart_list
    @FormUrlEncoded
    @POST("App_Api/cart_list")
    Call<CartResponse> cart_list(@Field("member_id") String member_id);

    //cart_list_by_event
    @FormUrlEncoded
    @POST("App_Api/cart_list_by_event")
    Call<CustomerDonationResponceModel> cart_list_by_event(@Field("member_id") String member_id,
                                                           @Field("event_id") String event_id);

    //save_cart
    @FormUrlEncoded
    @POST("App_Api/save_cart")
    Call<CartResponse> save_cart(@Field("member_id") String member_id,
                                 @Field("role_id") String role_id,
                                 @Field("event_type_id") String event_type_id,
                                 @Field("seva_id") String seva_id,
                                 @Field("kg_unit") String kg_unit,
                                 @Field("quantity") int quantity,
                                 @Field("per_rate") float per_rate,
                                 @Field("total_rate") int total_rate);

    //save_cart_custom
    @FormUrlEncoded
    @POST("App_Api/save_cart_custom")
    Call<CartResponse> save_cart_custom(@Field("member_id") String member_id,
                                        @Field("event_type_id") String event_type_id,
                                        @Field("seva_name") String seva_name,
                                        @Field("seva_amt") float seva_amt,
                                        @Field("total_rate") int total_rate);

    //update_cart
    @FormUrlEncoded
    @POST("App_Api/update_cart")
    Call<CartResponse> update_cart(@Field("member_id") String member_id,
                                   @Field("event_type_id") String event_type_id,
                                   @Field("seva_id") String seva_id,
                                   @Field("quantity") int quantity,
                                   @Field("total_rate") int total_rate);

    //update_cart_custom
    @FormUrlEncoded
    @POST("App_Api/update_cart_custom")
    Call<CartResponse> update_cart_custom(@Field("member_id") String member_id,
                                          @Field("event_type_id") String event_type_id,
                                          @Field("seva_name") String seva_name,
                                          @Field("seva_amt") float seva_amt,
                                          @Field("total_rate") int total_rate,
                                          @Field("cart_id") int cart_id);

    //delete_cart
    @FormUrlEncoded
    @POST("App_Api/delete_cart")
    Call<CartResponse> delete_cart(@Field("member_id") String member_id,
                                   @Field("event_type_id") String event_type_id,
                                   @Field("seva_id") String seva_id);

    //get_user_status
    @FormUrlEncoded
    @POST("App_Api/get_user_status")
    Call<MemberResponse> get_user_status(@Field("member_id") String member_id);

    //generate_greeting
    @FormUrlEncoded
    @POST("App_Api/generate_greeting")
    Call<GreetingsResponse> generate_greeting(@Field("order_id") String order_id,
                                              @Field("member_id") String member_id,
                                              @Field("familyid") String familyid,
                                              @Field("familychildid") String familychildid,
                                              @Field("user_type") String user_type);


    //upi_payment
    @FormUrlEncoded
    @POST("App_Api/upi_payment")
    Call<PaymentResponse> upi_payment(@Field("member_id") String member_id,
                                      @Field("amount") int amount,
                                      @Field("onbehalfStr") String onbehalfStr,
                                      @Field("familyid") String familyid,
                                      @Field("familychildid") String familychildid,
                                      @Field("ocassionStr") String ocassionStr,
                                      @Field("behalfname") String behalfname,
                                      @Field("paymentstr") String paymentstr,
                                      @Field("user_type") String user_type,
                                      @Field("transid") String transid,
                                      @Field("upiimage") String upiimage,
                                      @Field("is_selfDonor") Boolean is_selfDonor);

    //Cheque_payment
    @FormUrlEncoded
    @POST("App_Api/cheque_payment")
    Call<PaymentResponse> cheque_payment(@Field("member_id") String member_id,
                                         @Field("amount") int amount,
                                         @Field("onbehalfStr") String onbehalfStr,
                                         @Field("familyid") String familyid,
                                         @Field("familychildid") String familychildid,
                                         @Field("ocassionStr") String ocassionStr,
                                         @Field("behalfname") String behalfname,
                                         @Field("paymentstr") String paymentstr,
                                         @Field("user_type") String user_type,
                                         @Field("bankname") String bankname,
                                         @Field("chequenum") String chequenum,
                                         @Field("chequeimage") String chequeimage,
                                         @Field("chequedate") String chequedate,
                                         @Field("is_selfDonor") Boolean is_selfDonor);

    /**
     * A GET with no parameters, so neither a query string nor a body is added; the reply is parsed
     * into PaymentResponse like the other payment calls.
     */
    @GET("App_Api/pay")
    Call<PaymentResponse> pay();

    /**
     * process_payment, upi_payment and cheque_payment send amount as an int, but this call sends
     * it as a String exactly as given. A value such as 500.00 therefore keeps its decimals, and
     * formatting it is the caller's job. All nine parameters are form fields. EaseBuzzService
     * declares a method with the same name on a different path; the two are independent.
     */
    @FormUrlEncoded
    @POST("PaymentController/initiate_payment")
    Call<PaymentResponse> initiatePayment(@Field("txnid") String txnid,
                                          @Field("amount") String amount,
                                          @Field("productinfo") String productinfo,
                                          @Field("firstname") String firstname,
                                          @Field("phone") String phone,
                                          @Field("email") String email,
                                          @Field("surl") String surl,
                                          @Field("furl") String furl,
                                          @Field("request_flow") String request_flow);

    @POST("PaymentController/initiate_payment1")
    Call<PaymentResponse> initiatePayment1(@Body PaymentRequest paymentRequest);

    /**
     * Fetches notifications for one member, keyed by member_id, and parses them into
     * NotificationResponse.
     */
    @FormUrlEncoded
    @POST("App_Api/get_fcm_notification")
    Call<NotificationResponse> get_fcm_notification(@Field("member_id") String member_id);
}
