/*
 * Shows a list of images from URL strings, one row per string in list order. Each row's ImageView
 * is loaded through the loader that Picaso_Lib.getsInstance().Getting_Data() returns, with the
 * default category image as fallback. The item count follows the size of the list passed in, which
 * the adapter holds by reference.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R

import java.util.ArrayList

class Custom_Image(private val context: Context, private val strings: ArrayList<String>) : RecyclerView.Adapter<Custom_Image.ViewHOlder>() {
    inner class ViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHOlder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_image, parent, false)
        return ViewHOlder(view)
    }

    override fun onBindViewHolder(holder: ViewHOlder, position: Int) {

            try {
                // The placeholder shows while loading and the error drawable on failure. Any
                // thrown exception shows the default image instead.
                Picaso_Lib.getsInstance().Getting_Data().load(strings[position])
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img)
                        .into(holder.imageView)
            } catch (e: Exception) {
                // Setting the resource directly keeps a recycled holder from still showing the
                // previous row's image when the load call throws before any request is attached.
                holder.imageView.setImageResource(R.drawable.category_default_img)
            }

    }

    override fun getItemCount(): Int {
        return strings.size
    }
}
