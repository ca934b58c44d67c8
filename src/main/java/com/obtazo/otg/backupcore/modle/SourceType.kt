/*
 * Enumerates the kinds of backup content, each with a text tag and an integer index. It converts
 * an int or a tag back into a constant and falls back to Unknown when nothing matches.
 */
package com.obtazo.otg.backupcore.modle

enum class SourceType(
    val description: String,
    val index: Int
) {

    Contact("PIMContacts", 1),
    Photo("Photos", 2),
    Video("Videos", 3),
    Music("Music", 4),
    All("All", 5),
    Unknown("Unknown", 0);

    companion object {

        fun getContentType(type: Int): SourceType {
            for (sourceType in entries) {
                if (sourceType.index == type) return sourceType
            }
            return Unknown
        }

        /**
         * A null tag returns Unknown. Matching ignores case, so "photos" gives Photo.
         */
        fun getContentType(descripiton: String?): SourceType {
            if (descripiton == null) return Unknown

            for (type in entries) {
                if (type.description.equals(descripiton, ignoreCase = true)) return type
            }

            return Unknown
        }

        /**
         * Lists only the four concrete kinds; All and Unknown are left out.
         */
        fun getAllSourceTypes(): ArrayList<SourceType> {
            val contentTypes = ArrayList<SourceType>()
            contentTypes.add(Contact)
            contentTypes.add(Photo)
            contentTypes.add(Video)
            contentTypes.add(Music)
            return contentTypes
        }

        private val Former_Type_Photos = 1
        private val Former_Type_Videos = 2
        private val Former_Type_Contacts = 3
        private val Former_Type_Music = 4
        /**
         * Uses a second numbering that differs from index: Photo 1, Video 2, Contact 3, Music 4.
         * Contact gives 3 here even though its index is 1, and All and Unknown give 0.
         */
        fun getOriginalSourceTypeID(type: SourceType): Int {
            return when (type) {
                Contact -> Former_Type_Contacts
                Photo -> Former_Type_Photos
                Video -> Former_Type_Videos
                Music -> Former_Type_Music
                else -> 0
            }
        }
    }
}
