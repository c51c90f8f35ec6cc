// Stand-in for the ad service SDK's ad request: empty.
package com.google.ads;

public class AdRequest {
}
