/*
 * Shows the comments of one reel in a bottom sheet and lets the user post and delete comments
 * there. onCreateView reads the reel id, the initial count and a comment list from the arguments
 * and wires the close and post buttons. onViewCreated then sets up the session, starts loading
 * comments and attaches the adapter. The adapter and every request callback share the
 * realsCommentDataItem list, which is changed in place. After each load or delete, the new count
 * is passed to UpdateRealsItem, and a successful post triggers a full reload of the list.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.adapter.MyCommentsAdapter
import com.torrovo.reals.pojo.CommentDataItem
import com.torrovo.reals.pojo.CommentDeleteRequest
import com.torrovo.reals.pojo.PostRealsComment
import com.torrovo.reals.pojo.PostRealsCommentResponse
import com.torrovo.reals.pojo.RealsCommentDataItem
import com.torrovo.reals.pojo.RealsCommentRequest
import com.torrovo.reals.pojo.RealsCommentResponse
import com.torrovo.reals.pojo.RealsDelete
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** The callback defaults to null so that the system can recreate the sheet, which then updates no feed. */
class MyBottomSheetDialogFragment(val updateRealsItem: UpdateRealsItem? = null) : BottomSheetDialogFragment(), RealsDelete, OnItemClick {


    /**
     * Reel id taken from the arguments; the load, post and delete requests all use it to pick the
     * reel.
     */
    var realId:String?=null
    var commentCount:String?=null
    var img_close: ImageView?=null
    private var tv_no_comment: TextView?=null
    var tv_comments_count: TextView?=null
    private var mContext: Context? = null
    private var sessionManager: SessionManager? = null
    private var userId: String? = null


    private var mkLoader: MKLoader? = null
    private var edit_comment: EditText?= null
    private var tv_post: TextView?= null

    var myList= ArrayList<CommentDataItem>()
    private lateinit var myCommentsAdapter: MyCommentsAdapter
    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place and the
     * adapter is notified after each change.
     */
    var realsCommentDataItem: ArrayList<RealsCommentDataItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view= inflater.inflate(R.layout.fragment_reals_comment, container, false)

        //Get Bundle Data()
        realId=arguments?.getString("realId")
        commentCount=arguments?.getString("commentCount",)
        // The arguments must contain "commentData"; the non-null assertion throws if the list is
        // missing.
        myList= arguments?.getParcelableArrayList("commentData")!!


        img_close=view.findViewById(R.id.img_close)
        tv_comments_count=view.findViewById(R.id.tv_comments_count)
        tv_no_comment=view.findViewById(R.id.tv_no_comment)
        // Shows the count passed in the arguments, for example "Comments 5", until the first
        // successful load replaces it with the real list size.
        tv_comments_count!!.text="Comments $commentCount"
        mkLoader=view.findViewById(R.id.mk_loader)
        edit_comment=view.findViewById(R.id.edit_comment)
        tv_post=view.findViewById(R.id.tv_post)

        img_close!!.setOnClickListener {
            dismiss()
        }
        tv_post?.setOnClickListener {
            val commentWrite:Editable=edit_comment!!.text
            if(commentWrite.isNotEmpty()){
                // The post button stays disabled while a request is running, so repeated taps
                // cannot send the same comment twice.
                tv_post!!.isEnabled=false
                addComment()
            }else{
                Toast.makeText(context,"Please write comment..",Toast.LENGTH_LONG).show()
            }

        }

        return view

    }

    /**
     * Applies a custom style to the sheet dialog.
     */
    override fun getTheme(): Int {
        return R.style.ModalBottomSheetDialog
    }


    private fun getCommentData(){
        // Re-enables the post button here, which is how it comes back after a successful post,
        // because addComment only re-enables it on failure.
        tv_post!!.isEnabled=true
       mkLoader!!.visibility=View.VISIBLE
        val retrofitClientApi: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
        val commentListController: VideoController = retrofitClientApi.create(VideoController::class.java)
        val commentListRequest= RealsCommentRequest()
        commentListRequest.reelid=realId

        val callLogins= commentListController.getRealsComment(commentListRequest)
        callLogins.enqueue(object : Callback<RealsCommentResponse> {
            override fun onResponse(call: Call<RealsCommentResponse>, response: Response<RealsCommentResponse>?) {
                mkLoader!!.visibility=View.GONE
                // Success is a string compared to "true"; a null body or any other value leaves
                // the current list and count unchanged.
                if(response?.body()?.success.equals("true")) {

                    realsCommentDataItem.clear()
                    // A "true" response must carry data, or the non-null assertion throws.
                    realsCommentDataItem.addAll(response?.body()?.data!!)
                    tv_comments_count!!.text="Comments "+realsCommentDataItem.size
                    myCommentsAdapter.notifyDataSetChanged()
                    if(realsCommentDataItem.size>0)tv_no_comment!!.visibility=View.GONE else tv_no_comment!!.visibility=View.VISIBLE

                    // The caller gets the size as a string, so three loaded comments send "3".
                    updateRealsItem?.onUpdateModel(realsCommentDataItem.size.toString())
                }
            }
            override fun onFailure(call: Call<RealsCommentResponse>, t: Throwable) {
                mkLoader!!.visibility=View.GONE
            }})
    }
    /**
     * Sends the typed text with the session user id and reel id. On success it clears the input
     * and reloads the whole list from the server instead of adding the comment locally.
     */
    private fun addComment(){
        mkLoader!!.visibility=View.VISIBLE
        val retrofitClientApi: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
        val commentController: VideoController = retrofitClientApi.create(VideoController::class.java)
        val commentPostRequest= PostRealsComment()
        commentPostRequest.customerid=sessionManager?.userId
        commentPostRequest.reelid=realId
        commentPostRequest.comment=edit_comment?.text.toString()
        val callLogins= commentController.postRealsComment(commentPostRequest)
        callLogins.enqueue(object : Callback<PostRealsCommentResponse> {
            override fun onResponse(call: Call<PostRealsCommentResponse>, response: Response<PostRealsCommentResponse>?) {
                mkLoader!!.visibility=View.GONE
                tv_no_comment!!.visibility=View.GONE
                if(response?.body()?.success.equals("true")) {
                    edit_comment?.text=null
                    // A reload gives each new comment its server commentId, which onRealsDelete
                    // needs.
                    getCommentData()
                } else {
                    tv_post?.isEnabled=true
                }
            }
            override fun onFailure(call: Call<PostRealsCommentResponse>, t: Throwable) {
                mkLoader!!.visibility=View.GONE
                tv_post?.isEnabled=true
            }})
    }

    /**
     * Inserts a comment built on the device at index 0 from the input text and the stored profile
     * image, then updates the count and notifies the caller. It sets no commentId.
     */
    private fun addCommentsToList(){
        val profileImage= AppConstant.MY_PROFILE_IMAGE
        val realsCommentDataItemLocal = RealsCommentDataItem()
        realsCommentDataItemLocal.customerName="Sample User"
        realsCommentDataItemLocal.comment=edit_comment?.text.toString()
        realsCommentDataItemLocal.customerProfile=profileImage
        realsCommentDataItemLocal.createdAt="2s"
        realsCommentDataItemLocal.customerId=""
        realsCommentDataItem.add(0, realsCommentDataItemLocal)
        myCommentsAdapter.notifyDataSetChanged()
        edit_comment?.text=null
        tv_comments_count!!.text="Comments "+realsCommentDataItem.size
        updateRealsItem?.onUpdateModel(realsCommentDataItem.size.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity
        sessionManager = SessionManager(mContext)
        userId = sessionManager?.userId
        // The load starts before the adapter is assigned. Retrofit runs the response on the main
        // thread after this method returns, so myCommentsAdapter is already set when the callback
        // uses it.
        getCommentData()
        myCommentsAdapter= MyCommentsAdapter(requireContext(),
            userId, realsCommentDataItem,this, this)
        val mRecyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerComments)
        mRecyclerView!!.adapter = myCommentsAdapter
    }

    /**
     * The host gets the new comment count as a string after each load, each local insert and each
     * delete response.
     */
    interface UpdateRealsItem{
        fun onUpdateModel(commentCount:String)
    }

    override fun onRealsDelete(position: Int) {
        mkLoader!!.visibility=View.VISIBLE
        val retrofitClientApi: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
        val controller: VideoController = retrofitClientApi.create(VideoController::class.java)
        val deleteCommentRequest=CommentDeleteRequest()
        deleteCommentRequest.customerid=sessionManager?.userId
        // The comment id is read now, before the request. The position is used again for removal
        // only when the response arrives.
        deleteCommentRequest.commentid=realsCommentDataItem[position].commentId

        val callLogins = controller.deleteComment(deleteCommentRequest)
        callLogins.enqueue(object : Callback<PostRealsCommentResponse> {
            override fun onResponse(call: Call<PostRealsCommentResponse>, response: Response<PostRealsCommentResponse>?) {
                mkLoader!!.visibility=View.GONE
                // The row is removed only on a "true" response. Otherwise the list is kept as it
                // was.
                if(response?.body()?.success.equals("true")) {
                    realsCommentDataItem.removeAt(position)
                    myCommentsAdapter.notifyDataSetChanged()
                }
                // The count and the callback run for every response. When a delete fails, they
                // report the unchanged size.
                tv_comments_count!!.text="Comments "+realsCommentDataItem.size
                updateRealsItem?.onUpdateModel(realsCommentDataItem.size.toString())
            }

            override fun onFailure(call: Call<PostRealsCommentResponse>, t: Throwable) {
                mkLoader!!.visibility=View.GONE
            }

        })
    }

    /**
     * The type argument is ignored, so every click opens the profile of the author of the clicked
     * comment.
     */
    override fun onClick(type: String, position: Int) {
        val authorId =realsCommentDataItem[position].customerId
        val intent = Intent(
            requireContext(),
            UserProfileActivity::class.java
        )
        intent.putExtra("isUserProfile", true)
        // Opens UserProfileActivity for that author's id, with isUserProfile set to true.
        intent.putExtra("authorId", authorId)
        startActivity(intent)
    }

}
