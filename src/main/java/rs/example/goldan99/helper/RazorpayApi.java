/*
 * Declares one suspending POST that sends an OrderRequest as the JSON body to v1/orders and
 * returns the parsed OrderResponse; no auth header is declared here.
 */
package rs.example.goldan99.helper;

import kotlin.coroutines.Continuation;

import rs.example.goldan99.dataclasses.OrderRequest;
import rs.example.goldan99.dataclasses.OrderResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RazorpayApi {
    @POST("v1/orders")
    @Headers({"Content-Type: application/json"})
    Object createOrder(@Body OrderRequest orderRequest, Continuation<? super OrderResponse> continuation);
}
