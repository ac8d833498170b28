package com.torrovo.Pojo.home;

/**
 * One entry of apphomepage's newbanner list; the app reads none of its fields.
 */
public class NewbannerItem {
}
