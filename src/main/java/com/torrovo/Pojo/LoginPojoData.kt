/*
 * Mutable user profile fields, each defaulting to an empty string.
 */
package com.torrovo.Pojo

class LoginPojoData {
    var first_name = ""
    var mobile_number = ""
    var email = ""
    var last_name = ""
    var user_id = ""
    var profile_pic = ""
    /**
     * Prints all six fields, including email and mobile number.
     */
    override fun toString(): String {
        return "ClassPojo [first_name = $first_name, mobile_number = $mobile_number, email = $email, last_name = $last_name, user_id = $user_id, profile_pic = $profile_pic]"
    }
}
