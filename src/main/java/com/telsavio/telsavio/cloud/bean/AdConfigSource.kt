/*
 * Same map shape as AdConfig, holding AdConfigSourceBundle lists.
 */
package com.telsavio.telsavio.cloud.bean

class AdConfigSource : HashMap<String, List<AdConfigSourceBundle>>()
