/*
 * Inflates a list in a bottom sheet, fills it from the "productList" parcelable list in the
 * fragment's arguments, and passes itself to SeeAllProductAdapter as the click listener. A click
 * then starts ProductDetailsActivityNew with the tapped item's id as "product_id". getTheme gives
 * the sheet the ModalBottomSheetDialog style.
 */
package com.torrovo.reals.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.luluandsky.ProductDetailsActivityNew
import com.torrovo.luluandsky.R
import com.torrovo.reals.adapter.SeeAllProductAdapter
import com.torrovo.reals.pojo.ProductListItem

/**
 * "See all" sheet of a reel: lists the reel's products (argument "productList"); a tap opens the
 * product's details.
 */
class BottomSheetProductsFragment : BottomSheetDialogFragment(), OnItemClickListenerWithType {

    /**
     * Stays empty when the arguments or the key are missing, which leaves the sheet with no rows.
     */
    private var productList: ArrayList<ProductListItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_products, container, false)
        // Replaces the field with the argument list before the adapter is built. The adapter and
        // onItemClick then index the same list, so click positions match it.
        arguments?.getParcelableArrayList<ProductListItem>("productList")?.let { productList = it }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_products)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SeeAllProductAdapter(context, productList, this)
        return view
    }

    override fun getTheme(): Int {
        return R.style.ModalBottomSheetDialog
    }

    /**
     * type is ignored, so every click opens details. position must lie within productList, and a
     * null id goes into the extra as null.
     */
    override fun onItemClick(type: String, position: Int) {
        val intent = Intent(context, ProductDetailsActivityNew::class.java)
        intent.putExtra("product_id", productList[position].id)
        startActivity(intent)
    }
}
