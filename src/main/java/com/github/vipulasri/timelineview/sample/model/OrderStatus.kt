/*
 * Three states an order can take in the sample timeline list.
 */
package com.github.vipulasri.timelineview.sample.model

enum class OrderStatus {
    COMPLETED,
    ACTIVE,
    INACTIVE
}
