// Stand-in for Google Play's in-app review library: the token a review flow is launched with.
package com.google.android.play.core.review;

public class ReviewInfo {
}
