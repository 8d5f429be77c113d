/*
 * Stand-in for the old JDK-internal JPEG codec (see JPEGCodec): the quality the encoder writes
 * with.
 */
package com.sun.image.codec.jpeg;

public final class JPEGEncodeParam {

    private float quality = 0.75f;

    JPEGEncodeParam() {
    }

    /**
     * quality runs from 0.0 to 1.0; the tables flag has no meaning for javax.imageio and is
     * ignored.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
