package rs.example.goldan99.helper;

import android.util.Base64;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds a Basic credential for every request from "id:secret", encoded in Base64.
 */
public final class AuthInterceptor implements Interceptor {

    private final String apiKeyId;
    private final String apiKeySecret;

    public AuthInterceptor(String apiKeyId, String apiKeySecret) {
        Intrinsics.checkNotNullParameter(apiKeyId, "apiKeyId");
        Intrinsics.checkNotNullParameter(apiKeySecret, "apiKeySecret");
        this.apiKeyId = apiKeyId;
        this.apiKeySecret = apiKeySecret;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        byte[] bytes = (this.apiKeyId + ":" + this.apiKeySecret).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Flag 2 is Base64.NO_WRAP. Without it the encoded token would end in a newline, which is
        // not valid inside a header value.
        String token = Base64.encodeToString(bytes, 2);
        Request.Builder builder = request.newBuilder();
        builder.header("Authorization", "Basic ".concat(token));
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
