package photos

import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

object PhotoUtils {
    /** The photo's URLs, largest size first, leaving out the sizes it has none for. */
    fun getPhotoUrls(photo: UnsplashPhoto): List<String> = with(photo.urls) {
        listOfNotNull(raw, full, regular, small, thumb).filter { it.isNotBlank() }
    }
}
