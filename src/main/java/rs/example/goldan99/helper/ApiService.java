/*
 * Declares the backend endpoints as Retrofit methods; Retrofit turns each into an HTTP request
 * whose body is written by the client's converter and whose reply is parsed into the named type.
 * Most calls take the Authorization value as an explicit argument, so the caller supplies it on
 * every call; checkBarcode, getCurrentTime, getResult, getResult3d, both generateResults methods,
 * sendPaymentData1, login, getNotifications, getWhatsapps and currentDayResult send none. Several
 * features come in 2d and 3d pairs that differ in path and, for history, in types.
 */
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
     * The body is a plain string map, so its JSON keys are whatever the caller puts in; wrapping
     * the reply in Response keeps the status code and error body readable instead of throwing on a
     * non-2xx reply.
     */
    @POST("barcode_check")
    Object checkBarcode(@Body Map<String, String> request, Continuation<? super Response<BarcodeCheckResponse>> continuation);

    /**
     * Returns the body type directly, so a non-2xx reply surfaces as an HttpException from the
     * suspending call rather than as a value.
     */
    @POST("cancle_barcode")
    Object cancelTicketByBarcode2d(@Header("Authorization") String authorization, @Body CancelBarcodeRequest requestBody,
            Continuation<? super CancelBarcodeResponse> continuation);

    /**
     * Uses the same request and response types as the 2d cancel; only the path differs.
     */
    @POST("cancle_barcode_threed")
    Object cancelTicketByBarcode3d(@Header("Authorization") String authorization, @Body CancelBarcodeRequest requestBody,
            Continuation<? super CancelBarcodeResponse> continuation);

    /**
     * Claim responses come wrapped in Response, unlike the cancel calls, which return the body type
     * directly.
     */
    @POST("barcode_scan")
    Object claimTicket2d(@Header("Authorization") String authorization, @Body ClaimRequest requestBody,
            Continuation<? super Response<ClaimResponse>> continuation);

    /**
     * Counterpart of claimTicket2d with identical request and response types.
     */
    @POST("barcode_scan_threed")
    Object claimTicket3d(@Header("Authorization") String authorization, @Body ClaimRequest requestBody,
            Continuation<? super Response<ClaimResponse>> continuation);

    /**
     * The 2d and 3d history calls take and return different types, so their bodies cannot be
     * swapped between them.
     */
    @POST("history_daywise")
    Object getHistory2d(@Header("Authorization") String authorization, @Body HistoryRequest requestBody,
            Continuation<? super HistoryResponse1> continuation);

    @POST("history_daywise_threed")
    Object getHistory3d(@Header("Authorization") String authorization, @Body HistoryRequest1 requestBody,
            Continuation<? super HistoryResponse2> continuation);

    /**
     * A fixed Content-Type header is sent on each call alongside the caller's Authorization value.
     */
    @POST("insert_record")
    @Headers("Content-Type: application/json")
    Object recordData3d(@Header("Authorization") String authorization, @Body RecordInsertRequestBody1 requestBody,
            Continuation<? super Response<RecordInsertResponse2>> continuation);

    /**
     * Sends no body, so the request carries nothing but the path and the Authorization value.
     */
    @GET("cancle_ticket")
    Object cancelTicket(@Header("Authorization") String authorization, Continuation<? super CancelTicketResponse> continuation);

    @GET("cancel_ticket_threed")
    Object cancelTicket3d(@Header("Authorization") String authorization, Continuation<? super CancelTicketResponse2> continuation);

    @POST("change_password")
    Object changePassword(@Header("Authorization") String authorization, @Body UpdatePasswordRequest updatePasswordRequest,
            Continuation<? super UpdatePasswordResponse> continuation);

    /**
     * Takes nothing but the continuation and sends no Authorization header.
     */
    @GET("servertime")
    Object getCurrentTime(Continuation<? super ServerTimeResponse> continuation);

    /**
     * Shares its request type with getResult3d, while each parses its own response type; both come
     * wrapped in Response.
     */
    @POST("result")
    Object getResult(@Body ResultRequestBody requestBody, Continuation<? super Response<ResultResponse1>> continuation);

    @POST("result_threed")
    Object getResult3d(@Body ResultRequestBody requestBody, Continuation<? super Response<ResultResponse2>> continuation);

    @POST("record")
    @Headers("Content-Type: application/json")
    Object recordData(@Header("Authorization") String authorization, @Body RecordInsertRequestBody requestBody,
            Continuation<? super Response<RecordInsertResponse>> continuation);

    /**
     * Both generate calls parse into the same response type from different paths; as Call methods,
     * nothing is sent until the caller runs execute or enqueue on the returned Call.
     */
    @GET("generateResults")
    Call<GenrateResultResponse> generateResults1();

    @GET("generate_result")
    Call<GenrateResultResponse> generateResults2();

    @POST("payment_details")
    Object getPaymentData(@Header("Authorization") String authorization, @Body PaymentDetailsRequest request,
            Continuation<? super PaymentDetailsResponse> continuation);

    /**
     * sendPaymentData and sendPaymentData1 post the same request type to the same path; this one
     * sends the Authorization value and suspends, while sendPaymentData1 sends no header and
     * returns a Call.
     */
    @POST("transaction_details")
    Object sendPaymentData(@Header("Authorization") String authorization, @Body PaymentRequest request,
            Continuation<? super PaymentResponse1> continuation);

    @POST("transaction_details")
    Call<PaymentResponse1> sendPaymentData1(@Body PaymentRequest request);

    /**
     * Sends no Authorization header and returns a Call that does nothing until executed or
     * enqueued.
     */
    @POST("login")
    Call<LoginResponse2> login(@Body LoginRequest request);

    /**
     * The 2d and 3d account calls share request and response types and differ only in path.
     */
    @POST("account_2d")
    Object accountHistory2d(@Header("Authorization") String authorization, @Body accountHistoryRequest request,
            Continuation<? super accountHistoryResponse> continuation);

    @POST("account_3d")
    Object accountHistory3d(@Header("Authorization") String authorization, @Body accountHistoryRequest request,
            Continuation<? super accountHistoryResponse> continuation);

    /**
     * payment_show and withdrawal_show take the same WithDrawlRequest body but parse into
     * different response types.
     */
    @POST("payment_show")
    Call<PaymentShowResponse> fetchPaymentShow(@Header("Authorization") String authorization, @Body WithDrawlRequest request);

    @POST("withdrawal_show")
    Call<WithdrawalResponse2> fetchWithdrawalData(@Header("Authorization") String authorization,
            @Body WithDrawlRequest request);

    /**
     * These GETs carry no body, only the caller's Authorization value, and run when the returned
     * Call is executed or enqueued.
     */
    @GET("get_status")
    Call<StatusResponse> getStatus(@Header("Authorization") String authorization);

    @GET("balance")
    Call<BalanceResponse> getBalance(@Header("Authorization") String authorization);

    /**
     * Takes no arguments at all and sends no Authorization header.
     */
    @GET("notification")
    Call<NotifcationResponse1> getNotifications();

    @GET("payment")
    Call<PaymentResponse> getPayment(@Header("Authorization") String authorization);

    @GET("whatsapps")
    Call<WhatsApp1> getWhatsapps();

    @GET("current_day")
    Call<ResultCurrentDay> currentDayResult();

    @GET("logout")
    Call<LogoutResponse> logout(@Header("Authorization") String authorization);
}
