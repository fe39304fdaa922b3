// Stand-in for the AdMob mediation adapter of Google Mobile Ads (play-services-ads), which no
// registry here serves. The app only names its class, to key the non-personalized-ads extras of
// an AdRequest; nothing is mediated here.
package com.google.ads.mediation.admob

class AdMobAdapter
