/*
 * Stand-in for the AdMob mediation adapter, which is not served here: an empty class whose name
 * keys the network extras of an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
