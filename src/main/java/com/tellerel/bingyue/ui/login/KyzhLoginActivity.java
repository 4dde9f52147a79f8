/*
 * Wires each button of the login layout to a call in AccountLoginHelper or SmsCodeHelper, finding
 * every view by name through CPResourceUtil. Phone login takes two steps: "get code" stores the
 * SMS session id that the server answers, and phone login sends that id back with the code.
 * Account login, the saved account and guest login all lead to endLogin. endLogin either opens the
 * real-name form or hands the session's token and uid to KyzhLib.accountListener and closes the
 * screen. The saved-account button is shown only when init found a saved uid.
 */
package com.tellerel.bingyue.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.tellerel.bingyue.base.KyzhBaseActivity;
import com.tellerel.bingyue.beans.PhoneCode;
import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.listener.CountryNumListener;
import com.tellerel.bingyue.listener.GuestLoginListener;
import com.tellerel.bingyue.listener.LoginListener;
import com.tellerel.bingyue.listener.StringListener;
import com.tellerel.bingyue.utils.CPResourceUtil;
import com.tellerel.bingyue.utils.DialogUtils;

import java.util.ArrayList;

import app.login.AccountLoginHelper;
import app.login.SmsCodeHelper;
import sdk.app.core.session.UserSession;

/**
 * The SDK's login screen: account, register, phone with an SMS code, guest and the saved account.
 */
public class KyzhLoginActivity extends KyzhBaseActivity {
    /** The SMS session id that the server answered to "get code". */
    private String smsSessionId = "";

    /**
     * Shared by account login and by the saved account. A login reported as failed leaves the
     * screen open.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void login(boolean success) {
            if (success) {
                endLogin();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));

        onClick("btnLogin", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.accountLogin(KyzhLoginActivity.this, text("etAccount"), text("etPassword"), loginListener);
            }
        });
        onClick("btnRegister", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.register(KyzhLoginActivity.this, text("etRegName"), text("etRegPassword"), text("etRegRePassword"));
            }
        });

        final Spinner countryView = (Spinner) findViewById(CPResourceUtil.getId("spCountry"));
        // The list arrives later. Until it does, or if it is null, the spinner has no selection,
        // and "get code" then sends an empty country code.
        SmsCodeHelper.getCountryNum(this, new CountryNumListener() {
            @Override
            public void getNumData(ArrayList<PhoneCode> codes) {
                if (codes != null) {
                    countryView.setAdapter(new ArrayAdapter<>(KyzhLoginActivity.this, android.R.layout.simple_spinner_item, codes));
                }
            }
        });
        onClick("btnGetCode", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCode phoneCode = (PhoneCode) countryView.getSelectedItem();
                SmsCodeHelper.sendSms(KyzhLoginActivity.this, text("etPhone"), phoneCode == null ? "" : phoneCode.code,
                        SmsCodeHelper.TYPE_SMS, new StringListener() {
                            @Override
                            public void token(String token) {
                                // Kept for the phone login. Pressing "get code" again replaces it,
                                // and until the first answer an empty id is sent.
                                smsSessionId = token;
                            }
                        });
            }
        });
        onClick("btnPhoneLogin", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.phoneLogin(KyzhLoginActivity.this, text("etPhone"), text("etCode"), smsSessionId, "");
            }
        });

        onClick("btnGuest", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success moves on; error() is empty, so a failed guest login leaves the
                // screen unchanged.
                AccountLoginHelper.guestLogin(KyzhLoginActivity.this, new GuestLoginListener() {
                    @Override
                    public void success() {
                        endLogin();
                    }

                    @Override
                    public void error(String message) {
                    }
                });
            }
        });

        Button savedView = (Button) findViewById(CPResourceUtil.getId("btnSavedAccount"));
        // init filled savedAccount from the stored uid; TextUtils.isEmpty hides the button for
        // both null and empty.
        if (TextUtils.isEmpty(UserSession.savedAccount)) {
            savedView.setVisibility(View.GONE);
        } else {
            savedView.setText("登录上次的账号 " + UserSession.savedAccount);
            savedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountLoginHelper.loginByUid(KyzhLoginActivity.this, UserSession.savedAccount, loginListener);
                }
            });
        }
    }

    /** Ends a login as register does: the real-name form when the account isn't verified. */
    private void endLogin() {
        // An unverified account stops here. The real-name form's success then reports to the
        // one-key listener rather than to accountListener, and this screen stays open.
        if (!UserSession.idCardVerified) {
            DialogUtils.showVerify(this, UserSession.userName, UserSession.smallNum);
            return;
        }
        // accountListener is set by KyzhLib.startLogin. If this screen is opened any other way,
        // the field is null and this line throws.
        KyzhLib.accountListener.success(UserSession.token, UserSession.loginUid);
        finish();
    }

    private void onClick(String id, View.OnClickListener listener) {
        // CPResourceUtil throws if the name is not in R. If the id exists but is not in this
        // layout, findViewById gives null and this line throws a NullPointerException.
        findViewById(CPResourceUtil.getId(id)).setOnClickListener(listener);
    }

    private String text(String id) {
        // The text is trimmed, so input made only of spaces arrives as an empty string.
        return ((EditText) findViewById(CPResourceUtil.getId(id))).getText().toString().trim();
    }
}
