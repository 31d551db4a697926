/*
 * Finds how to convert one class into another. If the source class is already assignable to the
 * target, the fixed z5.d.r instance is used. Otherwise the entries are scanned in insertion order
 * for one whose source accepts the data class and whose output fits the target. Both lookups
 * synchronize on the registry.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranscoderRegistry {
    /**
     * Holds TranscoderEntry items; order matters, because the first matching entry wins.
     */
    public final ArrayList entries = new ArrayList();

    public final synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> dataClass, Class<R> transcodedClass) {
        ResourceTranscoder resourceTranscoder;
        // Example: Bitmap to Object matches here because Object is assignable from Bitmap, so no
        // entry is consulted.
        if (transcodedClass.isAssignableFrom(dataClass)) {
            resourceTranscoder = z5.d.r;
        } else {
            Iterator it = entries.iterator();
            while (true) {
                if (it.hasNext()) {
                    TranscoderEntry transcoderEntry = (TranscoderEntry) it.next();
                    if (transcoderEntry.dataClass.isAssignableFrom(dataClass)
                            && transcodedClass.isAssignableFrom(transcoderEntry.transcodedClass)) {
                        resourceTranscoder = transcoderEntry.transcoder;
                        break;
                    }
                } else {
                    // Reached only when the list runs out without a match, which includes an empty
                    // list.
                    throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + transcodedClass);
                }
            }
        }
        return resourceTranscoder;
    }


    public final synchronized ArrayList getTranscodedClasses(Class dataClass, Class transcodedClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        if (transcodedClass.isAssignableFrom(dataClass)) {
            arrayList.add(transcodedClass);
        } else {
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                TranscoderEntry transcoderEntry = (TranscoderEntry) it.next();
                if (transcoderEntry.dataClass.isAssignableFrom(dataClass)
                        && transcodedClass.isAssignableFrom(transcoderEntry.transcodedClass)) {
                    // The requested target class is added, not the entry's own class, once per
                    // matching entry, so the list can hold the same class several times.
                    arrayList.add(transcodedClass);
                }
            }
        }
        return arrayList;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> transcodedClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> dataClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }
    }
}
