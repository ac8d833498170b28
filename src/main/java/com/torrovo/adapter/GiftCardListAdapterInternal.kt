/*
 * Binds a list of gift-card entries into rows that show a title, tagline, description, a fixed
 * price label and an image loaded through Picaso_Lib. The constructor copies the given list into
 * duplicate, and all binding and counting read that copy, so later changes to the caller's list
 * are not shown. A row tap travels from the holder's parent layout to the listener set by
 * initializeClick, which must be called before taps reach anyone. showDialog is separate from
 * binding: it builds a two-button dialog and, on confirm, starts SignIn when the session reports
 * no login.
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

class GiftCardListAdapterInternal(private val mContext: Context, productlist: ArrayList<EditorWishListDatum>) :
    RecyclerView.Adapter<GiftCardListAdapterInternal.MyViewHolder>() {
    internal var pos: Int = 0
    /**
     * Private copy of the constructor list; its size is the item count and its indices match
     * adapter positions.
     */
    private val duplicate: ArrayList<EditorWishListDatum>
    /**
     * Stays null until initializeClick runs, and taps made before then are dropped.
     */
    private var clickListener: GiftCardClickListener? = null
    internal var face_one_text: Typeface? = null
    internal var sessionManager: SessionManager

    init {
        duplicate = ArrayList()
        duplicate.addAll(productlist)
        sessionManager = SessionManager(this.mContext)
    }


    /**
     * The position passed on is the holder's layoutPosition, which the receiver uses as an index
     * into its own list.
     */
    interface GiftCardClickListener {
        fun onEditorClick(pos: Int, view: View)
    }

    fun initializeClick(clickListener: GiftCardClickListener) {
        this.clickListener = clickListener
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var text_title1: TextView
        internal var tagLine: TextView
        internal var descriptionTv: TextView
        internal var viewTheEdit: TextView
        internal var productPrice: TextView
        internal var parent: LinearLayout
        internal var productImage: ImageView

        init {
            text_title1 = view.findViewById(R.id.text_title1)
            tagLine = view.findViewById(R.id.shopthelook)
            descriptionTv = view.findViewById(R.id.descriptionTv)
            viewTheEdit = view.findViewById(R.id.viewTheEdit)
            productPrice = view.findViewById(R.id.productPrice)
            parent = view.findViewById(R.id.parent)
            // A tap is forwarded only when the list is non-empty, a listener is set and the tapped
            // entry has a non-empty categoryId.
            parent.setOnClickListener { v ->
                if (duplicate.size != 0 && clickListener != null) {
                    if (  duplicate[this.layoutPosition].categoryId!="") {
                        clickListener!!.onEditorClick(this.layoutPosition, v)
                    }
                }
            }
            productImage = view.findViewById(R.id.productImage)
            // Fonts are loaded from assets once per created holder, so every new row reads three
            // font files.
            productPrice.typeface = Typeface.createFromAsset(
                mContext.assets,
                "fonts/LuluSaansRegular.ttf"
            )
            tagLine.typeface =
                Typeface.createFromAsset(mContext.assets, "fonts/Lato-Bold.ttf")
            descriptionTv.typeface =
                Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.giftcard_frag_int, parent, false)
        return MyViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // An out-of-range index or any other failure is logged, and the fields after the failing
        // step are left as they were.
        try {
            // A null title makes the text null, so the view shows nothing.
            holder.text_title1.text = duplicate[position].title?.uppercase()

            // The price label is the same for every row, whatever the entry holds.
            holder.productPrice.text = "From "+mContext.getString(R.string.Rs) +"500"+" >"
            // Loading is skipped when the image value is empty, which leaves whatever the view
            // already shows; any exception thrown by the loader is ignored.
            if (duplicate[position].image != "") {

                try {
                    Picaso_Lib.getsInstance().Getting_Data()
                        .load(duplicate[position].image)
                        .placeholder(R.drawable.horizontal_default)
                        .error(R.drawable.horizontal_default)
                        .into(holder.productImage)
                } catch (e: Exception) {

                }
            }

            holder.tagLine.text = duplicate[position].tagline?.uppercase()
            holder.descriptionTv.text = duplicate[position].description
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return duplicate.size
    }



    /*Shows a confirmation dialog; on confirm, opens sign-in when the user is not logged in*/

    fun showDialog(activity: Context, msg: String, pos: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog is not cancelable, back presses and outside touches do nothing, so
        // only the two buttons close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById(R.id.text) as TextView
        text.text = msg

        val dialogButtonOk = dialog.findViewById(R.id.yes) as TextView

        val dialogButtonCancel = dialog.findViewById(R.id.cancel) as TextView
        dialogButtonCancel.setOnClickListener { dialog.dismiss() }

        dialogButtonOk.setOnClickListener {
            try {
                dialog.dismiss()
                // The dialog is dismissed first; SignIn then starts with login_status "1" only
                // when loginState is false, so for a logged-in user confirm just closes the
                // dialog.
                if (!sessionManager.loginState) {
                    val i_email = Intent(mContext, SignIn::class.java)
                    i_email.putExtra("login_status", "1")
                    mContext.startActivity(i_email)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        dialog.show()
    }


}
