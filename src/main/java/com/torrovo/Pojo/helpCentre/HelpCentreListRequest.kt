/*
 * Wraps a customer id in a private read-only field with no getter.
 */
package com.torrovo.Pojo.helpCentre

class HelpCentreListRequest(private val customerid: String)
