package com.torrovo.reals.pojo

/**
 * A comment of lulureelsgetcomment: the same item as the comments carried by a reel.
 */
typealias RealsCommentDataItem = CommentDataItem
