package rs.example.goldan99.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps one HTTP client for the whole process. getInstance returns the ApiService held by
 * instance.
 */
public final class RetrofitClient5 {
    private static final String BASE_URL;
    public static final RetrofitClient5 INSTANCE;
    private static final OkHttpClient okHttpClient;
    public static final ApiService instance;

    static {
        final RetrofitClient5 retrofitClient5 = new RetrofitClient5();
        INSTANCE = retrofitClient5;
        BASE_URL = System.getProperty("goldan99.base_url", "https://backend.example/service/api/");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30, unit);
        builder.readTimeout(30, unit);
        builder.writeTimeout(30, unit);
        okHttpClient = builder.build();

        instance = createApiService();
    }

    private RetrofitClient5() {
    }

    public static final ApiService createApiService() {
        // Each call builds a fresh config and builder, but every service shares the single
        // okHttpClient built in the static block.
        Gson config = new GsonBuilder().create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BASE_URL);
        OkHttpClient okHttpClient = RetrofitClient5.okHttpClient;
        // Fails fast with "client == null" if the static client is missing.
        Objects.requireNonNull(okHttpClient, "client == null");
        retrofitBuilder.client(okHttpClient);

        GsonConverterFactory converterFactory = GsonConverterFactory.create(config);
        retrofitBuilder.addConverterFactory(converterFactory);

        // The created service is cast to ApiService, so the builder must target that interface.
        Object api = retrofitBuilder.build().create(ApiService.class);
        return (ApiService) api;
    }

    public static ApiService getInstance() {
        return instance;
    }
}
