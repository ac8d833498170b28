package com.torrovo.Pojo.homepagePojo

/**
 * An entry of the dashboard's editorwishlist: the same item geteditors sends.
 */
typealias Editorwishlist = com.torrovo.Pojo.editors_wishlist.EditorWishListDatum
