/*
 * Shows category tiles, each with a title and an image, from a copy of the given list taken at
 * construction. Images load through Picaso_Lib with the default category image as placeholder and
 * on error, and an empty image string shows that default directly. A tap on a tile goes to the
 * ShopByCatListener set through IntefaceClick. The listener is read at tap time, so it can be set
 * after the adapter is attached.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.ImageLoader
import com.torrovo.Pojo.homepagePojo.Shopbycategory
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

class ShopByCat_Adapter(
    private val mContext: Context,
    private val productlist: ArrayList<Shopbycategory>,
    index: Int
) :
    RecyclerView.Adapter<ShopByCat_Adapter.MyViewHolder>() {

    /**
     * Filled once from productlist in init and used for counts, binding and clicks, so later
     * changes to productlist do not show in this adapter.
     */
    private val duplicate = ArrayList<Shopbycategory>()
    internal var imageLoader: ImageLoader? = null
    internal var sessionManager: SessionManager

    internal var pos: Int = 0

    internal var clickInteface: ShopByCatListener? = null


    interface ShopByCatListener {
        fun onShopByCatClick(pos:Int,view: View)
    }

    fun IntefaceClick(clickInteface1: ShopByCatListener) {
        clickInteface = clickInteface1
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var shopthelook: TextView
        internal var gridLay: LinearLayout
        internal var grid_image: ImageView

        init {
            shopthelook = view.findViewById(R.id.shopthelook)
            gridLay = view.findViewById(R.id.parent)
            grid_image = view.findViewById(R.id.productImage)
            gridLay.setOnClickListener {
                // The tap is dropped when the list is empty, the tile's categoryId is empty or no
                // listener is set; otherwise the listener gets the holder's current adapter
                // position and the tapped view.
                if (duplicate.size!=0&&duplicate.get(adapterPosition).categoryId != ""&&clickInteface != null){
                    clickInteface!!.onShopByCatClick(adapterPosition,it)
                }
            }

            shopthelook!!.typeface =
                Typeface.createFromAsset(mContext.assets, "fonts/LuluSans-Bold.ttf")

        }
    }

    init {
        duplicate.addAll(productlist)
        sessionManager = SessionManager(mContext)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.shop_by_cat_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.shopthelook.text = duplicate[position].title
            // An empty image string shows the default category image and returns before loading.
            if (duplicate[position].image == "") {
                // Cancelling first stops a load started for the row this holder showed before from
                // replacing the default image later.
                Picaso_Lib.getsInstance().Getting_Data().cancelRequest(holder.grid_image)
                holder.grid_image.setImageResource(R.drawable.category_default_img)
                return
            } else {
                // image load failures are ignored
                try {
                    // Both placeholder and error use the default image, so the tile shows it while
                    // loading and after a failed load instead of an older row's image.
                    Picaso_Lib.getsInstance().Getting_Data().load(duplicate[position].image)
                            .placeholder(R.drawable.category_default_img)
                            .error(R.drawable.category_default_img).into(holder.grid_image)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return duplicate.size
    }


    companion object {
        var wishAddRem = 0
    }


}
