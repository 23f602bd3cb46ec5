/*
 * Defines chainable calls that write a bare string, which may be null, or a boolean with no field
 * name; each may fail with IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoderContext {

    @NonNull
    public ValueEncoderContext addString(@Nullable String str) throws IOException;

    @NonNull
    public ValueEncoderContext addBoolean(boolean value) throws IOException;
}
