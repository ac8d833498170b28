/*
 * Callback that receives an Int position when a delete is handled.
 */
package com.torrovo.reals.pojo

interface RealsDelete {
    fun onRealsDelete(position : Int)
}
