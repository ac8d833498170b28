/*
 * Carries one customerid, fixed at construction and visible within the module.
 */
package com.torrovo.Pojo

class ReturnListRequest {
    internal val customerid: String

    constructor(customerid: String) {
        this.customerid = customerid
    }
}
