package com.torrovo.Pojo.home;

/**
 * The back in stock block of apphomepage; the app reads none of its fields.
 */
public class BackInStock {
}
