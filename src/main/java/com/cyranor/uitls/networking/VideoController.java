/*
 * Declares Retrofit calls for uploading a reel with its thumbnail and for fetching the reel music
 * list. Both endpoints are absolute URLs, which Retrofit uses in place of any base URL.
 */
package com.cyranor.uitls.networking;

import com.cyranor.uitls.model.RealsMusicResponse;
import com.cyranor.uitls.model.ReelsUploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface VideoController {

    /**
     * Sends a multipart body with customerid and reel_title text parts, followed by the video and
     * thumbnail parts, which carry their own names.
     */
    @Multipart
    @POST("https://api.store.example/rest/V1/reelsupload")
    Call<ReelsUploadResponse> uploadVideo(
            @Part("customerid") RequestBody customerId,
            @Part("reel_title") RequestBody reelTitle,
            @Part MultipartBody.Part videoFile,
            @Part MultipartBody.Part thumbnailFile
    );


    @GET("https://api.store.example/rest/V1/reelsmusic")
    Call<RealsMusicResponse> getRealsMusic();


}
