/*
 * Bundles a product list with its page and count values.
 */
package com.torrovo.Pojo

class ScroolPojo(product : ArrayList<ProductDetaillistPojo>,page : Int,count : Int){
	var page: Int = 0
	var count: Int = 0
	var product : ArrayList<ProductDetaillistPojo> = ArrayList()

	/**
	 * Replaces the default values with the constructor arguments.
	 */
	init {
		this.product=product
		this.page=page
		this.count=count
	}
}
