package com.torrovo.vender.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.torrovo.Pojo.vendor_pojo.BusinessTypeOption

/**
 * Spinner rows of the business types from vendorform: each row shows the option's label, and the
 * spinner's selected item is the option itself (its value is what is sent).
 */
class BusinessTypeAdapter(context: Context, options: ArrayList<BusinessTypeOption>) :
    ArrayAdapter<BusinessTypeOption>(context, android.R.layout.simple_spinner_item, options) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = getItem(position)?.label
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = getItem(position)?.label
        return view
    }
}
