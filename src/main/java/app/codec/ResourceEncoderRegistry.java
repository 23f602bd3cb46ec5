/*
 * Keeps an ordered list of resource encoders keyed by resource class and returns the first one
 * that accepts a requested class. append adds an entry at the end and prepend adds one at the
 * front, so prepend lets a new encoder override earlier ones. All access is synchronized on the
 * registry.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {
    private final List<ResourceEncoderEntry<?>> entries = new ArrayList();

    private static final class ResourceEncoderEntry<T> {
        final ResourceEncoder<T> encoder;
        private final Class<T> resourceClass;

        ResourceEncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> other) {
            // The match succeeds when the requested class is the registered class or one of its
            // subclasses.
            return this.resourceClass.isAssignableFrom(other);
        }
    }

    public synchronized <Z> void append(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        this.entries.add(new ResourceEncoderEntry(resourceClass, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> resourceClass) {
        // The first match in list order wins; if no entry matches, the result is null.
        for (int i = 0; i < this.entries.size(); i++) {
            ResourceEncoderEntry<?> entry = this.entries.get(i);
            if (entry.handles(resourceClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    public synchronized <Z> void prepend(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        // Index 0 makes this entry win over every entry already present that matches the same
        // class.
        this.entries.add(0, new ResourceEncoderEntry(resourceClass, encoder));
    }
}
