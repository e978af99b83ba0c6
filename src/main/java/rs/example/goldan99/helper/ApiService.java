package rs.example.goldan99.helper;

import d6.c_2;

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

import x7.d_2;
import x7.r0_2;

import z7.a_2;
import z7.f_2;
import z7.i_2;
import z7.k_2;
import z7.o_2;

/**
 * Paths are relative to the base URL of the client that builds this interface. Methods taking a
 * continuation are suspending calls, and the rest return d_2 wrappers for the caller to run.
 */
public interface ApiService {
    /**
     * No Authorization argument here. The request map is sent as the annotated body.
     */
    @o_2("barcode_check")
    Object checkBarcode(@a_2 Map<String, String> request, c_2<? super r0_2<BarcodeCheckResponse>> continuation);

    /**
     * The 2D and 3D cancel variants differ only in route. They share the request and response
     * types.
     */
    @o_2("cancle_barcode")
    Object cancelTicketByBarcode1(@i_2("Authorization") String password, @a_2 CancelBarcodeRequest requestBody,
            c_2<? super CancelBarcodeResponse> continuation);

    @o_2("cancle_barcode_threed")
    Object cancelTicketByBarcode2(@i_2("Authorization") String password, @a_2 CancelBarcodeRequest requestBody,
            c_2<? super CancelBarcodeResponse> continuation);

    /**
     * Claim responses come wrapped in r0_2, unlike the cancel calls, which return the body type
     * directly.
     */
    @o_2("barcode_scan")
    Object claimTicket2d(@i_2("Authorization") String password, @a_2 ClaimRequest requestBody,
            c_2<? super r0_2<ClaimResponse>> continuation);

    @o_2("barcode_scan_threed")
    Object claimTicket3d(@i_2("Authorization") String password, @a_2 ClaimRequest requestBody,
            c_2<? super r0_2<ClaimResponse>> continuation);

    @o_2("history_daywise")
    Object getHistory1(@i_2("Authorization") String password, @a_2 HistoryRequest requestBody,
            c_2<? super HistoryResponse1> continuation);

    /**
     * The 3D history call takes HistoryRequest1, not HistoryRequest, so the two request types are
     * not interchangeable.
     */
    @o_2("history_daywise_threed")
    Object getHistory12(@i_2("Authorization") String password, @a_2 HistoryRequest1 requestBody,
            c_2<? super HistoryResponse2> continuation);

    /**
     * Only this call and recordData force a JSON Content-Type header.
     */
    @o_2("insert_record")
    @k_2("Content-Type: application/json")
    Object recordData1(@i_2("Authorization") String password, @a_2 RecordInsertRequestBody1 requestBody,
            c_2<? super r0_2<RecordInsertResponse2>> continuation);

    /**
     * GET with no body or path parameter, so the Authorization value is the only input sent.
     */
    @f_2("cancle_ticket")
    Object cancelTicket(@i_2("Authorization") String password, c_2<? super CancelTicketResponse> continuation);

    @f_2("cancel_ticket_threed")
    Object cancelTicket2(@i_2("Authorization") String password, c_2<? super CancelTicketResponse2> continuation);

    @o_2("change_password")
    Object changePassword1(@i_2("Authorization") String password, @a_2 UpdatePasswordRequest updatePasswordRequest,
            c_2<? super UpdatePasswordResponse> continuation);

    /**
     * servertime takes no Authorization argument.
     */
    @f_2("servertime")
    Object getCurrentTime(c_2<? super ServerTimeResponse> continuation);

    @o_2("result")
    Object getResult(@a_2 ResultRequestBody requestBody, c_2<? super r0_2<ResultResponse1>> continuation);

    @o_2("result_threed")
    Object getResult2(@a_2 ResultRequestBody requestBody, c_2<? super r0_2<ResultResponse2>> continuation);

    @o_2("record")
    @k_2("Content-Type: application/json")
    Object recordData(@i_2("Authorization") String password, @a_2 RecordInsertRequestBody requestBody,
            c_2<? super r0_2<RecordInsertResponse>> continuation);

    /**
     * getNotifications1 and getNotifications hit the same route and return the same type.
     */
    @f_2("notification")
    d_2<NotifcationResponse1> getNotifications1();

    /**
     * generateResults1 and generateResults2 use different routes but share one response type.
     */
    @f_2("generateResults")
    d_2<GenrateResultResponse> generateResults1();

    @f_2("generate_result")
    d_2<GenrateResultResponse> generateResults2();

    @o_2("payment_details")
    Object getPaymentData(@i_2("Authorization") String password, @a_2 PaymentDetailsRequest request,
            c_2<? super PaymentDetailsResponse> continuation);

    /**
     * sendPaymentData and sendPaymentData1 post to the same route, and only this one sends an
     * Authorization header.
     */
    @o_2("transaction_details")
    Object sendPaymentData(@i_2("Authorization") String password, @a_2 PaymentRequest request,
            c_2<? super PaymentResponse1> continuation);

    @o_2("transaction_details")
    d_2<PaymentResponse1> sendPaymentData1(@a_2 PaymentRequest request);

    /**
     * login takes no Authorization argument.
     */
    @o_2("login")
    d_2<LoginResponse2> login(@a_2 LoginRequest request);

    @o_2("account_2d")
    Object accountHistory2d(@i_2("Authorization") String password, @a_2 accountHistoryRequest request,
            c_2<? super accountHistoryResponse> continuation);

    @o_2("account_3d")
    Object accountHistory3d(@i_2("Authorization") String password, @a_2 accountHistoryRequest request,
            c_2<? super accountHistoryResponse> continuation);

    /**
     * Both withdrawal-screen calls take WithDrawlRequest but return different response types.
     */
    @o_2("payment_show")
    d_2<PaymentShowResponse> fetchPaymentSHow(@i_2("Authorization") String password, @a_2 WithDrawlRequest request);

    @o_2("withdrawal_show")
    d_2<WithdrawalResponse2> fetchWithdrawalData(@i_2("Authorization") String password,
            @a_2 WithDrawlRequest request);

    @f_2("get_status")
    d_2<StatusResponse> getStatus(@i_2("Authorization") String password);

    @f_2("balance")
    d_2<BalanceResponse> getBalance(@i_2("Authorization") String password);

    @f_2("notification")
    d_2<NotifcationResponse1> getNotifications();

    /**
     * The parameter is named apiKey, but it is still sent as the Authorization header.
     */
    @f_2("payment")
    d_2<PaymentResponse> getPayment(@i_2("Authorization") String apiKey);

    @f_2("whatsapps")
    d_2<WhatsApp1> getWhatsapp1();

    @f_2("current_day")
    d_2<ResultCurrentDay> currentDayResult();

    /**
     * The value named token still goes out as the Authorization header.
     */
    @f_2("logout")
    d_2<LogoutResponse> logout(@i_2("Authorization") String token);
}
