// Stand-in for the AppLovin MAX SDK's ad (see com.applovin.sdk.AppLovinSdk): a house ad with no network and no revenue.
package com.applovin.mediation;

public class MaxAd {
    public String getNetworkName() { return "stand-in"; }
    public double getRevenue() { return 0; }
}
