/*
 * String keys mapped to lists of AdBundle, with HashMap behaviour.
 */
package com.telsavio.telsavio.cloud.bean

class AdConfig : HashMap<String, List<AdBundle>>()
