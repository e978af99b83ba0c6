package rs.example.goldan99.helper;

import d6.c_2;

import rs.example.goldan99.dataclasses.OrderRequest;
import rs.example.goldan99.dataclasses.OrderResponse;

import z7.a_2;
import z7.k_2;
import z7.o_2;

public interface RazorpayApi {
    /**
     * The path is relative to the base URL of the client that builds this interface. No auth
     * header is declared here.
     */
    @o_2("v1/orders")
    @k_2({"Content-Type: application/json"})
    Object createOrder(@a_2 OrderRequest orderRequest, c_2<? super OrderResponse> continuation);
}
