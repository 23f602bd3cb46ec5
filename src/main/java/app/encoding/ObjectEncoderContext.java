/*
 * Defines the calls for writing a value under a field named by a FieldDescriptor, one per
 * primitive kind plus a general object form that accepts null. Each returns a context so calls can
 * be chained, and any of them may fail with IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {

    @NonNull
    ObjectEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException;

    @NonNull
    ObjectEncoderContext addInt(@NonNull FieldDescriptor fieldDescriptor, int value) throws IOException;

    @NonNull
    ObjectEncoderContext addBoolean(@NonNull FieldDescriptor fieldDescriptor, boolean value) throws IOException;

    @NonNull
    ObjectEncoderContext addDouble(@NonNull FieldDescriptor fieldDescriptor, double value) throws IOException;

    @NonNull
    ObjectEncoderContext addObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj) throws IOException;
}
