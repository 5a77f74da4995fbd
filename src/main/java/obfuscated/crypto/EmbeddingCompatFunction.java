/*
 * Wraps an EmbeddingCompat as a window-extensions Function; the instance given at construction is
 * stored, while apply returns null for every input.
 */
package obfuscated.crypto;

import androidx.window.embedding.EmbeddingCompat;
import androidx.window.extensions.core.util.function.Function;

public final class EmbeddingCompatFunction implements Function {
    public final EmbeddingCompat embeddingCompat;

    public EmbeddingCompatFunction(EmbeddingCompat embeddingCompat) {
        this.embeddingCompat = embeddingCompat;
    }

    @Override
    public Object apply(Object value) {
        return null;
    }
}
