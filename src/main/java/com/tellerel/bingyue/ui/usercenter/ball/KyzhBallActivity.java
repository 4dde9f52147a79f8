/*
 * Shows the floating-ball menu over a translucent backdrop that closes the screen when tapped.
 * initViews asks DataApi.loadBallInfo for the user and menu data, then shows the avatar and
 * nickname and fills a grid through NavAdapter. A tapped entry with a URL opens in WebActivity.
 * Otherwise its numeric type chooses the action: another screen, a web page built from UserSession
 * fields, the account-switch dialog, logout, or the browser. SmallAccountAdapter lists
 * sub-accounts and, when one is joined, writes its token and uid into UserSession and preferences,
 * requests the switch, and reports the result to a KyzhLib listener chosen by its type.
 */
package com.tellerel.bingyue.ui.usercenter.ball;

import sdk.app.core.session.UserSession;
import sdk.lib.core.state.LoginState;
import sdk.app.core.net.ApiPaths;
import app.login.DataApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.bingyue.base.KyzhBaseActivity;
import com.tellerel.bingyue.beans.BallInfo;
import com.tellerel.bingyue.beans.SmallInfo;
import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.init.KyzhSdk;
import com.tellerel.bingyue.listener.BallListener;
import com.tellerel.bingyue.listener.EmptyListener;
import com.tellerel.bingyue.listener.LogoutListener;
import com.tellerel.bingyue.ui.customs.WebActivity;
import com.tellerel.bingyue.ui.login.KyzhLoginActivity;
import com.tellerel.bingyue.ui.usercenter.KyzhUserCenterActivity;
import com.tellerel.bingyue.ui.usercenter.OpenServiceActivity;
import com.tellerel.bingyue.ui.usercenter.about.KyzhAboutActivity;
import com.tellerel.bingyue.ui.usercenter.coupon.KyzhCouponActivity;
import com.tellerel.bingyue.ui.usercenter.gift.KyzhGiftActivity;
import com.tellerel.bingyue.ui.usercenter.news.KyzhNewsActivity;
import com.tellerel.bingyue.ui.usercenter.pay.KyzhPayHistoryActivity;
import com.tellerel.bingyue.utils.ByLog;
import com.tellerel.bingyue.utils.CPResourceUtil;
import com.tellerel.bingyue.utils.DialogUtils;
import com.tellerel.bingyue.utils.ImageUtils;
import com.tellerel.bingyue.utils.SPUtils;
import com.tellerel.bingyue.utils.ToastUtils;

import java.util.ArrayList;

public class KyzhBallActivity extends KyzhBaseActivity {
    /**
     * Covers the whole screen behind the menu; a tap on it finishes the activity.
     */
    public RelativeLayout overlayLayout;

    public ProgressBar progressBar;

    //用户信息
    public ImageView headImage;
    public TextView userNameView;


    public GridView ballGrid;

    /**
     * Must run after setContentView, as onCreate does, because every findViewById here searches
     * the inflated layout.
     */
    public final void initViews() {
        overlayLayout = (RelativeLayout) findViewById(CPResourceUtil.getId("rev_closs"));
        progressBar = (ProgressBar) findViewById(CPResourceUtil.getId("pbLoading"));

        headImage = (ImageView) findViewById(CPResourceUtil.getId("ivHead"));
        userNameView = (TextView) findViewById(CPResourceUtil.getId("tvUserName"));

        ballGrid = (GridView) findViewById(CPResourceUtil.getId("gvBall"));

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The colour string is in ARGB form, so its first byte gives the backdrop partial
        // transparency.
        overlayLayout.setBackgroundColor(Color.parseColor("#5c262626"));


        // Only the single-argument ball overload does any work; the two-argument one is empty.
        // Each time it runs, a new adapter is created and given the nav list.
        DataApi.loadBallInfo(this, new BallListener() {
            @Override
            public void ball(final BallInfo info) {
                progressBar.setVisibility(View.GONE);
                ImageUtils.loadImage(KyzhBallActivity.this, info.user.head, headImage);
                userNameView.setText(info.user.pet_name);
                NavAdapter navAdapter = new NavAdapter(KyzhBallActivity.this);
                ballGrid.setAdapter(navAdapter);
                navAdapter.setNavs(info.nav);
                // Positions index info.nav directly, which is the same list the adapter draws, so
                // the position of a grid cell and the position of its entry always match.
                ballGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A non-empty url takes priority over type. For example, an entry of type
                        // 4 with a url opens a web page titled with its title, while the same
                        // entry with an empty url opens the gift screen.
                        if (TextUtils.isEmpty(info.nav.get(position).url)) {
                            // Logs every entry's type on each click; this affects nothing else.
                            for (BallInfo.Nav nav : info.nav) {
                                ByLog.showLog("波兰球type: ", nav.type + "");
                            }
                            ByLog.showLog("波兰球click:", info.nav.get(position).type + "");

                            switch (info.nav.get(position).type) {
                                case 0:
                                    //用户中心
                                    KyzhUserCenterActivity.start(KyzhBallActivity.this);
                                    break;
                                // Types 1 and 2 open the same page. Only this URL carries the
                                // token; the rebate and task-center URLs stop at member_id.
                                // Session values are joined as they are, with no URL encoding.
                                case 1://拆红包
                                case 2://拆红包
                                {
                                    String url = UserSession.baseUrl + ApiPaths.redPacketPath + "&appid=" + UserSession.appId + "&uid=" + UserSession.loginUid + "&member_id=" + UserSession.memberId + "&token=" + UserSession.token;
                                    WebActivity.start(KyzhBallActivity.this, "拆红包", url);
                                }
                                break;
                                case 3://返利
                                {
                                    String url = UserSession.baseUrl + ApiPaths.rebatePath + "&appid=" + UserSession.appId + "&uid=" + UserSession.loginUid + "&member_id=" + UserSession.memberId;
                                    WebActivity.start(KyzhBallActivity.this, "返利活动", url);
                                }
                                break;
                                case 4:
                                    //礼包
                                    KyzhGiftActivity.start(KyzhBallActivity.this);
                                    break;
                                case 5:
                                    OpenServiceActivity.start(KyzhBallActivity.this);
                                    break;
                                case 6:
                                    //资讯
                                    KyzhNewsActivity.start(KyzhBallActivity.this);
                                    break;
                                case 7:
                                    //福利
                                    KyzhCouponActivity.start(KyzhBallActivity.this);
                                    break;
                                case 8:
                                    //任务中心
                                    WebActivity.start(KyzhBallActivity.this, "任务中心", UserSession.baseUrl + ApiPaths.taskCenterPath + "&appid=" + UserSession.appId + "&uid=" + UserSession.loginUid + "&member_id=" + UserSession.memberId);
                                    break;
                                case 9:
                                    //充值记录
                                    KyzhPayHistoryActivity.start(KyzhBallActivity.this);
                                    break;
                                case 10:
                                    //客服
                                    KyzhAboutActivity.start(KyzhBallActivity.this);
                                    break;
                                case 11:
                                    //切换小号
                                    DialogUtils.showChangeNumDialog(KyzhBallActivity.this, info.user.pet_name, -1);
                                    break;
                                // The session is cleared and the login state reset before either
                                // branch, so both paths start from logged-out values. With a
                                // logout listener registered, only this activity closes. Without
                                // one, every tracked activity except login screens is finished and
                                // the process exits.
                                case 12:
                                    // 注销

                                    UserSession.token = "";
                                    UserSession.loginUid = "";
                                    UserSession.userName = "";

                                    UserSession.loggedIn = false;
                                    LoginState.setState(0);

                                    if (KyzhLib.logoutListener != null) {
                                        KyzhLib.logoutListener.success();
                                        finish();
                                    } else {
                                        try {
                                            // Entries that are login activities or null are
                                            // skipped; any exception thrown while finishing is
                                            // printed and the loop stops.
                                            for (Activity item : KyzhSdk.finishActivitys) {
                                                if (item instanceof KyzhLoginActivity) {
                                                    continue;
                                                }
                                                if (item != null) {
                                                    item.finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Because it sits in finally, the process exits even
                                            // if finishing the activities throws.
                                            System.exit(0);
                                        }
                                    }
                                    break;
                                // Type 13 has no case, so it falls through to the not-configured
                                // toast in default, like any other unlisted type.
                                case 14:
                                    openBrowser(KyzhBallActivity.this);
                                    break;
                                default:
                                    //未配置
                                    ToastUtils.showL(KyzhBallActivity.this, "未配置");
                                    break;
                            }

                        } else {
                            WebActivity.start(KyzhBallActivity.this, info.nav.get(position).title, info.nav.get(position).url);
                        }

                    }
                });
            }

            @Override
            public void ball(BallInfo info, Boolean isSupport) {
            }
        });

    }

    /**
     * Does nothing for a null activity. resolveActivity checks that some app can handle the fixed
     * download URL before the chooser is shown. When none can, a long toast tells the user to open
     * the site by hand, and a failure to show that toast is only logged.
     */
    public final void openBrowser(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.gameportal.example/?ct=download&ac=m"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            // 如果没有一款浏览器安装在设备上
            try {
                ToastUtils.showL(activity, "无法启动浏览器,请打开浏览器输入http://www.gameportal.example官网下载", Toast.LENGTH_LONG);
            } catch (Exception e) {
                Log.e("KyzhLoginUtils", "无法选择浏览器");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_ball"));
        initViews();
    }

    /**
     * A non-static inner class that uses the view-holder pattern. Cells are inflated once and then
     * recycled, so every bind must set every view again.
     */
    public class NavAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;

        public ArrayList<BallInfo.Nav> navs;

        public NavAdapter(Context from) {
            inflater = LayoutInflater.from(from);
            context = from;
        }

        /**
         * Hands over the list and requests a redraw; null is allowed and yields an empty grid.
         */
        public void setNavs(ArrayList<BallInfo.Nav> navs) {
            this.navs = navs;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Guards against null; getItem and getView assume a list, which holds because they are
            // only called while the count is above zero.
            return navs == null ? 0 : navs.size();
        }

        @Override
        public Object getItem(int position) {
            return navs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NavViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_activity_ball_item"), null, false);

                holder = new NavViewHolder();

                holder.iconView = (ImageView) convertView.findViewById(CPResourceUtil.getId("iv1"));
                holder.titleView = (TextView) convertView.findViewById(CPResourceUtil.getId("tv1"));
                holder.redCircleView = convertView.findViewById(CPResourceUtil.getId("view_red_circle"));
                // The holder is stored in the view's tag, so a recycled cell skips the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (NavViewHolder) convertView.getTag();
            }

            BallInfo.Nav nav = navs.get(position);
            // Casts the context to Activity; this holds here because the adapter is only built
            // with KyzhBallActivity.this.
            ImageUtils.loadImage((Activity) context, nav.icon, holder.iconView);
            holder.titleView.setText(nav.title);
            // INVISIBLE rather than GONE keeps the dot's space, so cells with and without the dot
            // keep the same layout.
            holder.redCircleView.setVisibility(nav.isShowRedCircle ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

        public class NavViewHolder {
            public ImageView iconView;
            public TextView titleView;
            public View redCircleView;
        }
    }

    /**
     * The type chosen at construction decides who hears a finished switch: -1 goes to
     * KyzhLib.logoutListener, and any other value goes to KyzhLib.accountListener. The context
     * must be an Activity, because it is cast for both the switch request and finish.
     */
    public static class SmallAccountAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;

        public int type;
        public SmallAccountAdapter(Context from, int type) {
            inflater = LayoutInflater.from(from);
            context = from;
            this.type = type;
        }

        public ArrayList<SmallInfo> smallInfos;

        public void setSmallInfos(ArrayList<SmallInfo> smallInfos) {
            this.smallInfos = smallInfos;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return smallInfos == null ? 0 : smallInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return smallInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_change_num"), null, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(CPResourceUtil.getId("tvName"));
                holder.tagView = (TextView) convertView.findViewById(CPResourceUtil.getId("tvTag"));
                holder.joinView = (TextView) convertView.findViewById(CPResourceUtil.getId("tvJoin"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SmallInfo smallInfo = smallInfos.get(position);

            // Both branches must set visibility because views are recycled. Only is_login equal to
            // 1 shows the tag; any other value hides it.
            if (smallInfo.is_login == 1) {
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.nameView.setText(smallInfo.getUser_name());

            // A new listener is attached on every bind and replaces the previous one, so a
            // recycled row always joins the account it currently shows.
            holder.joinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("TAG", "onClick: " + TextUtils.equals(UserSession.token, smallInfo.token));


                    // The chosen account's token becomes both the current and the previous token,
                    // and the uid is set, before the switch request. Preferences save the uid, the
                    // size of the listed account list and the token. notice later reports these
                    // same UserSession values.
                    UserSession.token = smallInfo.token;
                    UserSession.loginUid = smallInfo.getUid();
                    UserSession.preToken = smallInfo.token;

                    SPUtils spUtils = new SPUtils(context);
                    spUtils.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                    spUtils.putInt(SPUtils.KYZH_SMALL_NUM, smallInfos.size());
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.token);


                    //切换小号
                    // When the switch completes, the loading dialog is dismissed, the login state
                    // is reset, the matching listener gets the new token and uid, and the hosting
                    // activity closes.
                    DataApi.switchAccount((Activity) context, new EmptyListener() {
                        @Override
                        public void notice() {
                            DialogUtils.dismissLoadingDialog();
                            LoginState.setState(0);
                            // With type -1 and no logout listener registered, the switch is only
                            // logged, and the activity still closes afterwards.
                            if (type == -1) {
                                LogoutListener logoutListener = KyzhLib.logoutListener;
                                if (logoutListener != null) {
                                    logoutListener.success(UserSession.token, UserSession.loginUid);
                                } else {
                                    Log.e("TAG", "notice: 未集成切换回调");
                                }
                            } else {
                                KyzhLib.accountListener.success(UserSession.token, UserSession.loginUid);
                            }
                            ((Activity) context).finish();
                        }

                    });
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView tagView;
            public TextView joinView;
        }
    }
}
