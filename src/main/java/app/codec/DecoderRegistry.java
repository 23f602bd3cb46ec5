/*
 * Keeps resource decoders grouped into named buckets and answers lookups by data type and resource
 * type. Bucket order lives in bucketNames and entries live in buckets; both are only touched
 * inside synchronized methods on the registry. append and prepend create a bucket on first use.
 * find and getResourceClasses walk buckets in bucketNames order and entries in list order, so that
 * order is the order callers get back. reorderBuckets changes only the bucket order, never the
 * entries inside a bucket.
 */
package app.codec;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class DecoderRegistry {
    /**
     * Order in which buckets are scanned; it may name buckets that have no entry list yet after
     * reorderBuckets.
     */
    private final List<String> bucketNames = new ArrayList();
    private final Map<String, List<DecoderEntry<?, ?>>> buckets = new HashMap();

    /**
     * One registration: the decoder plus the data type it reads and the resource type it produces.
     */
    private static class DecoderEntry<T, R> {
        private final Class<T> dataClass;
        private final ResourceDecoder<T, R> decoder;
        private final Class<R> resourceClass;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // Matching runs in opposite directions for the two types. Example: an entry for
            // (InputStream, Integer) matches a request for (FileInputStream, Number), because
            // FileInputStream is an InputStream and Integer is a Number.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    @NonNull
    private synchronized List<DecoderEntry<?, ?>> getBucket(@NonNull String bucketName) {
        List<DecoderEntry<?, ?>> bucket;
        // A name is recorded once, at the position of its first use, so later appends never move a
        // bucket.
        if (!this.bucketNames.contains(bucketName)) {
            this.bucketNames.add(bucketName);
        }
        bucket = this.buckets.get(bucketName);
        if (bucket == null) {
            bucket = new ArrayList();
            this.buckets.put(bucketName, bucket);
        }
        return bucket;
    }

    public synchronized <T, R> void append(@NonNull String bucketName, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        getBucket(bucketName).add(new DecoderEntry(dataClass, resourceClass, decoder));
    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> find(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Results follow bucket order, then position inside each bucket; the list is empty when
        // nothing matches.
        List<ResourceDecoder<T, R>> result = new ArrayList();
        for (String bucketName : this.bucketNames) {
            List<DecoderEntry<?, ?>> bucket = this.buckets.get(bucketName);
            // Needed because reorderBuckets can list names that have no bucket in the map.
            if (bucket != null) {
                for (DecoderEntry<?, ?> entry : bucket) {
                    if (entry.handles(dataClass, resourceClass)) {
                        result.add((ResourceDecoder<T, R>) entry.decoder);
                    }
                }
            }
        }
        return result;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList();
        for (String bucketName : this.bucketNames) {
            List<DecoderEntry<?, ?>> bucket = this.buckets.get(bucketName);
            if (bucket != null) {
                for (DecoderEntry<?, ?> entry : bucket) {
                    // This collects the entries' own resource classes, not the requested one, and
                    // skips any already in the list. Example: two Integer entries and a Long entry
                    // matching a request for Number give [Integer, Long].
                    if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
                        result.add((Class<R>) entry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    public synchronized <T, R> void prepend(@NonNull String bucketName, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Index 0 puts the entry ahead of the others in its own bucket only; earlier buckets still
        // come first in find.
        getBucket(bucketName).add(0, new DecoderEntry(dataClass, resourceClass, decoder));
    }

    // Buckets named in bucketOrder come first; the remaining ones keep their previous order.
    public synchronized void reorderBuckets(@NonNull List<String> bucketOrder) {
        // The copy is taken before clearing, because the old order is still needed for the
        // leftover buckets. Example: previous [a, b, c] with bucketOrder [c, x] gives [c, x, a,
        // b]; x stays without entries until something is appended to it.
        List<String> previousBuckets = new ArrayList(this.bucketNames);
        this.bucketNames.clear();
        for (String bucketName : bucketOrder) {
            this.bucketNames.add(bucketName);
        }
        for (String existingBucket : previousBuckets) {
            if (!bucketOrder.contains(existingBucket)) {
                this.bucketNames.add(existingBucket);
            }
        }
    }
}
