package com.torrovo.Expanding

/**
 * The product screens' name for a bulk price tier.
 */
typealias ProductB2B = com.torrovo.Pojo.ProductB2BpriceItem
