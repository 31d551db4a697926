/*
 * Compresses the bitmap held by an input resource into an in-memory byte array and returns those
 * bytes wrapped in a new resource.
 */
package app.transcode;

import android.graphics.Bitmap;

import b2.h;

import e2.x;

import java.io.ByteArrayOutputStream;

public final class BitmapCompressTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapCompressTranscoder() {
        // Every instance compresses as JPEG at quality 100, because this is the only constructor.
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public final x<byte[]> transcode(x<Bitmap> toTranscode, h options) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        toTranscode.get().compress(compressFormat, quality, baos);
        // This runs only after compress has finished reading the bitmap into the stream.
        toTranscode.d();
        return new m2.b_2(baos.toByteArray());
    }
}
