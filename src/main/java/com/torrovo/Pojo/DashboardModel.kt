/*
 * Mutable holder for one dashboard entry, with every field defaulting to an empty string.
 */
package com.torrovo.Pojo

class DashboardModel {
    var imageUrl: String = ""
    var title: String = ""
    var promotion: String = ""
    var text: String = ""
    var id: String = ""
    var video_url: String = ""
    var title_description: String = ""
}
