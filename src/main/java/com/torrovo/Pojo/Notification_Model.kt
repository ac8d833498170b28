/*
 * Pairs a notification title with an image string, both empty by default.
 */
package com.torrovo.Pojo

class Notification_Model {
    var title: String = ""

    var image: String = ""
}
