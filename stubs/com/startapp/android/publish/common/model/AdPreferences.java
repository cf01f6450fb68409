// Stand-in for the StartApp SDK (not rebuilt here): the app sets no preferences.
package com.startapp.android.publish.common.model;

public class AdPreferences {
}
