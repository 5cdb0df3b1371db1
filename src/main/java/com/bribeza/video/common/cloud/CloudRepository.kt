/*
 * Singleton repository that passes fetchConfig on to the CloudRemoteDataSource it was built with,
 * which by default is that class's own singleton. Only the first getInstance call decides which
 * source is used, and later arguments are ignored.
 */
package com.bribeza.video.common.cloud

class CloudRepository(
    private val remoteDataSource: CloudRemoteDataSource
) : CloudRemoteDataSource() {
    companion object {
        @Volatile
        private var instance: CloudRepository? = null

        /**
         * JvmOverloads adds a no-argument getInstance overload for Java callers.
         */
        @JvmOverloads
        fun getInstance(remoteDataSource: CloudRemoteDataSource = CloudRemoteDataSource.getInstance()): CloudRepository {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: CloudRepository(remoteDataSource).also { instance = it }
            }
        }
    }

    override fun fetchConfig(param: FcmParams) = remoteDataSource.fetchConfig(param)

}
