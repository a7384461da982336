package com.facebook.ads;

/**
 * Stand-in for the Facebook ad service's entry point that the player calls; it does nothing.
 */
public class a_2 {
    public static void a(String key) {
    }
}
