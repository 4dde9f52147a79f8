package com.tellerel.bingyue.ui.usercenter.about;

import app.login.DataApi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.bingyue.base.KyzhBaseActivity;
import com.tellerel.bingyue.beans.Service;
import com.tellerel.bingyue.listener.ServiceListener;
import com.tellerel.bingyue.utils.CPResourceUtil;
import com.tellerel.bingyue.utils.ImageUtils;
import com.tellerel.bingyue.utils.ToastUtils;
import com.tellerel.bingyue.weight.InfoView;
import com.tellerel.bingyue.weight.TitleView;

public class KyzhAboutActivity extends KyzhBaseActivity {
    public static void start(Context from) {
        Intent intent = new Intent(from, KyzhAboutActivity.class);
        from.startActivity(intent);
    }

    /**
     * 打开网页
     */
    public void openUrl(String url) {
        // Builds an implicit VIEW intent for the given string. Uri.parse does no checking, so a
        // malformed value still reaches startActivity. If no installed app handles the URI, the
        // ActivityNotFoundException is caught and a toast replaces the crash.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showL(this, "无法打开链接");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, and every id below, is looked up by name through CPResourceUtil rather than
        // through generated R constants, so these strings must match the resource names exactly.
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_about"));

        TitleView titleView = (TitleView) findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("关于我们");

        // The views are final so that the anonymous listeners and the service callback below can
        // capture them.
        final InfoView weixinView = ((InfoView) findViewById(CPResourceUtil.getId("weixin")));
        final InfoView websiteView = ((InfoView) findViewById(CPResourceUtil.getId("website")));

        final InfoView phoneView = ((InfoView) findViewById(CPResourceUtil.getId("infoPhone")));
        final InfoView emailView = ((InfoView) findViewById(CPResourceUtil.getId("infoEmail")));
        final InfoView addressView = ((InfoView) findViewById(CPResourceUtil.getId("infoAddress")));
        final TextView banquanView = ((TextView) findViewById(CPResourceUtil.getId("tvBq")));
        final ImageView logoView = ((ImageView) findViewById(CPResourceUtil.getId("iv1")));

        weixinView.setTitle("官方微信");
        weixinView.setEdit(">");
        weixinView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing, blank or whitespace-only URL shows "未配置" and opens nothing.
                if (weixinView.getTag() == null || TextUtils.isEmpty(weixinView.getTag().toString().trim())) {
                    ToastUtils.showL(KyzhAboutActivity.this, "未配置");
                    return;
                }
                openUrl(weixinView.getTag().toString().trim());
            }
        });
        websiteView.setTitle("官方网站");
        websiteView.setEdit(">");
        websiteView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same rule as the WeChat row: a null, empty or blank tag stops here,
                // and otherwise the trimmed tag is opened.
                if (websiteView.getTag() == null || TextUtils.isEmpty(websiteView.getTag().toString().trim())) {
                    ToastUtils.showL(KyzhAboutActivity.this, "未配置");
                    return;
                }
                openUrl(websiteView.getTag().toString().trim());
            }
        });
        phoneView.setTitle("客服电话");
        emailView.setTitle("公司邮箱");

        addressView.setTitle("公司地址");
        // All five rows get the same white colour resource.
        addressView.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
        emailView.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
        phoneView.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
        websiteView.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
        weixinView.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));

        DataApi.loadService(this, new ServiceListener() {
            @Override
            public void getService(Service service) {
                phoneView.setInfo(service.phone);
                emailView.setInfo(service.email);
                addressView.setInfo(service.add);
                websiteView.setTag(service.url);
                weixinView.setTag(service.weixin);
                banquanView.setText(service.banquan1 + "\n" + service.banquan2);
                ImageUtils.loadImage(KyzhAboutActivity.this, service.logo_s, logoView);

            }

        });
    }
}
