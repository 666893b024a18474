package com.galnerex.xiaot.host;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of Fresco's start: a phone loads Fresco's native libraries; the JVM has none, so SoLoader runs in
 * its test mode and the image pipeline decodes and transcodes in Java.
 */
@Implements(Fresco.class)
public class ShadowFresco {

    @Implementation
    public static void initialize(Context context) {
        SoLoader.setInTestMode();
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(context, builder.build());
    }
}
