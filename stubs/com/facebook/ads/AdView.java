/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: only the type is used. */
package com.facebook.ads;

public class AdView {
}
