/*
 * Shows a grid of style highlights, each row a title in a custom font and an image, and passes row
 * taps to a listener set through initializeClick. Rows come from a private copy of the list taken
 * at construction, and both binding and tap handling index that copy by position. Taps on rows
 * with an empty categoryId are dropped. showDialog is separate from row binding: it shows a
 * confirmation dialog whose yes button sends a logged-out user to the sign-in screen.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.homepagePojo.Stylehighlight
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager

class StyleHighlightAdapter(private val mContext: Context, private val productlist: ArrayList<Stylehighlight>, wish_List: List<String>) : RecyclerView.Adapter<StyleHighlightAdapter.MyViewHolder>() {


    internal var sessionManager: SessionManager
    internal var pos: Int = 0
    internal var face_one_text: Typeface? = null
    /**
     * Filled once in init, and getItemCount and onBindViewHolder read only this copy, so later
     * changes to productlist don't appear until a new adapter is created.
     */
    private val duplicate = ArrayList<Stylehighlight>()
    /**
     * Stays null until initializeClick is called, and until then row taps do nothing.
     */
    internal var clickInteface: StyleHighLishtClickListener? = null


    init {
        duplicate.addAll(productlist)
        sessionManager = SessionManager(mContext)
    }

    fun initializeClick(clickInteface: StyleHighLishtClickListener) {
        this.clickInteface = clickInteface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.style_higlights_row_hnew, parent, false)

        return MyViewHolder(view)
    }

    /**
     * The title is set before the image step, so a failure while loading the image leaves the new
     * title in place. Any other exception is printed, and the row keeps whatever the recycled view
     * showed before.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.text_title.text = duplicate[position].title


            // An empty image skips the load and clears the view. Otherwise the default category
            // image shows while loading and on failure.
            if (duplicate[position].image != "") {

                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(duplicate[position].image).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.grid_image)
                } catch (e: Exception) {
                }

            } else {
                // Cancelling first stops a load started for this recycled view's previous item
                // from filling the image after it has been cleared.
                Picaso_Lib.getsInstance().Getting_Data().cancelRequest(holder.grid_image)
                holder.grid_image.setImageDrawable(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun getItemCount(): Int {
        return duplicate.size
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal var text_title: TextView
        internal var parent: RelativeLayout
        internal var grid_image: ImageView

        init {


            text_title = view.findViewById(R.id.grid_text)
            parent = view.findViewById(R.id.parentRl)
            // layoutPosition is read when the tap happens, so the index follows the row's current
            // place in the layout rather than the position it was bound at.
            parent.setOnClickListener { v ->
                if (duplicate.size != 0 && duplicate[layoutPosition].categoryId != "") {
                    if (clickInteface != null) {
                        clickInteface!!.onStyleClicked(layoutPosition, v)
                    }
                }
            }
            grid_image = view.findViewById(R.id.grid_image)

            // The font is loaded from assets for each new holder, not once per adapter.
            text_title.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSaansRegular.ttf")


        }


    }


    interface StyleHighLishtClickListener {
        fun onStyleClicked(pos: Int, view: View)
    }

    /**
     * The dialog can't be closed by the back button or by touching outside it. Only its cancel or
     * yes button closes it, and msg fills its text view.
     */
    fun showDialog(activity: Context, msg: String, pos: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<TextView>(R.id.text)
        text.text = msg

        dialog.findViewById<TextView>(R.id.cancel).setOnClickListener { dialog.dismiss() }

        dialog.findViewById<TextView>(R.id.yes).setOnClickListener{
            try{
                dialog.dismiss()
                // A user who is already logged in only sees the dialog close. Otherwise SignIn
                // opens with login_status set to "1".
                if (!sessionManager.loginState) {
                    val loginintent = Intent(mContext, SignIn::class.java)
                    loginintent.putExtra("login_status", "1")
                    mContext.startActivity(loginintent)
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }

        dialog.show()

    }


}
