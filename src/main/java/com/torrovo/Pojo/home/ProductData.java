package com.torrovo.Pojo.home;

/**
 * The product_data of a home video entry; the app reads none of its fields.
 */
public class ProductData {
}
