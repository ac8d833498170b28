/*
 * Wraps a customer id, a page number and a type in private read-only fields.
 */
package com.torrovo.Pojo.helporders

class HelpOrderListRequest(private val customerid: String, private val page: Int, private val type: String)
