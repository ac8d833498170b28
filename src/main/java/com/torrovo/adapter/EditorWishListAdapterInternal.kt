/*
 * Feeds a RecyclerView with one kind of row per editor entry, showing title, tagline, description
 * and image. The constructor copies the entries into a private list that drives both the item
 * count and binding, and row taps reach an EditorInternalClickListener once initializeClick has
 * set it. showDialog is a standalone yes/cancel prompt that routes users who are not logged in to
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
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.editors_wishlist.EditorWishListDatum
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager
import java.util.Locale

class EditorWishListAdapterInternal(
        private val mContext: Context,
        private val productlist: ArrayList<EditorWishListDatum>
) : RecyclerView.Adapter<EditorWishListAdapterInternal.MyViewHolder>() {
    /**
     * Copy taken in init; changes to productlist after construction are not seen, since
     * getItemCount and onBindViewHolder read only this list.
     */
    private val duplicate = ArrayList<EditorWishListDatum>()
    private val sessionManager: SessionManager

    init {
        duplicate.addAll(productlist)
        sessionManager = SessionManager(mContext)
    }

    /**
     * Stays null until initializeClick; taps are dropped while it is null.
     */
    private var clickListener: EditorInternalClickListener? = null

    interface EditorInternalClickListener {
        fun onEditorClick(pos: Int, view: View)
    }

    fun initializeClick(clickListener: EditorInternalClickListener) {
        this.clickListener = clickListener
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var text_title1: TextView
        internal var tagLine: TextView
        internal var descriptionTv: TextView
        internal var viewTheEdit: TextView
        internal var parent: LinearLayout
        internal var productImage: ImageView

        init {
            text_title1 = view.findViewById(R.id.text_title1)
            tagLine = view.findViewById(R.id.shopthelook)
            descriptionTv = view.findViewById(R.id.descriptionTv)
            viewTheEdit = view.findViewById(R.id.viewTheEdit)
            parent = view.findViewById(R.id.parent)
            productImage = view.findViewById(R.id.productImage)
            // A tap is forwarded only if there are entries, a listener exists and the tapped
            // entry's categoryId is not the empty string.
            parent.setOnClickListener(View.OnClickListener { view ->
                if (duplicate.size != 0 && clickListener != null) {
                    if (duplicate[layoutPosition].categoryId != "") {
                        clickListener?.onEditorClick(layoutPosition, view)
                    }
                }
            })
            text_title1.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")
            tagLine.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Bold.ttf")
            descriptionTv.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")
            viewTheEdit.typeface= Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")

        }
    }

    /**
     * Only one layout exists here, so viewType is ignored and every position gets the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View

        itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.wishlist_frag_int, parent, false)
        return MyViewHolder(itemView)

    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Exceptions while binding are printed rather than thrown, so a bad entry leaves its row
        // partly filled instead of stopping the list.
        try {
                    holder.text_title1.text = duplicate.get(position).title?.uppercase(
                            Locale.getDefault())
                    var imageUrl: String?

                    if (duplicate.get(position).image != "") {
                        try {
                            imageUrl = duplicate.get(position).image

                            Picaso_Lib.getsInstance().Getting_Data().load(imageUrl).placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default).into(holder.productImage)
                        } catch (e: java.lang.Exception) {
                        }
                    } else {
                        holder.productImage.setImageResource(R.drawable.horizontal_default)
                    }
                    holder.tagLine.text = duplicate.get(position).tagline?.uppercase(
                            Locale.getDefault())
                    // Unlike title and tagline, the description keeps its original case.
                    holder.descriptionTv.text=duplicate.get(position).description

        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Matches the size of the copy, so every bound position is a valid index into duplicate.
     */
    override fun getItemCount(): Int {
        return duplicate.size
    }


    fun showDialog(activity: Context, msg: String, pos : Int) {
        val dialog = Dialog(activity)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // setCancelable(false) leaves cancel and yes as the only ways to close the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<TextView>(com.payu.ui.R.id.text)
        text.text = msg
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener { dialog.dismiss() }
        val yes = dialog.findViewById<TextView>(R.id.yes)
        // Yes dismisses, then starts SignIn with login_status "1" only when the session is not
        // logged in.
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
