package app.file;

import androidx.annotation.NonNull;

import java.io.File;

import load.DecodeOptions;
import load.ResourceDecoder;

import resource.Resource;

/**
 * Returns the given file unchanged as the resource and ignores width, height and options; handles
 * accepts every file.
 */
public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull DecodeOptions options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull DecodeOptions options) {
        return true;
    }
}
