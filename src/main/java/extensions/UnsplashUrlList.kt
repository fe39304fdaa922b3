package extensions

import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

/** The photo's URLs, largest size first; sizes the photo lacks are left out. */
fun UnsplashPhoto.toUrlList(): List<String> =
    listOfNotNull(urls.raw, urls.full, urls.regular, urls.small, urls.thumb).filter { it.isNotBlank() }
