package com.torrovo.Pojo.productDetailItems;

/**
 * The product_data of a you-may-like item; the app reads none of its fields.
 */
public class ProductData{
}
