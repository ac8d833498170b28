/*
 * Shows a list of received wallet records in a RecyclerView through Recived_Adapter, or "No
 * records found." when there are none. newInstance stores a copy of the caller's list in the
 * fragment arguments and also overwrites the companion's shared list. onCreateView reads the list
 * only from the arguments, so each instance keeps the list it was created with, even when newer
 * instances replace the shared list.
 */
package com.torrovo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.adapter.Recived_Adapter
import com.torrovo.luluandsky.R

class Recived_Fragment : Fragment() {
    private var record: TextView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.mywallet, container, false)
        try {
            // Unlike the nullable casts in Paid_Fragment, this cast fails if recycler_view is
            // missing. The exception is caught below, and then the inflated view is returned
            // without any list content.
            val recycler_view = v.findViewById<View>(R.id.recycler_view) as RecyclerView
            record = v.findViewById<View>(R.id.record) as TextView?
            val mLayoutManager = LinearLayoutManager(activity)
            recycler_view.layoutManager = mLayoutManager
            recycler_view.itemAnimator = DefaultItemAnimator()
            // Each instance shows the list newInstance put in its arguments, which the system
            // keeps when it recreates the fragment.
            val transactions_credit_list1 = requireArguments().getSerializable("transactions") as ArrayList<Pojo_Wallet>
            // With two records, for example, the message is hidden and the adapter shows both
            // rows. With zero records, the message is shown and the list is hidden.
            if (transactions_credit_list1.size != 0) {
                record?.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
                // activity!! throws once the fragment is detached, and the catch below only logs
                // that error.
                recycler_view.adapter = Recived_Adapter(transactions_credit_list1, activity!!)
            } else {
                record?.visibility = View.VISIBLE
                record?.text = "No records found."
                recycler_view.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        internal var transactions_credit_list1 = ArrayList<Pojo_Wallet>()
        fun newInstance(transactions_credit_list: ArrayList<Pojo_Wallet>): Recived_Fragment {
            val list_fragment = Recived_Fragment()
            list_fragment.arguments = Bundle().apply { putSerializable("transactions", ArrayList(transactions_credit_list)) }
            // The shared list is cleared and then refilled, so after each call it matches that
            // call's input exactly.
            transactions_credit_list1.clear()
            transactions_credit_list1.addAll(transactions_credit_list)
            return list_fragment
        }
    }
}
