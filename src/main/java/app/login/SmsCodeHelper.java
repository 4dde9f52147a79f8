/*
 * Requests SMS verification codes and fetches the list of country dialling codes through
 * ApiService. sendSms normalises the country code, signs phone, type and time with
 * RequestUtils.md5, and on success hands the server's data string to StringListener.token.
 * getCountryNum passes the PhoneCode list to CountryNumListener. Both methods report replies
 * through callbacks that close the loading dialog first.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.beans.Codes;
import com.tellerel.bingyue.beans.PhoneCode;
import com.tellerel.bingyue.listener.CountryNumListener;
import com.tellerel.bingyue.listener.StringListener;
import com.tellerel.bingyue.utils.DialogUtils;
import com.tellerel.bingyue.utils.RequestUtils;
import com.tellerel.bingyue.utils.ToastUtils;

import sdk.app.core.session.UserSession;
import sdk.app.core.net.ApiPaths;
import sdk.app.core.net.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCodeHelper {
    /**
     * TYPE_ONE_KEY and TYPE_SMS share the value 2, so either one sends the same type to the server
     * and into the sign.
     */
    public static int TYPE_PASSWORD = 1, TYPE_ONE_KEY = 2, TYPE_SMS = 2, TYPE_GUEST = 3;

    //发送短信
    public static void sendSms(final Activity activity,  String phone, String phoneCode, int type, final StringListener listener) {
        // An empty phone only shows a toast; no dialog opens and the listener is not called.
        if (TextUtils.isEmpty(phone)) ToastUtils.showL(activity, "请输入手机号");
        else {
            DialogUtils.loadingStart(activity, "正在发送短信,请稍候......");
            // Every "+" is stripped from the country code, so "+852" becomes "852". A null or
            // empty code falls back to "86".
            if (!TextUtils.isEmpty(phoneCode)) {
                if (phoneCode.contains("+")) {
                    phoneCode = phoneCode.replace("+", "");
                }
            } else {
                phoneCode = "86";
            }
            String time = RequestUtils.getTime();
            // The sign is the md5 of phone, type (as decimal digits), time and
            // RequestUtils.APP_SECRET concatenated as strings. The same time value goes into both
            // the request and the sign.
            String sign = RequestUtils.md5(phone + type + time + RequestUtils.APP_SECRET);
            ApiService.getApi().sendSmsCode(ApiPaths.sendSmsUrl, phone, phoneCode, time, type, sign).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "发送失败");
                        return;
                    }
                    // On code 1 the data string goes to listener.token; any other code only shows
                    // a toast.
                    if (response.body().code == 1) {
                        ToastUtils.showL(activity, "发送成功");
                        listener.token(response.body().data);
                    } else
                        ToastUtils.showL(activity, response.body().message);
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    public static void getCountryNum(final Activity activity, final CountryNumListener listener) {
        // Opens no loading dialog itself, yet both callbacks dismiss one. A null body calls
        // getNumData(null), so listeners must handle null. A code other than 1 only shows a toast
        // and never calls the listener.
        ApiService.getApi().getCountryCodes(ApiPaths.countryCodeUrl, UserSession.token).enqueue(new Callback<Codes<PhoneCode>>() {
            @Override
            public void onResponse(Call<Codes<PhoneCode>> call, Response<Codes<PhoneCode>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    listener.getNumData(null);
                    return;
                }
                if (response.body().code == 1) {
                    listener.getNumData(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<PhoneCode>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

}
