/*
 * Adds HTTP Basic credentials, built from a key id and secret, to every request passing through an
 * OkHttp client this interceptor is installed on.
 */
package rs.example.goldan99.helper;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {

    private final String apiKeyId;
    private final String apiKeySecret;

    public AuthInterceptor(String apiKeyId, String apiKeySecret) {
        this.apiKeyId = Objects.requireNonNull(apiKeyId, "apiKeyId");
        this.apiKeySecret = Objects.requireNonNull(apiKeySecret, "apiKeySecret");
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Id and secret are joined by a colon and encoded; for id "a" and secret "b", "a:b"
        // becomes "YTpi", sent as "Basic YTpi".
        byte[] bytes = (this.apiKeyId + ":" + this.apiKeySecret).getBytes(StandardCharsets.UTF_8);
        // Without NO_WRAP the encoded token would end in a newline, which is not valid inside a
        // header value.
        String token = Base64.encodeToString(bytes, Base64.NO_WRAP);
        Request.Builder builder = chain.request().newBuilder();
        // header replaces any Authorization value already on the request, so a value passed per
        // call is overwritten.
        builder.header("Authorization", "Basic " + token);
        return chain.proceed(builder.build());
    }
}
