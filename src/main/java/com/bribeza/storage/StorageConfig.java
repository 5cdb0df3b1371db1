/*
 * Empty class with no fields or methods.
 */
package com.bribeza.storage;

public class StorageConfig {
}
