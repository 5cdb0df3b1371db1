// Stand-in for ML Kit MediaPipe (not served): the configuration a graph starts from.
package com.google.mlkit.vision.mediapipe;

import com.google.mlkit.common.sdkinternal.ModelContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GraphConfigs {
    final String graphFile;
    final String inputStream;
    final List<String> outputStreams;
    final Map<String, MediaPipePacket> sidePackets;

    private GraphConfigs(String graphFile, String inputStream, List<String> outputStreams,
                         Map<String, MediaPipePacket> sidePackets) {
        this.graphFile = graphFile;
        this.inputStream = inputStream;
        this.outputStreams = outputStreams;
        this.sidePackets = sidePackets;
    }

    public static GraphConfigs createConfig(ModelContext context, String graphFile, String inputStream,
                                            List<String> outputStreams, Object options,
                                            Map<String, MediaPipePacket> sidePackets) {
        return new GraphConfigs(graphFile, inputStream, outputStreams, new HashMap<>(sidePackets));
    }
}
