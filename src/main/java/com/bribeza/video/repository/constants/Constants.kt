/*
 * Declares Constants, an empty class with no fields or methods.
 */
package com.bribeza.video.repository.constants

class Constants {

}
