package rs.example.goldan99.helper;

import b.d0_2;

import b2.j_2;

import e7.v_2;
import e7.w_2;

import f7.h;

import g4.n_2;
import g4.o_2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import n6.i_2;

import y7.a_2;

import z5.c_2;
import z5.g_2;

/**
 * Keeps one HTTP client for the whole process. getInstance returns the ApiService held by
 * instanceDelegate.
 */
public final class RetrofitClient5 {
    private static final String BASE_URL;
    public static final RetrofitClient5 INSTANCE;
    private static final c_2 instanceDelegate;
    private static final w_2 okHttpClient;

    static {
        final RetrofitClient5 retrofitClient5 = new RetrofitClient5();
        INSTANCE = retrofitClient5;
        BASE_URL = "https://backend.example/service/api/";
        v_2 builder = new v_2();
        TimeUnit unit = TimeUnit.SECONDS;
        i_2.e(unit, "unit");
        builder.s = h.b();
        i_2.e(unit, "unit");
        builder.t = h.b();
        i_2.e(unit, "unit");
        builder.u = h.b();
        okHttpClient = new w_2(builder);

        d0_2 initializer = new d0_2(3);
        instanceDelegate = new g_2(initializer);
    }

    private RetrofitClient5() {
    }

    public static final ApiService createApiService() {
        // Each call builds a fresh config and builder, but every service shares the single
        // okHttpClient built in the static block.
        n_2 config = new o_2().a();
        j_2 retrofitBuilder = new j_2(9);
        retrofitBuilder.a();
        w_2 okHttpClient = RetrofitClient5.okHttpClient;
        // Fails fast with "client == null" if the static client is missing.
        Objects.requireNonNull(okHttpClient, "client == null");
        retrofitBuilder.g = okHttpClient;

        a_2 converterFactory = new a_2(config);
        ((ArrayList) retrofitBuilder.i).add(converterFactory);

        // The created service is cast to ApiService, so the builder must target that interface.
        Object api = retrofitBuilder.h().b();
        return (ApiService) api;
    }

    public final ApiService getInstance() {
        Object value = ((g_2) instanceDelegate).a();
        i_2.d(value, "getValue(...)");
        return (ApiService) value;
    }
}
