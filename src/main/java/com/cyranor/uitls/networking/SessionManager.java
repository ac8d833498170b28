/*
 * Keeps app-wide session, address and checkout values in one private SharedPreferences file, one
 * key per value, through paired setter and getter methods. The constructor opens the file and
 * creates a single Editor that every setter reuses. Each setter puts one value and commits it
 * straight away, so the write reaches storage before the call returns and nothing is batched
 * across calls. Getters read from the SharedPreferences object and fall back to a per-key default
 * when the key was never written or has been removed. Every instance opens the same file by the
 * same name, so a value written through one instance is read back by any other.
 */
package com.cyranor.uitls.networking;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {


    public static final String LoginData = "LoginData";

    private static final String HEADER_AUTH = "header_auth";

    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared preferences mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "LuluandSkyLiveApp";//name of file

    /**
     * Each key string below is the name under which a value is saved on the device. Changing one
     * makes its getter return the default for values saved under the old string, so rename
     * constants freely but keep their strings.
     */
    private static final String MENU_LIST = "MenuList";

    private static final String WishlistCounter = "wishlist_counter";

    private static final String mobile = "mobile";

    private static final String mobile_login = "mobile_login";

    private static final String mobile_register = "mobile_register";

    private static final String IS_MOBILE = "is_mobile";

    private static final String pincode = "pincode";

    private static final String city = "city";

    private static final String state = "state";

    private static final String USERNAME = "username";

    private static final String USER_ID = "user_id";

    /**
     * Read only by isLoggedIn. Until something stores true under this key, the user counts as
     * logged out.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    private static final String address1 = "address1";

    private static final String address2 = "address2";

    private static final String colorId = "color_id";

    private static final String sizeId = "size_id";


    private static final String MY_PROFILE = "my_profile";

    private static final String key_server = "key_server";

    private static final String Security_User = "Security_User";

    private static final String Security_Pass = "Security_Pass";

    private static final String State_shipping = "State_shipping";

    private static final String pincode_shipping = "pincode_shipping";

    private static final String city_shipping = "city_shipping";

    private static final String mobile_shipping = "mobile_shipping";

    private static final String address1_shipping = "address1_shipping";

    private static final String address2_shipping = "address2_shipping";

    private static final String Apply_coupon = "Apply_coupon";

    private static final String shippingName = "shippingName";

    private static final String billingName = "billingName";

    private static final String Notification = "Notification";

    private static final String Category_Check = "Category_Check";

    private static final String Dashboard_JSON = "Dashboard_JSON";

    private static final String Category_JSON = "Category_JSON";

    private static final String Filter_JSON = "Filter_JSON";

    private static final String Cart_JSON = "Cart_JSON";

    private static final String Privacy_Policy = "Privacy_Policy";

    private static final String Akamai_bol = "Akamai_bol";

    private static final String Akamai_Url = "Akamai_Url";

    private static final String Cart_Banner = "Cart_Banner";

    private static final String Product_Notification = "Product_Notification";

    private static final String cod = "cod";

    private static final String prepaid = "prepaid";

    /**
     * Holds an int stored by setCarSession and read by getSessionCart, which differ in name but
     * share this one key.
     */
    private static final String CarDetails = "cart_session";

    private static final String OVERLAYER = "AVERLAYER";

    private static final String ImageLoad = "ImageLoad";

    /**
     * The key string is the literal word "false", not a boolean value. It differs from IS_LOGIN,
     * so setLoginState and getLoginState never change what isLoggedIn reports.
     */
    private static final String LoginState = "false";

    private static final String addressExits = "address_exits";

    private static final String QUS_ANSWER = "qus_ans";

    private static final String QuoteId = "quoteID";

    private static final String Shipping_ID = "shipping_id";

    private static final String Billing_ID = "billing_id";

    private static final String CHOOSE_BRANDS_INFO = "choose_Brands";

    private static final String COMPANY_ADDRESS_INFO = "company_address_info";

    private static final String VEND_ACCOUNT_INFO = "vend_account_info";

    private static final String VEND_REQ_DOCUMENT = "document_Required";

    private static final String VEND_PERSONAL_INFO = "vend_person_info";

    private static final String PSD = "psd";

    private static final String EMAIL_OTP = "email_otp";

    private static final String EARN_DIALOG_IMAGE = "earn_dialog_image";

    /**
     * These instance-level final keys act the same as the static ones, because storage depends
     * only on the string.
     */
    private final String TOTAL_PRICE = "total_price";

    private final String GRAND_TOTAL = "grand_total";

    private final String SHIPPING_CHARGES = "shipping_charges";

    private final String SUB_TOTAL = "sub_total";

    private final String DISCOUNT_AMOUNT_CHECKOUT = "discount_amount_checkout";

    private final String EARNED_LULUPOINTS = "earned_lulupoints";

    private final String DISCOUNT = "discount";

    private static final String Server_Key = "Server_Key";

    private final String CART_ITEM_COUNT = "cart_item_count_value";

    private static final String CustomerId = "customer_id";

    private final String EMAIL_ID = "email_id";

    // Constructor
    public SessionManager(Context context) {

        // Stored in a field, though only the preferences lookup below uses it.
        this._context = context;

        // Mode 0 equals Context.MODE_PRIVATE, so the file belongs to this app alone. Within one
        // process, Android returns the same cached SharedPreferences object for the same file
        // name.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        // One Editor serves every setter. Each setter commits right after its single put, so at
        // most one change is pending at a time when calls come from one thread.
        editor = pref.edit();
    }

    /**
     * Returns false when IS_LOGIN has never been written.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


    /**
     * The Integer argument is unboxed by putInt, so a null throws NullPointerException and nothing
     * is saved. The same holds for setOverlayerSession, setNotification and setWishListCounter.
     */
    public void setCarSession(Integer Id) {

        // commit returns true when the write reached storage. Here, as in every setter, that
        // result is dropped, so a failed write goes unreported.
        editor.putInt(CarDetails, Id).commit();

    }

    public void setOverlayerSession(Integer Id) {

        editor.putInt(OVERLAYER, Id).commit();

    }


    public void setPrivacy_Policy(String Id) {

        // For these String setters a null argument removes the key, because putString with null
        // acts as remove. For example, setPrivacy_Policy(null) followed by getPrivacy_Policy()
        // returns "0".
        editor.putString(Privacy_Policy, Id).commit();

    }

    public void setAkamai_bol(String Id) {

        editor.putString(Akamai_bol, Id).commit();

    }


    public void setAkamai_Url(String Id) {

        editor.putString(Akamai_Url, Id).commit();

    }

    public String getPrivacy_Policy() {

        // The fallback "0" is also a value that can be stored, so a caller cannot tell "never set"
        // from a stored "0".
        return pref.getString(Privacy_Policy, "0");

    }

    public String getAkamai_bol() {

        return pref.getString(Akamai_bol, "0");

    }

    public String getAkamai_Url() {

        return pref.getString(Akamai_Url, "0");

    }


    public void setCategory_Check(String Id) {

        editor.putString(Category_Check, Id).commit();

    }


    public void setCategory_JSON(String Id) {

        editor.putString(Category_JSON, Id).commit();

    }


    public void setFilter_JSON(String Id) {

        editor.putString(Filter_JSON, Id).commit();

    }

    public void setCart_Banner(String Id) {

        editor.putString(Cart_Banner, Id).commit();

    }


    public void setCart_JSON(String Id) {

        editor.putString(Cart_JSON, Id).commit();

    }


    public String getCart_JSON() {

        // Cached JSON text is kept verbatim and never checked here. A caller that parses it must
        // handle "" when nothing is cached.
        return pref.getString(Cart_JSON, "");

    }

    public String getFilter_JSON() {

        return pref.getString(Filter_JSON, "");

    }


    public String getCategory_Check() {

        // Falls back to "0", unlike the JSON getters, which fall back to "".
        return pref.getString(Category_Check, "0");

    }


    public String getCart_Banner() {

        return pref.getString(Cart_Banner, "");

    }


    public void setDashboard_JSON(String Id) {

        editor.putString(Dashboard_JSON, Id).commit();

    }


    public String getCategory_JSON() {

        return pref.getString(Category_JSON, "");

    }


    public String getDashboard_JSON() {

        return pref.getString(Dashboard_JSON, "");

    }


    public void setNotification(Integer Id) {

        editor.putInt(Notification, Id).commit();

    }

    public void setCOD(String cod1) {

        editor.putString(cod, cod1).commit();

    }

    public void setPREPAID(String prepaid1) {

        editor.putString(prepaid, prepaid1).commit();
    }

    public void setUserId(String Id) {

        editor.putString(USER_ID, Id).commit();

    }

    public String getUserId() {
        return pref.getString(USER_ID, "");

    }

    public void setMyProfile(boolean Id) {

        editor.putBoolean(MY_PROFILE, Id).commit();

    }

    public boolean isMyProfile() {
        // Falls back to false until setMyProfile stores a value.
        return pref.getBoolean(MY_PROFILE, false);

    }


    public void setIsMobile(String Id) {

        editor.putString(IS_MOBILE, Id).commit();

    }

    public void setSecurity_User(String Id) {

        editor.putString(Security_User, Id).commit();

    }
    public void setSecurity_Pass(String Id) {

        editor.putString(Security_Pass, Id).commit();

    }

    public void setQuoteId(String Id) {

        editor.putString(QuoteId, Id).commit();

    }

    public void setDISCOUNT(String Id) {

        editor.putString(DISCOUNT, Id).commit();

    }

    public void setMenuList(String mList) {

        editor.putString(MENU_LIST, mList).commit();

    }

    public void setGRAND_TOTAL(String Id) {

        editor.putString(GRAND_TOTAL, Id).commit();

    }

    public void setSHIPPING_CHARGES(String Id) {

        editor.putString(SHIPPING_CHARGES, Id).commit();

    }

    public void setSUB_TOTAL(String Id) {

        editor.putString(SUB_TOTAL, Id).commit();

    }

    public void setDISCOUNT_AMOUNT_CHECKOUT(String Id) {

        editor.putString(DISCOUNT_AMOUNT_CHECKOUT, Id).commit();

    }

    public void setEARNED_LULUPOINTS(String Id) {

        editor.putString(EARNED_LULUPOINTS, Id).commit();

    }

    public void setColorId(String Id) {
        editor.putString(colorId, Id).commit();

    }

    public void setEMAIL_ID(String emailId) {
        editor.putString(EMAIL_ID, emailId).commit();

    }

    public void setSizeId(String Id) {
        editor.putString(sizeId, Id).commit();

    }

    public void setServer_Key(String Id) {

        editor.putString(Server_Key, Id).commit();

    }

    public void setKey_server(String Id) {

        // Writes "key_server", a different key from the "Server_Key" that setServer_Key writes.
        // getServer_Key reads only "Server_Key", so a value saved here is not what it returns.
        editor.putString(key_server, Id).commit();

    }

    public void setProduct_Notification(String Id){

        editor.putString(Product_Notification, Id).commit();

    }

    public int getSessionCart() {

        // Returns 0 when setCarSession has never run.
        return pref.getInt(CarDetails, 0);

    }

    public int getOverlayerSession() {

        return pref.getInt(OVERLAYER, 0);

    }

    public String getCOD() {

        // On a fresh install both getCOD and getPREPAID return "Yes" until setCOD or setPREPAID
        // stores another string.
        return pref.getString(cod, "Yes");

    }

    public String getPREPAID() {

        return pref.getString(prepaid, "Yes");

    }

    public String getDiscount() {

        // Amounts are stored and returned as strings with no parsing. This getter falls back to
        // "0", while getGrand_Total, getSUB_TOTAL and the other checkout totals fall back to "",
        // so numeric parsing must cover both.
        return pref.getString(DISCOUNT, "0");

    }

    public String getServer_Key() {

        return pref.getString(Server_Key, "0");

    }

    public String getSecurity_User() {

        // Falls back to "0", the same as getSecurity_Pass.
        return pref.getString(Security_User, "0");

    }
    public String getSecurity_Pass() {

        return pref.getString(Security_Pass, "0");

    }

    public String getGrand_Total() {

        return pref.getString(GRAND_TOTAL, "");

    }

    public String getSHIPPING_CHARGES() {

        return pref.getString(SHIPPING_CHARGES, "");

    }

    public String getSUB_TOTAL() {

        return pref.getString(SUB_TOTAL, "");

    }

    public String getDISCOUNT_AMOUNT_CHECKOUT() {

        return pref.getString(DISCOUNT_AMOUNT_CHECKOUT, "");

    }

    public String getEARNED_LULUPOINTS() {

        return pref.getString(EARNED_LULUPOINTS, "");

    }

    public String getQuoteId() {

        return pref.getString(QuoteId, "");

    }

    public int getNotification() {

        return pref.getInt(Notification, 0);

    }


    public String getColorId() {
        return pref.getString(colorId, "");
    }

    public String getProduct_Notification(){
        return pref.getString(Product_Notification, "");
    }

    public String getSizeId() {
        return pref.getString(sizeId, "");

    }

    public String getMenuList() {

        return pref.getString(MENU_LIST, "");

    }

    /**
     * Writes under the key "false", which isLoggedIn never reads.
     */
    public void setLoginState(boolean Id) {

        editor.putBoolean(LoginState, Id).commit();

    }

    public boolean getLoginState() {

        return pref.getBoolean(LoginState, false);
    }


    public void setWishListCounter(Integer Id) {

        editor.putInt(WishlistCounter, Id).commit();

    }

    public String getIsMobile() {

        return pref.getString(IS_MOBILE, "");
    }


    public int getCounterWishlist() {

        // Returns 0 until setWishListCounter stores a count. Unlike the cart item count, this
        // counter is kept as an int.
        return pref.getInt(WishlistCounter, 0);

    }

    public void setUsername(String user) {
        // Storing name in pref
        editor.putString(USERNAME, user).commit();

    }

    public String getUsername() {

        return pref.getString(USERNAME, "");
    }


    public String getHeaderAuth() {

        return pref.getString(HEADER_AUTH, "");
    }


    public void setHeaderAuth(String Id) {

        editor.putString(HEADER_AUTH, Id).commit();

    }

    public String getTOTAL_PRICE() {

        return pref.getString(TOTAL_PRICE, "");
    }

    public void setTOTAL_PRICE(String user) {
        editor.putString(TOTAL_PRICE, user).commit();

    }

    public void setCART_ITEM_COUNT(String counterText) {

        // The cart count is kept as text. getCART_ITEM_COUNT returns "0" when nothing is stored,
        // so a caller needing a number must parse it.
        editor.putString(CART_ITEM_COUNT, counterText).commit();

    }

    public String getCART_ITEM_COUNT() {

        return pref.getString(CART_ITEM_COUNT, "0");
    }


    public void setAddressExits(boolean Id) {

        editor.putBoolean(addressExits, Id).commit();

    }

    public boolean getAddressExits() {

        // Falls back to false until setAddressExits runs.
        return pref.getBoolean(addressExits, false);
    }

    /**
     * The billing keys (state, pincode, city, mobile, address1, address2) are separate from the
     * *_shipping keys. Writing one set leaves the other unchanged.
     */
    public void setState(String user) {
        editor.putString(state, user).commit();

    }

    public String getState() {

        return pref.getString(state, "");
    }

    public String getEMAIL_ID() {

        return pref.getString(EMAIL_ID, "");
    }

    public void setPincode(String user) {
        editor.putString(pincode, user).commit();

    }

    public String getPincode() {

        return pref.getString(pincode, "");
    }

    public void setCity(String user) {
        editor.putString(city, user).commit();

    }

    public String getCity() {

        return pref.getString(city, "");
    }


    public void setMobile(String user) {
        editor.putString(mobile, user).commit();

    }

    public String getMobile() {

        return pref.getString(mobile, "");
    }


    public void setMobileLogin(String user) {
        editor.putString(mobile_login, user).commit();

    }

    public String getMobileLogin() {

        return pref.getString(mobile_login, "");
    }

    public void setMobileRegister(String user) {
        editor.putString(mobile_register, user).commit();

    }

    public String getMobileRegister() {

        return pref.getString(mobile_register, "");
    }


    public void setAddress1(String user) {
        editor.putString(address1, user).commit();

    }

    public String getAddress1() {

        return pref.getString(address1, "");
    }


    public void setBilling_ID(String user) {
        editor.putString(Billing_ID, user).commit();

    }

    public String getBilling_ID() {

        return pref.getString(Billing_ID, "");
    }


    public void setShipping_ID(String user) {
        editor.putString(Shipping_ID, user).commit();

    }

    public String getShipping_ID() {

        return pref.getString(Shipping_ID, "");
    }


    /**
     * The setter and getter names differ in case, but both use State_shipping, so they stay a
     * working pair.
     */
    public void setState_Shipping(String user) {

        editor.putString(State_shipping, user).commit();

    }

    public String getState_shipping() {

        return pref.getString(State_shipping, "");
    }


    public void setPincode_shipping(String user) {

        editor.putString(pincode_shipping, user).commit();

    }

    public String getPincode_shipping() {

        return pref.getString(pincode_shipping, "");
    }

    public void setCity_shipping(String user) {
        editor.putString(city_shipping, user).commit();

    }

    public String getCity_shipping() {

        return pref.getString(city_shipping, "");
    }

    public void setMobile_shipping(String user) {
        editor.putString(mobile_shipping, user).commit();

    }

    public String getMobile_shipping() {

        return pref.getString(mobile_shipping, "");
    }


    public void setAddress1_shipping(String user) {
        editor.putString(address1_shipping, user).commit();

    }

    public String getAddress1_shipping() {

        return pref.getString(address1_shipping, "");
    }

    public void setAddress2_shipping(String user) {
        editor.putString(address2_shipping, user).commit();

    }

    public String getAddress2_shipping() {

        return pref.getString(address2_shipping, "");
    }


    public void setAddress2(String user) {
        editor.putString(address2, user).commit();

    }

    public String getAddress2() {

        return pref.getString(address2, "");
    }

    public void setApplyCoupon(boolean Id) {

        editor.putBoolean(Apply_coupon, Id).commit();

    }

    /**
     * The only boolean here that falls back to true. Before setApplyCoupon is ever called, this
     * returns true.
     */
    public boolean getApplyCoupon() {

        return pref.getBoolean(Apply_coupon, true);
    }


    public void setShippingName(String username) {

        editor.putString(shippingName, username).commit();

    }

    public String getShippingName() {

        return pref.getString(shippingName, "");
    }

    public void setBillingName(String username) {

        editor.putString(billingName, username).commit();

    }

    public String getBillingName() {

        return pref.getString(billingName, "");
    }


    public void setImageLoad(boolean Id) {

        editor.putBoolean(ImageLoad, Id).commit();

    }

    /**
     * Falls back to false until setImageLoad runs.
     */
    public boolean getImageLoad() {

        return pref.getBoolean(ImageLoad, false);
    }



    /**
     * Uses the literal key "Error" rather than a constant, so getError must use the same spelling.
     */
    public void setError(String errorReport) {

        // Calling toString on the argument means a null throws NullPointerException. The other
        // String setters instead treat null as removal.
        editor.putString("Error", errorReport.toString()).commit();

    }

    public String getError() {

        return pref.getString("Error", "");
    }

    // here we setQusAnswer
    public void setQusAnswer(String qusAnswer) {

        // In these vendor and form setters the parameter name qusAnswer is reused. The key
        // constant passed to putString alone decides which entry is written.
        editor.putString(QUS_ANSWER, qusAnswer).commit();

    }

    public String getQusAnswer() {

        // Returns "" until setQusAnswer stores text. The vendor, OTP and dialog-image getters
        // below fall back the same way.
        return pref.getString(QUS_ANSWER, "");
    }

    public void setChooseBrandsInfo(String qusAnswer) {

        editor.putString(CHOOSE_BRANDS_INFO, qusAnswer).commit();

    }

    public String getChooseBrandsInfo() {

        return pref.getString(CHOOSE_BRANDS_INFO, "");
    }

    // company address info
    public void setCompanyAddressInfo(String qusAnswer) {

        editor.putString(COMPANY_ADDRESS_INFO, qusAnswer).commit();

    }

    public String getCompanyAddressInfo() {

        return pref.getString(COMPANY_ADDRESS_INFO, "");
    }

    // vendor account info
    public void setVendAccountInfo(String qusAnswer) {

        editor.putString(VEND_ACCOUNT_INFO, qusAnswer).commit();

    }

    public String getVendAccountInfo() {

        return pref.getString(VEND_ACCOUNT_INFO, "");
    }

    // vendor document req. info
    public void setVendReqDocument(String qusAnswer) {

        editor.putString(VEND_REQ_DOCUMENT, qusAnswer).commit();

    }

    public String getVendReqDocument() {

        return pref.getString(VEND_REQ_DOCUMENT, "");
    }

    // vendor personal detail info
    public void setVendPersonalInfo(String qusAnswer) {

        editor.putString(VEND_PERSONAL_INFO, qusAnswer).commit();

    }

    public String getVendPersonalInfo() {

        return pref.getString(VEND_PERSONAL_INFO, "");
    }

    // vendor psd info
    public void setPsd(String qusAnswer) {

        editor.putString(PSD, qusAnswer).commit();

    }

    public String getPsd() {

        return pref.getString(PSD, "");
    }

    // email OTP info
    public void setEmailOtp(String qusAnswer) {

        editor.putString(EMAIL_OTP, qusAnswer).commit();

    }

    public String getEmailOtp() {

        return pref.getString(EMAIL_OTP, "");
    }

    // earn dialog image info
    public void setEarnDialogImage(String qusAnswer) {

        editor.putString(EARN_DIALOG_IMAGE, qusAnswer).commit();

    }

    public String getEarnDialogImage() {

        return pref.getString(EARN_DIALOG_IMAGE, "");
    }

}
