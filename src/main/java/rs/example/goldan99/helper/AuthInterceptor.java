package rs.example.goldan99.helper;

import a2.b_2;

import android.util.Base64;

import e7.d0_2;
import e7.q_2;
import e7.r_2;
import e7.y_2;

import n6.i_2;

import u6.a_2;

/**
 * Builds a Basic credential for every request from "id:secret", encoded in Base64.
 */
public final class AuthInterceptor implements r_2 {

    private final String apiKeyId;
    private final String apiKeySecret;

    public AuthInterceptor(String apiKeyId, String apiKeySecret) {
        i_2.e(apiKeyId, "apiKeyId");
        i_2.e(apiKeySecret, "apiKeySecret");
        this.apiKeyId = apiKeyId;
        this.apiKeySecret = apiKeySecret;
    }

    @Override // e7.r_2
    public d0_2 intercept(q_2 chain) {
        i_2.e(chain, "chain");
        j7.i_2 real = (j7.i_2) chain;
        y_2 request = real.e;
        byte[] bytes = (this.apiKeyId + ":" + this.apiKeySecret).getBytes(a_2.a);
        i_2.d(bytes, "getBytes(...)");
        // Flag 2 is Base64.NO_WRAP. Without it the encoded token would end in a newline, which is
        // not valid inside a header value.
        String token = Base64.encodeToString(bytes, 2);
        b_2 builder = request.a();
        builder.a("Authorization", "Basic ".concat(token));
        y_2 newRequest = new y_2(builder);
        return real.b(newRequest);
    }
}
