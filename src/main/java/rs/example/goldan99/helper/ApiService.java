package rs.example.goldan99.helper;

import kotlin.coroutines.Continuation;

import java.util.Map;

import rs.example.goldan99.dataclasses.BalanceResponse;
import rs.example.goldan99.dataclasses.BarcodeCheckResponse;
import rs.example.goldan99.dataclasses.CancelBarcodeRequest;
import rs.example.goldan99.dataclasses.CancelBarcodeResponse;
import rs.example.goldan99.dataclasses.CancelTicketResponse;
import rs.example.goldan99.dataclasses.CancelTicketResponse2;
import rs.example.goldan99.dataclasses.ClaimRequest;
import rs.example.goldan99.dataclasses.ClaimResponse;
import rs.example.goldan99.dataclasses.GenrateResultResponse;
import rs.example.goldan99.dataclasses.HistoryRequest;
import rs.example.goldan99.dataclasses.HistoryRequest1;
import rs.example.goldan99.dataclasses.HistoryResponse1;
import rs.example.goldan99.dataclasses.HistoryResponse2;
import rs.example.goldan99.dataclasses.LoginRequest;
import rs.example.goldan99.dataclasses.LoginResponse2;
import rs.example.goldan99.dataclasses.LogoutResponse;
import rs.example.goldan99.dataclasses.NotifcationResponse1;
import rs.example.goldan99.dataclasses.PaymentDetailsRequest;
import rs.example.goldan99.dataclasses.PaymentDetailsResponse;
import rs.example.goldan99.dataclasses.PaymentRequest;
import rs.example.goldan99.dataclasses.PaymentResponse;
import rs.example.goldan99.dataclasses.PaymentResponse1;
import rs.example.goldan99.dataclasses.PaymentShowResponse;
import rs.example.goldan99.dataclasses.RecordInsertRequestBody;
import rs.example.goldan99.dataclasses.RecordInsertRequestBody1;
import rs.example.goldan99.dataclasses.RecordInsertResponse;
import rs.example.goldan99.dataclasses.RecordInsertResponse2;
import rs.example.goldan99.dataclasses.ResultCurrentDay;
import rs.example.goldan99.dataclasses.ResultRequestBody;
import rs.example.goldan99.dataclasses.ResultResponse1;
import rs.example.goldan99.dataclasses.ResultResponse2;
import rs.example.goldan99.dataclasses.ServerTimeResponse;
import rs.example.goldan99.dataclasses.StatusResponse;
import rs.example.goldan99.dataclasses.UpdatePasswordRequest;
import rs.example.goldan99.dataclasses.UpdatePasswordResponse;
import rs.example.goldan99.dataclasses.WhatsApp1;
import rs.example.goldan99.dataclasses.WithDrawlRequest;
import rs.example.goldan99.dataclasses.WithdrawalResponse2;
import rs.example.goldan99.dataclasses.accountHistoryRequest;
import rs.example.goldan99.dataclasses.accountHistoryResponse;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths are relative to the base URL of the client that builds this interface. Methods taking a
 * continuation are suspending calls, and the rest return Call wrappers for the caller to run.
 */
public interface ApiService {
    /**
     * No Authorization argument here. The request map is sent as the annotated body.
     */
    @POST("barcode_check")
    Object checkBarcode(@Body Map<String, String> request, Continuation<? super Response<BarcodeCheckResponse>> continuation);

    /**
     * The 2D and 3D cancel variants differ only in route. They share the request and response
     * types.
     */
    @POST("cancle_barcode")
    Object cancelTicketByBarcode1(@Header("Authorization") String password, @Body CancelBarcodeRequest requestBody,
            Continuation<? super CancelBarcodeResponse> continuation);

    @POST("cancle_barcode_threed")
    Object cancelTicketByBarcode2(@Header("Authorization") String password, @Body CancelBarcodeRequest requestBody,
            Continuation<? super CancelBarcodeResponse> continuation);

    /**
     * Claim responses come wrapped in Response, unlike the cancel calls, which return the body type
     * directly.
     */
    @POST("barcode_scan")
    Object claimTicket2d(@Header("Authorization") String password, @Body ClaimRequest requestBody,
            Continuation<? super Response<ClaimResponse>> continuation);

    @POST("barcode_scan_threed")
    Object claimTicket3d(@Header("Authorization") String password, @Body ClaimRequest requestBody,
            Continuation<? super Response<ClaimResponse>> continuation);

    @POST("history_daywise")
    Object getHistory1(@Header("Authorization") String password, @Body HistoryRequest requestBody,
            Continuation<? super HistoryResponse1> continuation);

    /**
     * The 3D history call takes HistoryRequest1, not HistoryRequest, so the two request types are
     * not interchangeable.
     */
    @POST("history_daywise_threed")
    Object getHistory12(@Header("Authorization") String password, @Body HistoryRequest1 requestBody,
            Continuation<? super HistoryResponse2> continuation);

    /**
     * Only this call and recordData force a JSON Content-Type header.
     */
    @POST("insert_record")
    @Headers("Content-Type: application/json")
    Object recordData1(@Header("Authorization") String password, @Body RecordInsertRequestBody1 requestBody,
            Continuation<? super Response<RecordInsertResponse2>> continuation);

    /**
     * GET with no body or path parameter, so the Authorization value is the only input sent.
     */
    @GET("cancle_ticket")
    Object cancelTicket(@Header("Authorization") String password, Continuation<? super CancelTicketResponse> continuation);

    @GET("cancel_ticket_threed")
    Object cancelTicket2(@Header("Authorization") String password, Continuation<? super CancelTicketResponse2> continuation);

    @POST("change_password")
    Object changePassword1(@Header("Authorization") String password, @Body UpdatePasswordRequest updatePasswordRequest,
            Continuation<? super UpdatePasswordResponse> continuation);

    /**
     * servertime takes no Authorization argument.
     */
    @GET("servertime")
    Object getCurrentTime(Continuation<? super ServerTimeResponse> continuation);

    @POST("result")
    Object getResult(@Body ResultRequestBody requestBody, Continuation<? super Response<ResultResponse1>> continuation);

    @POST("result_threed")
    Object getResult2(@Body ResultRequestBody requestBody, Continuation<? super Response<ResultResponse2>> continuation);

    @POST("record")
    @Headers("Content-Type: application/json")
    Object recordData(@Header("Authorization") String password, @Body RecordInsertRequestBody requestBody,
            Continuation<? super Response<RecordInsertResponse>> continuation);

    /**
     * getNotifications1 and getNotifications hit the same route and return the same type.
     */
    @GET("notification")
    Call<NotifcationResponse1> getNotifications1();

    /**
     * generateResults1 and generateResults2 use different routes but share one response type.
     */
    @GET("generateResults")
    Call<GenrateResultResponse> generateResults1();

    @GET("generate_result")
    Call<GenrateResultResponse> generateResults2();

    @POST("payment_details")
    Object getPaymentData(@Header("Authorization") String password, @Body PaymentDetailsRequest request,
            Continuation<? super PaymentDetailsResponse> continuation);

    /**
     * sendPaymentData and sendPaymentData1 post to the same route, and only this one sends an
     * Authorization header.
     */
    @POST("transaction_details")
    Object sendPaymentData(@Header("Authorization") String password, @Body PaymentRequest request,
            Continuation<? super PaymentResponse1> continuation);

    @POST("transaction_details")
    Call<PaymentResponse1> sendPaymentData1(@Body PaymentRequest request);

    /**
     * login takes no Authorization argument.
     */
    @POST("login")
    Call<LoginResponse2> login(@Body LoginRequest request);

    @POST("account_2d")
    Object accountHistory2d(@Header("Authorization") String password, @Body accountHistoryRequest request,
            Continuation<? super accountHistoryResponse> continuation);

    @POST("account_3d")
    Object accountHistory3d(@Header("Authorization") String password, @Body accountHistoryRequest request,
            Continuation<? super accountHistoryResponse> continuation);

    /**
     * Both withdrawal-screen calls take WithDrawlRequest but return different response types.
     */
    @POST("payment_show")
    Call<PaymentShowResponse> fetchPaymentSHow(@Header("Authorization") String password, @Body WithDrawlRequest request);

    @POST("withdrawal_show")
    Call<WithdrawalResponse2> fetchWithdrawalData(@Header("Authorization") String password,
            @Body WithDrawlRequest request);

    @GET("get_status")
    Call<StatusResponse> getStatus(@Header("Authorization") String password);

    @GET("balance")
    Call<BalanceResponse> getBalance(@Header("Authorization") String password);

    @GET("notification")
    Call<NotifcationResponse1> getNotifications();

    /**
     * The parameter is named apiKey, but it is still sent as the Authorization header.
     */
    @GET("payment")
    Call<PaymentResponse> getPayment(@Header("Authorization") String apiKey);

    @GET("whatsapps")
    Call<WhatsApp1> getWhatsapp1();

    @GET("current_day")
    Call<ResultCurrentDay> currentDayResult();

    /**
     * The value named token still goes out as the Authorization header.
     */
    @GET("logout")
    Call<LogoutResponse> logout(@Header("Authorization") String token);
}
