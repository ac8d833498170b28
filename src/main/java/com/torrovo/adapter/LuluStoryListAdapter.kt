/*
 * Shows a list of Lulustory items in a RecyclerView, with one lulustory_itemrow row per item. The
 * constructor copies the given items into `duplicate`, and from then on that copy alone drives the
 * item count, image binding and click handling. A tap on a row goes to the StoryClickListener set
 * through initializeClick, but only when the item has a category id. showDialog is separate from
 * the list: it shows a confirmation dialog that sends a logged-out user to the SignIn screen.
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

import com.android.volley.toolbox.ImageLoader
import com.torrovo.Pojo.homepagePojo.Lulustory
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager

class LuluStoryListAdapter(private val mContext: Context, private val productlist: ArrayList<Lulustory>, private val editorViewType: ArrayList<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled once in init from productlist, so later changes to the caller's list do not show here
     * unless the adapter is rebuilt.
     */
    private val duplicate: ArrayList<Lulustory> = ArrayList()
    private var clickListener: StoryClickListener? = null
    internal var imageLoader: ImageLoader? = null
    internal var pos: Int  = 0
    internal var face_one_text: Typeface? = null
    internal var sessionManager: SessionManager

    init {
        this.duplicate.addAll(productlist)
        sessionManager = SessionManager(mContext)
    }

    /**
     * Until this is called, clickListener stays null and row taps do nothing.
     */
    fun initializeClick(clickListener: StoryClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.lulustory_itemrow, parent, false)
        return MyViewHolder(itemView)

    }

    /**
     * Only the image is bound per row; the three text views keep whatever the inflated layout
     * gives them. Every exception is caught and logged or ignored, so a bad item leaves its row
     * unchanged instead of crashing the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try{
            val myHolder = holder as MyViewHolder
            try {
                val image1 =  duplicate.get(position).image
                try {
                    // Items without an image show the default drawable
                    if (image1 == "") {
                        myHolder.productImage.setImageResource(R.drawable.horizontal_default)
                        return
                    } else {
                        val image = duplicate.get(position).image
                        try {
                            // A non-empty image is loaded through Picaso_Lib, with
                            // horizontal_default as both placeholder and error image, so rows
                            // never show blank while loading or after a failed load.
                            Picaso_Lib.getsInstance().Getting_Data().load(image).placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default).into(myHolder.productImage)
                        }
                        catch(e:Exception){
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }catch (e:Exception){
            e.printStackTrace();
        }


    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var text_title1 : TextView
        internal var tagLine : TextView
        internal var viewTheEdit : TextView
        internal var parent : LinearLayout
        internal var productImage: ImageView

        init{
            text_title1 = view.findViewById(R.id.text_title1)
            tagLine = view.findViewById(R.id.shopthelook)
            viewTheEdit = view.findViewById(R.id.viewTheEdit)
            parent = view.findViewById(R.id.parent)
            // The item is looked up by layoutPosition when the tap happens, not when the row is
            // bound. The tap is forwarded only if the list is non-empty, a listener is set and the
            // item's categoryId is non-empty.
            parent.setOnClickListener {
                if (duplicate.size != 0) {
                    if (clickListener != null) {
                        if(duplicate.get(layoutPosition).categoryId!=""){
                        clickListener!!.onStoryClick(layoutPosition, it) }
                    }
                }
            }
            productImage = view.findViewById(R.id.productImage)
            // Fonts are loaded from assets each time a holder is created, once for every recycled
            // view and not once per adapter.
            text_title1.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")
            tagLine.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Bold.ttf")
            viewTheEdit.typeface = Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Light.ttf")

        }
    }

    /**
     * Counts the `duplicate` copy made in init, not productlist.
     */
    override fun getItemCount(): Int {
        return duplicate.size

    }
    interface StoryClickListener {
        fun onStoryClick(pos: Int, view: View)
    }
    companion object {
        /**
         * Held in the companion object, so every instance of this adapter shares one value.
         */
        var wishAddRem = 0
    }


    /**
     * The dialog cannot be dismissed by back or an outside tap; only its cancel or yes buttons
     * close it. Yes opens SignIn with login_status "1" only when the session shows no login;
     * otherwise it just dismisses.
     */
    fun showDialog(activity: Context, msg: String, pos: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<View>(R.id.text) as TextView
        text.text = msg
        val apply = dialog.findViewById<View>(R.id.cancel) as TextView
        apply.setOnClickListener { dialog.dismiss() }

        val yes = dialog.findViewById<View>(R.id.yes) as TextView

        yes.setOnClickListener {
            try {
                dialog.dismiss()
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

}
