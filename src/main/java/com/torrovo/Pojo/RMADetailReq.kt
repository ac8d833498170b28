/*
 * Request object holding one rmaid string that no other Kotlin code can read.
 */
package com.torrovo.Pojo

class RMADetailReq(private val rmaid: String)
