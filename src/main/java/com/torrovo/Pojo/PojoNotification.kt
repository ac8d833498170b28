/*
 * Holds one notification, built from title, date and text alone or from all eight values.
 */
package com.torrovo.Pojo

class PojoNotification {
    var title: String
    var date: String
    var text: String
    var image_url = ""
    var video_url = ""
    var product_id = ""
    var category_id = ""
    var sarch = ""

    constructor(title: String, date: String, text: String) {
        this.title = title
        this.date = date
        this.text = text
    }

    /**
     * Delegates to the three-argument constructor first, then replaces the five empty-string
     * defaults with the given values.
     */
    constructor(
        title: String, date: String, text: String, image_url: String,
        video_url: String, product_id: String, category_id: String, sarch: String
    ) : this(title, date, text) {
        this.image_url = image_url
        this.video_url = video_url
        this.product_id = product_id
        this.category_id = category_id
        this.sarch = sarch
    }

}
