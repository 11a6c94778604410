/*
 * Stand-in for the ad network's legacy class (the ads SDK is served by no registry here).
 * AdMob.putAdmob looks it up by name to tell that the ads library is there; it has no members.
 */
package com.google.ads;

public class AdSize {
}
