package com.bribeza.cache.storage;

/**
 * <p>
 * About how to choose to use SharedPrefs or Files
 * <p>
 * The content stored in file system usually for fetching operation, for example,
 * it is a file path to a xml which store property information of widget of layout.xml
 * such as width/height/padding, etc. Besides, if the object is too large( 200kb for example)
 * file system should be used as the most of ways which can serialize/deserialize the object
 * are put/get by key, and minimum busier thread, {@link SharedPreferences}, will be used.
 * If you want to know the details about {@link SharedPreferences}, refer to its documents
 * as thread(MainThread by default for us) which put/get a SharedPrefs will block during
 * its opening for IO, and {@link SharedPreferences$EditorImpl} will always open
 * a new xml file which stores the whole object between the before putting to
 * after putting.
 * <p>
 * <p>How to choose data structure</p>
 * <p>
 * File: use for structure data such as path file or xml file or json file, etc
 * SharedPrefs: use for pure string or one object
 */
public class YoloCacheConstants {

}
