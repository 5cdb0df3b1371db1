// Stand-in for danikula videocache (not served): names cache files by the MD5 of their address.
package com.danikula.videocache.file;

/**
 * Empty here, with no generate method; videocache's class builds a file name from the MD5 of a
 * url.
 */
public class Md5FileNameGenerator {
}
