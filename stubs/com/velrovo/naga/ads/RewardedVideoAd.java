// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: only the members that
// this project calls.
package com.velrovo.naga.ads;

public interface RewardedVideoAd extends Ad {
}
