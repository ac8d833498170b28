/*
 * Holds an order id set by the constructor. The private field has no accessor, so outside code can
 * read it only by reflection.
 */
package com.torrovo.Pojo

class DoOrderCancelRequest {

    private var orderid: String? = null

    constructor(orderid: String) {
        this.orderid = orderid
    }
}
