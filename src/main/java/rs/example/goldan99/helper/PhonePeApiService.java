package rs.example.goldan99.helper;

import rs.example.goldan99.dataclasses.OrderStatusResponse;

import x7.d_2;

import z7.f_2;
import z7.s_2;

public interface PhonePeApiService {
    /**
     * The order id fills the path segment rather than a query parameter.
     */
    @f_2("order/status/{merchantOrderId}")
    d_2<OrderStatusResponse> getOrderStatus(@s_2("merchantOrderId") String merchantOrderId);
}
