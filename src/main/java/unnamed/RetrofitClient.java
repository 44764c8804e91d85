/*
 * Builds a Retrofit whose OkHttp client rewrites every request before it leaves. route drops the
 * url_name header and adds the stored token. When a path was given, it also sends the call to that
 * path under the base url instead of the interface's own url. Replies are read as raw strings
 * first, then as lenient JSON, and calls can be returned as RxJava 2 observables.
 */
package unnamed;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.util.SPUtils;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit of one API call. The interface's methods share a controller path such as
 * "zm/userController/api"; the path a caller names (e.g. "/zm/userController/api/v1/login") is
 * where the call goes, under the base url. The "url_name" header only names the base url. The
 * signed-in user's token goes along in the "token" header.
 */
public class RetrofitClient {
    private final String baseUrl;
    /**
     * Only the first entry is used, as the path of every call this Retrofit makes; null or an
     * empty array keeps the interface's own url.
     */
    private final String[] interceptors;

    public RetrofitClient(String baseUrl, String... interceptors) {
        this.baseUrl = baseUrl;
        this.interceptors = interceptors;
    }

    public Retrofit build() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(route(chain.request())))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Converters are tried in order, so String results are taken as raw text by the scalars
        // converter before Gson sees them.
        return new Retrofit.Builder().client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Request route(Request request) {
        Request.Builder builder = request.newBuilder().removeHeader("url_name");
        if (App.getInstance() != null) {
            // The token is set on every request and replaces any token header the call had; with
            // nothing stored it is an empty string.
            builder.header("token", String.valueOf(SPUtils.get(App.getInstance(), "alitoken", "")));
        }
        if (interceptors != null && interceptors.length > 0) {
            // Example: "/zm/userController/api/v1/login" becomes "zm/userController/api/v1/login"
            // and is appended to the base url's path. The request's own path is dropped, but its
            // query string is kept.
            String path = interceptors[0].startsWith("/") ? interceptors[0].substring(1) : interceptors[0];
            HttpUrl url = HttpUrl.get(baseUrl).newBuilder().addEncodedPathSegments(path)
                    .encodedQuery(request.url().encodedQuery()).build();
            builder.url(url);
        }
        return builder.build();
    }
}
