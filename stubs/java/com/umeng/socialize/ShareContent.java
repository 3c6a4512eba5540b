/*
 * Stand-in for the Umeng share SDK's ShareContent, which no registry serves: what one share
 * carries.
 */
package com.umeng.socialize;

import android.location.Location;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public String mFollow;
    public UMImage mMedia;
    public Location mLocation;
}
