/*
 * Holds the login session in public static fields that any code reads and writes directly, with no
 * locking. The values last as long as the process, so the tests reset them before each run.
 */
package sdk.app.core.session;

/**
 * The login session, kept in static fields.
 */
public class UserSession {
    /** The server's address; runs and tests point it at the server stand-in. */
    public static String baseUrl = "http://www.gameportal.example/";
    public static String appId;
    /**
     * memberId starts empty, not null, so it joins query strings as an empty value such as
     * "member_id=&".
     */
    public static String memberId = "";
    public static String oaid;
    public static String token;
    public static String preToken;
    public static String loginUid;
    public static String userName;
    public static int smallNum;
    public static boolean idCardVerified;
    public static boolean realNameVerified;
    public static boolean autoLogin;
    public static boolean loggedIn;
    /** The uid of the last login on this device, read at init. */
    public static String savedAccount;
}
