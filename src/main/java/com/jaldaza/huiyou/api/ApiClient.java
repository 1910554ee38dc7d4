/*
 * Holds one cached HuiyouApi together with the address it was built for, and rebuilds both when
 * the configured address differs. Every request passes through an interceptor that adds the saved
 * login. Replies then go through the converters: String results as raw text, everything else
 * through Gson. Access is synchronized, so two threads never build at once.
 */
package com.jaldaza.huiyou.api;

import android.content.Context;

import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the app's one Retrofit service (HuiyouApi) on OkHttp; ApiManager and HuiyouApi hand on
 * to getInstance() here. The server address is a setting: the system property shop.server.url
 * when set, else the string resource server_url.
 */
public class ApiClient {

    /**
     * Shared by every caller. It is read and replaced only inside the synchronized getInstance,
     * and apiUrl names the address it was built for.
     */
    private static HuiyouApi api;
    private static String apiUrl;

    public static synchronized HuiyouApi getInstance() {
        String url = getUrl("shop.server.url", R.string.server_url);
        // Built again when the setting changes, so the app follows a newly started server.
        if (api == null || !url.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The saved login goes with every request as headers; the server
                            // takes the user from them where the call carries no user id.
                            Request.Builder request = chain.request().newBuilder();
                            // The null check lets a request made before the application context
                            // exists go out without login headers.
                            Context context = BaseApplication.getContext();
                            if (context != null && UserPrefs.isLogin(context)) {
                                // header() replaces any value of the same name already on the
                                // request.
                                request.header("userId", String.valueOf(UserPrefs.getUserId(context)))
                                        .header("token", UserPrefs.getToken(context));
                            }
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Retrofit rejects a base URL that does not end in '/'. The API paths have no leading
            // slash, so they are added under the base path.
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Scalars first: it takes only the String results (the raw envelope).
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(HuiyouApi.class);
            // Recorded only after a successful build, so a rejected address leaves the old service
            // in place and is tried again on the next call.
            apiUrl = url;
        }
        return api;
    }

    /**
     * A server address setting: the system property named key when set, else the string resource.
     */
    public static String getUrl(String key, int resId) {
        String url = System.getProperty(key);
        // An empty property counts as unset and falls back to the resource.
        if (url == null || url.isEmpty()) {
            url = BaseApplication.getContext().getString(resId);
        }
        return url;
    }
}
