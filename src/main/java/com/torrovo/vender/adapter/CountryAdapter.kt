package com.torrovo.vender.adapter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner rows of country names; the spinner's selected item is the name itself.
 */
class CountryAdapter(context: Context, countries: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countries) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
