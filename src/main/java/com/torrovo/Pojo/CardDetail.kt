/*
 * Mutable holder for a customer's bank account details, with every field defaulting to an empty
 * string.
 */
package com.torrovo.Pojo

class CardDetail {
    var customerId: String = ""
    var bankName: String = ""
    var accountHolderName: String = ""
    var accountNumber: String = ""
    var ifscCode: String =""
        set(ifscCode) {
            field = ifscCode
        }


    /**
     * Shows only the customer id and bank name.
     */
    override fun toString(): String {
        return "ClassPojo [customer_id = $customerId, bank_name = $bankName]"
    }
}
