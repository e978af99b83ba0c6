/*
 * Declares one GET that places the merchant order id into the URL path, URL-encoded by Retrofit,
 * and parses the order status.
 */
package rs.example.goldan99.helper;

import rs.example.goldan99.dataclasses.OrderStatusResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PhonePeApiService {
    @GET("order/status/{merchantOrderId}")
    Call<OrderStatusResponse> getOrderStatus(@Path("merchantOrderId") String merchantOrderId);
}
