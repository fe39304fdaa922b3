/*
 * Two-argument function that passes its captured PreviewInfo and index, then the Composer and
 * Integer it receives, to AdventWidgetGalleryKt.galleryItem.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class IndexedLambda implements Function2 {
    public final PreviewInfo model;
    public final int index;
    public IndexedLambda(PreviewInfo model, int index) {
        this.model = model;
        this.index = index;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        return AdventWidgetGalleryKt.galleryItem(this.model, this.index, (Composer)v0, (Integer)v1);
    }
}
