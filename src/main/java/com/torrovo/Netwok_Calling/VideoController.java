/*
 * Retrofit endpoints for listing reels, likes, seen marks, comments, follows, deletion and profile
 * data. Every path is an absolute URL, which Retrofit uses in place of the client's base URL. Each
 * request object is sent as a POST body through the converter of the Retrofit that creates this
 * interface. Each method returns a Call that does nothing until it is executed or enqueued.
 */
package com.torrovo.Netwok_Calling;

import com.app.tiktok.pojo.RealsProfileRequest;
import com.torrovo.Pojo.review.UploadResultMain;
import com.torrovo.reals.pojo.CommentDeleteRequest;
import com.torrovo.reals.pojo.FollowRequest;
import com.torrovo.reals.pojo.FollowResponse;
import com.torrovo.reals.pojo.LikeRequest;
import com.torrovo.reals.pojo.LikeResponse;
import com.torrovo.reals.pojo.PostRealsComment;
import com.torrovo.reals.pojo.PostRealsCommentResponse;
import com.torrovo.reals.pojo.RealRequest;
import com.torrovo.reals.pojo.RealResponse;
import com.torrovo.reals.pojo.RealsCommentRequest;
import com.torrovo.reals.pojo.RealsCommentResponse;
import com.torrovo.reals.pojo.RealsDeleteRequest;
import com.torrovo.reals.pojo.RealsDeleteResponse;
import com.torrovo.reals.pojo.RealsProfileResponse;
import com.torrovo.reals.pojo.RealsSeenRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface VideoController {
    @POST("https://api.shop.example/rest/V1/lulureels")
    public Call<RealResponse> getRealList(@Body RealRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelslikesave")
    public Call<LikeResponse> postLikeUnlike(@Body LikeRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelsprofile")
    public Call<RealsProfileResponse> getRealsProfileData(@Body RealsProfileRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelsfollow")
    public Call<FollowResponse> getFollowerFollowingData(@Body FollowRequest data);

    /**
     * Marks a reel as seen; the reply uses the same LikeResponse type as postLikeUnlike.
     */
    @POST("https://api.shop.example/rest/V1/lulureelseen")
    public Call<LikeResponse> postRealsSeen(@Body RealsSeenRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelsgetcomment")
    public Call<RealsCommentResponse> getRealsComment(@Body RealsCommentRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelscomment")
    public Call<PostRealsCommentResponse> postRealsComment(@Body PostRealsComment data);

    /**
     * Deleting a comment returns the same response type as posting one.
     */
    @POST("https://api.shop.example/rest/V1/lulureelscommentdelete")
    public Call<PostRealsCommentResponse> deleteComment(@Body CommentDeleteRequest data);

    @POST("https://api.shop.example/rest/V1/lulureelsdelete")
    public Call<RealsDeleteResponse> deleteReals(@Body RealsDeleteRequest data);

    /**
     * Multipart form: user is a prebuilt part carrying its own name, while the four text parts are
     * named customerid, name, username and description. Retrofit leaves any null RequestBody
     * argument out of the request.
     */
    @Multipart
    @POST("https://api.shop.example/rest/V1/lulureelsprofileupdate")
    public Call<UploadResultMain> updateRealsProfile(@Part MultipartBody.Part user, @Part("customerid") RequestBody customerId, @Part("name") RequestBody name, @Part("username") RequestBody username, @Part("description") RequestBody description);
}
