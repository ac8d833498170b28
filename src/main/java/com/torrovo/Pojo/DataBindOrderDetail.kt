/*
 * Mutable holder for an order's address, card and amount details, with amounts and flags kept as
 * strings that default to empty, and address and card null until assigned.
 */
package com.torrovo.Pojo

class DataBindOrderDetail {
    var addressdetails: addressdetails? = null
    var cardDetail: CardDetail? = null
    var discount: String = ""
    var shipping: String = ""
    var cash_on_delivery_fee: String = ""
    var subtotal: String = ""
    var grandtotal: String = ""
    var couponCode: String = ""
    var paymentmethod: String = ""
    var walletam: String = ""
    var hasCard: String = ""
    var download_invoice: String = ""

    /**
     * Reports only discount and shipping.
     */
    override fun toString(): String {
        return "ClassPojo [discount = " + this.discount + ", shipping = " + this.shipping + "]"
    }
}
