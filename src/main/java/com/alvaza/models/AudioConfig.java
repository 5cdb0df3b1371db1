/*
 * Public wrapper over the internal editor AudioConfig that holds the audio bitrate, channel count
 * and sample rate. The internal object is created on the first setAudioEncodingParameters call;
 * until then every getter returns 0 and getAudioConfiguration returns null.
 */
package com.alvaza.models;

/**
 * 音频编码配置
 */
public class AudioConfig {
    private com.alvaza.internal.editor.modal.AudioConfig audioConfiguration;

    /**
     * 获取音频编码比特率
     *
     * @return 音频比特率
     */
    public int getAudioBitrate() {
        // 0 stands for not configured.
        return audioConfiguration != null ? audioConfiguration
                .getBitrate() : 0;
    }

    /**
     * 获取音频编码配置
     *
     * @return 音频编码配置
     */
    public com.alvaza.internal.editor.modal.AudioConfig getAudioConfiguration() {
        return audioConfiguration;
    }

    /**
     * 获取音频通道数量
     *
     * @return 音频通道数量
     */
    public int getAudioNumChannels() {
        return audioConfiguration != null ? audioConfiguration
                .getChannels() : 0;
    }

    /**
     * 获取音频采样率
     *
     * @return 音频采样率
     */
    public int getAudioSampleRate() {
        return audioConfiguration != null ? audioConfiguration
                .getSampleRate() : 0;
    }

    /**
     * 设置音频编码配置
     *
     * @param audioChannels   音频通道数量
     * @param audioSampleRate 采样率
     * @param audioBitRate    比特率
     * @return 对象本身
     */
    public AudioConfig setAudioEncodingParameters(int audioChannels,
                                                  int audioSampleRate, int audioBitRate) {
        // Later calls reuse the internal object, so each call overwrites all three values. Returns
        // this for chaining.
        if (audioConfiguration == null) {
            audioConfiguration = new com.alvaza.internal.editor.modal.AudioConfig();
        }
        audioConfiguration.setBitrate(audioBitRate);
        audioConfiguration.setChannels(audioChannels);
        audioConfiguration.setSampleRate(audioSampleRate);
        return this;
    }
}
