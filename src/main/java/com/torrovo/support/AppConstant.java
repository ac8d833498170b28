/*
 * Central holder of endpoint URLs and process-wide mutable state. Every URL except the two payment
 * result pages is built by concatenating BASE_URL4, directly or through BASE_URL3, with a path.
 * The non-final static fields are shared global state that any class can read or overwrite at any
 * time, and they live only in memory for the life of the process.
 */
package com.torrovo.support;

import com.torrovo.Pojo.CustomArray;
import com.torrovo.Pojo.CustomGallery;
import com.torrovo.Pojo.PojoNotification;
import com.torrovo.Pojo.ScroolPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class AppConstant {


    /**
     * Being a private static final String built from a literal, this and every URL derived from it
     * are compile-time constants, so they are inlined wherever they are used.
     */
    private static final String BASE_URL4 = "https://api.shop.example/";
    /**
     * These three spell out the rest/V1/ path after BASE_URL4 instead of using BASE_URL3, which
     * gives the same form of URL.
     */
    public static final String ACCOUNT_OTP_SEND = BASE_URL4 + "rest/V1/accountotp";
    public static final String ACCOUNT_OTP_VERIFY = BASE_URL4 + "rest/V1/accountverify";
    public static final String NEW_OTP = BASE_URL4 + "rest/V1/newotp";


    public static final String Filter = BASE_URL4 + "rest/V1/categoryfilter";
    /**
     * Ends with a slash, so the paths appended after it carry none; e.g. BASE_URL3 + "otpsend"
     * gives the base followed by rest/V1/otpsend.
     */
    public static final String BASE_URL3 = BASE_URL4 + "rest/V1/";
    /**
     * Holds exactly the same value as BASE_URL3; nothing in this class builds on it.
     */
    public static final String REAL_BASE_URL = BASE_URL4 + "rest/V1/";
    public static final String CUSTOMER_DO_LOGIN = BASE_URL3 + "accountlogin";
    public static final String OTP_SEND = BASE_URL3 + "otpsend";
    public static final String LULU_POINTS = BASE_URL3 + "lulupoints";
    public static final String LULU_TIMER = BASE_URL3 + "lulutimer";
    public static final String MOBILE_UPDATE = BASE_URL3 + "mobileupdate";
    public static final String LULU_DEEP_LINK_CATEGORY = BASE_URL3 + "luludeeplinkcategory";
    public static final String OTP_VERIFY = BASE_URL3 + "otpverify";
    public static final String FORGOT_PASS = BASE_URL3 + "forgotPass";
    public static final String DO_SOCIAL_LOGIN = BASE_URL3 + "dosocialsignup";
    public static final String DO_GET_PROFILE = BASE_URL3 + "doGetProfile";
    public static final String DO_GET_ADDRESS = BASE_URL3 + "doGetAddress";
    public static final String DO_UPDATE_ITEM_DELETE = BASE_URL3 + "doUpdateItemDelete";
    public static final String DO_ADD_ARRAY_TO_CART = BASE_URL3 + "doaddarraytocart";
    public static final String DO_ADDRESS_DELETE = BASE_URL3 + "doaddressdelete";
    public static final String DO_ADDRESS_UPDATE = BASE_URL3 + "doaddressupdate";
    public static final String DO_PROFILE_UPDATE = BASE_URL3 + "doProfileupdate";
    public static final String DO_STATE_CITY = BASE_URL3 + "doStateCity";
    public static final String DO_MY_ORDER = BASE_URL3 + "doMyorder";
    public static final String DO_MY_ORDER_DETAILS = BASE_URL3 + "doMyorderDeatils";
    public static final String DO_ORDER_CANCEL = BASE_URL3 + "doOrderCancel";
    public static final String DO_CART = BASE_URL3 + "doCart";
    public static final String DO_CART_DETAIL_TICKER = BASE_URL3 + "doCartDetailTicker";
    public static final String DO_MOVE_TO_CART = BASE_URL3 + "domovetocart";
    public static final String DO_LIST_FILTER = BASE_URL3 + "dolistfilter";
    public static final String DO_UPDATE_CART = BASE_URL3 + "doUpdateCart";
    public static final String DO_SEARCH_TERMS = BASE_URL3 + "dosearchterms";
    public static final String DO_REGISTER = BASE_URL3 + "doregister";
    public static final String DO_CONTACT = BASE_URL3 + "docontact";
    public static final String DO_ASSIGN_QUOTE = BASE_URL3 + "doAssignQuote";
    public static final String DO_CRASH_REPORT = BASE_URL3 + "docrashreport";
    public static final String DO_MOBILE_LOGIN = BASE_URL3 + "mobilelogin";
    public static final String DO_PASS_UPDATE = BASE_URL3 + "dopassupdate";
    public static final String TRACK_ME = BASE_URL3 + "trackme";

    public static final String DO_ESTIMATE_DAYS = BASE_URL3 + "doestimatedays";
    public static final String DO_ESTIMATE_DAYS_NEW = BASE_URL3 + "doestimatedaysproduct";
    public static final String DO_NEW_SHIPPING = BASE_URL3 + "doNewShipping";
    public static final String DO_APPLY_COUPON = BASE_URL3 + "doApplyCoupon";
    public static final String DO_REMOVE_COUPON = BASE_URL3 + "doRemoveCoupon";
    public static final String DO_ORDER_NEW = BASE_URL3 + "doOrderNew";
    public static final String DO_RMA_REASON = BASE_URL3 + "doRMAReason";
    public static final String DO_RMA_EXCHANGE_REASON = BASE_URL3 + "doRMAexchangereason";
    public static final String DO_CREATE_RMA_NEW = BASE_URL3 + "doCreateRMANew";
    public static final String DO_RMA_LIST = BASE_URL3 + "doRMAList";
    public static final String DO_RMA_UPDATE = BASE_URL3 + "dormaUpdate";
    public static final String DO_RMA_DETAIL = BASE_URL3 + "doRMADetail";
    public static final String DO_GET_MY_HASH = BASE_URL3 + "dogetmyhash";
    public static final String DO_GET_VPA = BASE_URL3 + "dogetvpa";
    public static final String DO_SHOP_THE_LOOK = BASE_URL3 + "doshopthelook";
    public static final String DO_YOU_MAY_ALSO_LIKE = BASE_URL3 + "doyoumayalsolike";
    public static final String DO_WISHLIST = BASE_URL3 + "doWishlist";
    public static final String DO_MOVE_WISHLIST = BASE_URL3 + "doMoveWishlist";
    public static final String DO_ORDER_COMMENT_PAYU_FAIL = BASE_URL3 + "doOrderCommentPayufail";
    public static final String DO_ORDER_COMMENT_PAYU_SUCCESS = BASE_URL3 + "doOrderCommentPayusucess";
    public static final String ALSO_LIKE = BASE_URL3 + "youmaylike";
    public static final String GET_WALLET_AND_LULU_POINTS = BASE_URL3 + "getwalletandlulupoints";
    public static final String WALLET_WITHDRAW = BASE_URL3 + "walletwithdraw";
    public static final String GET_MY_WALLET_AMOUNT = BASE_URL3 + "getmywalletamoount";
    public static final String WITHDRAW_PAYMENT_TYPE = BASE_URL3 + "withdrawpaymenttype";
    public static final String CHAT_BOT = BASE_URL3 + "luluchatbot";
    public static final String PROFILE_INFO = BASE_URL3 + "lulucstrprofileinfo";
    public static final String FAQLIST = BASE_URL3 + "faqlist";
    public static final String HELP_CENTRE = BASE_URL3 + "helpcenter";
    public static final String HELP_CENTRE_LOAD_MORE = BASE_URL3 + "Helpcenterloadmore";
    public static final String HELPCENTER_READANSWER = BASE_URL3 + "helpcenterreadanswer";
    public static final String HELP_CENTRE_QUERY = BASE_URL3 + "helpcenterquery";
    public static final String HELP_CENTRE_CALLME = BASE_URL3 + "helpcentercallme";
    /**
     * Resolves to the same string as HELP_CENTRE_CALLME, so both names reach one endpoint.
     */
    public static final String CHAT_HELP_CENTER_CALL = BASE_URL3 + "helpcentercallme";
    public static final String GET_EDITORS = BASE_URL3 + "geteditors";
    public static final String PRODUCT_REVIEW = BASE_URL3 + "productReview";
    public static final String VENDOR_SAVE = BASE_URL3 + "vendorsave";
    public static final String UPLOAD_DOCUMENT = BASE_URL3 + "vendorimage";
    public static final String DO_WISHLIST_REMOVE = BASE_URL3 + "doWishlistRemove";
    public static final String DO_SET_SHIPPING_ADDRESS = BASE_URL3 + "doSetShippingAddress";

    public static final String DO_WISHLIST_DETAIL = BASE_URL3 + "doWishlistDetail";
    public static final String CART_GST = BASE_URL3 + "cartGst";
    public static final String CREATE_REVIEW = BASE_URL3 + "createReview";
    public static final String DO_TOKEN = BASE_URL3 + "dotoken";
    public static final String DO_WISHLIST_PRODUCT_IDS = BASE_URL3 + "dowishlistproductids";
    public static final String ORDER_LIST = BASE_URL3 + "orderListwithpage";
    public static final String ORDER_DETAILS = BASE_URL3 + "doMyorderDeatilsWithItem";
    public static final String DO_CART_DETAIL_LOGIN = BASE_URL3 + "doCartDetailLogin";
    public static final String TRACK_MY_ORDER = BASE_URL3 + "trackmyorder";
    public static final String ORDER_ADDRESS_UPDATE = BASE_URL3 + "doorderaddressupdate";
    public static final String ORDER_CANCEL = BASE_URL3 + "doOrderCancelItem";
    public static final String Proudct = BASE_URL3 + "luluproductlist";
    public static final String HomeProductList = BASE_URL3 + "homeproductlist";
    public static final String Proudct_Detail = BASE_URL3 + "luluproductdetail";
    public static final String Category_Api = BASE_URL3 + "lulucategorymenu";
    public static final String Home = BASE_URL3 + "apphomepage";
    /**
     * The only path here with two segments under rest/V1/.
     */
    public static final String Dash = BASE_URL3 + "luludashboard/collection";
    /**
     * Sits at the root of BASE_URL4, outside the rest/V1/ prefix the other API paths share.
     */
    public static final String KEYS = BASE_URL4 + "luluappkeys.php";
    public static final String Lulu_Reals = BASE_URL3 + "lulureels";
    public static final String Real_Profile = BASE_URL3 + "lulureelsprofile";
    public static final String Follow_Unfollow = BASE_URL3 + "lulureelsfollow";
    public static final String Like_Unlike = BASE_URL3 + "lulureelslikesave";
    public static final String Reals_Edit_Profile = BASE_URL3 + "lulureelsprofileupdate";
    public static final String RealsSeen = BASE_URL3 + "lulureelseen";
    public static final String Post_Reals_Comment = BASE_URL3 + "lulureelscomment";
    public static final String Delete_Comment = BASE_URL3 + "lulureelscommentdelete";
    public static final String Get_Reals_Comment = BASE_URL3 + "lulureelsgetcomment";
    public static final String UserShop = BASE_URL3 + "usershop";
    public static final String Delete_Account_Content = BASE_URL3 + "deleteaccount";
    public static final String Delete_Reals = BASE_URL3 + "lulureelsdelete";
    public static final String Delete_Account = BASE_URL3 + "deletemyaccount";
    public static final String CHECK_EMAIL = BASE_URL3 + "checkemail";
    public static final String VENDOR_VALIDATE = BASE_URL3 + "vendorvalidate";
    public static final String GET_VENDOR_FORM = BASE_URL3 + "vendorform";
    public static final String GET_CELEBE = BASE_URL3 + "getcelebe";


    /**
     * These flags all start false and change only when some caller assigns them.
     */
    public static boolean check = false;
    public static boolean maxage = false;
    public static boolean notify = false;
    public static boolean facebook = false;
    /**
     * final fixes only the reference; any caller can still add or remove entries, and ArrayList
     * does no locking of its own.
     */
    public final static List<String> Wishlist = new ArrayList<>();
    /**
     * Api and Parameters start empty and hold whatever text was last assigned.
     */
    public static String Api = "";
    public static String Parameters = "";
    /**
     * Keys are CustomArray objects, so lookups depend on how CustomArray defines equals and
     * hashCode; without overrides only the identical instance matches.
     */
    public static HashMap<CustomArray, List<CustomArray>> expandblelist = new HashMap<>();
    public static List<CustomArray> parent_title = new ArrayList<>();
    public static List<CustomArray> MainArray = new ArrayList<>();


    /**
     * These category strings start empty and are overwritten freely by callers.
     */
    public static String Category = "";
    public static String CategoryClear = "";
    public static String Categorysearchclear = "";
    /**
     * Each String key maps to its own ArrayList of CustomGallery entries.
     */
    public static HashMap<String, ArrayList<CustomGallery>> dataT = new HashMap<>();
    /**
     * Not final, so a caller can replace this name at runtime.
     */
    public static String APPLICATION_NAME = "Sample Shop";
    public static String ReturnPolicy = "";

    /**
     * TreeMap iterates keys in ascending String order, which is lexicographic: the key "10" comes
     * before "9".
     */
    public static TreeMap<String, ScroolPojo> map = new TreeMap<>();


    /**
     * An int field defaults to 0, so it reads 0 until assigned; position_list_flag starts false.
     */
    public static int position_list;
    public static boolean position_list_flag = false;

    public static boolean productFlag = false;
    /**
     * Mutable shared list that starts empty; all callers see the same instance.
     */
    public static List<PojoNotification> notification_list = new ArrayList<>();
    /**
     * Counters start at zero and are plain ints with no bounds checks here.
     */
    public static int followers = 0;
    public static int following = 0;
    /**
     * Holds its own name as text and, unlike a constant, can be reassigned.
     */
    public static String KEY_STORY_DATA = "KEY_STORY_DATA";
    /**
     * Both strings start empty until a caller stores a value.
     */
    public static String MY_PROFILE_IMAGE = "";
    public static String SUPPORT_MOBILE_NUMBER = "";

    /**
     * Compile-time constants, inlined where used; 100000 read as milliseconds is 100 seconds.
     */
    public static final int MAX_RETRIES = 1;
    public static final int SOCKET_TIMEOUT_MS = 100000;

    /**
     * Stays 0 until some caller stores a measured height.
     */
    public static int homePagerHeight = 0;

    /**
     * The two payment result pages are written out in full rather than built from BASE_URL4, so
     * changing the base does not move them.
     */
    public static final String Success = "https://api.shop.example/customscript/Payu/success.php";
    public static final String Failure = "https://api.shop.example/customscript/Payu/failure.php";

}
