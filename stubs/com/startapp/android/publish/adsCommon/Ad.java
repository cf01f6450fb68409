// Stand-in for the StartApp SDK (not rebuilt here): the base of its ads.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
