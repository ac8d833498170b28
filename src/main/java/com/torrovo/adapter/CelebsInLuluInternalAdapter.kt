/*
 * Binds a fixed snapshot of celebrity entries to grid cells, each showing a name, a username and
 * an image loaded through Picaso_Lib with a default drawable as placeholder. The constructor
 * copies productlist into duplicate, and both binding and the item count read only that copy.
 * showDialog is a separate helper. It shows a confirmation that cannot be dismissed without
 * choosing, and sends a logged-out user to SignIn, using the SessionManager created at
 * construction.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.celebsInLulu.CelebsDatum
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager

class CelebsInLuluInternalAdapter(private val mContext: Context, private val productlist: ArrayList<CelebsDatum>) : RecyclerView.Adapter<CelebsInLuluInternalAdapter.MyViewHolder>() {
    private var clickInteface: ClickInteface? = null
    private val sessionManager: SessionManager
    /**
     * Holds this adapter's own list of the caller's entries, so adding or removing items in
     * productlist after construction changes neither the count nor the rows. The CelebsDatum
     * objects themselves are shared with the caller.
     */
    private val duplicate: ArrayList<CelebsDatum>
    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var text_title: TextView
        internal var username: TextView
        internal var grid_image: ImageView
        internal var parent: RelativeLayout

        init {
            parent = view.findViewById<View>(R.id.parentRlCeleb) as RelativeLayout
            text_title = view.findViewById<View>(R.id.grid_text) as TextView
            text_title.setTypeface(Utils.SettingTypeFace(mContext))
            username = view.findViewById<View>(R.id.grid_text2) as TextView
            username.setTypeface(Utils.SettingTypeFace(mContext))
            grid_image = view.findViewById<View>(R.id.grid_image) as ImageView

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.celebs_list_row_frag, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        try {
            myViewHolder.text_title.setText(duplicate[position].name)
            myViewHolder.username.setText(duplicate[position].username)
            // When image equals the empty string, no image is loaded and grid_image is reset to
            // the placeholder for this bind.
            if (duplicate[position].image == "") {
                Picaso_Lib.getsInstance().Getting_Data().load(null as String?).placeholder(R.drawable.category_default_img).into(myViewHolder.grid_image)
                return
            } else {
                try {
                    // For a non-empty value, the default drawable is used both while loading and
                    // when the load fails. Any exception thrown while starting the request is
                    // dropped here without logging, unlike the outer catch.
                    Picaso_Lib.getsInstance().Getting_Data().load(duplicate[position].image).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(myViewHolder.grid_image)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            // Catches failures from reading duplicate or setting text, such as an
            // IndexOutOfBoundsException, and logs them so the list keeps running.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return duplicate.size
    }

    /**
     * Callback contract for item clicks and wishlist refreshes; an implementation is registered
     * through IntefaceClick.
     */
    interface ClickInteface {
        fun Function(pos: Int, view: View?)
        fun updateWishlist()
    }



    /**
     * Because the dialog is not cancelable, back presses and outside touches do nothing, so the
     * user must tap cancel or yes. The pos argument is not read. The message view is looked up
     * with an id from another module's R class, so the alert_screen layout must contain that id.
     */
    fun showDialog(activity: Context, msg: String, pos: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<View>(com.payu.ui.R.id.text) as TextView
        text.text = msg
        val cancel = dialog.findViewById<View>(R.id.cancel) as TextView
        cancel.setOnClickListener { dialog.dismiss() }
        val yes = dialog.findViewById<View>(R.id.yes) as TextView
        yes.setOnClickListener {
            try {
                dialog.dismiss()
                // Yes always closes the dialog first. SignIn is started with login_status "1" only
                // when the session reports no login; otherwise nothing more happens. The launch
                // goes through mContext rather than the activity argument, so mContext must be
                // able to start activities, or the call fails and is logged below.
                if (!sessionManager.loginState) {
                    val intent = Intent(mContext, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog.show()
    }

    companion object {
        var wishAddRem = 0
    }

    /**
     * The init block runs after the property declarations above it, so sessionManager and
     * duplicate are set before any binding or dialog call uses them.
     */
    init {
        sessionManager = SessionManager(mContext)
        duplicate = ArrayList()
        // Copy elements of the original list to the new list
        duplicate.addAll(productlist)
    }
}
