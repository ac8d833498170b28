/*
 * Wraps one Android SharedPreferences file as a key-value store for the app's session, cart,
 * checkout, address, cached JSON and vendor-form data. The constructor opens the file and takes a
 * single Editor that every setter reuses; each setter writes its key and commits at once,
 * synchronously, so the value is on disk when the call returns. Getters other than getUserObject
 * fall back to a fixed default per key, so a key never written reads as that default rather than
 * null. User login data is kept as Gson JSON, and the IS_LOGIN flag is derived from it only when
 * getUserObject runs, while createLoginSession and setLoginState drive a separate LoginState flag.
 * clearAll wipes every key in the file in one commit.
 */
package com.torrovo.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torrovo.Pojo.LoginPojoData;

// Shared Preferences
public class SessionManager {

    // Shared preferences file name
    private static final String PREF_NAME = "LuluandSkyLiveApp";
    private static final String EMAIL_ID = "email_id";
    private static final String USERNAME = "username";
    private static final String MY_PROFILE = "my_profile";
    private static final String USER_ID = "user_id";
    private static final String BillingName = "billingName";
    private static final String ShippingName = "shippingName";
    // LoginState and addressExits use separate preference keys
    private static final String LoginState = "false";
    private static final String Apply_coupon = "Apply_coupon";
    private static final String WishlistCounter = "wishlist_counter";
    private static final String addressExits = "address_exits";
    private static final String state = "state";
    private static final String pincode = "pincode";
    private static final String city = "city";
    private static final String mobile = "mobile";
    private static final String mobile_login = "mobile_login";
    private static final String mobile_register = "mobile_register";
    private static final String Billing_ID = "billing_id";
    private static final String Shipping_ID = "shipping_id";
    private static final String State_shipping = "State_shipping";
    private static final String pincode_shipping = "pincode_shipping";
    private static final String city_shipping = "city_shipping";
    private static final String mobile_shipping = "mobile_shipping";
    private static final String address1_shipping = "address1_shipping";
    private static final String address2_shipping = "address2_shipping";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String HEADER_AUTH = "header_auth";
    private static final String IS_MOBILE = "is_mobile";
    public static final String LoginData="LoginData";
    private static final String ImageLoad = "ImageLoad";
    private static final String CustomerId ="customer_id";
    private static final String QuoteId = "quoteID";
    private static final String CarDetails ="cart_session";
    private static final String OVERLAYER ="AVERLAYER";
    private static final String Notification ="Notification";
    private static final String Category_Check ="Category_Check";
    private static final String Category_JSON ="Category_JSON";
    private static final String Filter_JSON ="Filter_JSON";
    private static final String Cart_Banner ="Cart_Banner";
    private static final String Cart_JSON ="Cart_JSON";
    private static final String Dashboard_JSON ="Dashboard_JSON";
    private static final String COD ="cod";
    private static final String PREPAID ="prepaid";
    private static final String MENU_LIST ="MenuList";
    private static final String color_id = "color_id";
    private static final String size_id = "size_id";
    private static final String Server_Key = "Server_Key";
    private static final String key_server = "key_server";
    private static final String Product_Notification ="Product_Notification";
    private static final String Privacy_Policy ="Privacy_Policy";
    private static final String Security_User ="Security_User";
    private static final String Security_Pass ="Security_Pass";
    private static final String Akamai_Url ="Akamai_Url";
    private static final String Akamai_bol ="Akamai_bol";
    private static final String QUS_ANSWER = "qus_ans";
    private static final String CHOOSE_BRANDS_INFO = "choose_Brands";
    private static final String COMPANY_ADDRESS_INFO = "company_address_info";
    private static final String VEND_ACCOUNT_INFO = "vend_account_info";
    private static final String VEND_REQ_DOCUMENT = "document_Required";
    private static final String VEND_PERSONAL_INFO = "vend_person_info";
    private static final String PSD = "psd";
    private static final String EMAIL_OTP = "email_otp";
    private static final String EARN_DIALOG_IMAGE = "earn_dialog_image";

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
     * app.
     */
    int PRIVATE_MODE = 0;

    /**
     * Unlike the static keys above these are instance fields, but they hold fixed strings and are
     * used as keys in the same way.
     */
    private final String TOTAL_PRICE = "total_price";
    private final String GRAND_TOTAL = "grand_total";
    private final String SHIPPING_CHARGES = "shipping_charges";
    private final String SUB_TOTAL = "sub_total";
    private final String DISCOUNT_AMOUNT_CHECKOUT = "discount_amount_checkout";
    private final String EARNED_LULUPOINTS = "earned_lulupoints";
    private final String DISCOUNT ="discount";

    private final String CART_ITEM_COUNT = "cart_item_count_value";

    // Context
    Context _context;

    /**
     * Every getter reads through this one object; instances built with the same context file name
     * see the same stored data.
     */
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor is taken here and shared by all methods; pending puts are written only when a
        // commit runs, and every method ends with its own commit, so no edits are left waiting
        // between calls.
        editor = pref.edit();
    }

    /**
     * Gson serializes the object by reflection; the resulting string is exactly what getUserObject
     * later returns and what decides IS_LOGIN there.
     */
    public void setUserObject(LoginPojoData loginPojoData) {
        Gson gson = new Gson();
        String jsonProject = gson.toJson(loginPojoData);
        editor.putString(LoginData, jsonProject);
        editor.commit();
    }

    /**
     * Returns the raw stored JSON, or null when nothing was saved. As a side effect it sets
     * IS_LOGIN to whether user JSON exists.
     */
    public String getUserObject() {
        Gson gson = new Gson();
        String json = pref.getString(LoginData, "");
        LoginPojoData obj = gson.fromJson(json, LoginPojoData.class);
        // Reading with a null default lets a missing key be told apart from a stored one; this
        // value, not the parse above, is returned.
        String login = pref.getString(LoginData, null);
        // Example: after setUserObject, login holds the JSON and IS_LOGIN becomes true; after
        // clearAll, login is null, IS_LOGIN becomes false and null is returned.
        editor.putBoolean(IS_LOGIN, login != null);
        editor.commit();

        return login;
    }


    /**
     * IS_LOGIN is private and only getUserObject sets it. It reads false after clearAll until
     * getUserObject finds stored user JSON.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


    /**
     * putInt takes an int, so the Integer is unboxed and a null argument throws
     * NullPointerException before anything is written; getSessionCart reads this key back with
     * default 0.
     */
    public void setCarSession(Integer Id) {
        editor.putInt(CarDetails, Id).commit();
    }

    /**
     * Same unboxing rule as setCarSession; getOverlayerSession reads this key back with default 0.
     */
    public void setOverlayerSession(Integer Id) {
        editor.putInt(OVERLAYER, Id).commit();
    }

    public void setPrivacy_Policy (String Id) {
        editor.putString(Privacy_Policy, Id).commit();
    }


    public void setAkamai_bol (String Id) {
        editor.putString(Akamai_bol, Id).commit();
    }

    public void setAkamai_Url (String Id) {
        editor.putString(Akamai_Url, Id).commit();
    }

    /**
     * An unset value reads as the string "0", not empty, as do the getters for the two keys below,
     * Category_Check, Discount, Server_Key and both Security keys; a check for "nothing stored"
     * must compare with "0" for these keys.
     */
    public String getPrivacy_Policy() {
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

    /**
     * The JSON is stored verbatim with no parsing or validation, so getCategory_JSON returns
     * exactly this string, or "" if none was stored; the other cache setters below behave the same
     * way.
     */
    public void setCategory_JSON(String Json) {
        editor.putString(Category_JSON, Json).commit();
    }

    public String getCategory_JSON() {
        return pref.getString(Category_JSON, "");
    }

    public void setFilter_JSON(String Json) {
        editor.putString(Filter_JSON, Json).commit();
    }

    public void setCart_Banner(String Json) {
        editor.putString(Cart_Banner, Json).commit();
    }

    public void setCart_JSON(String Json) {
        editor.putString(Cart_JSON, Json).commit();
    }

    public String getCart_JSON() {
        return pref.getString(Cart_JSON, "");
    }

    public String getFilter_JSON() {
        return pref.getString(Filter_JSON, "");
    }

    public String getCategory_Check() {
        return pref.getString(Category_Check, "0");
    }

    public String getCart_Banner() {
        return pref.getString(Cart_Banner, "");
    }

    public void setDashboard_JSON(String Json) {
        editor.putString(Dashboard_JSON, Json).commit();
    }

    public String getDashboard_JSON() {
        return pref.getString(Dashboard_JSON, "");
    }

    /**
     * Unboxed like setCarSession, so null throws; getNotification reads it back with default 0.
     */
    public void setNotification(Integer Id) {
        editor.putInt(Notification, Id).commit();
    }

    /**
     * getCOD and getPREPAID read these keys back with default "Yes", so an explicit call is needed
     * to store anything else.
     */
    public void setCOD(String Codd) {
        editor.putString(COD, Codd).commit();
    }
    public void setPREPAID(String PREPAID1) {
        editor.putString(PREPAID, PREPAID1).commit();
    }


    /**
     * createLoginSession writes the same key, so whichever of the two runs last decides the stored
     * id.
     */
    public void setUserId(String User_Id) {
        editor.putString(USER_ID, User_Id).commit();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    public void setMyProfile(boolean MyProfice) {
        editor.putBoolean(MY_PROFILE, MyProfice).commit();
    }

    public boolean isMyProfile() {
        return pref.getBoolean(MY_PROFILE, false);
    }

    public void setIsMobile(String Mobile) {
        editor.putString(IS_MOBILE, Mobile).commit();
    }

    public void setSecurity_User(String Mobile) {
        editor.putString(Security_User, Mobile).commit();
    }

    public void setSecurity_Pass(String Mobile) {
        editor.putString(Security_Pass, Mobile).commit();
    }

    public void setQuoteId(String Id) {
        editor.putString(QuoteId, Id).commit();
    }
    /**
     * getDiscount defaults to "0", while the other checkout amounts below default to "".
     */
    public void setDISCOUNT(String Id) {
        editor.putString(DISCOUNT, Id).commit();
    }

    public void setMenuList(String getMenuList) {
        editor.putString(MENU_LIST, getMenuList).commit();
    }

    /**
     * Checkout amounts are kept as strings; nothing here parses or rounds them, so their format is
     * whatever the caller passes.
     */
    public void setGRAND_TOTAL(String getMenuList) {
        editor.putString(GRAND_TOTAL, getMenuList).commit();
    }

    public void setSHIPPING_CHARGES(String getMenuList) {
        editor.putString(SHIPPING_CHARGES, getMenuList).commit();
    }
    public void setSUB_TOTAL(String getMenuList) {
        editor.putString(SUB_TOTAL, getMenuList).commit();
    }

    public void setDISCOUNT_AMOUNT_CHECKOUT(String getMenuList) {
        editor.putString(DISCOUNT_AMOUNT_CHECKOUT, getMenuList).commit();
    }

    public void setEARNED_LULUPOINTS(String getMenuList) {
        editor.putString(EARNED_LULUPOINTS, getMenuList).commit();
    }
    public void setColorId(String Id) {
        editor.putString(color_id, Id).commit();
    }
    /**
     * Shares its key with createLoginSession; getEMAIL_ID reads it back with default "".
     */
    public void setEMAIL_ID(String Id) {
        editor.putString(EMAIL_ID, Id).commit();
    }
    public void setSizeId(String Id) {
        editor.putString(size_id, Id).commit();
    }

    public void setServer_Key(String Id) {
        editor.putString(Server_Key, Id).commit();
    }
    public void setKey_server(String Id) {
        editor.putString(key_server, Id).commit();
    }
    public void setProduct_Notification(String Id) {
        editor.putString(Product_Notification, Id).commit();
    }

    public int getSessionCart() {
        return pref.getInt(CarDetails, 0);
    }

    public int getOverlayerSession() {
        return pref.getInt(OVERLAYER, 0);
    }

    /**
     * Because the default is "Yes", a fresh install or a file emptied by clearAll reports "Yes"
     * here until setCOD stores another value.
     */
    public String getCOD() {
        return pref.getString(COD, "Yes");
    }
    public String getPREPAID() {
        return pref.getString(PREPAID, "Yes");
    }

    public String getDiscount() {
        return pref.getString(DISCOUNT, "0");
    }

    public String getServer_Key() {
        return pref.getString(Server_Key, "0");
    }

    public String getSecurity_User() {
        return pref.getString(Security_User, "0");
    }

    public String getSecurity_Pass() {
        return pref.getString(Security_Pass, "0");
    }

    /**
     * Reads the key written by setGRAND_TOTAL; the getter and setter differ in name case only.
     */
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
        return pref.getString(color_id, "");
    }

    public String getProduct_Notification() {
        return pref.getString(Product_Notification, "");
    }

    public String getSizeId() {
        return pref.getString(size_id, "");
    }

    public String getMenuList() {
        return pref.getString(MENU_LIST, "");
    }

    /**
     * Writes the LoginState key that getLoginState reads and createLoginSession sets to true;
     * isLoggedIn reads IS_LOGIN instead, so the two flags can disagree.
     */
    public void setLoginState(boolean isLoginState){
            editor.putBoolean(LoginState,isLoginState).commit();
    }
    public boolean getLoginState(){
        return pref.getBoolean(LoginState,false);
    }

    /**
     * Unboxed like setCarSession, so null throws; getCounterWishlist reads it back with default 0.
     */
    public void setWishListCounter(Integer Id) {
        editor.putInt(WishlistCounter, Id).commit();
    }
    public String getIsMobile() {
        return pref.getString(IS_MOBILE, "");
    }

    public int getCounterWishlist() {
        return pref.getInt(WishlistCounter, 0);
    }
    public void setUsername(String user) {
        editor.putString(USERNAME, user).commit();
    }

    public String getUsername() {
        return pref.getString(USERNAME, "");
    }

    public String getHeaderAuth() {
        return pref.getString(HEADER_AUTH, "");
    }

    /**
     * Stored as given; getHeaderAuth returns "" until this is called.
     */
    public void setHeaderAuth(String Id) {
        editor.putString(HEADER_AUTH, Id).commit();
    }

    public String getTOTAL_PRICE() {
        return pref.getString(TOTAL_PRICE, "");
    }

    public void setTOTAL_PRICE(String TotalPrice) {
        editor.putString(TOTAL_PRICE, TotalPrice).commit();
    }

    /**
     * The count is stored as a string, and getCART_ITEM_COUNT defaults to "0", so callers doing
     * arithmetic must parse it.
     */
    public void setCART_ITEM_COUNT(String count) {
        editor.putString(CART_ITEM_COUNT, count).commit();
    }

    public String getCART_ITEM_COUNT() {
        return pref.getString(CART_ITEM_COUNT, "0");
    }

    /**
     * getAddressExits reads this flag back with default false.
     */
    public void setAddressExits(boolean isExits){
        editor.putBoolean(addressExits,isExits).commit();
    }
    public boolean getAddressExits(){
        return pref.getBoolean(addressExits,false);
    }

    /**
     * createLoginSession writes this same key; the shipping state is kept apart under
     * State_shipping.
     */
    public void setState(String setState) {
        editor.putString(state, setState).commit();
    }

    public String getState() {
        return pref.getString(state, "");
    }

    public String getEMAIL_ID() {
        return pref.getString(EMAIL_ID, "");
    }

    public void setPincode(String pin) {
        editor.putString(pincode, pin).commit();
    }

    public String getPincode() {
        return pref.getString(pincode, "");
    }

    public void setCity(String cit) {
        editor.putString(city, cit).commit();
    }

    public String getCity() {
        return pref.getString(city, "");
    }

    public void setMobile(String mob) {
        editor.putString(mobile, mob).commit();
    }

    public String getMobile() {
        return pref.getString(mobile, "");
    }

    public void setMobileLogin(String mobile_login_screen) {
        editor.putString(mobile_login, mobile_login_screen).commit();
    }

    public String getMobileLogin() {
        return pref.getString(mobile_login, "");
    }

    public void setMobileRegister(String mobile_register_screen) {
        editor.putString(mobile_register, mobile_register_screen).commit();
    }

    public String getMobileRegister() {
        return pref.getString(mobile_register, "");
    }

    /**
     * createLoginSession writes this same key; setShipping_ID below pairs with it for the shipping
     * address.
     */
    public void setBilling_ID(String bill_id) {
        editor.putString(Billing_ID, bill_id).commit();
    }

    public String getBilling_ID() {
        return pref.getString(Billing_ID, "");
    }

    public void setShipping_ID(String ship_id) {
        editor.putString(Shipping_ID, ship_id).commit();
    }

    public String getShipping_ID() {
        return pref.getString(Shipping_ID, "");
    }

    /**
     * Shipping state, pincode, city, mobile and address lines use their own keys, so writing them
     * never overwrites the billing-side state, pincode, city or mobile values.
     */
    public void setState_Shipping(String setState_Shipping) {
        editor.putString(State_shipping, setState_Shipping).commit();
    }

    public String getState_shipping() {
        return pref.getString(State_shipping, "");
    }

    public void setPincode_shipping(String pin_ship) {
        editor.putString(pincode_shipping, pin_ship).commit();
    }

    public String getPincode_shipping() {
        return pref.getString(pincode_shipping, "");
    }

    public void setCity_shipping(String cit_ship) {
        editor.putString(city_shipping, cit_ship).commit();
    }

    public String getCity_shipping() {
        return pref.getString(city_shipping, "");
    }

    public void setMobile_shipping(String mob_ship) {
        editor.putString(mobile_shipping, mob_ship).commit();
    }

    public String getMobile_shipping() {
        return pref.getString(mobile_shipping, "");
    }

    public void setAddress1_shipping(String address1_ship) {
        editor.putString(address1_shipping, address1_ship).commit();
    }

    public String getAddress1_shipping() {
        return pref.getString(address1_shipping, "");
    }

    public void setAddress2_shipping(String address2_ship) {
        editor.putString(address2_shipping, address2_ship).commit();
    }

    public String getAddress2_shipping() {
        return pref.getString(address2_shipping, "");
    }

    public void setApplyCoupon(boolean applyCoupon){
        editor.putBoolean(Apply_coupon,applyCoupon).commit();
    }

    /**
     * Defaults to true, unlike the other boolean getters here, which default to false; an unset or
     * cleared file therefore reports true.
     */
    public boolean getApplyCoupon(){
        return pref.getBoolean(Apply_coupon,true);
    }

    /**
     * getShippingName and getBillingName read these names back, each defaulting to "".
     */
    public void setShippingName(String shipName) {
        editor.putString(ShippingName, shipName).commit();
    }

    public String getShippingName() {
        return pref.getString(ShippingName, "");
    }


    public void setBillingName(String billName) {
        editor.putString(BillingName, billName).commit();
    }

    public String getBillingName() {
        return pref.getString(BillingName, "");
    }

    /**
     * getImageLoad reads the flag back with default false.
     */
    public void setImageLoad(boolean imageLoad){
        editor.putBoolean(ImageLoad,imageLoad).commit();
    }
    public boolean getImageLoad(){
        return pref.getBoolean(ImageLoad,false);
    }

    /**
     * The key "Error" is a literal rather than a constant, and getError uses the same literal, so
     * both must change together; a null report throws NullPointerException from toString before
     * anything is written.
     */
    public void setError(String errorReport){
        editor.putString("Error",errorReport.toString()).commit();
    }
    public String getError(){
        return pref.getString("Error","");
    }

    /**
     * This and the vendor-form setters below store the given JSON strings verbatim, each read back
     * by its paired getter with default "".
     */
    public void setQusAnswer(String test_json){
        editor.putString(QUS_ANSWER,test_json).commit();
    }
    public String getQusAnswer(){
        return pref.getString(QUS_ANSWER,"");
    }

    public void setChooseBrandsInfo(String test_json){
        editor.putString(CHOOSE_BRANDS_INFO,test_json).commit();
    }
    public String getChooseBrandsInfo(){
        return pref.getString(CHOOSE_BRANDS_INFO,"");
    }

    public void setCompanyAddressInfo(String test_json){
        editor.putString(COMPANY_ADDRESS_INFO,test_json).commit();
    }
    public String getCompanyAddressInfo(){
        return pref.getString(COMPANY_ADDRESS_INFO,"");
    }
    public void setVendAccountInfo(String test_json){
        editor.putString(VEND_ACCOUNT_INFO,test_json).commit();
    }
    public String getVendAccountInfo(){
        return pref.getString(VEND_ACCOUNT_INFO,"");
    }

    public void setVendReqDocument(String test_json){
        editor.putString(VEND_REQ_DOCUMENT,test_json).commit();
    }
    public String getVendReqDocument(){
        return pref.getString(VEND_REQ_DOCUMENT,"");
    }
    public void setVendPersonalInfo(String test_json){
        editor.putString(VEND_PERSONAL_INFO,test_json).commit();
    }
    public String getVendPersonalInfo(){
        return pref.getString(VEND_PERSONAL_INFO,"");
    }
    public void setPsd(String test_json){
        editor.putString(PSD,test_json).commit();
    }
    public String getPsd(){
        return pref.getString(PSD,"");
    }
    public void setEmailOtp(String test_json){
        editor.putString(EMAIL_OTP,test_json).commit();
    }
    public String getEmailOtp(){
        return pref.getString(EMAIL_OTP,"");
    }
    /**
     * getEarnDialogImage returns this string as stored, or "" if never set.
     */
    public void setEarnDialogImage(String test_json){
        editor.putString(EARN_DIALOG_IMAGE,test_json).commit();
    }
    public String getEarnDialogImage(){
        return pref.getString(EARN_DIALOG_IMAGE,"");
    }
    /**
     * Stores a login answered in the older "parameters" form (AddToCart_Fragment's social
     * sign-up): the customer's name, id, email and mobile, the saved address's state, city and
     * pincode, the shipping and billing address ids, and marks the session logged in. These are the
     * keys sign-out clears. The password and the login type ("social") are not kept.
     */
    public void createLoginSession(String username, String userId, String email, String mobileNo, String password,
                                   String loginType, String stateName, String cityName, String pin,
                                   String shippingId, String billingId) {
        // These puts go to the shared editor and are applied together by the single commit below,
        // which performs them atomically.
        editor.putString(USERNAME, username);
        editor.putString(USER_ID, userId);
        editor.putString(EMAIL_ID, email);
        editor.putString(mobile, mobileNo);
        editor.putString(state, stateName);
        editor.putString(city, cityName);
        editor.putString(pincode, pin);
        editor.putString(Shipping_ID, shippingId);
        editor.putString(Billing_ID, billingId);
        // Sets LoginState, not IS_LOGIN, so isLoggedIn keeps whatever value getUserObject last
        // wrote.
        editor.putBoolean(LoginState, true);
        editor.commit();
    }

    /**
    Clear session details
     */
    public void clearAll() {
        // clear drops every key in this preferences file, including IS_LOGIN, LoginState, cached
        // JSON and checkout values; afterwards getters return their defaults, such as "Yes" from
        // getCOD and true from getApplyCoupon.
        editor.clear();
        editor.commit();
    }

}
