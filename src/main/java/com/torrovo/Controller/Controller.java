/*
 * Declares the store's REST endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method returns a Call that sends nothing until it is
 * executed or enqueued. Every annotation holds an absolute URL, so the base URL set on the
 * Retrofit instance does not decide where these requests go. Objects passed as @Body are
 * serialized by the converter configured on that instance, @Query values are appended to the URL,
 * and @Multipart methods send form parts. Several server paths are reached through more than one
 * method, with different request shapes or response types.
 */
package com.torrovo.Controller;

import com.torrovo.Pojo.AddToCartRequest;
import com.torrovo.Pojo.AddToCartResponse;
import com.torrovo.Pojo.AddWishListResponse;
import com.torrovo.Pojo.CancelPojo;
import com.torrovo.Pojo.CartGstResponse;
import com.torrovo.Pojo.DeleteAccountRequest;
import com.torrovo.Pojo.DeleteAccountResponse;
import com.torrovo.Pojo.DeleteContentResponse;
import com.torrovo.Pojo.DoMyOrderDtlReq;
import com.torrovo.Pojo.DoMyOrderRequest;
import com.torrovo.Pojo.DoOrderCancelRequest;
import com.torrovo.Pojo.DoWishListRemoveReq;
import com.torrovo.Pojo.DoWishListRequest;
import com.torrovo.Pojo.EstimatedDay;
import com.torrovo.Pojo.Exchange_Refund;
import com.torrovo.Pojo.MenuPojo;
import com.torrovo.Pojo.MyOrderPojo;
import com.torrovo.Pojo.ProductDetailRequest;
import com.torrovo.Pojo.ProductDetailResponse;
import com.torrovo.Pojo.Productdetaillist;
import com.torrovo.Pojo.ProfileInfoRequest;
import com.torrovo.Pojo.ProfileInfoResponse;
import com.torrovo.Pojo.RMADetailReq;
import com.torrovo.Pojo.Reason_refundpojo;
import com.torrovo.Pojo.RemovePojo;
import com.torrovo.Pojo.Retrun_model_refund;
import com.torrovo.Pojo.ReturnListRequest;
import com.torrovo.Pojo.ReturnOrderResponse;
import com.torrovo.Pojo.Returns;
import com.torrovo.Pojo.WishPojo;
import com.torrovo.Pojo.YouMayAlsoLikeReq;
import com.torrovo.Pojo.chatBot.ChatBotRequest;
import com.torrovo.Pojo.chatBot.ChatBotResponse;
import com.torrovo.Pojo.chatBot.HelpCenterCallResponse;
import com.torrovo.Pojo.helpCentre.HelpCentreListRequest;
import com.torrovo.Pojo.helpCentre.HelpCentreMain;
import com.torrovo.Pojo.helporders.HelpOrderListRequest;
import com.torrovo.Pojo.helporders.OrdersHelpMain;
import com.torrovo.Pojo.home.HomePageResponse;
import com.torrovo.Pojo.homeProducts.HomeProductResponse;
import com.torrovo.Pojo.myOrder.CancelOrderResponse;
import com.torrovo.Pojo.myOrder.MyOrderDetailsRequest;
import com.torrovo.Pojo.myOrder.MyOrderDetailsResponse;
import com.torrovo.Pojo.myOrder.MyOrderRequest;
import com.torrovo.Pojo.myOrder.MyOrderResponse;
import com.torrovo.Pojo.orderdetailspojo;
import com.torrovo.Pojo.productDetailItems.YouMayLikeRequest;
import com.torrovo.Pojo.productDetailItems.YouMayLikeResponse;
import com.torrovo.Pojo.review.CreateReviewRequest;
import com.torrovo.Pojo.review.ProductReviewMain;
import com.torrovo.Pojo.review.ProductReviewRequest;
import com.torrovo.Pojo.review.UploadResultMain;
import com.torrovo.Pojo.userShop.UserShopProductResponse;
import com.torrovo.Pojo.vendor_pojo.VendorInfoMain;
import com.torrovo.vender.UploadResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Callers get an implementation from Retrofit.create. A returned Call can run only once, so clone
 * it to repeat the same request.
 */
public interface Controller {

    /**
     * GET with no parameters. The configured converter turns the response body into the typed
     * result, so the pojo's fields have to line up with the server's field names.
     */
    @GET("https://api.store.example/rest/V1/doRMAReason")
    Call<Reason_refundpojo> getData();

    @GET("https://api.store.example/rest/V1/doRMAexchangereason")
    Call<Exchange_Refund> getExchange();

    /**
     * Posts to productReview. It overloads the next method, and Java picks between the two by the
     * argument's static type: ProductReviewRequest here, HelpOrderListRequest there.
     */
    @POST("https://api.store.example/rest/V1/productReview")
    Call<ProductReviewMain> GetHelpOrders(@Body ProductReviewRequest request);

    @POST("https://api.store.example/rest/V1/Helpcenterloadmore")
    Call<OrdersHelpMain> GetHelpOrders(@Body HelpOrderListRequest request);

    @POST("https://api.store.example/rest/V1/helpcenter")
    Call<HelpCentreMain> GetHelpCentre(@Body HelpCentreListRequest request);

    @POST("https://api.store.example/rest/V1/doRMADetail")
    Call<Retrun_model_refund> getReturnDetail(@Body RMADetailReq request);


    /**
     * Posts a DoWishListRequest body to doWishlist. addToWishList below reaches the same path with
     * query parameters instead and reads a different response type.
     */
    @POST("https://api.store.example/rest/V1/doWishlist")
    Call<WishPojo> WishList(@Body DoWishListRequest request);

    @POST("https://api.store.example/rest/V1/doyoumayalsolike")
    Call<Productdetaillist> YouMayAlsoLike(@Body YouMayAlsoLikeReq productdetaillst);

    @POST("https://api.store.example/rest/V1/doWishlistRemove")
    Call<RemovePojo> WishListRemove(@Body DoWishListRemoveReq doWishListRemoveReq);

    @POST("https://api.store.example/rest/V1/doCart")
    Call<AddToCartResponse> addToCart(@Body AddToCartRequest request);

    @POST("https://api.store.example/rest/V1/doMyorder")
    Call<MyOrderPojo> TrackOrder(@Body DoMyOrderRequest request);

    /**
     * Both values go into the URL query string as categoryid and level. Retrofit leaves a null
     * argument out of the query entirely.
     */
    @GET("https://api.store.example/rest/V1/lulucategorymenu")
    Call<MenuPojo> MenuList(@Query("categoryid") String categoryid, @Query("level") String level);

    @POST("https://api.store.example/rest/V1/doRMAList")
    Call<Returns> TrackOrder1(@Body ReturnListRequest returnListRequest);

    @POST("https://api.store.example/rest/V1/doOrderCancel")
    Call<CancelPojo> CancelOrder(@Body DoOrderCancelRequest doOrderCancelRequest);

    @POST("https://api.store.example/rest/V1/doMyorderDeatils")
    Call<orderdetailspojo> showorderList(@Body DoMyOrderDtlReq doMyOrderDtlReq);

    /**
     * Shares the doMyorderDeatilsWithItem path and request type with myOrderDetails. This one
     * parses the reply into orderdetailspojo rather than MyOrderDetailsResponse.
     */
    @POST("https://api.store.example/rest/V1/doMyorderDeatilsWithItem")
    Call<orderdetailspojo> showOrderListWithItem(@Body MyOrderDetailsRequest myOrderDetailsRequest);

    @GET("https://api.store.example/rest/V1/vendorform")
    Call<VendorInfoMain> getVendorInfoData();

    @Multipart
    @POST("https://api.store.example/rest/V1/vendorimage")
    Call<UploadResult> uploadResult(@Part MultipartBody.Part file, @Part("key") RequestBody name);

    /**
     * Multipart form of createReview: the file part plus five named text fields. uploadReviewNoImg
     * sends to the same path as one body object with no file part.
     */
    @Multipart
    @POST("https://api.store.example/rest/V1/createReview")
    Call<UploadResultMain> uploadReview(@Part MultipartBody.Part file, @Part("productid") RequestBody productId,
                                        @Part("customerid") RequestBody customerId, @Part("description") RequestBody description,
                                        @Part("rating") RequestBody rating, @Part("orderitemid") RequestBody orderitemid);

    @POST("https://api.store.example/rest/V1/createReview")
    Call<UploadResultMain> uploadReviewNoImg(@Body CreateReviewRequest request);

    /**
     * Declared as POST with no arguments, so it sends neither a query string nor a typed body.
     */
    @POST("https://api.store.example/rest/V1/apphomepage")
    Call<HomePageResponse> getHomePageData();


    /**
     * All three values travel in the URL query string, not in the POST body. They are sent under
     * exactly the names quoteid, gst_in and gst_business_name.
     */
    @POST("https://api.store.example/rest/V1/cartGst")
    Call<CartGstResponse> cartGST(@Query("quoteid") String quoteid,@Query("gst_in") String gst_in,@Query("gst_business_name") String gst_business_name);

    /**
     * page is a primitive int, so unlike the String parameter it can never be null and always
     * appears in the query.
     */
    @POST("https://api.store.example/rest/V1/usershop")
    Call<UserShopProductResponse> getUserShopProductList(@Query("customerid") String customerid, @Query("page") int page);

    @POST("https://api.store.example/rest/V1/doestimatedaysproduct")
    Call<EstimatedDay> getApproxDeliveryData(@Query("pincode") String pincode, @Query("productid") String productid);

    /**
     * Same luluchatbot path as the multipart variant below. The server gets a serialized body
     * object here and form parts there.
     */
    @POST("https://api.store.example/rest/V1/luluchatbot")
    Call<ChatBotResponse> getChatBotData(@Body ChatBotRequest request);

    /**
     * customerid and var1 to var5 go as named text parts, and the file goes as a self-named part.
     * Retrofit adds parts in parameter order, so the file is the last part in the request.
     */
    @Multipart
    @POST("https://api.store.example/rest/V1/luluchatbot")
    Call<ChatBotResponse> getChatBotDataWithImage(@Part("customerid") RequestBody customerid,
                                                  @Part("var1") RequestBody var1,
                                                  @Part("var2") RequestBody var2,
                                                  @Part("var3") RequestBody var3,
                                                  @Part("var4") RequestBody var4,
                                                  @Part("var5") RequestBody var5,
                                                  @Part MultipartBody.Part file);

    /**
     * Each element of the file array becomes its own part, alongside six named text fields.
     * arraydata is a single RequestBody, so any list of items has to be encoded into that one
     * field by the caller.
     */
    @Multipart
    @POST("https://api.store.example/rest/V1/doCreateRMANew")
    Call<ReturnOrderResponse> returnOrder(@Part MultipartBody.Part[] file,
                                          @Part("orderid") RequestBody orderId,
                                          @Part("customerid") RequestBody customerId,
                                          @Part("arraydata") RequestBody arrayData,
                                          @Part("rmareasontype") RequestBody rmareasontype,
                                          @Part("remarks") RequestBody remarks,
                                          @Part("devicetype") RequestBody devicetype);

    /**
     * Both customerid and type are sent as query parameters on a POST with no body.
     */
    @POST("https://api.store.example/rest/V1/helpcentercallme")
    Call<HelpCenterCallResponse> callHelpCenter(@Query("customerid") String customerid, @Query("type") String type);

    @POST("https://api.store.example/rest/V1/homeproductlist")
    Call<HomeProductResponse> getHomeProductList(@Query("categoryid") String categoryid, @Query("page") int page);

    /**
     * Query-parameter form of the doWishlist call. customerid and productid go in the URL, and the
     * reply is read as AddWishListResponse.
     */
    @POST("https://api.store.example/rest/V1/doWishlist")
    Call<AddWishListResponse> addToWishList(@Query("customerid") String customerid,@Query("productid") String productid);

    @POST("https://api.store.example/rest/V1/luluproductdetail")
    Call<ProductDetailResponse> getProductDetail(@Body ProductDetailRequest request);


    /**
     * Posts the delete-account request. The GET below fetches the deleteaccount content separately
     * and takes no arguments.
     */
    @POST("https://api.store.example/rest/V1/deletemyaccount")
    Call<DeleteAccountResponse> getDeleteAccountResponse(@Body DeleteAccountRequest request);

    @GET("https://api.store.example/rest/V1/deleteaccount")
    Call<DeleteContentResponse> getDeleteAccountContent();

    @POST("https://api.store.example/rest/V1/youmaylike")
    Call<YouMayLikeResponse> getAlsoLikedData(@Body YouMayLikeRequest request);


    /**
     * The request object is serialized whole, so any paging values for the order list travel
     * inside MyOrderRequest.
     */
    @POST("https://api.store.example/rest/V1/orderListwithpage")
    Call<MyOrderResponse> myOrderList(@Body MyOrderRequest request);

    /**
     * Same path and request type as showOrderListWithItem, with the reply typed as
     * MyOrderDetailsResponse.
     */
    @POST("https://api.store.example/rest/V1/doMyorderDeatilsWithItem")
    Call<MyOrderDetailsResponse> myOrderDetails(@Body MyOrderDetailsRequest request);

    /**
     * Reuses MyOrderDetailsRequest as the cancel body, so the request object built for the details
     * call can be passed here unchanged.
     */
    @POST("https://api.store.example/rest/V1/doOrderCancelItem")
    Call<CancelOrderResponse> myOrderCancel(@Body MyOrderDetailsRequest request);

    @POST("https://api.store.example/rest/V1/lulucstrprofileinfo")
    Call<ProfileInfoResponse> getProfileInfo(@Body ProfileInfoRequest request);

}
