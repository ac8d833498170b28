package com.torrovo.Pojo

/**
 * data of the order detail replies: the items of the order.
 */
class orderdetailsdata {
    var children: ArrayList<childrenPojo>? = null

    override fun toString(): String {
        return "ClassPojo [children = $children]"
    }
}
