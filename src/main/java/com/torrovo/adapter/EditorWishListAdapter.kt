/*
 * Feeds a RecyclerView with two kinds of rows, editor entries and a "view all" row, chosen per
 * position by the integer list passed in beside the entries. getItemViewType maps that list to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills entry
 * rows from a private copy of the entries taken at construction. Row taps go to an
 * EditorClickListener, which only receives them after initializeClick has been called. showDialog
 * is a separate helper that shows a yes/cancel prompt and sends users who are not logged in to
 * SignIn.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.torrovo.Pojo.homepagePojo.Editorwishlist
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager
import java.util.Locale

class EditorWishListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Copy of the entries made in the constructor; binding and tap checks read only this list, so
     * entries added to productlist later are not shown.
     */
    private val duplicate: ArrayList<Editorwishlist> = ArrayList()
    private val productlist: ArrayList<Editorwishlist>
    private val mContext: Context
    internal var imageLoader: ImageLoader? = null
    internal var face_one_text: Typeface? = null
    internal var sessionManager: SessionManager
    /**
     * One value per row: 1 for an entry row, 2 for the view-all row. A type-1 row at position p
     * reads duplicate[p], so each entry must sit at the same index as its 1.
     */
    private val editorViewType: ArrayList<Int>

    constructor(mContext: Context, productlist: ArrayList<Editorwishlist>, editorViewType: ArrayList<Int>) {
        this.mContext = mContext
        this.productlist = productlist
        duplicate.addAll(productlist)
        sessionManager = SessionManager(this.mContext)
        this.editorViewType = editorViewType
    }

    /**
     * Null until initializeClick is called; both holders drop taps while it is null.
     */
    private var clickListener: EditorClickListener? = null

    interface EditorClickListener {
        fun onEditorClick(pos: Int, view: View)
        fun viewEditorAllClick()
    }

    fun initializeClick(clickListener: EditorClickListener) {
        this.clickListener = clickListener
    }

    companion object {
        var wishAddRem = 0
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var text_title1: TextView
        internal var tagLine: TextView
        internal var viewTheEdit: TextView
        internal var parent: LinearLayout
        internal var productImage: ImageView

        init {
            text_title1 = view.findViewById(R.id.text_title1)
            tagLine = view.findViewById(R.id.shopthelook)
            viewTheEdit = view.findViewById(R.id.viewTheEdit)
            parent = view.findViewById(R.id.parent)
            productImage = view.findViewById(R.id.productImage)
            // A tap goes through only when the copy is non-empty, a listener is set and the entry
            // at layoutPosition has a categoryId other than the empty string; a null categoryId
            // still passes.
            parent.setOnClickListener(View.OnClickListener { view ->
                if (duplicate.size != 0 && clickListener != null) {
                    if (duplicate[layoutPosition].categoryId != "") {
                        clickListener!!.onEditorClick(layoutPosition, view)
                    }
                }
            })
            text_title1.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")
            tagLine.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Bold.ttf")
            viewTheEdit.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")

        }
    }

    inner class ViewAllHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var viewAllTv: TextView
        internal var parent: ConstraintLayout

        init {
            viewAllTv = view.findViewById(R.id.viewAllTv)
            parent = view.findViewById(R.id.parent)
            // Unlike entry rows, the view-all tap checks no category, only that there is at least
            // one entry and a listener.
            parent.setOnClickListener {
                if (duplicate.size != 0 && clickListener != null) {
                    clickListener!!.viewEditorAllClick()
                }
            }
            viewAllTv.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")
        }
    }

    /**
     * viewType comes from getItemViewType, so 1 inflates the entry layout, 2 the view-all layout,
     * and the -1 returned for any other value reaches the exception below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        when (viewType) {
            1 -> {
                itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.editors_wishlist_itemrow, parent, false)
                return MyViewHolder(itemView)
            }
            2 -> {
                itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.editors_wishlist_viewall, parent, false)
                return ViewAllHolder(itemView)
            }
        }
        throw IllegalArgumentException("Invalid view type")
    }
    internal var pos: Int=0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception here, such as a type-1 position past the end of duplicate, is printed, and
        // the recycled row may keep what it showed before.
        try {
            when (editorViewType.get(position)) {
                1 -> {
                    val myViewHolder = holder as MyViewHolder
                    // Title and tagline are upper-cased with the device locale; a null value
                    // leaves the text empty.
                    myViewHolder.text_title1.text = duplicate.get(position).title?.uppercase(
                            Locale.getDefault())
                    var imageUrl: String?
                    if (duplicate.get(position).image != "") {
                        try {
                            imageUrl = duplicate.get(position).image
                            Picaso_Lib.getsInstance().Getting_Data().load(imageUrl).placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default).into(myViewHolder.productImage)
                        } catch (e: java.lang.Exception) {
                        }
                    } else {
                        myViewHolder.productImage.setImageResource(R.drawable.horizontal_default)
                    }
                    myViewHolder.tagLine.text = duplicate.get(position).tagline?.uppercase(
                        Locale.getDefault())
                }
                2 -> {
                    val viewAllHolder = holder as ViewAllHolder
                    viewAllHolder.viewAllTv.text = "view all>"
                }
            }
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Counts the type list, not duplicate, since view-all rows have no entry of their own.
     */
    override fun getItemCount(): Int {
        return editorViewType.size
    }


    // 1: editor item row, 2: view-all row, anything else is unknown
    override fun getItemViewType(position: Int): Int {
        return when (editorViewType.get(position)) {
            1 -> 1
            2 -> 2
            else -> -1
        }
    }



    fun showDialog(activity: Context, msg: String, pos : Int) {
        val dialog = Dialog(activity)

        // requestWindowFeature has to run before setContentView, or Android throws because content
        // is already set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<TextView>(com.payu.ui.R.id.text)
        text.text = msg
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener { dialog.dismiss() }
        val yes = dialog.findViewById<TextView>(R.id.yes)
        // Yes dismisses first, then opens SignIn with login_status "1" only when the session
        // reports no login; for a logged-in user the dialog just closes.
        yes.setOnClickListener {
            try {
                dialog.dismiss()
                if (!sessionManager.loginState) {
                    val i = Intent(mContext, SignIn::class.java)
                    i.putExtra("login_status", "1")
                    mContext.startActivity(i)
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        dialog.show()
    }
}
