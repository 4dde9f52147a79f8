/*
 * Gathers the relative paths of the server calls and web pages. Retrofit resolves them against
 * UserSession.baseUrl, so each path has no leading slash. Calls that take @Url pass one of these
 * paths at each request; the others name it in their @POST annotation.
 */
package sdk.app.core.net;

/**
 * Paths relative to UserSession.baseUrl. The web pages already open their query, so parameters
 * are appended with "&".
 */
public class ApiPaths {
    public static final String guestLoginUrl = "api/guest_login";
    public static final String uidLoginUrl = "api/uid_login";
    public static final String registerUrl = "api/register";
    public static final String phoneLoginUrl = "api/phone_login";
    public static final String accountLoginUrl = "api/account_login";
    public static final String sendSmsUrl = "api/send_sms";
    public static final String countryCodeUrl = "api/country_codes";
    public static final String mobileUrl = "api/get_mobile";
    public static final String verifyUrl = "api/real_name";
    public static final String smallListUrl = "api/small_list";
    public static final String switchAccountUrl = "api/switch_account";
    public static final String roleUrl = "api/push_role";
    public static final String serviceUrl = "api/service";
    public static final String ballInfoUrl = "api/ball_info";

    /**
     * These paths already hold a query with ct, so callers join extra parameters with "&". The
     * red-packet page becomes "...ct=redpacket&appid=...&uid=...&member_id=&token=...", as the
     * user-center test expects.
     */
    public static final String redPacketPath = "h5/?ct=redpacket";
    public static final String rebatePath = "h5/?ct=rebate";
    public static final String taskCenterPath = "h5/?ct=task";
}
