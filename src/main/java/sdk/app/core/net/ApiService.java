/*
 * Declares the server's form-POST calls for Retrofit and hands out one shared implementation
 * through getApi. Calls with an @Url parameter take their ApiPaths path per request, and the rest
 * fix it in @POST. The fastjson converter turns replies into the Code or Codes types. Holder
 * caches the built service and rebuilds it whenever UserSession.baseUrl has changed, so tests that
 * point the session at a new server get a new client.
 */
package sdk.app.core.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.tellerel.bingyue.beans.AccountLogin;
import com.tellerel.bingyue.beans.BallInfo;
import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.beans.Codes;
import com.tellerel.bingyue.beans.PhoneCode;
import com.tellerel.bingyue.beans.PhoneReBean;
import com.tellerel.bingyue.beans.Service;
import com.tellerel.bingyue.beans.SmallInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import sdk.app.core.session.UserSession;

/**
 * The server's calls, on UserSession.baseUrl. Every call is a form POST.
 */
public interface ApiService {

    /** The encrypted JSON of an account request as the one field "data". */
    @FormUrlEncoded
    @POST
    Call<Code<AccountLogin>> accountRequest(@Url String url, @Field("data") String aes);

    /**
     * The sign travels with the time it was made from; the type argument goes out under the field
     * name margin.
     */
    @FormUrlEncoded
    @POST
    Call<Code<String>> sendSmsCode(@Url String url, @Field("phone") String phone, @Field("phone_code") String phoneCode,
                                   @Field("time") String time, @Field("margin") int type, @Field("sign") String sign);

    @FormUrlEncoded
    @POST
    Call<Codes<PhoneCode>> getCountryCodes(@Url String url, @Field("token") String token);

    /** Turns a one-key login token into its phone number; success is code 0. */
    @FormUrlEncoded
    @POST(ApiPaths.mobileUrl)
    Call<Code<PhoneReBean>> getMobile(@Field("token") String token, @Field("extra") String extra);

    /**
     * Each map entry is sent as one form field; Retrofit throws when the request is built if a map
     * value is null.
     */
    @FormUrlEncoded
    @POST(ApiPaths.serviceUrl)
    Call<Code<Service>> getService(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiPaths.ballInfoUrl)
    Call<Code<BallInfo>> getBallInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiPaths.smallListUrl)
    Call<Codes<SmallInfo>> getSmallAccounts(@FieldMap Map<String, String> map);

    /** The switch, the real-name check and the role push, which answer only a code and a message. */
    @FormUrlEncoded
    @POST
    Call<Code<String>> request(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Call this for each request rather than keeping the result, or a later change of baseUrl will
     * not reach the caller.
     */
    static ApiService getApi() {
        return Holder.get();
    }

    class Holder {
        /**
         * The address that api was built for, compared on each get.
         */
        private static String url;
        private static ApiService api;

        // Built again when the address changes.
        static synchronized ApiService get() {
            // The method is synchronized on Holder's class, so two threads cannot interleave the
            // check and the rebuild. baseUrl must not be null because equals is called on it, and
            // Retrofit's build throws unless the address ends in "/".
            if (api == null || !UserSession.baseUrl.equals(url)) {
                url = UserSession.baseUrl;
                api = new Retrofit.Builder().baseUrl(url)
                        .addConverterFactory(Retrofit2ConverterFactory.create())
                        .build().create(ApiService.class);
            }
            return api;
        }
    }
}
