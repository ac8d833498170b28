/*
 * Shows Instagram entries as grid cells with a name, a username and an image, and reports taps to
 * a ClickInteface. The init block copies the list into duplicate, and binding, counting and clicks
 * all read that copy. Binding sets both captions before the image, so an entry with an empty image
 * string still shows its text next to the default category image.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.ImageLoader
import com.torrovo.Pojo.homepagePojo.Instagram
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.util.ArrayList

class Instagram_Adapter(
    private val mContext: Context,
    private val productlist: ArrayList<Instagram>,
    i: Int
) : RecyclerView.Adapter<Instagram_Adapter.MyViewHolder>() {
    private val duplicate = ArrayList<Instagram>()
    internal var clickInteface: ClickInteface? = null
    internal var imageLoader: ImageLoader? = null
    internal var pos: Int = 0
    internal var sessionManager: SessionManager

    init {
        duplicate.addAll(productlist)
        sessionManager = SessionManager(mContext)
    }

    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    inner class MyViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        internal var grid_image: ImageView
        internal var grid_text: TextView
        internal var username: TextView
        internal var gridLay: RelativeLayout

        init {
            grid_text = view.findViewById(R.id.grid_text)
            username = view.findViewById(R.id.grid_text2)
            gridLay = view.findViewById(R.id.parentRlCeleb)
            // Any tap on a non-empty list calls clickForCelebsLulu first, so a listener must be
            // set through IntefaceClick before the first tap or the !! throws. clickfunction
            // follows only when the item at the holder's position has a non-empty productId.
            gridLay.setOnClickListener { v ->
                if (duplicate.size != 0) {
                    clickInteface!!.clickForCelebsLulu()
                    if (duplicate[position].productId != "" && clickInteface != null)
                        clickInteface!!.clickfunction(
                            position,
                            v)
                }
            }
            grid_image = view.findViewById(R.id.grid_image)
            grid_text.typeface = Utils.SettingTypeFace(mContext)
            username.typeface = Utils.SettingTypeFace(mContext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.celebs_in_lulu_row, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Exceptions while setting the captions or reading the item are printed and end the bind;
     * exceptions from the image load are dropped silently.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.grid_text.setText(duplicate[position].name)
            holder.username.setText(duplicate[position].username)
            if (duplicate[position].image == "") {
                holder.grid_image.setImageResource(R.drawable.category_default_img)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            Picaso_Lib.getsInstance().Getting_Data().load(duplicate.get(position).image)
                .placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img)
                .into(holder.grid_image)


        } catch (e: Exception) {
            // Image loading failures are ignored
        }

    }


    override fun getItemCount(): Int {
        return duplicate.size
    }


    /**
     * Callback for taps: clickForCelebsLulu runs for every tap on a non-empty list, and
     * clickfunction receives the tapped position and view only for items that have a product id.
     */
    interface ClickInteface {
        fun clickfunction(pos: Int, view: View)

        fun clickForCelebsLulu()

        fun updateWishlist()
    }

    companion object {
        var wishAddRem = 0
    }

}
