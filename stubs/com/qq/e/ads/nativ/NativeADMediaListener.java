// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.nativ;

/** The type that bindMediaView takes; the stand-in plays no video, so nothing is reported. */
public interface NativeADMediaListener {
}
