/*
 * Contract for converting a resource of type Z into a resource of type R.
 */
package app.transcode;

import b2.h;

import e2.x;

public interface ResourceTranscoder<Z, R> {

    x<R> transcode(x<Z> toTranscode, h options);
}
