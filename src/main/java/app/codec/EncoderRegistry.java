/*
 * Keeps an ordered list of encoders keyed by data class and returns the first one that can take a
 * given class. Registration and lookup are synchronized on the registry.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    private final List<EncoderEntry<?>> entries = new ArrayList();

    private static final class EncoderEntry<T> {
        final com.bumptech.glide.load.Encoder<T> encoder;
        private final Class<T> dataClass;

        EncoderEntry(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> other) {
            // The stored class must be the same as, or a supertype of, the requested one; an entry
            // for Object therefore matches every request.
            return this.dataClass.isAssignableFrom(other);
        }
    }

    public synchronized <T> void add(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.Encoder<T> encoder) {
        this.entries.add(new EncoderEntry(dataClass, encoder));
    }

    @Nullable
    public synchronized <T> com.bumptech.glide.load.Encoder<T> get(@NonNull Class<T> dataClass) {
        // Entries are checked in insertion order, so an earlier, broader entry hides later,
        // narrower ones. If no entry matches, the result is null.
        for (EncoderEntry<?> entry : this.entries) {
            if (entry.handles(dataClass)) {
                return (com.bumptech.glide.load.Encoder<T>) entry.encoder;
            }
        }
        return null;
    }
}
