/*
 * Fills a search suggestion list in which each row shows a result's name with the typed query
 * highlighted, plus a thumbnail fetched through the Volley singleton's ImageLoader. getView builds
 * a new row on every call and hands the uppercased query and name to highlightString, which wraps
 * each match in a font tag and renders the result as HTML.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.SearchPojoData
import com.torrovo.luluandsky.R

import java.util.ArrayList
import java.util.Locale

class CustomSearchAdapter(private val context: Context, private val tracklist: ArrayList<SearchPojoData>,  private val text: String) : BaseAdapter() {
    private var imageloader: ImageLoader? = null
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return tracklist.size
    }

    /**
     * Returns the position itself, not the SearchPojoData, so callers must index tracklist to
     * reach the item.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class Holder {
        internal var listItemSearch: TextView? = null
        internal var thumbnail: NetworkImageView? = null
    }

    /**
     * If any step throws, the stack trace is printed and the view built so far is returned, which
     * is null when inflation itself failed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView: View? = null
        try {

            val holder = Holder()
            imageloader = Volley_Singleton.getsInstance().imageLoader
            convertView = inflater.inflate(R.layout.search_list_item, null)

            holder.listItemSearch = convertView!!.findViewById(R.id.listItemSearch)
            holder.thumbnail = convertView.findViewById(R.id.thumbnail)

            holder.listItemSearch!!.text = tracklist[position].name
            // Both strings are uppercased with the default locale so matching ignores case, and
            // the shown name ends up in capitals: query "dr" in "Red Dress" gives "RED DRESS" with
            // "DR" wrapped.
            val str = text.uppercase(Locale.getDefault())
            val str2 = tracklist[position].name.uppercase(Locale.getDefault())
            highlightString(str, str2, holder.listItemSearch!!)

            holder.thumbnail!!.setImageUrl(tracklist[position].image, imageloader)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return convertView
    }

    private fun highlightString(text: String, input: String, listItemSearch: TextView) {
        val openingHTML = "<font color='black'>"
        val closingHTML = "</font>"
        var highlightText = text
        highlightText = openingHTML + highlightText + closingHTML
        // Literal replacement, so search text with regex characters is matched as typed
        listItemSearch.text = HtmlCompat.fromHtml(input.replace(text, highlightText), 0)
    }


}
