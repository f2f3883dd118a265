// Stand-in for the Audience Network SDK, an ad service that isn't here.
package com.facebook.ads;

public class AdError {
}
