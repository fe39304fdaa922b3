package progress

/** What a segmented progress bar reports while it runs. */
interface SegmentedProgressListener {
    /** The last segment has filled. */
    fun onFinished()

    /** The running segment moved from [oldIndex] to [newIndex] (forward when one fills, back on previous). */
    fun onSegmentChanged(oldIndex: Int, newIndex: Int)
}
