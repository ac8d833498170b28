/*
 * Request body carrying one order id, fixed at construction and internal to this module.
 */
package com.torrovo.Pojo

class DoMyOrderDtlReq(internal val orderid: String)
