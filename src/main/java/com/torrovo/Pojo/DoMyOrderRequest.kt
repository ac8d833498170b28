/*
 * Request body carrying a single customer id, set once through the constructor and read-only
 * afterwards.
 */
package com.torrovo.Pojo

class DoMyOrderRequest  (internal val customerid: String)
