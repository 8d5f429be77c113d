/*
 * Stand-in for the old JDK-internal JPEG codec, which no registry serves and current JDKs lack.
 * Only what ThumbnailCache calls is here; the JPEG itself is written through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public final class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
