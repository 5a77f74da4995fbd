/*
 * Wraps the GraphemeClusterSegmentFinder constructor, building a finder over the given text
 * measured with the given paint.
 */
package obfuscated.crypto;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class GraphemeClusterSegmentFinderFactory {
  public static GraphemeClusterSegmentFinder newSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
    return new GraphemeClusterSegmentFinder(charSequence, textPaint);
  }
}
