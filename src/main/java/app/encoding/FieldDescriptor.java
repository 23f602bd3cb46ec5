/*
 * Identifies one encoded field by a name plus a set of annotation instances keyed by their
 * annotation type, and two descriptors are equal only when both match. Callers either make a bare
 * descriptor with of, or collect annotations through builder and addProperty and then call build,
 * which fixes the map into an unmodifiable copy. The descriptors are what ObjectEncoderContext
 * methods take to say which field a value belongs to.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An opaque hashable Field identifier
 */
public final class FieldDescriptor {

    private final String name;
    /**
     * Keyed by annotation type, with the annotation itself as value; the constructor is private
     * and both of and build pass a non-null map.
     */
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @NonNull
    public static Builder builder(@NonNull String name) {
        return new Builder(name);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    @Nullable
    public <T extends Annotation> T getProperty(@NonNull Class<T> type) {
        // The unchecked cast holds because addProperty stores each annotation under its own
        // annotationType(); a type that was never added yields null.
        return (T) this.properties.get(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal descriptors get equal hash
        // codes.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    public static final class Builder {
        /**
         * Stays null until the first addProperty, so a builder with no annotations allocates no
         * map and build falls back to the empty map.
         */
        private Map<Class<?>, Object> properties = null;
        private final String name;

        Builder(String name) {
            this.name = name;
        }

        @NonNull
        public FieldDescriptor build() {
            Map<Class<?>, Object> unmodifiableMap;
            if (this.properties == null) {
                unmodifiableMap = Collections.emptyMap();
            } else {
                // Copies before wrapping, so annotations added to this builder after build do not
                // reach the descriptor already returned.
                unmodifiableMap = Collections.unmodifiableMap(new HashMap<>(this.properties));
            }
            return new FieldDescriptor(this.name, unmodifiableMap);
        }

        @NonNull
        public <T extends Annotation> Builder addProperty(@NonNull T annotation) {
            if (this.properties == null) {
                this.properties = new HashMap<>();
            }
            // A second annotation of the same type replaces the first, since the key is the
            // annotation type.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
