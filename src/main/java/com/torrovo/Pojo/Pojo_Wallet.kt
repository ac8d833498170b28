/*
 * Holds one wallet record as mutable fields and is Serializable, so Java serialization writes
 * every field. There is no no-argument constructor. Each of the three constructors sets a longer
 * run of id, customer_id, amount, status and then the transaction fields. Any field that is not
 * passed keeps its empty-string default.
 */
package com.torrovo.Pojo

import java.io.Serializable

class Pojo_Wallet : Serializable{
    /**
     * No constructor sets rma_id through wallet_amount or can_wallet. They keep their defaults
     * until assigned directly.
     */
    var rma_id = ""
    var customerName = ""
    var customer_email = ""
    var is_withdraw = ""
    /**
     * This is the only numeric field and it starts at 0.
     */
    var wallet_amount:Int=0
    var id = ""
    var customer_id = ""
    var amount = ""
    var status = ""
    var action = ""
    var order_id = ""
    var transaction_at = ""
    var currency_code = ""
    var curr_amount = ""
    var transaction_note = ""
    var can_wallet = ""


    constructor(id:String,customer_id:String){
        this.id = id
        this.customer_id = customer_id
    }

    constructor(id: String, customer_id: String, amount: String, status: String) {
        this.id = id
        this.customer_id = customer_id
        this.amount = amount
        this.status = status
    }

    constructor(id: String, customer_id: String, amount: String, status: String, action: String, order_id: String, transaction_at: String, currency_code: String,curr_amount:String,transaction_note:String) {
        this.id = id
        this.customer_id = customer_id
        this.amount = amount
        this.status = status
        this.action = action
        this.order_id = order_id
        this.transaction_at = transaction_at
        this.currency_code = currency_code
        this.curr_amount = curr_amount
        this.transaction_note = transaction_note
    }

}
