/*
 * Callbacks for when a resource is ready or its load is cleared.
 */
package app.image;

public interface RequestListener<R> {

    void onResourceReady(
            Object resource, Object model, v2.g_2 target, b2.a_2 dataSource);

    void onLoadCleared(Object model, v2.g_2 clearFormatted);


}
