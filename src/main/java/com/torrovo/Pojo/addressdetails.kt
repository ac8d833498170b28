/*
 * Holds one address's fields as mutable strings, each empty by default.
 */
package com.torrovo.Pojo

class addressdetails {
    var name: String = ""
    var street: String = ""
    var city: String = ""
    var region: String = ""
    var pincode: String = ""
    var telephone: String = ""

}
