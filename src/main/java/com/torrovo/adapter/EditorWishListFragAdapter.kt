/*
 * Shows the editor's wishlist section as an outer RecyclerView whose rows come from view_list.
 * Each type-1 row holds a heading, a subtitle and a nested vertical list run by
 * EditorWishListAdapterInternal over the same editorWishListData. The nested adapter is rebuilt on
 * every bind and gets this adapter as its click listener, so a tap inside it comes back through
 * onEditorClick. That callback empties AppConstant.MainArray, reads the tapped entry's category id
 * and title, and opens ProductListActivity with them.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.editors_wishlist.EditorWishListDatum
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.AppConstant

import java.util.Locale

class EditorWishListFragAdapter(
    private val context: Context,
    private val editorWishListData: ArrayList<EditorWishListDatum>,
    private val view_list: ArrayList<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    EditorWishListAdapterInternal.EditorInternalClickListener {
    private var adapterInternal: EditorWishListAdapterInternal? = null
    private val times: Typeface = Typeface.createFromAsset(context.assets, "fonts/times.ttf")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 1 can be inflated, and the holder always gets 0 as its second argument,
        // so it always takes the white-background, black-text styling.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.editor_wishlist_frag_main, parent, false
                )
                EditorWishListVH(view, 0)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Any view_list value other than 1 becomes -1, which onCreateViewHolder rejects with
     * IllegalArgumentException, so view_list must contain only 1s.
     */
    override fun getItemViewType(position: Int): Int {
        return when (view_list[position]) {
            1 -> 1
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (view_list[position]) {
                1 -> {
                    // A fresh inner adapter is created on each bind, and the field keeps only the
                    // most recent one.
                    adapterInternal = EditorWishListAdapterInternal(context, editorWishListData)
                    val vh = holder as EditorWishListVH
                    val manager = LinearLayoutManager(context)
                    manager.orientation = LinearLayoutManager.VERTICAL
                    vh.recyclerView.layoutManager = manager
                    vh.shop_textveiw.visibility = View.VISIBLE
                    // With the empty-string replace below, a space also lands before the first
                    // letter and after the last, so "AB" would become " A B ".
                    vh.recyclerView.visibility = View.VISIBLE
                    // spaces out the letters of the heading
                    vh.shop_textveiw.text = "" + "EDITOR'S WISHLIST".uppercase(Locale.getDefault())
                        .replace("", " ")
                    // The subtitle always comes from the first entry. On an empty list this
                    // throws, and the catch below leaves the heading set but the nested list
                    // without an adapter.
                    vh.looksToSwipe.text = "" + editorWishListData[0].subtitle
                    vh.recyclerView.adapter = adapterInternal
                    // Registering this adapter routes taps in the nested list to onEditorClick.
                    adapterInternal!!.initializeClick(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return view_list.size
    }

    /**
     * pos is used directly as an index into editorWishListData. An out-of-range value or a failed
     * launch is swallowed, so the tap simply does nothing.
     */
    override fun onEditorClick(pos: Int, view: View) {
        try {
            AppConstant.MainArray.clear()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", editorWishListData[pos].categoryId)
            intent.putExtra("titleName", editorWishListData[pos].title)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    inner class EditorWishListVH(itemView: View, i: Int) :
        RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.shop_recycle)
        var shop_textveiw: TextView = itemView.findViewById(R.id.shopthelook)
        var looksToSwipe: TextView= itemView.findViewById(R.id.looksToSwipe)

        init {
            shop_textveiw.typeface =
                Typeface.createFromAsset(context.assets, "fonts/Lato-Bold.ttf")
            looksToSwipe.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            if (i == 1) {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(context, com.cyranor.scan.R.color.pink)
                )
                shop_textveiw.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
            } else {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
                shop_textveiw.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.black
                    )
                )
            }
        }
    }
}
