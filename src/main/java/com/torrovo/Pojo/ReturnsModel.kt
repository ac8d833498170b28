package com.torrovo.Pojo

/**
 * One returned item as the return detail screens list it, copied field by field from an
 * ItemsModel. Values may be null when the server sent JSON null; id is never filled from the
 * return detail reply.
 */
class ReturnsModel {
    var id: String? = ""
    var name: String? = ""
    var qty: String? = ""
    var reason: String? = ""
    var price: String? = ""
    var size: String? = ""
    var retqty: String? = ""
    var additional_info: String? = ""
    var color: String? = ""
    var image: String? = ""
}
