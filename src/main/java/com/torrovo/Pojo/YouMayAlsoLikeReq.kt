/*
 * Pairs a product id with a user id; both are read-only and module-internal.
 */
package com.torrovo.Pojo

class YouMayAlsoLikeReq(internal val productid: String, internal val userId: String)
