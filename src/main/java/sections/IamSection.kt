package sections

/**
 * The section provider of the "iam" flavor. This build's flavor ("vocabulary") never adds it, and
 * it leaves the sections as they are (the interface's default).
 */
class IamSection : SectionProvider
