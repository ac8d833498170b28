/*
 * Shows a gift-card section as an outer list whose rows each hold a nested vertical RecyclerView
 * driven by GiftCardListAdapterInternal. view_list decides how many section rows exist and what
 * type each one is, while editorWishListData supplies the entries shown inside every section. The
 * outer adapter registers itself as the inner adapter's click listener. onEditorClick turns a
 * tapped position into a launch of TestSushantActivity that carries that entry's categoryId and
 * title.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.editors_wishlist.EditorWishListDatum
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.TestSushantActivity
import com.torrovo.support.AppConstant

class GiftCardListFragAdapter(
    private val context: Context,
    private val editorWishListData: ArrayList<EditorWishListDatum>,
    private val view_list: ArrayList<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), GiftCardListAdapterInternal.GiftCardClickListener {
    /**
     * Only a view_list value of 1 maps to this type; any other value gives view type -1, and
     * onCreateViewHolder then throws IllegalArgumentException.
     */
    private val TYPE_PEOPLE = 1
    private val times = Typeface.createFromAsset(context.assets, "fonts/times.ttf")
    private var adapterInternal: GiftCardListAdapterInternal? = null

    /**
     * a picks the heading colours, with 1 giving a pink background and white text and anything
     * else white with black; onCreateViewHolder always passes 0.
     */
    inner class EditorWishListVH(itemView: View, a: Int) :
        RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView
        var shop_textveiw: TextView
        var looksToSwipe: TextView

        init {
            shop_textveiw = itemView.findViewById(R.id.shopthelook)
            looksToSwipe = itemView.findViewById(R.id.looksToSwipe)
            shop_textveiw.typeface = Typeface.createFromAsset(context.assets, "fonts/Lato-Bold.ttf")
            looksToSwipe.typeface = Typeface.createFromAsset(context.assets, "fonts/Lato-Light.ttf")
            recyclerView = itemView.findViewById(R.id.shop_recycle)
            if (a == 1) {
                shop_textveiw.setBackgroundColor(context.resources.getColor(R.color.pink))
                shop_textveiw.setTextColor(context.resources.getColor(R.color.white))
            } else {
                shop_textveiw.setBackgroundColor(context.resources.getColor(R.color.white))
                shop_textveiw.setTextColor(context.resources.getColor(R.color.black))
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        return when (viewType) {
            TYPE_PEOPLE -> {
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.giftcard_frag_main, parent, false)
                EditorWishListVH(itemView, 0)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val viewType = when (view_list[position]) {
            1 -> TYPE_PEOPLE
            else -> -1
        }
        return viewType
    }

    @SuppressLint("WrongConstant", "ResourceType")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        try {
            val type = view_list[position]
            if (type == TYPE_PEOPLE) {
                // A new inner adapter is built on every bind and copies editorWishListData as it
                // is at that moment, and the field keeps only the most recent one.
                adapterInternal = GiftCardListAdapterInternal(
                    context,
                    editorWishListData
                )
                val peopleVH = holder as EditorWishListVH
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.VERTICAL
                peopleVH.recyclerView.layoutManager = linearLayoutManager
                peopleVH.shop_textveiw.visibility = View.VISIBLE
                peopleVH.recyclerView.visibility = View.VISIBLE
                // Replacing an empty pattern inserts a space at every position, so "GIFT CARDS"
                // becomes " G I F T   C A R D S ", with a space at each end and three spaces where
                // the original one stood.
                peopleVH.shop_textveiw.text = (""+"GIFT CARDS".uppercase()).replace("", " ")
                peopleVH.looksToSwipe.text ="Gift card for your loved ones."

                peopleVH.recyclerView.adapter = adapterInternal
                // This registration routes inner row taps to onEditorClick.
                adapterInternal!!.initializeClick(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return view_list.size
    }

    override fun onEditorClick(pos: Int, view: View) {
        // Any failure, such as an out-of-range pos, is swallowed silently and no activity starts.
        try {
            // AppConstant.MainArray is emptied before every launch.
            AppConstant.MainArray.clear()
            val intent = Intent(context, TestSushantActivity::class.java)
            // pos is an inner adapter position used directly as an index here, which matches the
            // right entry as long as this list keeps the order of the copy the inner adapter made.
            intent.putExtra("id", editorWishListData[pos].categoryId)
            intent.putExtra("titleName", editorWishListData[pos].title)
            context.startActivity(intent)

        } catch (e: Exception) {

        }
    }
}
