/*
 * Mutable holder for one timeline entry: its message, date, status and remark.
 */
package com.github.vipulasri.timelineview.sample.model

class TimeLineModel(
    var message: String,
    var date: String,
    var status: OrderStatus,
    var remark: String
)
