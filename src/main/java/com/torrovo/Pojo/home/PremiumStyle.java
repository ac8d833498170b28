package com.torrovo.Pojo.home;

/**
 * The premium style block of apphomepage; the app reads none of its fields.
 */
public class PremiumStyle {
}
