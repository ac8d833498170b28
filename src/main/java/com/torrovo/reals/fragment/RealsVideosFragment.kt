/*
 * Shows a single reel and lets the user act on it. The reel's DataItem comes from the fragment
 * arguments and is bound to the views. Its video plays in a looping ExoPlayer whose HTTP source is
 * wrapped in the application's shared cache. Like, save, follow and seen actions are posted
 * through Retrofit. storiesDataModel is the shared state: setData draws the icons from its string
 * flags, and the Retrofit callbacks and onUpdateModel change those flags and redraw the matching
 * views. The order matters: onCreateView captures playerView, then onViewCreated calls setData,
 * where getPlayer builds the player and cache factory before prepareMedia uses them; the lifecycle
 * overrides then pause, restart and release playback.
 */
package com.torrovo.reals.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyranor.camera.PreviewEngine
import com.cyranor.camera.model.AspectRatio
import com.cyranor.filter.glfilter.resource.FilterHelper
import com.cyranor.image.activity.ImageEditActivity
import com.cyranor.uitls.utils.PermissionUtils
import com.cyranor.video.activity.VideoEditActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.reals.activity.AsyncTaskExample
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.adapter.MyCommentsAdapter
import com.torrovo.reals.pojo.DataItem
import com.torrovo.reals.pojo.FollowRequest
import com.torrovo.reals.pojo.FollowResponse
import com.torrovo.reals.pojo.LikeRequest
import com.torrovo.reals.pojo.LikeResponse
import com.torrovo.reals.pojo.RealsSeenRequest
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Implements MyBottomSheetDialogFragment.UpdateRealsItem. The comment sheet is constructed with
 * this fragment, and onUpdateModel is the method it can call to push back a new comment count.
 */
class RealsVideosFragment : Fragment(R.layout.fragment_reals_videos), MyBottomSheetDialogFragment.UpdateRealsItem {
    private var mContext: Context? = null
    /**
     * Starts as an empty DataItem and is replaced in onViewCreated. Flag fields use "0" for off,
     * and every other value is treated as on.
     */
    private var storiesDataModel = DataItem()
    private lateinit var myCommentsAdapter: MyCommentsAdapter
    private var sessionManager: SessionManager? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var cacheDataSourceFactory: CacheDataSourceFactory? = null
    /**
     * The player's disk cache, read from MyApplication. prepareVideoPlayer asserts it is non-null,
     * so the application must have set it before the first reel is shown.
     */
    private val simpleCache = MyApplication.simpleCache
    /**
     * The same request code is used when asking for permissions and when matching the result in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CODE = 30
    /**
     * Set to true by the player listener once playback first reaches STATE_READY.
     */
    private var playVideo: Boolean? = null
    private var playerView: PlayerView? = null
    private var mHandler: Handler? = null
    /**
     * Kept so restartVideo can prepare the media again without reading the model.
     */
    private var storyUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_reals_videos, container, false)

        // Captured here because setData and prepareVideoPlayer later dereference playerView with
        // !!, so it must be set before onViewCreated runs.
        playerView = view.findViewById<View>(R.id.playerView) as PlayerView
        // Keeps the display awake while this view is on screen, so the screen does not time out
        // during a reel.
        view.keepScreenOn  = true

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity serves as the context for SessionManager, toasts and the filter
        // loader.
        mContext = activity
        sessionManager = SessionManager(mContext)

        // The arguments must hold a parcelable DataItem under KEY_STORY_DATA, and newInstance puts
        // it there. If the fragment is created any other way, this !! throws.
        storiesDataModel = arguments?.getParcelable(AppConstant.KEY_STORY_DATA)!!

        // getView() is non-null from here on, because onCreateView has already returned the view.
        getView()?.findViewById<ImageView>(R.id.image_back)!!.visibility = View.GONE

        // The permission request, the background filter load and the view binding are all started
        // here in sequence. Binding and playback do not wait for the permission answer.
        checkPermissions()

        initResources()

        setData()

     }

    /**
     * On Android 11 and above, this opens the system screen for granting this package all-files
     * access. On lower versions it does nothing.
     */
    private fun requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            val uri = Uri.fromParts("package", requireActivity().packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only answers to this fragment's own request code. getOrNull returns null instead of
        // throwing when fewer than two results come back.
        if (requestCode == REQUEST_CODE) {
            val result = grantResults.getOrNull(1)
        }
    }

    private fun initResources() {
        // The filter assets load on a plain background thread so the main thread is not blocked.
        // Nothing joins or waits for this thread.
        val thread = Thread {
            Log.e("Filter ==> ", " Filter Loaded")
            FilterHelper.initAssetsFilter(mContext)
        }
        thread.start()
    }

    private fun setData() {

        // The thumbnail covers the player until the listener sees STATE_READY. It shows again
        // whenever the player buffers.
        getView()?.findViewById<ImageView>(R.id.thumbnail)!!.visibility = View.VISIBLE

        Picasso.get().load(storiesDataModel.thumbnailUrl)
            .into(getView()?.findViewById<ImageView>(R.id.thumbnail));

        getView()?.findViewById<ShapeableImageView>(R.id.image_view_profile_pic)?.loadCenterCropImageFromUrl(storiesDataModel.profileImage)
        getView()?.findViewById<ShapeableImageView>(R.id.image_user_profile)?.loadCenterCropImageFromUrl(AppConstant.MY_PROFILE_IMAGE)
        getView()?.findViewById<TextView>(R.id.tv_user_name)?.text = storiesDataModel.autherName
        getView()?.findViewById<TextView>(R.id.tv_user_description)?.text =
            storiesDataModel.profileDescription
        // Counts are strings shown exactly as they arrive. postLikeUnlike later parses likeCount
        // as an Int.
        getView()?.findViewById<AppCompatTextView>(R.id.tv_comments_count)?.text = storiesDataModel.commentCount
        getView()?.findViewById<AppCompatTextView>(R.id.tv_like_count)?.text =
            storiesDataModel.likeCount
        getView()?.findViewById<TextView>(R.id.tv_music_name)?.text = storiesDataModel.caption

        // A TextView must be selected for a marquee ellipsize to scroll, if the layout sets one.
        getView()?.findViewById<TextView>(R.id.tv_music_name)?.isSelected = true

        // bannerData must be non-null here. An empty categoryId hides the banner, and since a GONE
        // view takes no taps, the click listener below is then unreachable.
        if (storiesDataModel.bannerData!!.categoryId == "") {
            getView()?.findViewById<ImageView>(R.id.img_banner)?.visibility = View.GONE
        } else {
            getView()?.findViewById<ImageView>(R.id.img_banner)?.visibility = View.VISIBLE
            Picasso.get().load(storiesDataModel.bannerData!!.categoryImage)
                .into(getView()?.findViewById<ImageView>(R.id.img_banner));
        }
        // Opens the product list for the banner's category, passing the category id as "id" and
        // its name as "titleName".
        getView()?.findViewById<ImageView>(R.id.img_banner)!!.setOnClickListener {
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", storiesDataModel.bannerData!!.categoryId)
            intent.putExtra("titleName", storiesDataModel.bannerData!!.categoryName)
            startActivity(intent)
        }


        // Only the exact string "0" counts as not followed; any other value, including null, draws
        // the following icon. The saved and liked flags below follow the same rule.
        if (storiesDataModel.isFollowed == "0") {
            getView()?.findViewById<ImageButton>(R.id.img_btn_follow_following)!!.setBackgroundResource(R.drawable.follow)
        } else {
            getView()?.findViewById<ImageButton>(R.id.img_btn_follow_following)!!.setBackgroundResource(R.drawable.following)
        }

        if (storiesDataModel.isSaved == "0") {
            getView()?.findViewById<AppCompatTextView>(R.id.tv_save)?.text ="Save"
            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_save)!!.setBackgroundResource(R.drawable.unsave)
        } else {
            getView()?.findViewById<AppCompatTextView>(R.id.tv_save)?.text ="Saved"
            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_save)!!.setBackgroundResource(R.drawable.save)
        }

        if (storiesDataModel.isLiked == "0") {
            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_like)!!.setBackgroundResource(R.drawable.unlike)
        } else {
            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_like)!!.setBackgroundResource(R.drawable.like)
        }

        //player view
        playerView!!.setPlayer(getPlayer())

        // getPlayer has just built the player. Tapping the video surface toggles playWhenReady,
        // which pauses or resumes playback.
        playerView!!.videoSurfaceView!!.setOnClickListener {
            onVideoClicked()
        }

        // A null videoUrl skips prepareMedia, so the player stays attached but has no media.
        storyUrl = storiesDataModel.videoUrl
        storyUrl?.let { prepareMedia(it) }

        // Logged-in users post a like toggle. Everyone else is sent to SignIn, and that path needs
        // the host activity to be MainActivity.
        getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_like)!!.setOnClickListener {

            Log.e("isLiked status onclick", "=====> " + storiesDataModel.isLiked)

            if (sessionManager?.loginState!!) {

                postLikeUnlike("Like")

            } else {
                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }
           }

        // Save reuses postLikeUnlike. The "Save" argument makes it send the save or unsave type
        // codes instead of the like codes.
        getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_save)!!.setOnClickListener {

           if (sessionManager?.loginState!!) {

               postLikeUnlike("Save")

            } else {
                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }
           }

        // Sends "1" to follow when the flag is "0", and "0" otherwise. The flag itself changes
        // only in the response callback, so a second tap before the reply sends the same type
        // again.
        getView()?.findViewById<ImageButton>(R.id.img_btn_follow_following)!!.setOnClickListener {

            if (sessionManager?.loginState!!) {
                if (storiesDataModel.isFollowed == "0") {
                    callFollowUnfollow("1")
                } else {
                    callFollowUnfollow("0")
                }
            } else {
                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }

            }

        // When connected, stores an empty shareType and hands the video URL to AsyncTaskExample.
        // When offline, it only shows a toast.
        getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_share)!!.setOnClickListener {
            if (Utils.isConnectingToInternet(context)) {

                shareVideoOnWhatsApp("")

            } else {
                Toast.makeText(
                    mContext,
                    "No Internet Access",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The pause icon toggles playback the same way a tap on the surface does. Its visibility
        // is driven by onPlayWhenReadyChanged.
        getView()?.findViewById<ImageView>(R.id.img_pause)!!.setOnClickListener {
            onVideoClicked()
        }

        // The video is paused before the camera opens. The button is disabled for 100 ms so a
        // double tap cannot start the camera twice.
        getView()?.findViewById<ImageView>(R.id.btn_creator)!!.setOnClickListener {

            pauseVideo()
            getView()?.findViewById<ImageView>(R.id.btn_creator)!!.isEnabled =
                false //button briefly not clickable to avoid double taps
            Handler(Looper.getMainLooper()).postDelayed({
                // The try block is there because after 100 ms the view may already be destroyed.
                // getView() would then be null, and the !! throws into the catch.
                try {
                    getView()?.findViewById<ImageView>(R.id.btn_creator)!!.isEnabled =
                        true //button will be clickable
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 100)

            if (sessionManager?.loginState!!) {
                previewCamera()


            } else {
                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }
           }

        // Opens the reel author's profile with isUserProfile true. This action needs no login.
        getView()?.findViewById<LinearLayout>(R.id.layout_profile)!!.setOnClickListener {

            val intent = Intent(activity, UserProfileActivity::class.java)
            intent.putExtra("isUserProfile", true)
            intent.putExtra("authorId", storiesDataModel.autherId)
            (activity as MainActivity).startActivity(intent)

           }

        // Requires login. Opens ReelsMyProfileActivity with isUserProfile false, passing this
        // reel's author id.
        getView()?.findViewById<ShapeableImageView>(R.id.image_user_profile)!!.setOnClickListener {
            if (sessionManager?.loginState!!) {
                val intent = Intent(activity, ReelsMyProfileActivity::class.java)
                intent.putExtra("isUserProfile", false)
                intent.putExtra("authorId", storiesDataModel.autherId)
                (activity as MainActivity).startActivity(intent)

            } else {
                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }

            }

        // The bottom sheet receives this fragment as its callback target. The reel id, the comment
        // count and the comment list travel in its arguments, and it reports new counts back
        // through onUpdateModel.
        getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_comment)!!.setOnClickListener {
            if (sessionManager?.loginState!!) {
                val commentArray = storiesDataModel.commentData

                val newFragment =
                    MyBottomSheetDialogFragment(this@RealsVideosFragment)

                val manager = requireActivity().supportFragmentManager
                val transaction = manager.beginTransaction()
                val bundle = Bundle()
                //add your data to bundle
                bundle.putString("realId", storiesDataModel.id)
                bundle.putString("commentCount", storiesDataModel.commentCount)
                bundle.putParcelableArrayList("commentData", commentArray)

                newFragment.arguments = bundle
                newFragment.show(transaction, newFragment.tag)
            } else {

                val i = Intent(activity, SignIn::class.java)
                (activity as MainActivity).startActivity(i)
            }
           }

        // productList must be non-null or the !! throws. The list is passed to the products sheet
        // under the key "productList".
        getView()?.findViewById<TextView>(R.id.tvSeeAll)!!.setOnClickListener {
            val productList = storiesDataModel.productList!!

            val newFragment =
                BottomSheetProductsFragment()

            val manager = requireActivity().supportFragmentManager
            val transaction = manager.beginTransaction()
            val bundle = Bundle()
            //add your data to bundle
            bundle.putParcelableArrayList("productList", productList)

            newFragment.arguments = bundle
            newFragment.show(transaction, newFragment.tag)
           }

    }

    /**
     * Builds a share sheet with two rows. Both call shareVideoOnWhatsApp, one with "share" and one
     * with "download", and that string becomes the shared shareType.
     */
    private fun openShareDialog() {

        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        val view: View = LayoutInflater.from(getContext()).inflate(
            R.layout.bottom_sheet_share_dialog,
            null
        )

        val downloadLayout =
            view.findViewById<View>(R.id.linear_download) as LinearLayout
        val shareLayout = view.findViewById<View>(R.id.linear_share) as LinearLayout

        shareLayout.setOnClickListener {

            shareVideoOnWhatsApp("share")
        }

        downloadLayout.setOnClickListener {

            shareVideoOnWhatsApp("download")

        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun onVideoClicked() {

        // Flipping playWhenReady pauses or resumes playback without moving the position. The
        // player must already exist, which setData ensures before any listener can fire.
        simpleExoPlayer!!.playWhenReady = !simpleExoPlayer!!.playWhenReady
    }

    private fun shareVideoOnWhatsApp(type: String) {

        // shareType lives in the companion object, so it is shared by every instance and the last
        // writer wins. It is set before the task starts.
        shareType = type
        AsyncTaskExample(activity as MainActivity).execute(storiesDataModel.videoUrl)

    }

    /**
     * Assigns myCommentsAdapter to the comment list. That lateinit must be assigned before this
     * runs, or reading it throws UninitializedPropertyAccessException.
     */
    private fun openBottomSheetDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        val inflater = LayoutInflater.from(getContext())
        val view: View =
            inflater.inflate(R.layout.bottom_sheet_modal_new, null)

        val recyclerView =
            view.findViewById<View>(R.id.recyclerComments) as RecyclerView
        val data = storiesDataModel.commentData
        val dataModelList = arrayListOf<Any>()

        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = myCommentsAdapter

        dialog.setContentView(view)
        dialog.show()
    }

    private fun previewCamera() {

        try {
            // With camera permission granted, this starts a 16:9 back-camera preview with the FPS
            // overlay on and face points off. Without permission it only asks again, and the user
            // has to tap once more.
            if (PermissionUtils.permissionChecking(this, Manifest.permission.CAMERA)) {
                PreviewEngine.from(this)
                    .setCameraRatio(AspectRatio.Ratio_16_9)
                    .showFacePoints(false)
                    .showFps(true)
                    .backCamera(true)
                    .setPreviewCaptureListener { path, audioPath, type ->
                        when (type) {
                            // Capture type 0 is a still image, which opens ImageEditActivity and
                            // asks it to delete the input file. Type 1 is a video, which opens
                            // VideoEditActivity for result with code 1992 and passes the audio
                            // path as musicUrl. Other types are ignored.
                            0 -> {
                                val intent = Intent(context, ImageEditActivity::class.java)
                                intent.putExtra("image_path", path)
                                intent.putExtra("delete_input_file", true)
                                startActivity(intent)
                            }
                            1 -> {
                                val intent = Intent(context, VideoEditActivity::class.java)
                                intent.putExtra("videoPath", path)
                                intent.putExtra("musicUrl", audioPath)


                                startActivityForResult(intent, 1992)
                            }
                        }
                    }
                    .startPreview()
            } else {
                checkPermissions()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkPermissions() {
        // Android 11 and above ask for camera and microphone only. Older versions also ask for
        // WRITE_EXTERNAL_STORAGE. Both cases use REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            val permissions: Array<String> = arrayOf<String>(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
            )
            PermissionUtils.requestPermissions(this, permissions, REQUEST_CODE)

        } else {

            val permissions: Array<String> = arrayOf<String>(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            PermissionUtils.requestPermissions(this, permissions, REQUEST_CODE)
        }
    }

    /**
     * Only logs when the page becomes visible. Pausing and restarting playback are handled by
     * onPause and onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.e("video pause", "=====> " + storiesDataModel.isLiked)
        }
    }

    /**
     * Shows the loader and sends one toggle request for the logged-in user and this reel. The type
     * code comes from the current flag: for a like, isLiked "0" sends "1" and anything else sends
     * "0"; for a save, isSaved "0" sends "3" and anything else sends "2".
     */
    private fun postLikeUnlike(type : String) {

        getView()?.findViewById<MKLoader>(R.id.mk_loader1)!!.visibility = View.VISIBLE

        val retrofitClient: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)

        val userClient = retrofitClient.create(VideoController::class.java)

        val requestBody = LikeRequest()
        requestBody.customerid = sessionManager?.userId
        requestBody.reelid = storiesDataModel.id

        if(type == "Like") {
            if(storiesDataModel.isLiked == "0"){
                requestBody.type =  "1"
            }
            else {
                requestBody.type =  "0"
            }
        }
        else {
            //type = save unsave
            if(storiesDataModel.isSaved == "0"){
                requestBody.type =  "3"
            }
            else {
                requestBody.type =  "2"
            }
        }


        val call = userClient.postLikeUnlike(requestBody)

        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse>?, response: Response<LikeResponse>?) {

                // The loader hides on every response, with or without a body. The safe call is
                // there because the view may be gone by the time the reply arrives.
                getView()?.findViewById<MKLoader>(R.id.mk_loader1)?.visibility = View.GONE

                // Local state changes only when a body arrives, whatever it contains. A like
                // follows the requested type and skips a reply that the flag already matches; a
                // save flips the flag it finds at response time.
                if (response?.body() != null) {
                    if(type == "Like") {
                        if (requestBody.type == "1" && storiesDataModel.isLiked == "0") {
                            storiesDataModel.isLiked = "1"
                            // For example, a likeCount of "12" becomes "13". A null or non-numeric
                            // count throws at the !! or at toInt.
                            storiesDataModel.likeCount = (storiesDataModel.likeCount!!.toInt() + 1).toString()
                            getView()?.findViewById<AppCompatTextView>(R.id.tv_like_count)?.text =storiesDataModel.likeCount
                            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_like)?.setBackgroundResource(R.drawable.like)
                            Log.e("isLiked status true", "=====> " + storiesDataModel.isLiked)
                            Toast.makeText(mContext, "Liked", Toast.LENGTH_SHORT).show()

                        } else if (requestBody.type == "0" && storiesDataModel.isLiked != "0") {
                            storiesDataModel.isLiked = "0"
                            storiesDataModel.likeCount = (storiesDataModel.likeCount!!.toInt() - 1).toString()
                            getView()?.findViewById<AppCompatTextView>(R.id.tv_like_count)?.text =storiesDataModel.likeCount
                            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_like)?.setBackgroundResource(R.drawable.unlike)
                            Log.e("isLiked status false", "=====> " + storiesDataModel.isLiked)
                            Toast.makeText(mContext, "Unliked", Toast.LENGTH_SHORT).show()
                        }
                    }
                    else {
                        if (storiesDataModel.isSaved == "0") {
                            storiesDataModel.isSaved = "1"
                            getView()?.findViewById<AppCompatTextView>(R.id.tv_save)?.text = "Saved"
                            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_save)?.setBackgroundResource(R.drawable.save)
                            Log.e("isLiked status true", "=====> " + storiesDataModel.isLiked)
                            Toast.makeText(mContext, "Saved", Toast.LENGTH_SHORT).show()

                        } else {
                            storiesDataModel.isSaved= "0"
                            getView()?.findViewById<AppCompatTextView>(R.id.tv_save)?.text = "Save"
                            getView()?.findViewById<AppCompatImageView>(R.id.image_view_option_save)?.setBackgroundResource(R.drawable.unsave)
                            Log.e("isLiked status false", "=====> " + storiesDataModel.isLiked)
                            Toast.makeText(mContext, "UnSaved", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            // On a network failure only the loader is hidden. The flags and icons keep their old
            // state, and no message is shown.
            override fun onFailure(call: Call<LikeResponse>?, t: Throwable?) {

                getView()?.findViewById<MKLoader>(R.id.mk_loader1)?.visibility = View.GONE
            }
        })
    }

    /**
     * The type is "1" to follow and "0" to unfollow, as chosen by the follow button's listener.
     * The request carries the user id and the reel author's id.
     */
    private fun callFollowUnfollow(type : String) {


        getView()?.findViewById<MKLoader>(R.id.mk_loader1)!!.visibility = View.VISIBLE

        val retrofitClient: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)

        val userClient = retrofitClient.create(VideoController::class.java)

        val followRequest =  FollowRequest()
        followRequest.customerid = sessionManager?.userId
        followRequest.followid = storiesDataModel.autherId
        followRequest.type = type

        val call = userClient.getFollowerFollowingData(followRequest)

        call.enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>?, response: Response<FollowResponse>?) {

                getView()?.findViewById<MKLoader>(R.id.mk_loader1)?.visibility = View.GONE

                // Success is the string "true" in the body, and the body's data text is shown as
                // the toast.
                if (response?.body()?.success == "true") {
                    Toast.makeText(mContext, response?.body()?.data, Toast.LENGTH_SHORT).show()

                    // The flip is based on the current flag, not on the type that was sent. The
                    // new flag and the author id are passed to RealsHomeFragment.updateData.
                    if (storiesDataModel.isFollowed == "0") {

                        storiesDataModel.isFollowed = "1"
                        getView()?.findViewById<ImageButton>(R.id.img_btn_follow_following)?.setBackgroundResource(R.drawable.following)
                        RealsHomeFragment.updateData(true, storiesDataModel.autherId,  "1")

                    } else {
                        storiesDataModel.isFollowed = "0"
                        getView()?.findViewById<ImageButton>(R.id.img_btn_follow_following)?.setBackgroundResource(R.drawable.follow)
                        RealsHomeFragment.updateData(true, storiesDataModel.autherId,  "0")
                    }
                }
            }

            override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {

                getView()?.findViewById<MKLoader>(R.id.mk_loader1)?.visibility = View.GONE
            }
        })
    }

    /**
     * Reports this reel as seen for the current user. The reply only produces a log line when it
     * has a body.
     */
    private fun callRealsSeen() {

        val retrofitClient: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)

        val userClient = retrofitClient.create(VideoController::class.java)

        val requestBody = RealsSeenRequest()
        requestBody.customerid = sessionManager?.userId
        requestBody.reelid = storiesDataModel.id


        val call = userClient.postRealsSeen(requestBody)

        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse>?, response: Response<LikeResponse>?) {


                if (response?.body() != null) {

                    Log.e("Reals"," Seen ")
                }
            }

            override fun onFailure(call: Call<LikeResponse>?, t: Throwable?) {

                // Assumes Retrofit always supplies a throwable here; the failure is only printed.
                t!!.printStackTrace()

            }
        })
    }

    /**
     * Attached to the player in prepareMedia. onPlayerStateChanged reports changes to either
     * playWhenReady or the playback state, so every callback that arrives in READY, including a
     * pause or resume toggle, runs the READY branch again.
     */
    private val playerCallback: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)

            // During buffering the thumbnail and the spinner show. Reaching READY hides both.
            if (playbackState == Player.STATE_BUFFERING) {

                try {
                    // Exceptions here are swallowed. The view may be gone while the player is
                    // still reporting.
                    getView()?.findViewById<ImageView>(R.id.thumbnail)!!.visibility = View.VISIBLE
                } catch (e: Exception) {
                }

                getView()?.findViewById<ProgressBar>(R.id.real_progress)!!.visibility = View.VISIBLE
                Log.e("Video ==> ", " Buffering")
            }
            if (playbackState == Player.STATE_READY) {
                try {
                    Log.e("Video ==> ", " Ready to play")
                    getView()?.findViewById<ImageView>(R.id.thumbnail)!!.visibility = View.GONE
                    getView()?.findViewById<ProgressBar>(R.id.real_progress)!!.visibility = View.GONE
                    playVideo = true

                    // Called on every READY callback, so one viewing can send several seen
                    // requests.
                    callRealsSeen()

                } catch (e: Exception) {
                }
            }
        }

        // The pause icon shows exactly when playWhenReady is false, whatever caused the change.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

            getView()?.findViewById<ImageView>(R.id.img_pause)!!.visibility =
                if (playWhenReady) View.GONE else View.VISIBLE

        }

    }

    /**
     * Pausing keeps the current position. onResume later seeks back to the default position.
     */
    override fun onPause() {
        pauseVideo()
        super.onPause()
    }

    /**
     * The player already exists after setData, so resuming seeks to the default position and
     * plays. Returning to the page therefore replays the reel from the start.
     */
    override fun onResume() {
        restartVideo()
        super.onResume()
    }

    /**
     * Releases the player when the fragment is destroyed. The simpleExoPlayer field still refers
     * to the released instance afterwards.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * FILL resize mode plus scale-to-fit-with-cropping lets the video cover the view. The cache
     * factory wraps an HTTP source with the "exo" user agent. prepareMedia needs
     * cacheDataSourceFactory set, so this must run before it.
     */
    private fun prepareVideoPlayer() {
        simpleExoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        simpleExoPlayer!!.videoScalingMode  = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        cacheDataSourceFactory =
            CacheDataSourceFactory(
                simpleCache!!,
                DefaultHttpDataSourceFactory(
                    (Util.getUserAgent(
                        requireContext(),

                        "exo"
                    ))
                )
            )
    }

    /**
     * Builds the player and its cache factory on first use, then returns the same instance on
     * every later call.
     */
    private fun getPlayer(): SimpleExoPlayer? {
        if (simpleExoPlayer == null) prepareVideoPlayer()
        return simpleExoPlayer
    }

    /**
     * The two true arguments reset both position and state before preparing. REPEAT_MODE_ALL loops
     * the reel, and playWhenReady true starts it as soon as it is ready. The listener is added on
     * each call.
     */
    private fun prepareMedia(linkUrl: String) {
        val uri = Uri.parse(linkUrl)
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory!!).createMediaSource(uri)
        simpleExoPlayer?.prepare(mediaSource, true, true)
        simpleExoPlayer?.setRepeatMode(Player.REPEAT_MODE_ALL)
        simpleExoPlayer?.setPlayWhenReady(true)
        simpleExoPlayer?.addListener(playerCallback)
    }

    /**
     * True only when the player is READY and set to play. The !! throws if no player has been
     * built yet.
     */
    fun isPlaying(): Boolean {
        return simpleExoPlayer!!.getPlaybackState() == Player.STATE_READY && simpleExoPlayer!!.getPlayWhenReady()
    }

    /**
     * Turns on artwork and uses the given drawable as the default image.
     */
    private fun setArtwork(drawable: Drawable?, playerView: PlayerView) {
        playerView.setUseArtwork(true)
        playerView.setDefaultArtwork(drawable)
    }

    /**
     * Resumes from the current position; unlike restartVideo, it does not seek.
     */
    private fun playVideo( ) {
        simpleExoPlayer?.setPlayWhenReady(true)
    }

    /**
     * With no player, this prepares storyUrl again. With a player, it jumps back to the start and
     * plays.
     */
    private fun restartVideo(){
        if (simpleExoPlayer == null) {

            storyUrl?.let { prepareMedia(it) }
        } else {
            simpleExoPlayer?.seekToDefaultPosition()
            simpleExoPlayer?.setPlayWhenReady(true)
        }
    }

    private fun pauseVideo(){

        simpleExoPlayer?.setPlayWhenReady(false)
    }

    private fun releasePlayer() {

        // stop(true) resets the player's media and state before release frees it.
        simpleExoPlayer?.stop(true)
        simpleExoPlayer?.release()
    }

    /**
     * Only shows a "Clicked" toast; dataItem is not read.
     */
    fun setValue(dataItem: DataItem) {

        Toast.makeText(getContext(), "Clicked", Toast.LENGTH_SHORT).show()

    }

    companion object {
        /**
         * Shared by every instance through the companion object. shareVideoOnWhatsApp writes it
         * just before starting AsyncTaskExample.
         */
        var shareType: String? = null

        /**
         * The expected way to create this fragment, because onViewCreated requires the DataItem
         * under KEY_STORY_DATA in the arguments.
         */
        fun newInstance(storiesDataModel: DataItem): RealsVideosFragment {
            val args: Bundle = Bundle().apply {
                putParcelable(AppConstant.KEY_STORY_DATA, storiesDataModel)

             }
            val fragment = RealsVideosFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Called by the comment sheet with the new count as a string. It stores the count in the model
     * and updates the label if the view still exists.
     */
    override fun onUpdateModel (
       commentCount: String
    ) {

        storiesDataModel.commentCount = commentCount
        getView()?.findViewById<AppCompatTextView>(R.id.tv_comments_count)?.text = storiesDataModel.commentCount
     }
}
