/*
 * Pairs a customer id with a product id. The only constructor always fills both private fields
 * with non-null values, despite their nullable types.
 */
package com.torrovo.Pojo

class DoWishListRemoveReq {

    private var customerid: String? = null

    private var productid: String? = null

    constructor(customerid: String, productid: String) {
        this.customerid = customerid
        this.productid = productid
    }

}
