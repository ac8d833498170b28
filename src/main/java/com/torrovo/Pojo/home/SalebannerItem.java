package com.torrovo.Pojo.home;

/**
 * One entry of apphomepage's salebanner list; the app reads none of its fields.
 */
public class SalebannerItem {
}
