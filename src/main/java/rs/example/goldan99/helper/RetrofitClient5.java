/*
 * At class load, sets up a single OkHttp client with 30-second timeouts and an ApiService that
 * parses JSON with default Gson, aimed at a base URL taken from a system property.
 */
package rs.example.goldan99.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
        INSTANCE = new RetrofitClient5();
        // Setting goldan99.base_url replaces the default; the URL must end in a slash or Retrofit
        // throws, and paths like "balance" resolve under it.
        BASE_URL = System.getProperty("goldan99.base_url", "https://backend.example/service/api/");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each get their own 30-second limit rather than one total for the
        // call.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        // Has to follow the assignments of BASE_URL and okHttpClient, because createApiService
        // reads both and would otherwise get null.
        instance = createApiService();
    }

    private RetrofitClient5() {
    }

    /**
     * Every call creates a fresh Retrofit and proxy around the same client, so requests from all
     * of them share its pool and limits.
     */
    public static final ApiService createApiService() {
        Gson config = new GsonBuilder().create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BASE_URL);
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(config));
        return retrofitBuilder.build().create(ApiService.class);
    }

    public static ApiService getInstance() {
        return instance;
    }
}
