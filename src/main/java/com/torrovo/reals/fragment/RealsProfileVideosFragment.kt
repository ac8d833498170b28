/*
 * Shows one reel from a profile as a full-screen looping video with its author, caption, counts
 * and action buttons, and posts like, save, follow and seen updates to the server. newInstanceNew
 * stores a ReelsItem in the arguments. onViewCreated reads it back, and setData binds the views,
 * builds the player through getPlayer and starts playback with prepareMedia. onPause pauses the
 * video, onResume rewinds and plays it, and onDestroy releases the player. storiesDataModel is the
 * shared state: click handlers read its string flags to pick a request, and the Retrofit callbacks
 * update those flags, the counts and the icons when a reply arrives.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.pojo.CommentDataItem
import com.torrovo.reals.pojo.FollowRequest
import com.torrovo.reals.pojo.FollowResponse
import com.torrovo.reals.pojo.LikeRequest
import com.torrovo.reals.pojo.LikeResponse
import com.torrovo.reals.pojo.ProductListItem
import com.torrovo.reals.pojo.RealsSeenRequest
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements UpdateRealsItem so that the comment sheet it opens, which receives this fragment, can
 * hand back a new comment count through onUpdateModel.
 */
class RealsProfileVideosFragment : Fragment(R.layout.fragment_reals_videos),
    MyBottomSheetDialogFragment.UpdateRealsItem {
    private var mContext: Context? = null
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Starts as an empty ReelsItem and is replaced in onViewCreated by the item from the
     * arguments; every handler and callback below reads and writes this one instance.
     */
    var storiesDataModel = ReelsItem()
    private var sessionManager: SessionManager? = null
    /**
     * Cache shared through MyApplication; prepareVideoPlayer dereferences it with !!, so it has to
     * be set before this fragment's view is created.
     */
    private val simpleCache = MyApplication.simpleCache
    private var toPlayVideoPosition = -1
    private var cacheDataSourceFactory: CacheDataSourceFactory? = null
    /**
     * Created lazily by getPlayer and reused by every playback method; the field is shadowed by a
     * local of the same name in setData, but both refer to the same instance.
     */
    private var simplePlayer: SimpleExoPlayer? = null


    companion object {
        /**
         * Packs the item as a Parcelable under KEY_STORY_DATA; onViewCreated reads that key with
         * !!, so the fragment needs arguments built this way before its view is created.
         */
        fun newInstanceNew(
            storiesDataModel: ReelsItem

        ): RealsProfileVideosFragment {
            val video = RealsProfileVideosFragment()
            val args = Bundle()
            args.putParcelable(AppConstant.KEY_STORY_DATA, storiesDataModel)
            video.arguments = args
            return video
        }

    }


    /**
     * Holds the video address so restartVideo can prepare the media again when no player exists.
     */
    private var storyUrl: String? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the display awake for as long as this view is shown, since the reel plays without
        // touch input.
        view.keepScreenOn = true
        mContext = activity
        sessionManager = SessionManager(mContext)
        // Must run before setData, which reads the model for every view it binds.
        storiesDataModel = arguments?.getParcelable<ReelsItem>(AppConstant.KEY_STORY_DATA)!!
        setData()
    }


    private fun setData() {
        // Back button: hands result code 203 with updateTab=true to the caller, then closes the
        // host activity.
        view!!.image_back.setOnClickListener {
            Log.e("click", "Clicked")
            if (activity != null) {
                val intent = Intent()
                intent.putExtra("updateTab", true)
                activity?.setResult(203, intent)
                activity?.finish()
            }
        }

        // The thumbnail covers the player until playerCallback sees STATE_READY and hides it.
        view!!.thumbnail.visibility = View.VISIBLE
        view!!.mk_loader1.visibility = View.GONE
        Picasso.get().load(storiesDataModel.thumbnailUrl).into(view!!.thumbnail)
        // On the user's own profile the follow button is hidden; the avatar is loaded the same way
        // in both branches.
        if (sessionManager!!.isMyProfile) {
            view!!.img_btn_follow_following.visibility = View.GONE
            view?.image_view_profile_pic?.loadCenterCropImageFromUrl(storiesDataModel.profileImage)
        } else {
            view!!.img_btn_follow_following.visibility = View.VISIBLE
            view?.image_view_profile_pic?.loadCenterCropImageFromUrl(storiesDataModel.profileImage)
        }
        view?.tv_user_name?.text = storiesDataModel.autherName
        view?.tv_music_name?.text = storiesDataModel.caption
        view?.tv_music_name?.isSelected = true
        view?.image_user_profile?.visibility = View.GONE
        view?.tv_my_profile?.visibility = View.GONE
        view?.btn_creator?.visibility = View.INVISIBLE
        view?.tv_comments_count?.text = storiesDataModel.commentCount
        view?.tv_like_count?.text = storiesDataModel.likeCount
        // A categoryId of "" hides the banner and any other id shows it with categoryImage; when
        // bannerData is null the banner keeps the visibility set in the layout.
        if (storiesDataModel.bannerData != null) {
            if (storiesDataModel.bannerData!!.categoryId == "") {
                view?.img_banner?.visibility = View.GONE
            } else {
                view?.img_banner?.visibility = View.VISIBLE
                Picasso.get().load(storiesDataModel.bannerData!!.categoryImage)
                    .into(view!!.img_banner)
            }
        }
        view!!.img_banner.setOnClickListener {
            val productListIntent = Intent(mContext, ProductListActivity::class.java)
            productListIntent.putExtra("id", storiesDataModel.bannerData!!.categoryId)
            productListIntent.putExtra("titleName", storiesDataModel.bannerData!!.categoryName)
            startActivity(productListIntent)
        }

        // Flags are strings: "0" means not followed, saved or liked, and any other value is drawn
        // as set.
        if (storiesDataModel.isFollowed.equals("0")) {
            view!!.img_btn_follow_following.setBackgroundResource(R.drawable.follow)
        } else {
            view!!.img_btn_follow_following.setBackgroundResource(R.drawable.following)
        }
        if (storiesDataModel.isSaved.equals("0")) {
            view?.tv_save?.text = "Save"
            view!!.image_view_option_save.setBackgroundResource(R.drawable.unsave)

        } else {
            view?.tv_save?.text = "Saved"
            view!!.image_view_option_save.setBackgroundResource(R.drawable.save)


        }
        if (storiesDataModel.isLiked.equals("0")) {
            view!!.image_view_option_like.setBackgroundResource(R.drawable.ic_dislike)

        } else {
            view!!.image_view_option_like.setBackgroundResource(R.drawable.like)


        }

        // getPlayer creates the player and cacheDataSourceFactory on first use; prepareMedia below
        // builds its source from that factory, so this call has to come first.
        val simplePlayer = getPlayer()
        view!!.player_view.player = simplePlayer
        // Tapping the video surface or img_pause both toggle playback through onVideoClicked.
        view!!.player_view.videoSurfaceView!!.setOnClickListener {
            onVideoClicked()
        }

        storyUrl = storiesDataModel.videoUrl
        if (storyUrl != null) {
            prepareMedia(storyUrl!!)
        }
        // Like, save and follow need a signed-in session; without one the SignIn screen is started
        // from the host activity instead.
        view!!.image_view_option_like.setOnClickListener {
            Log.e("isLiked status onclick", "=====> " + storiesDataModel.isLiked)
            if (sessionManager?.loginState!!) {
                postLikeUnlike("Like")
            } else {
                val intent = Intent(activity, SignIn::class.java)
                (activity as UserRealsActivity).startActivity(intent)
            }
        }
        view!!.image_view_option_save.setOnClickListener {
            if (sessionManager?.loginState!!) {
                postLikeUnlike("Save")
            } else {
                val intent = Intent(activity, SignIn::class.java)
                (activity as UserRealsActivity).startActivity(intent)
            }
        }
        view!!.image_view_option_share.setOnClickListener {
            if (Utils.isConnectingToInternet(mContext)) {
                shareVideoOnWhatsApp()
            } else {
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show()
            }
        }
        view!!.img_pause.setOnClickListener {
            onVideoClicked()
        }
        // Requests the opposite of the current flag: isFollowed "0" sends "1", and any other value
        // sends "0".
        view!!.img_btn_follow_following.setOnClickListener {
            if (sessionManager?.loginState!!) {
                if (storiesDataModel.isFollowed.equals("0")) {
                    callFollowUnfollow("1")
                } else {
                    callFollowUnfollow("0")

                }
            } else {
                val intent = Intent(activity, SignIn::class.java)
                (activity as UserRealsActivity).startActivity(intent)
            }
        }

        // Own profile opens ReelsMyProfileActivity; otherwise UserProfileActivity gets the author
        // id plus isUserProfile=true.
        view!!.layout_profile.setOnClickListener {
            if (sessionManager!!.isMyProfile) {
                val intent = Intent(activity, ReelsMyProfileActivity::class.java)
                intent.putExtra("authorId", storiesDataModel.autherId)
                (activity as UserRealsActivity).startActivity(intent)
            } else {
                val intent = Intent(activity, UserProfileActivity::class.java)
                intent.putExtra("authorId", storiesDataModel.autherId)
                intent.putExtra("isUserProfile", true)
                (activity as UserRealsActivity).startActivity(intent)
            }
        }
        // Opens the comment sheet with the reel id, current count and cached comments; the sheet
        // is given this fragment so onUpdateModel can receive the new count.
        view!!.image_view_option_comment.setOnClickListener {
            val commentData: ArrayList<CommentDataItem?>? = storiesDataModel.commentData
            val fm = MyBottomSheetDialogFragment(this)
            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putString("realId", storiesDataModel.id)
            bundle.putString("commentCount", storiesDataModel.commentCount)
            bundle.putParcelableArrayList("commentData", commentData)
            fm.arguments = bundle
            fm.show(fragmentTransaction, fm.tag)
        }
        // The product sheet opens only when productList is non-null; with a null list the tap does
        // nothing.
        view!!.tvSeeAll.setOnClickListener {
            if (storiesDataModel.productList != null) {
                val productList: ArrayList<ProductListItem?> = storiesDataModel.productList!!
                val fm = BottomSheetProductsFragment()
                val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
                val bundle = Bundle()
                bundle.putParcelableArrayList("productList", productList)
                fm.arguments = bundle
                fm.show(fragmentTransaction, fm.tag)
            }
        }

    }

    /**
     * Flips playWhenReady; playerCallback's onPlayWhenReadyChanged then shows or hides img_pause
     * to match.
     */
    private fun onVideoClicked() {
        simplePlayer!!.playWhenReady = !simplePlayer!!.playWhenReady
    }

    /**
     * Hands the video URL to AsyncTaskShare, built with the host activity, which performs the
     * share.
     */
    private fun shareVideoOnWhatsApp() {
        AsyncTaskShare(activity as UserRealsActivity).execute(storiesDataModel.videoUrl)
    }

    /**
     * Only logs the like flag when the fragment becomes visible; playback is not touched here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.e("onclick", "=====> " + storiesDataModel.isLiked)
        }
    }

    /**
     * type picks the flag: "Like" maps isLiked and any other value maps isSaved. For example,
     * isLiked "0" sends "1", and isSaved "1" sends "2".
     */
    private fun postLikeUnlike(type: String) {
        val videoController = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            .create(VideoController::class.java)
        val call: Call<LikeResponse>
        val likeRequest = LikeRequest()
        likeRequest.customerid = sessionManager!!.userId
        likeRequest.reelid = storiesDataModel.id
        // Request type: "1" like, "0" unlike, "3" save, "2" unsave
        if (type == "Like") {
            if (storiesDataModel.isLiked.equals("0")) {
                likeRequest.type = "1"
            } else {
                likeRequest.type = "0"
            }
        } else {
            if (storiesDataModel.isSaved.equals("0")) {
                likeRequest.type = "3"
            } else {
                likeRequest.type = "2"
            }
        }

        call = videoController.postLikeUnlike(likeRequest)

        // The local flag and count change only when a response body arrives. A like follows the
        // requested type and skips a reply that the flag already matches; a save reads the flag
        // again when the reply lands.
        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse?>, response: Response<LikeResponse?>) {
                if (response.body() != null) {
                    if (type == "Like") {
                        if (likeRequest.type == "1" && storiesDataModel.isLiked.equals("0")) {
                            storiesDataModel.isLiked = "1"
                            // The count is parsed as an Int, so likeCount must hold a decimal
                            // number: "12" becomes "13".
                            storiesDataModel.likeCount = (storiesDataModel.likeCount!!.toInt() + 1).toString()
                            view?.tv_like_count?.text = storiesDataModel.likeCount
                            view?.image_view_option_like?.setBackgroundResource(R.drawable.like)
                            Log.e("isLiked status true", "=====> " + storiesDataModel.isLiked)
                            Toast.makeText(mContext, "Liked", Toast.LENGTH_LONG).show()
                        } else if (likeRequest.type == "0" && !storiesDataModel.isLiked.equals("0")) {
                            storiesDataModel.isLiked = "0"
                            // Same parse in reverse: a count of "12" becomes "11" when the unlike
                            // is confirmed.
                            storiesDataModel.likeCount = (storiesDataModel.likeCount!!.toInt() - 1).toString()
                            view?.tv_like_count?.text = storiesDataModel.likeCount

                            view?.image_view_option_like?.setBackgroundResource(R.drawable.ic_dislike)

                            Log.e("isLiked status false", "=====> " + storiesDataModel.isLiked)

                            Toast.makeText(mContext, "Unliked", Toast.LENGTH_LONG).show()

                        }
                    } else {
                        // Toggles from the flag as it stands when the reply lands, so the label,
                        // icon and toast follow whatever the flag is at that moment.
                        if (storiesDataModel.isSaved.equals("0")) {
                            storiesDataModel.isSaved = "1"
                            view?.tv_save?.text = "Saved"
                            view?.image_view_option_save?.setBackgroundResource(R.drawable.save)
                            Log.e("isLiked status true", "=====> " + storiesDataModel.isLiked)

                            Toast.makeText(mContext, "Saved", Toast.LENGTH_LONG).show()
                        } else {
                            storiesDataModel.isSaved = "0"

                            view?.tv_save?.text = "Save"
                            view?.image_view_option_save?.setBackgroundResource(R.drawable.unsave)
                            Log.e("isLiked status false", "=====> " + storiesDataModel.isLiked)

                            Toast.makeText(mContext, "UnSaved", Toast.LENGTH_LONG).show()

                        }
                    }
                }
            }

            override fun onFailure(call: Call<LikeResponse?>, t: Throwable) {

            }
        })
    }

    /**
     * type is "1" to follow and "0" to unfollow, as chosen by the follow button from isFollowed.
     */
    private fun callFollowUnfollow(type: String) {

        val videoController = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            .create(VideoController::class.java)
        val call: Call<FollowResponse>
        val followRequest = FollowRequest()
        followRequest.customerid = sessionManager?.userId
        followRequest.followid = storiesDataModel.autherId
        followRequest.type = type
        call = videoController.getFollowerFollowingData(followRequest)

        call.enqueue(object : Callback<FollowResponse> {
            override fun onResponse(
                call: Call<FollowResponse>,
                response: Response<FollowResponse>
            ) {


                // A null body gives a null success, which fails the string check, so the flag and
                // icon stay as they were.
                val success = response.body()?.success
                if (success == "true") {

                    // The flag flips from its current value rather than from type, and a
                    // UserRealsActivity host is told the author id and new state through
                    // updateRealsData.
                    if (storiesDataModel.isFollowed.equals("0")) {
                        storiesDataModel.isFollowed = "1"

                        view?.img_btn_follow_following?.setBackgroundResource(R.drawable.following)
                        (activity as? UserRealsActivity)?.updateRealsData(
                            true,
                            storiesDataModel.autherId,
                            "1"
                        )
                    } else {
                        storiesDataModel.isFollowed = "0"
                        view?.img_btn_follow_following?.setBackgroundResource(R.drawable.follow)
                        (activity as? UserRealsActivity)?.updateRealsData(
                            true,
                            storiesDataModel.autherId,
                            "0"
                        )
                    }

                }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable) {

            }
        })
    }

    /**
     * Pauses before super so that audio stops as soon as the fragment leaves the foreground.
     */
    override fun onPause() {
        pauseVideo()
        super.onPause()
    }

    /**
     * Seeks to the default position on every resume, so coming back to this screen plays the reel
     * from the start.
     */
    override fun onResume() {
        restartVideo()

        super.onResume()
    }

    /**
     * Frees the player's decoders and network resources when the fragment is destroyed.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Reports to the server that this user has seen the reel; it is called from playerCallback on
     * STATE_READY, and the reply is only logged.
     */
    private fun callRealsSeen() {


        val videoController = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            .create(VideoController::class.java)
        val call: Call<LikeResponse>
        val likeRequest = RealsSeenRequest()
        likeRequest.customerid = sessionManager?.userId
        likeRequest.reelid = storiesDataModel.id
        call = videoController.postRealsSeen(likeRequest)

        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse?>, response: Response<LikeResponse?>) {
                if (response.body() != null) {
                    Log.e("Reals", " Seen ")

                }
            }

            override fun onFailure(call: Call<LikeResponse?>, t: Throwable) {
                t.printStackTrace()

            }
        })
    }

    /**
     * RESIZE_MODE_FILL together with scale-to-fit-with-cropping fills the whole view with the
     * video frame.
     */
    private fun prepareVideoPlayer() {
        simplePlayer = SimpleExoPlayer.Builder(requireContext()).build()
        view!!.player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        simplePlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Reads go through simpleCache and fall back to HTTP with a user agent built from the
        // "exo" name.
        cacheDataSourceFactory =
            CacheDataSourceFactory(simpleCache!!, DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), "exo")))
    }

    /**
     * Builds the player only once; later calls return the same instance.
     */
    private fun getPlayer(): SimpleExoPlayer? {
        if (simplePlayer == null) {
            prepareVideoPlayer()
        }
        return simplePlayer
    }

    /**
     * prepare with resetPosition and resetState both true starts from the beginning with a fresh
     * timeline. REPEAT_MODE_ONE loops the single video, and playWhenReady starts it as soon as it
     * has buffered.
     */
    private fun prepareMedia(linkUrl: String) {
        val videoUri = Uri.parse(linkUrl)
        val mediaSource: MediaSource =
            ProgressiveMediaSource.Factory(cacheDataSourceFactory!!).createMediaSource(videoUri)

        simplePlayer?.prepare(mediaSource, true, true)

        simplePlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
        simplePlayer?.playWhenReady = true
        // playerCallback drives the thumbnail, the seen report and the pause icon from here on.
        simplePlayer?.addListener(playerCallback)
        toPlayVideoPosition = -1
    }

    /**
     * Turns on artwork and sets drawable as the image the view shows in place of video frames when
     * artwork is used.
     */
    private fun setArtwork(drawable: Drawable?, playerView: PlayerView) {
        playerView.useArtwork = true
        playerView.defaultArtwork = drawable
    }

    private fun playVideo() {
        simplePlayer?.playWhenReady = true
    }

    /**
     * With a player, seeks to the default position and plays; without one, prepares the stored URL
     * again.
     */
    private fun restartVideo() {
        if (simplePlayer == null) {
            if (storyUrl != null) {
                prepareMedia(storyUrl!!)
            }

        } else {
            simplePlayer!!.seekToDefaultPosition()
            simplePlayer!!.playWhenReady = true
        }
    }


    private fun pauseVideo() {
        simplePlayer?.playWhenReady = false
    }

    /**
     * stop(true) resets the player's state before release frees it.
     */
    private fun releasePlayer() {
        simplePlayer?.stop(true)
        simplePlayer?.release()
    }

    /**
     * onPlayerStateChanged fires when playbackState or playWhenReady changes, so callRealsSeen
     * runs on each callback that reports STATE_READY, not just once per view.
     */
    private val playerCallback: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // Shows the thumbnail again while the player buffers, so the view never sits blank.
            if (playbackState == Player.STATE_BUFFERING) {
                view!!.thumbnail.visibility = View.VISIBLE
            }
            if (playbackState == Player.STATE_READY) {
                view!!.thumbnail.visibility = View.GONE
                callRealsSeen()
            }
        }


        // img_pause is visible exactly while playback is paused, whether the pause came from a tap
        // or from onPause.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (playWhenReady) {
                view!!.img_pause.visibility = View.GONE
            } else {
                view!!.img_pause.visibility = View.VISIBLE
            }
        }
    }

    fun setValue(realsItem: ReelsItem) {

        Toast.makeText(context, "Clicked", Toast.LENGTH_LONG).show()

    }

    /**
     * Stores the count on the model as well as in the label, so a later opening of the comment
     * sheet passes on the updated value.
     */
    override fun onUpdateModel(commentCount: String) {
        storiesDataModel.commentCount = commentCount
        view?.tv_comments_count?.text =   storiesDataModel.commentCount

    }


}

// fragment_reals_videos' views by id (in place of kotlinx.android.synthetic)
private val View.image_back: View get() = findViewById(R.id.image_back)
/**
 * Each property calls findViewById on every access, so the repeated view!! lookups in the fragment
 * search the tree each time.
 */
private val View.thumbnail: ImageView get() = findViewById(R.id.thumbnail)
private val View.mk_loader1: View get() = findViewById(R.id.mk_loader1)
private val View.img_btn_follow_following: View get() = findViewById(R.id.img_btn_follow_following)
private val View.image_view_profile_pic: ShapeableImageView get() = findViewById(R.id.image_view_profile_pic)
private val View.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
private val View.tv_music_name: TextView get() = findViewById(R.id.tv_music_name)
private val View.image_user_profile: View get() = findViewById(R.id.image_user_profile)
private val View.tv_my_profile: View get() = findViewById(R.id.tv_my_profile)
private val View.btn_creator: View get() = findViewById(R.id.btn_creator)
private val View.tv_comments_count: TextView get() = findViewById(R.id.tv_comments_count)
private val View.tv_like_count: TextView get() = findViewById(R.id.tv_like_count)
private val View.img_banner: ImageView get() = findViewById(R.id.img_banner)
private val View.tv_save: TextView get() = findViewById(R.id.tv_save)
private val View.image_view_option_save: View get() = findViewById(R.id.image_view_option_save)
private val View.image_view_option_like: View get() = findViewById(R.id.image_view_option_like)
private val View.image_view_option_share: View get() = findViewById(R.id.image_view_option_share)
private val View.image_view_option_comment: View get() = findViewById(R.id.image_view_option_comment)
/**
 * The property name differs from the layout id: it resolves R.id.playerView.
 */
private val View.player_view: PlayerView get() = findViewById(R.id.playerView)
private val View.img_pause: View get() = findViewById(R.id.img_pause)
private val View.layout_profile: View get() = findViewById(R.id.layout_profile)
private val View.tvSeeAll: View get() = findViewById(R.id.tvSeeAll)
